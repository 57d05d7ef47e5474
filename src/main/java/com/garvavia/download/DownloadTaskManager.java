/*
 * Keeps downloads as rows of the DownloadTask table and runs them on one worker thread, so at most
 * one file is fetched at a time, in the order they were queued. startDownload stamps putTime,
 * saves the row and queues it. The worker marks the row DOWNLOADING, streams the url into the
 * file, then records size, time and FINISHED, or FAILED on any error. Building the single instance
 * queues every row not FINISHED again. The lists shown by screens are plain queries on the same
 * table.
 */
package com.garvavia.download;

import android.content.Context;

import com.garvavia.bean.DownLoadParentBean;
import com.garvavia.dao.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloads: every task is a row of the DownloadTask table, keyed by its url. Queued tasks are
 * fetched one after another on a worker thread into filePath + "/" + fileName and then marked
 * FINISHED; tasks left unfinished by an earlier run are queued again.
 */
public class DownloadTaskManager {
	/**
	 * One manager per process, built by the first getInstance call.
	 */
	private static DownloadTaskManager instance;
	private final Dao<DownloadTask, String> dao;
	/**
	 * A single thread runs the fetches one after another. Tasks waiting in its queue are lost when
	 * the process ends, and are found again from their rows the next time the manager is built.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private DownloadTaskManager(Context context) {
		try {
			dao = DatabaseHelper.getHelper(context).getDao(DownloadTask.class);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		// Rows in INITIALIZE, DOWNLOADING or FAILED state are queued again, oldest putTime first,
		// so a transfer cut off mid-way starts over.
		for (DownloadTask task : getDownloadingTask()) {
			queue(task);
		}
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadTaskManager(context);
		}
		return instance;
	}

	/**
	 * Saves or replaces the row for the task's url, then queues it. If saving fails, nothing is
	 * queued. Calling this twice for one url queues two fetches of the same row.
	 */
	public void startDownload(DownloadTask task) {
		task.setPutTime(now());
		try {
			dao.createOrUpdate(task);
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		queue(task);
	}

	/** True when the url is queued or downloaded. */
	public boolean isExist(String url) {
		return find(url) != null;
	}

	/**
	 * True only when a row exists and its state is FINISHED. A waiting, running or failed task
	 * gives false.
	 */
	public boolean isDownLoaadCompelete(String url) {
		DownloadTask task = find(url);
		return task != null && task.getDownloadState() == DownloadState.FINISHED;
	}

	public List<DownloadTask> getDownloadingTask() {
		try {
			// Rows whose state is not FINISHED, oldest putTime first. A query error gives an empty
			// list.
			QueryBuilder<DownloadTask, String> qb = dao.queryBuilder().orderBy("putTime", true);
			qb.where().ne("downloadState", new SelectArg(DownloadState.FINISHED));
			return qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<DownloadTask>();
		}
	}

	public List<DownloadTask> getFinishedDownloadTask() {
		return finished(null);
	}

	/**
	 * A null parentId lists every finished task.
	 */
	public List<DownloadTask> getParentIdDinishDownloadTask(String parentId) {
		return finished(parentId);
	}

	/** One entry per finished task, so a programme appears once per file. */
	public List<DownLoadParentBean> getDownLoadParentId() {
		List<DownLoadParentBean> parents = new ArrayList<DownLoadParentBean>();
		for (DownloadTask task : finished(null)) {
			DownLoadParentBean parent = new DownLoadParentBean();
			parent.setParentId(task.getParentId());
			parent.setName(task.getParentName());
			parents.add(parent);
		}
		return parents;
	}

	/**
	 * Removes only the row; the file stays until deleteDownloadTaskFile is called. A fetch already
	 * running for this task then finds no row to update and deletes its own file.
	 */
	public void deleteDownloadTask(DownloadTask task) {
		try {
			dao.deleteById(task.getUrl());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteDownloadTaskFile(DownloadTask task) {
		new File(task.getFilePath(), task.getFileName()).delete();
	}

	/**
	 * Finished rows ordered by putTime, optionally narrowed to one parentId. SelectArg binds the
	 * values as parameters instead of putting them into the SQL text. Returns an empty list on a
	 * query error.
	 */
	private ArrayList<DownloadTask> finished(String parentId) {
		try {
			QueryBuilder<DownloadTask, String> qb = dao.queryBuilder().orderBy("putTime", true);
			if (parentId == null) {
				qb.where().eq("downloadState", new SelectArg(DownloadState.FINISHED));
			} else {
				qb.where().eq("downloadState", new SelectArg(DownloadState.FINISHED)).and()
						.eq("parentId", new SelectArg(parentId));
			}
			return new ArrayList<DownloadTask>(qb.query());
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<DownloadTask>();
		}
	}

	private DownloadTask find(String url) {
		try {
			// A null url returns null without a query. A missing row or a query error also gives
			// null.
			return url == null ? null : dao.queryForId(url);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void queue(final DownloadTask task) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				fetch(task);
			}
		});
	}

	/**
	 * Runs on the worker thread only.
	 */
	private void fetch(DownloadTask task) {
		File file = new File(task.getFilePath(), task.getFileName());
		HttpURLConnection conn = null;
		try {
			// DOWNLOADING is saved before connecting so that the list screen shows it for the
			// whole transfer.
			task.setDownloadState(DownloadState.DOWNLOADING);
			dao.update(task);
			// Creates the target folder. A file already at the path is overwritten by the stream
			// below.
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status outside 200–299 fails the task: 404 / 100 = 4 fails, while 206 / 100 = 2
			// passes.
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			long size = 0;
			try {
				byte[] buf = new byte[8192];
				int n;
				// Stops at end of stream. size counts the bytes written: reads of 8192, 8192 and
				// 100 bytes give 16484.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					size += n;
				}
			} finally {
				out.close();
				in.close();
			}
			task.setTotalSize(size);
			task.setUpdateTime(now());
			task.setDownloadState(DownloadState.FINISHED);
			// A task deleted while it was fetched has no row left: its file goes too.
			if (dao.update(task) == 0) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			task.setDownloadState(DownloadState.FAILED);
			try {
				dao.update(task);
			} catch (SQLException ignored) {
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A new formatter is made on every call, because SimpleDateFormat is not thread-safe and this
	 * runs both on the caller's thread and on the worker.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
