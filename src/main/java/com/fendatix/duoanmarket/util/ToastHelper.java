/*
 * Shows short toasts with a custom look: a static LinearLayout on the toast_bg drawable holds a
 * 15dp TextView with a fixed color and 5dp margins. Both views are built once. Each call sets the
 * text and attaches the same layout to a new Toast.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatix.duoanmarket.R;

public class ToastHelper {
	
	private static LinearLayout layout;
	
	private static TextView textView;

	private static void initViews(Context context) {
		layout = new LinearLayout(context);
		textView = new TextView(context);
		Drawable draw = context.getResources().getDrawable(R.drawable.toast_bg);
		layout.setBackgroundDrawable(draw);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtil.dipToPx(context, 5);
		lp.bottomMargin = ScreenUtil.dipToPx(context, 5);
		lp.leftMargin = ScreenUtil.dipToPx(context, 5);
		lp.rightMargin = ScreenUtil.dipToPx(context, 5);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dipToPx(context, 15));
		textView.setTextColor(Color.parseColor("#96552a"));
		layout.addView(textView, lp);
	}

	public static void showToast(Context context, String msg) {
		// The views keep the context of the first call, and later toasts reuse them.
		if (layout == null)
			initViews(context);
		textView.setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
}
