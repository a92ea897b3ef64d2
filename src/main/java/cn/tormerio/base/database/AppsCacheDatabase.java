/*
 * Keeps the last response text per url and key in one SQLite table and turns it back into objects.
 * The static methods open the helper for the caller's application context. Writes use INSERT OR
 * REPLACE, so a newer answer overwrites the old one. The readers return null when nothing is
 * stored.
 */
package cn.tormerio.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.MemberVo;

/**
 * Last answers saved per url and key, read back when a request fails.
 */
public class AppsCacheDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "apps_cache.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Null until the first save or read; getInstance returns it as is.
	 */
	private static AppsCacheDatabase instance;
	private static Context appContext;

	private AppsCacheDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static AppsCacheDatabase getInstance() {
		return instance;
	}

	private static synchronized AppsCacheDatabase open(Context context) {
		// A different application context rebuilds the helper, so the instance belongs to the
		// latest one.
		if (instance == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			instance = new AppsCacheDatabase(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cache (url TEXT NOT NULL, cache_key TEXT NOT NULL, body TEXT, PRIMARY KEY (url, cache_key))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every cached answer and recreates the empty table.
		db.execSQL("DROP TABLE IF EXISTS cache");
		onCreate(db);
	}

	// a null url or key is stored as ""
	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public static void saveCache(Context context, String url, String key, String text) {
		open(context).getWritableDatabase().execSQL("INSERT OR REPLACE INTO cache (url, cache_key, body) VALUES (?, ?, ?)",
				new Object[] {orEmpty(url), orEmpty(key), text});
	}

	private static String readText(Context context, String url, String key) {
		Cursor cursor = open(context).getReadableDatabase().rawQuery("SELECT body FROM cache WHERE url = ? AND cache_key = ?",
				new String[] {orEmpty(url), orEmpty(key)});
		try {
			// Only the first row is read; the (url, cache_key) primary key allows at most one row.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static MemberVo readMember(Context context, String url, String key) {
		String text = readText(context, url, key);
		if (text == null) {
			return null;
		}
		return MemberVo.createFromJSON(AppsCommonUtils.parseJson(text));
	}

	public static CirclePages readCirclePages(Context context, String url, String key) {
		String text = readText(context, url, key);
		if (text == null) {
			return null;
		}
		// parseJson gives null for text that is not JSON; a NullPointerException while building
		// the pages is treated as no cache.
		try {
			return CirclePages.createFromJSON(AppsCommonUtils.parseJson(text));
		} catch (NullPointerException e) {
			return null;
		}
	}
}
