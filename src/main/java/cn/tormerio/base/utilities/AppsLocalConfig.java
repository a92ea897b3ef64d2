/*
 * Reads one value of the given type from a private SharedPreferences file and falls back to def.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values saved in SharedPreferences files.
 */
public class AppsLocalConfig {
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_STRING = 5;

	public static Object readConfig(Context context, String file, String key, Object def, int type) {
		SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		switch (type) {
			case TYPE_BOOLEAN:
				// A def that is not a Boolean counts as false.
				return preferences.getBoolean(key, def instanceof Boolean && (Boolean) def);
			case TYPE_STRING:
				return preferences.getString(key, (String) def);
			default:
				// Any other type returns def without reading the file.
				return def;
		}
	}
}
