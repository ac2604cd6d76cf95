/*
 * Holds UI helpers: toCircle turns a bitmap into a circular image that is size pixels wide, and
 * hideKeyboard closes the soft keyboard for a view's window. toCircle reads the static size and
 * borderWidth, which initSizes fills from dip values, so initSizes must run first; while size is
 * 0, creating the 0 by 0 bitmaps throws.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ImageUtil {

	public static int borderWidth = 0;

	public static int size = 0;

	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int width = size;
		int height = size;
		int radius = size / 2;
		int x = 0;
		int y = 0;

		int inputWidth = bitmap.getWidth();
		int inputHeight = bitmap.getHeight();

		boolean isInputCropNeeded = false;
		Bitmap inputBitmap = bitmap;

		// Crop input if necessary
		if (inputHeight > inputWidth) {
			y = (inputHeight - inputWidth) / 2;
			inputHeight = inputWidth;
			isInputCropNeeded = true;
			inputBitmap = Bitmap.createBitmap(bitmap, x, y, inputWidth, inputHeight);
		} else if (inputHeight < inputWidth) {
			x = (inputWidth - inputHeight) / 2;
			inputWidth = inputHeight;
			isInputCropNeeded = true;
			inputBitmap = Bitmap.createBitmap(bitmap, x, y, inputWidth, inputHeight);
		}

		// Resize input if necessary
		boolean isInputResizeNeeded = false;
		Bitmap tmp = inputBitmap;
		// After the crop the input is square, so it is scaled only when its side differs from
		// size.
		if (inputWidth != width || inputHeight != height) {
			isInputResizeNeeded = true;
			tmp = Bitmap.createScaledBitmap(inputBitmap, width, height, true);
		}
		// The cropped bitmap is still drawn below when no resize took place
		if (isInputCropNeeded && isInputResizeNeeded && inputBitmap != null && !inputBitmap.isRecycled())
			inputBitmap.recycle();

		// Create circular output
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, height);

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		// Integer division means a 1-pixel border gives no inset, while a 2-pixel border at size
		// 60 gives a radius of 29.
		canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint);

		// SRC_IN keeps bitmap pixels only where the circle was drawn, clipping the image to the
		// disk.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(tmp, rect, rect, paint);

		if (isInputResizeNeeded && tmp != null && !tmp.isRecycled())
			tmp.recycle();

		return output;
	}

	public static Boolean hideKeyboard(Context context, View view) {
		// Returns false when the view or the input manager is null; otherwise returns the result
		// of hideSoftInputFromWindow.
		Boolean state = false;
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
			if (imm != null) {
				state = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} else {
				state = false;
			}
		} else {
			state = false;
		}
		return state;
	}
	 
    public static void initSizes(Context context) {
            // Values are set only while either is 0, so the conversion made with the first context
            // is kept for later calls.
            if (borderWidth == 0 || size == 0) {
                    borderWidth = ScreenUtil.dipToPx(context, 0.5f);
                    size = ScreenUtil.dipToPx(context, 60);
            }
    }


}
