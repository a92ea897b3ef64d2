/*
 * Sends a URL-encoded form by POST on a new thread and reports back on the main thread. post
 * builds the form in doPost, which hands the bytes to send. A null result, from an exception or a
 * non-200 status, becomes httpRequestDidFail, and any text becomes httpRequestDidFinish. send and
 * readAll are also called directly, readAll for reading assets.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST on a background thread; the answer is delivered on the main thread.
 */
public class AppsHttpRequest {
	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Bound to the main looper so listener callbacks can touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	// callers pass their context; the request needs none
	public AppsHttpRequest(Context context) {
	}

	public void post(final IHttpRequestEvents listener, final String url, final Map<String, ?> params) {
		new Thread() {
			@Override
			public void run() {
				String text = null;
				try {
					text = doPost(url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The inner Runnable needs an effectively final copy of the result.
				final String result = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.httpRequestDidFinish(AppsHttpRequest.this, url, result);
						} else {
							listener.httpRequestDidFail(AppsHttpRequest.this, url);
						}
					}
				});
			}
		}.start();
	}

	// the body of an HTTP 200 answer, or null
	private static String doPost(String url, Map<String, ?> params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Entries with null values drop out: {a="x y", b=null} sends a=x+y.
				if (entry.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		return send(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
	}

	// POSTs the body; the text of an HTTP 200 answer, or null
	public static String send(String url, String type, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			// Fixed-length streaming sends the body without buffering it and sets Content-Length.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Reads to end of stream in 4096-byte chunks and closes the stream it is given.
	 */
	public static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1; ) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}
}
