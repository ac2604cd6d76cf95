package com.c.a.c;

/**
 * 下载监听器，回调均在主线程执行
 */
public interface DownloadListener {
	/**
	 * 下载未能进行：1 已排队等待，2 网络异常，3 存储空间不足，4 文件已下载完整
	 */
	void onError(DownloadInfo info, int code, Throwable reason);

	/** 下载进度更新，百分比见 DownloadInfo.getPercent() */
	void onProgress(DownloadInfo info);

	/** 开始下载 */
	void onStart(DownloadInfo info);

	/** 下载完成 */
	void onComplete(DownloadInfo info);
}
