package com.fendatix.duoanmarket.util;

/**
 * 为本地的好友提供该接口，用于在添加好友之后刷新好友列表
 */
public interface LoadCallback {
	// 添加好友完毕之后的callback
	public void onDataChanged(String friendId);
}
