/*
 * Runs downloads on pool threads. addDownloadTask stores the listener under the task's flag and
 * queues download(), which tries the task's url and then its urls in order, stopping at the first
 * fetch that succeeds. fetch streams the body to a file and updates the task's sizes and speed.
 * The listener is looked up again before each callback, so removeDownloadTaskListener silences a
 * running task. Only the listener map is locked.
 */
package com.app.download;

import android.content.Context;
import android.os.Environment;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each DownloadTask on a background thread: tries its url, then its urls in order, saves the
 * file in the app's download folder and reports to the task's listener when the first bytes arrive
 * and about twice a second after.
 */
public class DownloadManager {
	private static DownloadManager _instance = null;

	/**
	 * A cached pool starts a thread whenever none is idle, so all queued tasks run at once.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Keyed by task flag, and touched from the caller's thread and from download threads, hence
	 * each access holds the map's lock.
	 */
	private HashMap<Integer, DownloadListener> listeners = new HashMap<Integer, DownloadListener>();

	public static DownloadManager getInstance() {
		if (_instance == null) {
			_instance = new DownloadManager();
		}
		return _instance;
	}

	private DownloadManager() {
	}

	public void addDownloadTask(final DownloadTask task, DownloadListener listener) {
		synchronized (listeners) {
			// A second task with the same flag would replace the first task's listener.
			listeners.put(task.getFlag(), listener);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
	}

	public void removeDownloadTaskListener(DownloadTask task) {
		synchronized (listeners) {
			listeners.remove(task.getFlag());
		}
	}

	private DownloadListener listener(DownloadTask task) {
		synchronized (listeners) {
			return listeners.get(task.getFlag());
		}
	}

	private void download(DownloadTask task) {
		List<String> urls = new ArrayList<String>();
		if (task.getUrl() != null) {
			urls.add(task.getUrl());
		}
		if (task.getUrls() != null) {
			urls.addAll(task.getUrls());
		}
		task.setStatus(DownloadTask.STATUS_RUNNING);
		DownloadListener l = listener(task);
		if (l != null) {
			l.onDownloadStart(task);
		}
		for (int i = 0; i < urls.size(); i++) {
			// The retry callback comes before every address but the first.
			if (i > 0 && (l = listener(task)) != null) {
				l.onDownloadRetry(task);
			}
			// The next address is tried only if this one returns false; an exception inside fetch
			// also ends as false.
			if (fetch(task, RuntimeData.getInstance().getURL(urls.get(i)))) {
				task.setStatus(DownloadTask.STATUS_DONE);
				if ((l = listener(task)) != null) {
					l.onDownloadSuccessed(task);
				}
				return;
			}
		}
		task.setStatus(DownloadTask.STATUS_FAILED);
		if ((l = listener(task)) != null) {
			l.onDownloadFailed(task);
		}
	}

	private boolean fetch(DownloadTask task, String url) {
		HttpURLConnection conn = null;
		try {
			Context ctx = RuntimeData.getInstance().getContext();
			// External app storage may be unavailable (null), in which case the app cache folder
			// is used.
			File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (dir == null) {
				dir = ctx.getCacheDir();
			}
			dir.mkdirs();
			// The name comes from the address, so two addresses ending in the same name write the
			// same file.
			File file = new File(dir, fileName(url));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() >= 400) {
				conn.disconnect();
				return false;
			}
			task.setDownloadTotalSize(conn.getContentLength());
			task.setDownloadFinishedSize(0);
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long start = System.currentTimeMillis();
				// Starting at 0 makes the first chunk report at once; after that, reports come at
				// most every 500 ms.
				long lastReport = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					task.setDownloadFinishedSize(task.getDownloadFinishedSize() + n);
					long now = System.currentTimeMillis();
					if (now - lastReport >= 500) {
						lastReport = now;
						// Average bytes per second since the start, e.g. 1,000,000 bytes after
						// 2,000 ms gives 500,000. Math.max stops a division by zero in the first
						// millisecond.
						task.setDownloadSpeed(task.getDownloadFinishedSize() * 1000 / Math.max(1, now - start));
						DownloadListener l = listener(task);
						if (l != null) {
							l.onDownloadUpdated(task);
						}
					}
				}
			} finally {
				// The nested finally blocks close the file, then the stream, then the connection,
				// each even if the one before throws.
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			task.setDownloadTotalSize(task.getDownloadFinishedSize());
			task.setDownloadSavePath(file.getAbsolutePath());
			return true;
		} catch (Exception e) {
			MLog.e("Download", url + " " + e);
			if (conn != null) {
				conn.disconnect();
			}
			return false;
		}
	}

	/** file name of the url's last path part, "download.apk" when it has none */
	private static String fileName(String url) {
		// For a path like /files/app.apk this gives app.apk.
		String name = android.net.Uri.parse(url).getLastPathSegment();
		return name == null || name.length() == 0 ? "download.apk" : name;
	}
}
