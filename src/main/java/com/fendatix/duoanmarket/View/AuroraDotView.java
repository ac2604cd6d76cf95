/*
 * Custom view that sizes itself to fit dotCount circles in a row and draws them centred, with the
 * dot at selectDot in white. setDotCount requests a new layout because the width depends on the
 * count, while setSelectDot only redraws.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under a banner: one dot per page, the selected one drawn in white and the
 * others in grey.
 */
public class AuroraDotView extends View {
	private int dotCount = 0;
	private int selectDot = 0;
	private final float radius;
	private final float spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AuroraDotView(Context context) {
		this(context, null);
	}

	public AuroraDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Example at density 2: radius 6 px and spacing 16 px, so four dots need 4*12 + 3*16 = 96
		// px of width and 12 px of height, plus padding.
		radius = 3 * density;
		spacing = 8 * density;
	}

	public int getDotCount() {
		return dotCount;
	}

	public void setDotCount(int count) {
		dotCount = count;
		// Keeps the selection inside the new range by falling back to the first dot.
		if (selectDot >= count) {
			selectDot = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setSelectDot(int index) {
		// Not checked against dotCount; an index outside 0..dotCount-1 leaves every dot grey.
		selectDot = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (dotCount * 2 * radius + Math.max(dotCount - 1, 0) * spacing)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact parent size, or a smaller at-most size, win over the wanted
		// size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = dotCount * 2 * radius + Math.max(dotCount - 1, 0) * spacing;
		// Centred in the full view width, not the padded area; with width 200 and the 96 px row
		// above, the first centre is at (200-96)/2+6 = 58.
		float x = (getWidth() - rowWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < dotCount; i++) {
			paint.setColor(i == selectDot ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			// Each centre lies one diameter plus the spacing after the last.
			x += 2 * radius + spacing;
		}
	}
}
