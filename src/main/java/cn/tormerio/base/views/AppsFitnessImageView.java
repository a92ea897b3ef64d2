/*
 * ImageView that fetches its bitmap over HTTP on a new thread for each loadImage call. It sets the
 * bitmap on the main thread only if that url is still the latest one asked for.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that downloads its picture on a background thread.
 */
public class AppsFitnessImageView extends ImageView {
	/**
	 * Shared by all instances; posts finished downloads to the UI thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	// the last url asked for; a slower older download must not replace it
	private volatile String currentUrl;

	public AppsFitnessImageView(Context context) {
		super(context);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(final String url, int position, int[] size) {
		// Written before the thread starts, so the check in the posted Runnable sees it; volatile
		// makes the value visible across threads.
		currentUrl = url;
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download leaves the current picture unchanged.
				if (bitmap == null) {
					return;
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(currentUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// Any status but 200, or any exception, yields null.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
