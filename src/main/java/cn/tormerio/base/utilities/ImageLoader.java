/*
 * Shared loader that turns a path into a Bitmap. Paths starting "assets/" are read from the app's
 * assets, and any other path is read as a file.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads bitmaps from "assets/..." paths or from files.
 */
public class ImageLoader {
	private static final String ASSETS = "assets/";
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Bitmap loadBitmap(Context context, String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith(ASSETS)) {
			try {
				// "assets/img/a.png" opens "img/a.png" through the asset manager.
				InputStream in = context.getAssets().open(path.substring(ASSETS.length()));
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// A missing asset or a failed decode gives null.
				return null;
			}
		}
		// BitmapFactory gives null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
