/*
 * Both logging methods have empty bodies, so calls to them produce no output.
 */
package com.fendatix.duoanmarket.util;

public class LogUtil {
	
	// 日志输出已关闭
	public static void logInfo(String tag,String logContent) {
	}
	
	// 日志输出已关闭
	public static void logDebug(String tag,String logDebug) {
	}
}
