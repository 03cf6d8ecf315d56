/*
 * Turns a list of point records into RecyclerView rows, each showing the signed score, description
 * and time, plus the use/get totals for its month. The month is the part of the time string before
 * its last "-". Totals come from a map keyed by that same string, and a missing month or total is
 * absorbed rather than shown. The month header's visibility is decided by comparing each row's
 * month with the previous row's month, which is why rows are marked non-recyclable.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetia.taidaehome.R;

import java.util.List;
import java.util.Map;

import utils.LogUtil;

import widget.Integral;

/**
 * Lists point records in list order, with a month header where the month changes; each row also
 * shows that month's "use" and "get" totals, looked up in monthlyTotals by the month key built in
 * onBindViewHolder.
 */
public class IntegralRecordAdapter extends RecyclerView.Adapter<IntegralRecordAdapter.ViewHolder> {

    List<Integral> myIntegralList;
    /**
     * Outer key is the month string derived in onBindViewHolder; inner keys read here are only
     * "use" and "get".
     */
    Map<String, Map<String, Integer>> monthlyTotals;
    private Context mContext;

    /**
     * The raw Map is stored unchecked, so its keys and values must already match the declared
     * generic shape or reads will fail with a cast error.
     */
    public IntegralRecordAdapter(Context context, List<Integral> myList, Map monthlyTotals) {
        mContext = context;
        myIntegralList = myList;
        this.monthlyTotals = monthlyTotals;

    }

    @Override
    public IntegralRecordAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integralrecode_item, parent, false);
        final IntegralRecordAdapter.ViewHolder viewHolder = new IntegralRecordAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are never recycled, so a header made VISIBLE for one position cannot carry over to
        // another row. This is needed because the code never sets the header back to hidden.
        holder.setIsRecyclable(false);
        Integral myIntegral = myIntegralList.get(position);
        // Only this exact description keeps the raw score and the head_text2 color. Every other
        // record gets a "+" prefix in the default color.
        if (myIntegral.getDescription().equals("现金提现")) {
            holder.integral_num.setTextColor(ContextCompat.getColor(mContext, R.color.head_text2));
            holder.integral_num.setText(myIntegral.getScore() + "");
        } else {
            holder.integral_num.setText("+" + myIntegral.getScore());
        }
        holder.integral_content.setText(myIntegral.getDescription());
        holder.integral_time.setText(myIntegral.getTime());
        // Precondition: the time must contain "-", or substring(0, -1) throws outside any catch.
        // For example, "yyyy-MM-dd" becomes the key "yyyy-MM".
        String month = myIntegral.getTime().substring(0, myIntegral.getTime().lastIndexOf("-"));
        try {
            // If the month is absent, get(month) is null and the NullPointerException is caught,
            // so both total views keep whatever text they had. The explicit null checks below show
            // "0" instead of the concatenated text "null".
            String use = monthlyTotals.get(month).get("use") + "";
            String get = monthlyTotals.get(month).get("get") + "";

            if (monthlyTotals.get(month).get("use") == null) {
                holder.use_integral.setText("0");
            } else {
                holder.use_integral.setText(use);
            }

            if (monthlyTotals.get(month).get("get") == null) {
                holder.get_integral.setText("0");
            } else {
                holder.get_integral.setText(get);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first row always shows a header.
        if (position == 0) {
            holder.month_intgral.setVisibility(View.VISIBLE);//可见
            holder.id_month.setText(month);
        } else {
            // A header appears only where this row's month differs from the row above, so the list
            // must already be grouped by month.
            Integral i = myIntegralList.get(position - 1);//得到前一个bill对象

            String month2 = myIntegral.getTime().substring(0, myIntegral.getTime().lastIndexOf("-"));
            String month1 = i.getTime();
            month1 = month1.substring(0, month1.lastIndexOf("-"));
            holder.id_month.setText(month2);

            // Caught as above: a month missing from monthlyTotals only goes unlogged.
            try {
                String use1 = monthlyTotals.get(month2).get("use") + "";
                LogUtil.e("use", use1);
                String get1 = monthlyTotals.get(month2).get("get") + "";
                LogUtil.e("get", get1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!month2.equals(month1)) {//进行判断当前条目的bill与上一个条目的bill的Date是否相同
                holder.month_intgral.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return myIntegralList == null ? 0 : myIntegralList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View integralview;
        TextView get_integral;
        TextView use_integral;
        TextView integral_time;
        TextView integral_content;
        TextView integral_num;
        RelativeLayout month_intgral;
        TextView id_month;


        public ViewHolder(View view) {
            super(view);
            integralview = view;
            integral_content = (TextView) view.findViewById(R.id.integral_content);
            integral_time = (TextView) view.findViewById(R.id.integral_time);
            integral_num = (TextView) view.findViewById(R.id.integral_num);
            month_intgral = (RelativeLayout) view.findViewById(R.id.month_intgral);
            get_integral = (TextView) view.findViewById(R.id.get_integral);
            use_integral = (TextView) view.findViewById(R.id.use_integral);
            id_month = (TextView) view.findViewById(R.id.id_month);
        }
    }

}
