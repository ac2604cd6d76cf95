/*
 * Serves Volley's ImageLoader a two-level cache: a static map of soft references keyed by URL,
 * backed by PNG files in AppConfig.iconDir named after the URL's last path segment plus
 * ".download". putBitmap fills both levels, and getBitmap tries memory first, then decodes the
 * file and puts it back in memory. The map is shared by all instances and created by the first
 * constructor.
 */
package com.fendatix.duoanmarket.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.model.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache implements ImageLoader.ImageCache {

	private static HashMap memoryCache = null;

	public BitmapCache() {
		if (memoryCache == null) {
			memoryCache = new HashMap();
		}
	}

	/**
	 * 将bitmap保存到指定目录
	 * 
	 * @param bitmap
	 *            要保存的图片
	 * @param bitName
	 *            文件名
	 * @param dirpath
	 *            存放目录
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String bitName, String dirpath) {
		if (bitmap != null) {
			File dir = new File(dirpath);
			// 检查路径是否存在
			if (!dir.exists()) {
				Log.e("create folder", dirpath);
				dir.mkdirs();
			}
			// dirpath is joined directly to the name, so it must end with a path separator.
			File file = new File(dirpath + bitName);
			try {
				file.createNewFile();
				FileOutputStream fout = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (memoryCache.containsKey(url)) {
			// A soft reference that has been cleared gives null, which falls through to the disk
			// lookup.
			bitmap = ((SoftReference<Bitmap>) memoryCache.get(url)).get();
		}
		if (bitmap == null) {
			// URLs with the same last segment share one file, e.g. a/x.png and b/x.png both use
			// x.png.download.
			String name = url.substring(url.lastIndexOf("/") + 1, url.length());
			name = name + ".download";
			File file = new File(AppConfig.iconDir + name);
			if (file.isFile()) {
				if(file.exists()){
					bitmap = BitmapFactory.decodeFile(AppConfig.iconDir + name);
				}
			}
			if (bitmap != null && memoryCache != null) {
				memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String name = url.substring(url.lastIndexOf("/") + 1, url.length());
		name = name + ".download";
		memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
		saveBitmap(bitmap, name, AppConfig.iconDir);
	}

}
