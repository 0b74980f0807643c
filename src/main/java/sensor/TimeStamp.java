package sensor;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * An instant, with its hour and minute in the device's time zone, or in UTC.
 */
public class TimeStamp {

    public int hour;
    public int minute;
    private final long millis;

    public TimeStamp() {
        this(System.currentTimeMillis(), false);
    }

    public TimeStamp(long millis, boolean utc) {
        this.millis = millis;
        Calendar calendar = utc ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public long toMillis() {
        return millis;
    }
}
