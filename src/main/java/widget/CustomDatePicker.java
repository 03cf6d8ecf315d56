package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.seltetia.taidaehome.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog at the bottom of the screen to pick a date and time between a start and an end
 * ("yyyy-MM-dd HH:mm"). Wheels for year, month, day, hour and minute only offer values inside that
 * range. Confirming hands the choice to the ResultHandler as "yyyy-MM-dd HH:mm", or "yyyy-MM-dd"
 * when the hour and minute are hidden (showSpecificTime(false), the default).
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler handler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final Calendar selectedCalendar = Calendar.getInstance();
    /** False when the start or end could not be read; show() then does nothing. */
    private boolean canAccess;
    private boolean showTime;
    private boolean isLoop = true;

    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final View hourLabel;
    private final View minuteLabel;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TIME, Locale.CHINA);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
            canAccess = !startCalendar.after(endCalendar);
        } catch (ParseException e) {
            e.printStackTrace();
            canAccess = false;
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.beans_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearPicker = (NumberPicker) dialog.findViewById(R.id.beans_picker_year);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.beans_picker_month);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.beans_picker_day);
        hourPicker = (NumberPicker) dialog.findViewById(R.id.beans_picker_hour);
        minutePicker = (NumberPicker) dialog.findViewById(R.id.beans_picker_minute);
        hourLabel = dialog.findViewById(R.id.beans_label_hour);
        minuteLabel = dialog.findViewById(R.id.beans_label_minute);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        setUp(yearPicker, Calendar.YEAR, null);
        setUp(monthPicker, Calendar.MONTH, twoDigits);
        setUp(dayPicker, Calendar.DAY_OF_MONTH, twoDigits);
        setUp(hourPicker, Calendar.HOUR_OF_DAY, twoDigits);
        setUp(minutePicker, Calendar.MINUTE, twoDigits);

        dialog.findViewById(R.id.beans_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.beans_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String format = showTime ? FORMAT_TIME : FORMAT_DATE;
                handler.handle(new SimpleDateFormat(format, Locale.CHINA).format(selectedCalendar.getTime()));
                dialog.dismiss();
            }
        });
        showSpecificTime(false);
    }

    /** Opens the dialog at the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept inside the range. */
    public void show(String time) {
        if (!canAccess) {
            return;
        }
        selectedCalendar.setTime(startCalendar.getTime());
        String[] formats = {FORMAT_TIME, FORMAT_DATE};
        for (String format : formats) {
            try {
                selectedCalendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time));
                break;
            } catch (ParseException e) {
                // Try the next form; the start stays selected when none fits.
            }
        }
        refresh();
        dialog.show();
    }

    /** Whether the hour and minute can be picked as well as the date. */
    public void showSpecificTime(boolean show) {
        showTime = show;
        int visibility = show ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(visibility);
        hourLabel.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
        minuteLabel.setVisibility(visibility);
    }

    /** Whether each wheel wraps round from its last value to its first. */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        hourPicker.setWrapSelectorWheel(isLoop);
        minutePicker.setWrapSelectorWheel(isLoop);
    }

    private void setUp(NumberPicker picker, final int field, NumberPicker.Formatter formatter) {
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                refresh();
            }
        });
    }

    /** Sets one field of the choice; the day is kept inside the new month (31 March -> 30 April). */
    private void select(int field, int value) {
        if (field == Calendar.DAY_OF_MONTH) {
            selectedCalendar.set(field, value);
            return;
        }
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
        selectedCalendar.set(field, value);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the choice inside the range and gives each wheel the values allowed around it. */
    private void refresh() {
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        // While every larger field equals the start's (end's), a field cannot go below (above) it.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int value = selectedCalendar.get(field);
            int min = atStart ? startCalendar.get(field) : selectedCalendar.getActualMinimum(field);
            int max = atEnd ? endCalendar.get(field) : selectedCalendar.getActualMaximum(field);
            atStart = atStart && value == startCalendar.get(field);
            atEnd = atEnd && value == endCalendar.get(field);
            // Months are shown 1-12.
            int shift = field == Calendar.MONTH ? 1 : 0;
            pickers[i].setMinValue(min + shift);
            pickers[i].setMaxValue(max + shift);
            pickers[i].setValue(value + shift);
            pickers[i].setWrapSelectorWheel(isLoop);
        }
    }
}
