/*
 * Loads network images into ImageViews through one static Volley queue and ImageLoader, each
 * created on first use. The loader caches through BitmapCache, so a repeated URL can come from
 * memory or disk.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageLoadHelper {

	private static RequestQueue requestQueue;

	private static ImageLoader imageLoader;

	/** The app's one image queue, made once from the application context. */
	public static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static void loadImage(Context context,String url,ImageView imageView,int loadingImgId,int failureImgId){
		try{
			if (imageLoader == null) {
				imageLoader = new ImageLoader(getRequestQueue(context), new BitmapCache());
			}
			// The listener shows loadingImgId while the request runs and failureImgId if it fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, loadingImgId, failureImgId);
			imageLoader.get(url, listener);
		}catch(Exception e){
			LogUtil.logInfo("ImageNetWorkUtil", "图片地址不可解析");
		}
	}
}
