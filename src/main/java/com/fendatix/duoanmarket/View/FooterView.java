package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The last row of a paged list: one line of text telling the list's state. Status 0 means no
 * more items, 1 more items (a tap loads them), 2 loading and 3 an error (a tap retries). A new
 * footer starts at 1, so the first page may be requested.
 */
public class FooterView extends TextView {
	private int status = -1;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setStatus(1);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		switch (status) {
		case 0:
			setText("没有更多了");
			break;
		case 1:
			setText("点击加载更多");
			break;
		case 2:
			setText("正在加载…");
			break;
		case 3:
			setText("加载失败，点击重试");
			break;
		default:
			break;
		}
	}
}
