package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts between dates as text and Unix timestamps in seconds.
 */
public class ChangeTime {

    /**
     * Formats a timestamp in seconds, e.g. ("1526112000", "yyyy-MM-dd") gives "2018-05-12" in China
     * time.
     */
    public static String TimeStamp2Date(String timestamp, String format) {
        long millis = Long.parseLong(timestamp) * 1000;
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * Parses a date with the given pattern (text after the pattern is ignored) and returns its
     * timestamp in seconds as text, or "" when the date cannot be parsed.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
