/*
 * Sends a POST form on a new background thread and reports the result through callbacks that do
 * nothing here and are meant to be overridden. post calls onStart on the caller's thread. The
 * worker then builds a URL-encoded body when no files are given and a multipart body otherwise,
 * writes it, and collects the response headers. It then hands the body text to deliver or posts
 * onFailure. deliver parses the text on the main looper and picks which onSuccess overload to
 * call.
 */
package com.lanrono.driver.net.lib;

import android.content.Context;
import android.os.Handler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Posts a form (multipart when files are given) over HttpURLConnection on a background thread; replies arrive on the main looper. */
public class JsonHttpResponseHandler {
	/**
	 * Bound to the main looper of the constructor's context, so every onSuccess and onFailure
	 * posted through it runs on that thread.
	 */
	private final Handler handler;

	public JsonHttpResponseHandler(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Runs synchronously on the thread that calls post, before the worker thread starts.
	 */
	public void onStart() {
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
	}

	/**
	 * deliver calls this overload only when the trimmed body parses to a JSON object; every other
	 * body goes to the String overload.
	 */
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	/**
	 * post passes status 0 and null headers when the error happens before a response code is read,
	 * and always passes null as response.
	 */
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
	}

	public void post(final String url, final Map<String, String> fields, final Map<String, File> files) {
		onStart();
		new Thread(() -> {
			int status = 0;
			Header[] headers = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// files must not be null. An empty map selects the URL-encoded body and any entry
				// switches to multipart. Each builder also sets Content-Type, so it must run
				// before getOutputStream connects.
				byte[] body = files.isEmpty() ? formBody(conn, fields) : multipartBody(conn, fields, files);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				// getResponseCode completes the exchange; the status stays in a local so the catch
				// block can still report it.
				status = conn.getResponseCode();
				List<Header> list = new ArrayList<Header>();
				// getHeaderFields lists the status line under a null key; skipping it keeps only
				// named headers, with one BasicHeader per value.
				for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet())
					if (e.getKey() != null)
						for (String v : e.getValue())
							list.add(new BasicHeader(e.getKey(), v));
				headers = list.toArray(new Header[0]);
				// Any status of 300 or more becomes an exception, so it reaches onFailure with
				// status and headers already captured; for example, a 404 arrives as code 404 with
				// the server's headers.
				if (status >= 300)
					throw new IOException("HTTP " + status);
				deliver(status, headers, new String(read(conn.getInputStream()), "UTF-8"));
			} catch (Exception e) {
				// Copied into final locals because the posted lambda cannot capture the reassigned
				// status and headers variables.
				final int code = status;
				final Header[] h = headers;
				handler.post(() -> onFailure(code, h, e, null));
			}
		}).start();
	}

	private void deliver(final int status, final Header[] headers, final String text) {
		handler.post(() -> {
			Object value;
			try {
				// nextValue reads only the first JSON value of the text, and parsing runs on the
				// main thread inside the posted runnable. Text that throws JSONException falls
				// back to the raw string.
				value = new JSONTokener(text.trim()).nextValue();
			} catch (JSONException e) {
				value = text;
			}
			if (value instanceof JSONObject)
				onSuccess(status, headers, (JSONObject) value);
			else
				onSuccess(status, headers, text);
		});
	}

	/**
	 * Joins pairs as key=value separated by '&' in map order, with both sides URL-encoded as
	 * UTF-8. A null value is sent empty, so {a=1, b=null} becomes a=1&b=.
	 */
	private static byte[] formBody(HttpURLConnection conn, Map<String, String> fields) throws IOException {
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString().getBytes("UTF-8");
	}

	private static byte[] multipartBody(HttpURLConnection conn, Map<String, String> fields, Map<String, File> files)
			throws IOException {
		// The boundary is "----" plus the hex of System.nanoTime(), so it changes from one request
		// to the next.
		String boundary = "----" + Long.toHexString(System.nanoTime());
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// Each file is read fully into memory and sent as application/octet-stream under its map
		// key, with the file's own name as filename.
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(read(new FileInputStream(e.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary followed by two extra dashes.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * Reads the stream into a byte array and closes it through try-with-resources, so callers hand
	 * over streams they no longer need.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = input.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}
}
