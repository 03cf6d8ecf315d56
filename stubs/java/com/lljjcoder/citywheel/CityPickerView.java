/*
 * Stand-in for the city picker library's com.lljjcoder.citywheel.CityPickerView (2.x style), which
 * no registry serves: a dialog at the bottom of the screen with a province, a city and a district
 * column read from cities.txt beside this class (stubs/resources). Choosing a province refills the
 * cities, choosing a city refills the districts; the confirm button reports the three choices.
 */
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerView {

    /** Copies of a cyclic column's rows laid end to end, so it scrolls on past its last row. */
    private static final int CYCLIC_COPIES = 200;
    private static final int OTHER_ROW_COLOR = 0xFF666666;
    private static final int CHOSEN_ROW_BACKGROUND = 0xFFF0F0F0;

    private static List<Place> places;

    private final CityConfig config;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private Column provinceColumn;
    private Column cityColumn;
    private Column districtColumn;

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Opens the picker on the configured province, city and district (the first ones otherwise). */
    public void show() {
        Context context = config.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = titleButton(context, "取消", config.cancelTextColor);
        TextView title = new TextView(context);
        title.setText(config.title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor(config.titleTextColor));
        TextView confirm = titleButton(context, "确定", config.confirmTextColor);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        int height = rowHeight(context) * Math.max(1, config.visibleItemsCount);
        provinceColumn = new Column(context, config.provinceCyclic);
        cityColumn = new Column(context, config.cityCyclic);
        districtColumn = new Column(context, config.districtCyclic);
        for (Column column : new Column[]{provinceColumn, cityColumn, districtColumn}) {
            columns.addView(column.list, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<Place> provinces = places();
        provinceColumn.setPlaces(provinces, indexOf(provinces, config.province));
        Place province = provinceColumn.chosen();
        List<Place> cities = province == null ? Collections.<Place>emptyList() : province.children;
        cityColumn.setPlaces(cities, indexOf(cities, config.city));
        Place city = cityColumn.chosen();
        List<Place> districts = city == null ? Collections.<Place>emptyList() : city.children;
        districtColumn.setPlaces(districts, indexOf(districts, config.district));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Place province = provinceColumn.chosen();
                Place city = cityColumn.chosen();
                Place district = districtColumn.chosen();
                if (listener != null && province != null && city != null) {
                    listener.onSelected(new ProvinceBean(province.name), new CityBean(city.name),
                            district == null ? null : new DistrictBean(district.name));
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (config.showBackground) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
    }

    /** A column's choice changed: refill the columns to its right. */
    private void onChosen(Column column) {
        if (column == provinceColumn) {
            Place province = provinceColumn.chosen();
            cityColumn.setPlaces(province.children, 0);
        }
        if (column == provinceColumn || column == cityColumn) {
            Place city = cityColumn.chosen();
            districtColumn.setPlaces(city == null ? Collections.<Place>emptyList() : city.children, 0);
        }
    }

    private TextView titleButton(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        return button;
    }

    private TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER);
        row.setMaxLines(1);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        int padding = dp(context, config.itemPadding);
        row.setPadding(dp(context, 4), padding, dp(context, 4), padding);
        return row;
    }

    private int rowHeight(Context context) {
        TextView sample = newRow(context);
        sample.setText("天");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sample.measure(unspecified, unspecified);
        return sample.getMeasuredHeight();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static int indexOf(List<Place> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /** One column: a list of places, one of them chosen (shown in the configured colour). */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView list;
        private final boolean cyclic;
        private List<Place> items = Collections.emptyList();
        private int chosen;

        Column(Context context, boolean cyclic) {
            this.cyclic = cyclic;
            list = new ListView(context);
            list.setDivider(null);
            list.setVerticalScrollBarEnabled(false);
            list.setAdapter(this);
            list.setOnItemClickListener(this);
        }

        void setPlaces(List<Place> places, int chosen) {
            items = places;
            this.chosen = chosen;
            notifyDataSetChanged();
            int first = chosen - config.visibleItemsCount / 2;
            if (cyclic && !items.isEmpty()) {
                first += items.size() * (CYCLIC_COPIES / 2);
            }
            list.setSelection(Math.max(0, first));
        }

        Place chosen() {
            return items.isEmpty() ? null : items.get(chosen);
        }

        @Override
        public int getCount() {
            return cyclic ? items.size() * CYCLIC_COPIES : items.size();
        }

        @Override
        public Place getItem(int position) {
            return items.get(position % items.size());
        }

        @Override
        public long getItemId(int position) {
            return position % items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow(parent.getContext());
            int index = position % items.size();
            row.setText(items.get(index).name);
            boolean isChosen = index == chosen;
            row.setTextColor(isChosen ? Color.parseColor(config.textColor) : OTHER_ROW_COLOR);
            row.setTypeface(null, isChosen ? Typeface.BOLD : Typeface.NORMAL);
            row.setBackgroundColor(isChosen ? CHOSEN_ROW_BACKGROUND : Color.TRANSPARENT);
            return row;
        }

        /**
         * A row is chosen in this stub only by tapping it, and scrolling a column leaves the
         * choice as it was. This differs from the library's wheel columns, where the row that
         * comes to rest in the middle becomes the choice.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            chosen = position % items.size();
            notifyDataSetChanged();
            onChosen(this);
        }
    }

    /** A province, city or district with the places under it. */
    private static class Place {
        final String name;
        final List<Place> children = new ArrayList<>();

        Place(String name) {
            this.name = name;
        }
    }

    /**
     * Reads cities.txt once: a line without indent names a province, an indented line
     * "city: district, district, ..." a city of the province above it; '#' starts a comment.
     */
    private static synchronized List<Place> places() {
        if (places != null) {
            return places;
        }
        List<Place> provinces = new ArrayList<>();
        InputStream in = CityPickerView.class.getResourceAsStream("cities.txt");
        if (in == null) {
            throw new IllegalStateException("cities.txt is not on the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String text = line.trim();
                if (text.isEmpty() || text.startsWith("#")) {
                    continue;
                }
                if (!Character.isWhitespace(line.charAt(0))) {
                    provinces.add(new Place(text));
                    continue;
                }
                int colon = text.indexOf(':');
                Place city = new Place(text.substring(0, colon < 0 ? text.length() : colon).trim());
                if (colon >= 0) {
                    for (String district : text.substring(colon + 1).split(",")) {
                        if (!district.trim().isEmpty()) {
                            city.children.add(new Place(district.trim()));
                        }
                    }
                }
                provinces.get(provinces.size() - 1).children.add(city);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("cities.txt cannot be read", e);
        }
        places = provinces;
        return places;
    }
}
