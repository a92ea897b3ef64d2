/*
 * Parses "yyyy-MM-dd HH:mm:ss" text and formats dates as "MM-dd HH:mm", dropping the year and
 * seconds. Each call builds its own formatter.
 */
package cn.tormerio.base.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static Date parse(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
	}

	public static String toDisplayText(Date date) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
	}
}
