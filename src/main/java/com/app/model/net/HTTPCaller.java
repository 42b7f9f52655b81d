/*
 * Each public get, delete, post and postFile call goes through request. request runs on the shared
 * thread pool, builds the full address with RuntimeData and opens an HttpURLConnection. For POST
 * it writes an urlencoded or multipart body, then it reads the status, body and reply headers.
 * deliver then moves to the main looper and calls onSuccess or onFailure according to the status.
 * Typed calls wrap their RequestDataCallback with typed, which parses the body with the one shared
 * Gson.
 */
package com.app.model.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP access to the app's server. Requests run on a background thread and every reply is
 * delivered on the main thread. RuntimeData's common fields (sid, lang, ...) go with every
 * request: in the query string for GET and DELETE, in the form for POST. A typed call parses the
 * reply with Gson into the given class; a failure (no connection, status 400 or more, a reply that
 * does not parse) gives the callback null.
 */
public class HTTPCaller {
	private static HTTPCaller _instance = null;

	/**
	 * Separates multipart parts. Every part, and the closing line, starts with "--" followed by
	 * this value.
	 */
	private static final String BOUNDARY = "----HTTPCallerBoundary7d4a6d158c9";

	/**
	 * A cached pool starts a new thread whenever all of its threads are busy, so requests that
	 * overlap run at the same time instead of queuing.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so deliver runs the handlers on the UI thread whichever thread
	 * started the request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Gson gson = new Gson();
	private Context ctx = null;

	public static HTTPCaller Instance() {
		if (_instance == null) {
			_instance = new HTTPCaller();
		}
		return _instance;
	}

	private HTTPCaller() {
	}

	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * tag only labels the debug log lines of this request.
	 */
	public <T> void get(Class<T> clazz, String tag, String url, Header[] headers,
			RequestDataCallback<T> callback) {
		request("GET", url, headers, null, null, false, typed(clazz, tag, callback));
	}

	/**
	 * The handler gets the raw status, headers and body bytes, with no parsing.
	 */
	public void get(String url, Header[] headers, HttpResponseHandler handler) {
		request("GET", url, headers, null, null, false, handler);
	}

	public <T> void delete(Class<T> clazz, String tag, String url, Header[] headers,
			RequestDataCallback<T> callback) {
		request("DELETE", url, headers, null, null, false, typed(clazz, tag, callback));
	}

	public void post(String url, Header[] headers, List<NameValuePair> params,
			HttpResponseHandler handler) {
		request("POST", url, headers, params, null, false, handler);
	}

	public <T> void post(Class<T> clazz, String tag, String url, Header[] headers,
			List<NameValuePair> params, RequestDataCallback<T> callback) {
		post(clazz, tag, url, headers, params, callback, false);
	}

	/**
	 * With isFile true, fields named "file..." that hold a local file path are uploaded as files
	 * (multipart), as postFile does; with false every field is sent as plain form text.
	 */
	public <T> void post(Class<T> clazz, String tag, String url, Header[] headers,
			List<NameValuePair> params, RequestDataCallback<T> callback, boolean isFile) {
		request("POST", url, headers, params, null, isFile, typed(clazz, tag, callback));
	}

	/**
	 * Multipart upload: fields named "file", "file0", "file1"... holding a local path are sent as
	 * files, the others as text.
	 */
	public <T> void postFile(Class<T> clazz, String tag, String url, Header[] headers,
			List<NameValuePair> params, CustomerProgress progress, RequestDataCallback<T> callback) {
		// Takes the same path as post with isFile true. A field named "file..." whose value is not
		// an existing file goes as text.
		post(clazz, tag, url, headers, params, callback, true);
	}

	/**
	 * Multipart upload of the content as the file field "file".
	 */
	public <T> void postFile(Class<T> clazz, String tag, String url, Header[] headers,
			byte[] content, CustomerProgress progress, RequestDataCallback<T> callback) {
		// params is null here, so the form holds only RuntimeData's common fields, followed by
		// content as the file part named file.jpg.
		request("POST", url, headers, null, content, true, typed(clazz, tag, callback));
	}

	/**
	 * On success the body is decoded as UTF-8 and parsed by Gson. Any exception, such as malformed
	 * JSON, leaves obj null, and an empty body also parses to null. The callback can therefore get
	 * a success status with null data.
	 */
	private <T> HttpResponseHandler typed(final Class<T> clazz, final String tag,
			final RequestDataCallback<T> callback) {
		return new HttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				T obj = null;
				try {
					String str = new String(body, "utf-8");
					if (MLog.debug) {
						MLog.i("Http", tag + " " + statusCode + " " + str);
					}
					obj = gson.fromJson(str, clazz);
				} catch (Exception e) {
					obj = null;
				}
				// A null callback is allowed, and the reply is then dropped.
				if (callback != null) {
					callback.dataCallback(statusCode, obj, body);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body) {
				if (MLog.debug) {
					MLog.e("Http", tag + " failed " + statusCode);
				}
				// The error body is passed on too, so a caller can read the server's error text
				// from the raw bytes.
				if (callback != null) {
					callback.dataCallback(statusCode, null, body);
				}
			}
		};
	}

	private void request(final String method, final String url, final Header[] headers,
			final List<NameValuePair> params, final byte[] content, final boolean multipart,
			final HttpResponseHandler responseHandler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				Header[] replyHeaders = null;
				byte[] body = null;
				HttpURLConnection conn = null;
				try {
					String fullUrl = RuntimeData.getInstance().getURL(url);
					// Methods other than POST get the common fields in the query string. An
					// address ending "x?a=1" gets "&" before the fields, and one with no "?" gets
					// "?".
					if (!method.equals("POST")) {
						fullUrl += (fullUrl.contains("?") ? "&" : "?")
								+ RuntimeData.getInstance().getCommonFieldString();
					}
					conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					conn.setRequestMethod(method);
					// Allows 15 s to connect and 30 s to read. A timeout throws, and the request
					// ends with status 0.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// Caller headers are set first, so the Content-Type set below replaces any
					// caller header of that name.
					if (headers != null) {
						for (Header h : headers) {
							conn.setRequestProperty(h.getName(), h.getValue());
						}
					}
					if (method.equals("POST")) {
						// Copies into a new list so the caller's params stay unchanged. Common
						// fields go after the caller's, so a name present in both is sent twice.
						List<NameValuePair> form = new ArrayList<NameValuePair>();
						if (params != null) {
							form.addAll(params);
						}
						if (RuntimeData.getInstance().getCommonFieldList() != null) {
							form.addAll(RuntimeData.getInstance().getCommonFieldList());
						}
						conn.setDoOutput(true);
						if (multipart) {
							conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
							OutputStream out = conn.getOutputStream();
							writeMultipart(out, form, content);
							out.close();
						} else {
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
							OutputStream out = conn.getOutputStream();
							out.write(encodeForm(form).getBytes("utf-8"));
							out.close();
						}
					}
					// getResponseCode sends the request and waits for the reply. Statuses of 400
					// or more are read from the error stream, which can be null, and that case
					// gives an empty body.
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? new byte[0] : readAll(in);
					// In HttpURLConnection's header map the null key holds the status line, so it
					// is skipped. Each value of a repeated header becomes its own Header.
					List<Header> list = new ArrayList<Header>();
					for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
						if (e.getKey() != null) {
							for (String v : e.getValue()) {
								list.add(new Header(e.getKey(), v));
							}
						}
					}
					replyHeaders = list.toArray(new Header[list.size()]);
					conn.disconnect();
				} catch (Exception e) {
					if (MLog.debug) {
						MLog.e("Http", method + " " + url + " " + e);
					}
					// Any exception, such as a bad URL, a timeout or an I/O error, sets status to
					// 0 even after a real status was read, so deliver reports a failure.
					status = 0;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Runs after the try block, so a request that ends normally or with an Exception
				// reaches deliver once.
				deliver(responseHandler, status, replyHeaders, body);
			}
		});
	}

	private void deliver(final HttpResponseHandler responseHandler, final int status,
			final Header[] headers, final byte[] body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Status 0 (no reply) and any status of 400 or more go to onFailure. For example,
				// 204 goes to onSuccess and 404 to onFailure.
				if (status > 0 && status < 400) {
					responseHandler.onSuccess(status, headers, body);
				} else {
					responseHandler.onFailure(status, headers, body);
				}
			}
		});
	}

	/**
	 * Builds name=value pairs joined by "&" with UTF-8 URL encoding. For example, ("n","a b")
	 * gives "n=a+b", and a null value leaves just "n=".
	 */
	private static String encodeForm(List<NameValuePair> form) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : form) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "utf-8")).append('=');
			if (p.getValue() != null) {
				sb.append(URLEncoder.encode(p.getValue(), "utf-8"));
			}
		}
		return sb.toString();
	}

	/**
	 * A field is sent as a file only when its name starts with "file" and its value is non-empty
	 * and names an existing regular file. The part then takes that file's own name. Any other
	 * field, such as file0="", goes as a text part.
	 */
	private static void writeMultipart(OutputStream out, List<NameValuePair> form, byte[] content)
			throws Exception {
		for (NameValuePair p : form) {
			String value = p.getValue() == null ? "" : p.getValue();
			File file = new File(value);
			if (p.getName().startsWith("file") && !TextUtils.isEmpty(value) && file.isFile()) {
				FileInputStream in = new FileInputStream(file);
				writeFilePart(out, p.getName(), file.getName(), readAll(in));
				in.close();
			} else {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
						+ "\"\r\n\r\n").getBytes("utf-8"));
				out.write(value.getBytes("utf-8"));
				out.write("\r\n".getBytes("utf-8"));
			}
		}
		// Raw content goes after all form fields, as a file part named "file" with the filename
		// file.jpg.
		if (content != null) {
			writeFilePart(out, "file", "file.jpg", content);
		}
		// The closing boundary, with a trailing "--", ends the body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
	}

	private static void writeFilePart(OutputStream out, String name, String fileName, byte[] data)
			throws Exception {
		// The type is guessed from the file name's extension, so file.jpg gives image/jpeg. An
		// unknown extension falls back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(fileName);
		if (type == null) {
			type = "application/octet-stream";
		}
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("utf-8"));
		out.write(data);
		out.write("\r\n".getBytes("utf-8"));
	}

	/**
	 * Reads in 8 KB chunks until read reports no more bytes, and closes the stream whether or not
	 * reading fails.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toByteArray();
	}
}
