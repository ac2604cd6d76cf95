/*
 * Runs HTTP downloads one at a time on a single worker thread and saves each under the download
 * directory with a file name taken from its URL. start keeps each queued or running Job in a map
 * keyed by URL. pause, cancel and shutdown mark jobs stopped, which ends the read loop and
 * silences their callbacks; a finished job then removes itself from the map. A file left by a
 * pause is resumed with a Range request, and every listener call is posted to the main thread
 * through report.
 */
package com.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c.a.c.DownloadInfo;
import com.c.a.c.DownloadListener;
import com.c.a.util.Logger;
import com.c.a.util.Storage;
import com.fendatix.duoanmarket.util.ActivityUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：一个工作线程依次通过HTTP把文件下载到 下载目录 + 地址中的文件名，
 * 忙时排队；暂停保留已下载部分（继续时断点续传），取消删除文件。监听器在主线程收到回调。
 */
public class DownloadManager {
	/**
	 * Event kinds for report; ERROR also carries a code: 1 queued, 2 network, 3 no space, 4
	 * already complete.
	 */
	private static final int ERROR = 0;
	private static final int PROGRESS = 1;
	private static final int START = 2;
	private static final int DONE = 3;

	/**
	 * Shared by all instances. Paths are this value with the file name appended directly, so it
	 * must end with a separator.
	 */
	private static String downloadDir = Storage.dmDir;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 排队中和下载中的任务，以下载地址为键
	private final Map<String, Job> jobs = new HashMap<String, Job>();
	/**
	 * Created lazily in start and created again after shutdown. With one thread, queued jobs run
	 * in the order they were submitted.
	 */
	private ExecutorService worker;

	public DownloadManager(Context context) {
		this.context = context;
	}

	/**
	 * 创建下载目录，之后的下载保存到该目录
	 */
	public static void setDownloadDir(String dir) {
		new File(dir).mkdirs();
		downloadDir = dir;
	}

	/**
	 * 开始下载；已有任务时排队（代码1），没有网络时报告代码2
	 */
	public synchronized void start(String url, DownloadListener listener) {
		// A URL already in the map keeps its Job and only takes the new listener. If that job is
		// still waiting, it is told again that it is queued.
		Job job = jobs.get(url);
		if (job != null) {
			job.listener = listener;
			if (!job.running)
				report(job, ERROR, 1, null);
			return;
		}
		job = new Job(new DownloadInfo(url, downloadDir + ActivityUtil.apkFileName(url)), listener);
		// Only new jobs are checked for a network. A job refused here never enters the map.
		if (!ActivityUtil.isNetworkAvailable(context)) {
			report(job, ERROR, 2, null);
			return;
		}
		// busy is read before the put, so it means another job was already present. For example, a
		// second URL started during a download gets code 1 and runs afterwards.
		boolean busy = !jobs.isEmpty();
		jobs.put(url, job);
		if (worker == null || worker.isShutdown())
			worker = Executors.newSingleThreadExecutor();
		worker.execute(job);
		if (busy)
			report(job, ERROR, 1, null);
	}

	/**
	 * 暂停下载，已下载的部分保留
	 */
	public synchronized void pause(String url) {
		// Leaving the map lets a later start create a fresh Job, which resumes from the bytes
		// already on disk.
		Job job = jobs.remove(url);
		if (job != null)
			job.stopped = true;
	}

	/**
	 * 取消下载并删除文件
	 */
	public synchronized void cancel(String url) {
		Job job = jobs.remove(url);
		if (job != null) {
			job.cancelled = true;
			job.stopped = true;
		}
		new File(downloadDir + ActivityUtil.apkFileName(url)).delete();
	}

	/**
	 * 停止所有下载并结束工作线程
	 */
	public synchronized void shutdown() {
		for (Job job : jobs.values())
			job.stopped = true;
		jobs.clear();
		if (worker != null)
			worker.shutdownNow();
	}

	private synchronized void remove(Job job) {
		// Removes the entry only if it still maps to this same Job, so a newer Job started for the
		// URL after a pause stays in the map.
		if (jobs.get(job.info.getUrl()) == job)
			jobs.remove(job.info.getUrl());
	}

	// 在主线程通知监听器；任务已暂停或取消时不再通知
	private void report(final Job job, final int event, final int code, final Throwable reason) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener listener = job.listener;
				// stopped is read when the message runs, so events posted before a pause or cancel
				// are dropped too.
				if (job.stopped || listener == null)
					return;
				if (event == START)
					listener.onStart(job.info);
				else if (event == PROGRESS)
					listener.onProgress(job.info);
				else if (event == DONE)
					listener.onComplete(job.info);
				else
					listener.onError(job.info, code, reason);
			}
		});
	}

	private class Job implements Runnable {
		final DownloadInfo info;
		/**
		 * These fields are volatile because the main thread writes them while the worker and the
		 * posted runnables read them.
		 */
		volatile DownloadListener listener;
		volatile boolean running = false;
		volatile boolean stopped = false;
		volatile boolean cancelled = false;

		Job(DownloadInfo info, DownloadListener listener) {
			this.info = info;
			this.listener = listener;
		}

		@Override
		public void run() {
			// A job paused or cancelled while still queued exits here with no callback at all.
			if (stopped)
				return;
			running = true;
			report(this, START, 0, null);
			File file = new File(info.getPath());
			HttpURLConnection connection = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				// The file length is the resume offset; for example, 4000 bytes on disk sends
				// "bytes=4000-".
				long done = file.exists() ? file.length() : 0;
				connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(10 * 1000);
				if (done > 0)
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				int code = connection.getResponseCode();
				long length = connection.getContentLength();
				// 416 means nothing lies past the offset. A 200 whose length equals the bytes on
				// disk is treated as the same complete file.
				if (code == 416 || (code == HttpURLConnection.HTTP_OK && done > 0 && length == done)) {
					// 没有剩余内容：文件已下载完整
					report(this, ERROR, 4, null);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
					throw new IOException("HTTP " + code);
				if (code == HttpURLConnection.HTTP_OK)
					done = 0; // 服务器不支持续传，从头下载
				// getContentLength returns -1 when the length is unknown, and -1 passes this
				// check.
				if (length > Storage.getFreeSpace()) {
					report(this, ERROR, 3, null);
					return;
				}
				// With a 206 the length counts only the remainder: 4000 on disk plus 6000 sent
				// gives 10000.
				info.setTotalSize(length < 0 ? -1 : done + length);
				info.setDownloadedSize(done);
				out = new RandomAccessFile(file, "rw");
				// Truncates the file to the offset, which discards the old bytes when a 200 has
				// reset done to 0.
				out.setLength(done);
				out.seek(done);
				in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				long percent = info.getPercent();
				int n;
				while (!stopped && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					info.setDownloadedSize(done);
					// Reports only when the whole percent changes. With an unknown total the
					// percent stays 0, so no progress events are sent.
					if (info.getPercent() != percent) {
						percent = info.getPercent();
						report(this, PROGRESS, 0, null);
					}
				}
				if (!stopped)
					report(this, DONE, 0, null);
			} catch (IOException e) {
				Logger.error("下载失败 " + info.getUrl() + " : " + e);
				report(this, ERROR, 2, e);
			} finally {
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
					Logger.error(e.toString());
				}
				if (connection != null)
					connection.disconnect();
				// Deleted here as well as in cancel, because the worker may keep writing after
				// cancel's delete.
				if (cancelled)
					file.delete();
				remove(this);
			}
		}
	}
}
