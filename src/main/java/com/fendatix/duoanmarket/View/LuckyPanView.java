/*
 * Draws a ten-sector wheel rotated by startAngle and spins it with a ValueAnimator. setTargetIndex
 * must come before startRotate, which derives the resting angle, animates five turns plus the
 * remaining offset and redraws on each frame. The rotating flag blocks a second spin until the
 * animation ends.
 */
package com.fendatix.duoanmarket.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fendatix.duoanmarket.model2.ShopCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky draw wheel: ten sectors, each with a prize name, and a pointer at the top. A spin
 * turns the wheel several times and stops with the sector of the target index under the pointer.
 */
public class LuckyPanView extends View {
	private static final int SECTOR_COUNT = 10;
	private static final long SPIN_DURATION = 3000;
	private static final int TURNS = 5;
	private static final int[] SECTOR_COLORS = { Color.rgb(255, 193, 7), Color.rgb(255, 112, 67) };

	private List<String> names = new ArrayList<String>();
	private int targetIndex = 0;
	/**
	 * The drawing angle of sector 0 in degrees, clockwise from three o'clock as Canvas arcs count.
	 */
	private float startAngle = 0;
	private boolean rotating = false;
	private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final Path pointer = new Path();

	public LuckyPanView(Context context) {
		this(context, null);
	}

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Shows the prize names on the sectors in reverse list (sortNo) order, as PrizeDrawCallback
	 * targets them: sector i holds sortNo 9 - i.
	 */
	public void setDrawUI(List<ShopCategory> prizes) {
		names.clear();
		for (ShopCategory prize : prizes) {
			names.add(0, prize.getName());
		}
		invalidate();
	}

	/**
	 * Sets the sector (0-9) that the next spin stops at.
	 */
	public void setTargetIndex(int index) {
		targetIndex = index;
	}

	public boolean isRotating() {
		return rotating;
	}

	public boolean isSpinning() {
		return isRotating();
	}

	public void startRotate() {
		if (rotating) {
			return;
		}
		rotating = true;
		float sweep = 360f / SECTOR_COUNT;
		// 目标扇区的中线转到顶部指针处（270度）
		float stopAngle = 270 - sweep * targetIndex - sweep / 2;
		// Java's % keeps the sign, so adding 360 makes delta a forward distance in [0, 360). From
		// 200 to 180 it gives (-20 + 360) % 360 = 340.
		float delta = ((stopAngle - startAngle) % 360 + 360) % 360;
		// From 200 the wheel runs to 200 + 1800 + 340 = 2340, which is 180 modulo 360.
		ValueAnimator animator = ValueAnimator.ofFloat(startAngle, startAngle + TURNS * 360 + delta);
		animator.setDuration(SPIN_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Keeping the angle modulo 360 leaves startAngle in [0, 360) as the start of the
				// next spin.
				startAngle = (Float) animation.getAnimatedValue() % 360;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rotating = false;
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		// An unspecified height spec, as inside a scroll container, gives no usable size, so the
		// width alone sets the square.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// For a 600 px view the padding is 50 and the wheel 500 px across, so labels sit 0.65 ×
		// 250 = 162.5 px from the centre.
		float padding = size / 12;
		bounds.set(padding, padding, size - padding, size - padding);
		float radius = bounds.width() / 2;
		float sweep = 360f / SECTOR_COUNT;
		for (int i = 0; i < SECTOR_COUNT; i++) {
			float angle = startAngle + i * sweep;
			sectorPaint.setColor(SECTOR_COLORS[i % 2]);
			canvas.drawArc(bounds, angle, sweep, true, sectorPaint);
			// With fewer than ten names the remaining sectors stay blank, and names past the tenth
			// are not drawn.
			if (i < names.size()) {
				double middle = Math.toRadians(angle + sweep / 2);
				float x = (float) (bounds.centerX() + radius * 0.65 * Math.cos(middle));
				float y = (float) (bounds.centerY() + radius * 0.65 * Math.sin(middle));
				canvas.drawText(names.get(i), x, y, textPaint);
			}
		}
		// 顶部指针
		sectorPaint.setColor(Color.RED);
		pointer.reset();
		// The pointer is a triangle from the top edge, one padding wide, with its tip 1.5 padding
		// down, so it reaches half a padding into the wheel.
		pointer.moveTo(bounds.centerX() - padding / 2, 0);
		pointer.lineTo(bounds.centerX() + padding / 2, 0);
		pointer.lineTo(bounds.centerX(), padding * 1.5f);
		pointer.close();
		canvas.drawPath(pointer, sectorPaint);
	}
}
