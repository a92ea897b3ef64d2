package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Shared flags and small helpers for JSONP answers and the app language.
 */
public class AppsCommonUtils {
	public static boolean noComment;
	public static String city = "";
	public static boolean isAppRunning = true;

	// "name(<json>)" or "name(<json>);" -> "<json>"; anything else is returned as given
	public static String decodeResponse(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		int open = s.indexOf('(');
		if (open > 0 && s.endsWith(")") && s.substring(0, open).trim().matches("[A-Za-z_$][\\w$.]*")) {
			return s.substring(open + 1, s.length() - 1);
		}
		return text;
	}

	public static JSONObject parseJson(String text) {
		try {
			return new JSONObject(decodeResponse(text));
		} catch (Exception e) {
			return null;
		}
	}

	// 0 -> simplified Chinese, anything else -> English
	public static void setLanguage(Context context, int lang) {
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = lang == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
