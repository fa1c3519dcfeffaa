/*
 * Builds a form body from the map, sends it with HttpURLConnection and reports in two steps:
 * start, then either the body of an HTTP 200 reply or a reason. Every report goes through
 * callback, which posts to a main-looper Handler. As a result, the listener runs on the main
 * thread and has to be set before run starts.
 */
package com.mellerel.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POSTs params form-encoded in UTF-8 to url. Run it off the main thread (HttpManager.submit); the
 * LoadListenString callbacks are posted back to the main thread.
 */
public class HttpPostStringAysn implements Runnable {

	/**
	 * Tags for callback: START comes before any I/O, LOADED carries a 200 body, and DEFAULT covers
	 * any other status or an IOException.
	 */
	private static final int START = 0, LOADED = 1, DEFAULT = 2;
	/**
	 * Bound to the main looper whatever thread builds this object, so posts land on the main
	 * thread even though run executes in the pool.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private Map<String, Object> params;
	private LoadListenString loadListenString;

	public HttpPostStringAysn(String url, Map<String, Object> params) {
		this.url = url;
		this.params = params;
	}

	public void setLoadListenString(LoadListenString loadListenString) {
		this.loadListenString = loadListenString;
	}

	@Override
	public void run() {
		// Posted first, and the Handler queue is FIFO, so the listener sees start before the
		// outcome.
		callback(START, null);
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with '&' in the map's iteration order, with key and value encoded
			// separately. For example, user_name="玩家 1" has its space turned into '+' and its
			// other characters percent-escaped as UTF-8. String.valueOf turns a null value into
			// "null".
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and reads the status. Only 200 counts as success,
			// so 201 or 204 go to DEFAULT as "HTTP 201" or "HTTP 204".
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Buffers the whole body and decodes it once as UTF-8, so a multibyte character
				// split across two 4096-byte reads stays intact.
				for (int n; (n = in.read(buffer)) != -1; ) {
					result.write(buffer, 0, n);
				}
				in.close();
				callback(LOADED, result.toString("UTF-8"));
			} else {
				callback(DEFAULT, "HTTP " + code);
			}
			connection.disconnect();
		} catch (IOException e) {
			// The reason is the exception's toString, which starts with its class name, e.g.
			// java.net.ConnectException when nothing is listening.
			callback(DEFAULT, e.toString());
		}
	}

	/**
	 * what and text are captured into the posted Runnable. loadListenString is read only when that
	 * Runnable runs on the main thread.
	 */
	private void callback(final int what, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (what == START) {
					loadListenString.start_load_string();
				} else if (what == LOADED) {
					loadListenString.loaded_string(text);
				} else {
					loadListenString.load_deafalt_string(text);
				}
			}
		});
	}
}
