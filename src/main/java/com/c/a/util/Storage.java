/*
 * Reports the free space on external storage in bytes, and holds a directory path under that
 * storage.
 */
package com.c.a.util;

import java.io.File;

import android.os.Environment;
import android.os.StatFs;

public class Storage {
	
	/**
	 * Built once when the class loads, from the external storage root; the trailing slash lets
	 * callers append a file name directly.
	 */
	public static String dmDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/testDM/";
	
	//获取外部存储剩余空间大小
	@SuppressWarnings("deprecation")
	public static long getFreeSpace(){
		long freeSpace = 0;
		File path = Environment.getExternalStorageDirectory();
		String mSDCardPath = path.toString();
		
		//使用StatFs的getAvailableBlocks和getBlockSize方法计算剩余空间
		StatFs stat;
		try{
			stat = new StatFs(mSDCardPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free bytes are available blocks times block size, both as long. For example, 1,000
			// blocks of 4,096 bytes give 4,096,000.
			freeSpace = availableBlocks*blockSize;
		}catch(RuntimeException ex){
			// StatFs throws a RuntimeException on an unusable path; the result is then 0.
			freeSpace = 0;
		}
		return freeSpace;
	}
	
}
