/*
 * Formats and parses dates with a set of shared static SimpleDateFormat patterns and maps Calendar
 * weekday numbers to localized names taken from string resources. formatWeekAndDay combines both,
 * putting the weekday name on one line and the month-day on the next.
 */
package zj.health.patient.utils;

import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public final static SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd");

	public final static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM-dd");

	public final static SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"yyyy年-MM月dd日-HH时mm分ss秒");

	public final static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static String format(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	public static String format(Date date) {
		return format(date, dateFormat);
	}

	public static String formatCompact(Calendar c) {
		return format(c.getTime(), compactDateFormat);
	}

	/**
	 * Worked example: a Calendar on a Wednesday, the fifth day of month three, has DAY_OF_WEEK 4,
	 * so the result is the week_3 string, then a newline, then "03-05".
	 */
	public static String formatWeekAndDay(Calendar c) {
		return getWeekName(String.valueOf(c.get(Calendar.DAY_OF_WEEK))) + "\n"
				+ format(c.getTime(), monthDayFormat);
	}

	/**
	 * On a ParseException the stack trace is printed and null is returned, so callers must handle
	 * a null result.
	 */
	public static Date parseDate(String date) {
		Date parsedDate = null;
		try {
			parsedDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsedDate;
	}

	/**
	 * Returns the weekday name.
	 * 
	 * @param day
	 *            Calendar day of week, 1 (Sunday) to 7 (Saturday); an
	 *            unparseable value is treated as 1
	 */
	public static String getWeekName(String day) {
		String dayName = null;
		int d = 1;
		try {
			d = Integer.parseInt(day);
		} catch (Exception e) {
		}
		// Calendar numbers the week from Sunday as 1, so day 1 maps to week_7 and days 2 through 7
		// map to week_1 through week_6. A number outside 1 to 7 matches no case and leaves dayName
		// null.
		switch (d) {
		case 1:
			dayName = AppContext.getInstance().getString(R.string.week_7);
			break;
		case 2:
			dayName = AppContext.getInstance().getString(R.string.week_1);
			break;
		case 3:
			dayName = AppContext.getInstance().getString(R.string.week_2);
			break;
		case 4:
			dayName = AppContext.getInstance().getString(R.string.week_3);
			break;
		case 5:
			dayName = AppContext.getInstance().getString(R.string.week_4);
			break;
		case 6:
			dayName = AppContext.getInstance().getString(R.string.week_5);
			break;
		case 7:
			dayName = AppContext.getInstance().getString(R.string.week_6);
			break;
		}
		return dayName;
	}

}
