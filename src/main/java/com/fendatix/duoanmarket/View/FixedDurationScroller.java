/*
 * Scroller that can force every scroll to a set duration: once setFixedDuration is given a value
 * other than 0, startScroll ignores the duration the caller asked for.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
	private double fixedDuration = 0;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setFixedDuration(double value) {
		fixedDuration = value;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		// The double is truncated to whole milliseconds. Only an exact 0, the default, keeps the
		// caller's duration, so a value such as 0.5 truncates to 0 and the scroll finishes at
		// once.
		int scrollDuration = (int)fixedDuration;
		if (fixedDuration == 0) {
			scrollDuration = duration;
		}

		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
