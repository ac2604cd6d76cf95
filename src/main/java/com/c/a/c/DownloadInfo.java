/*
 * Holds one download's URL, save path and byte counts; the worker thread writes the counts and
 * listeners read them.
 */
package com.c.a.c;

/**
 * 一个下载任务的信息：下载地址、保存路径、总大小与已下载大小
 */
public class DownloadInfo {
	private final String url;
	private final String path;
	private volatile long totalSize = -1;
	private volatile long downloadedSize = 0;

	public DownloadInfo(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * 下载进度百分比（0-100），总大小未知时为0
	 */
	public long getPercent() {
		// Integer division rounds down; for example, 2500 of 10000 gives 25. The default total of
		// -1 gives 0.
		return totalSize > 0 ? downloadedSize * 100 / totalSize : 0;
	}
}
