/*
 * Formats a millisecond time as day/month/year in the default time zone, padding the day and month
 * to two digits.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Dates as the screens show them. */
public final class DateUtil {
	/** dd/mm/yyyy */
	public static String format(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		// Calendar months count from 0, hence the +1: 5 January gives 05/01.
		return twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + twoDigits(calendar.get(Calendar.MONTH) + 1) + "/"
				+ calendar.get(Calendar.YEAR);
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
