/*
 * Auto page turns run through one pending handler message with what 0. scheduleNext cancels that
 * message and queues a new one only while autoScroll is set; touches, attach and detach cancel it
 * or queue it again. Construction also swaps in a fixed-duration scroller by reflection, so each
 * turn animates for SCROLL_DURATION ms.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A banner pager that turns to the next page every interval milliseconds and goes back to the
 * first page after the last one. Auto-scrolling starts with refresh() and pauses while a finger
 * is down. A tap on the banner goes to the listener given to setMylistener.
 */
public class LoopViewPager extends ViewPager {
	/**
	 * The delay in ms between turns; it is read at each scheduling, so a change applies to the
	 * next one.
	 */
	long interval = 3000;
	private static final int SCROLL_DURATION = 600;
	private AutoPagerHandler handler = new AutoPagerHandler(this);
	private View.OnClickListener mylistener;
	private boolean autoScroll = false;
	private float downX;
	private float downY;
	private int touchSlop;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 用固定时长的Scroller让自动翻页平缓
		try {
			// If the private field can't be found or set, the exception is caught and the pager
			// keeps its default scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(context,
					new DecelerateInterpolator());
			scroller.setFixedDuration(SCROLL_DURATION);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMylistener(View.OnClickListener listener) {
		mylistener = listener;
	}

	/**
	 * Starts (or restarts) the automatic page turning.
	 */
	public void refresh() {
		autoScroll = true;
		scheduleNext(interval);
	}

	final void scheduleNext(long delay) {
		// Clearing first keeps at most one turn queued when several calls overlap.
		handler.removeMessages(0);
		if (autoScroll) {
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}

	final void scrollToNext() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 4 pages, page 1 goes smoothly to 2, but page 3 gives next 4, and 4 % 4 = 0 with
		// smooth scrolling off, so it jumps back to the first page.
		setCurrentItem(next % adapter.getCount(), next < adapter.getCount());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// A finger going down cancels the pending turn.
			handler.removeMessages(0);
			break;
		case MotionEvent.ACTION_UP:
			// An up event counts as a tap only when it stays within the touch slop on both axes.
			if (mylistener != null && Math.abs(event.getX() - downX) < touchSlop
					&& Math.abs(event.getY() - downY) < touchSlop) {
				mylistener.onClick(this);
			}
			scheduleNext(interval);
			break;
		case MotionEvent.ACTION_CANCEL:
			scheduleNext(interval);
			break;
		default:
			break;
		}
		// The event always goes on to ViewPager, so swipes still work alongside the tap check.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This has an effect only after refresh() has set autoScroll.
		scheduleNext(interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
