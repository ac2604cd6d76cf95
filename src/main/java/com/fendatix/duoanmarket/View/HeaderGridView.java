package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header and footer views that span the whole width above and below the grid
 * items. Each header or footer takes one full row; the other cells of that row stay empty.
 */
public class HeaderGridView extends GridView {
	private List<View> headers = new ArrayList<View>();
	private List<View> footers = new ArrayList<View>();
	private HeaderFooterAdapter wrapper;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headers.add(wrap(view));
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	public void addFooterView(View view) {
		footers.add(wrap(view));
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	private View wrap(View view) {
		FrameLayout frame = new FullWidthLayout(getContext());
		frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return frame;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (wrapper != null) {
			wrapper.release();
		}
		wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (wrapper != null) {
			wrapper.setColumns(getNumColumns());
		}
	}

	/**
	 * Measures its child across the grid's full width instead of one column.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int columns = HeaderGridView.this.getNumColumns();
			int width = HeaderGridView.this.getColumnWidth() * columns
					+ HeaderGridView.this.getHorizontalSpacing() * (columns - 1);
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Puts header rows before and footer rows after the items of the wrapped adapter.
	 */
	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private int columns = 1;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		void setColumns(int count) {
			if (count > 0 && count != columns) {
				columns = count;
				notifyDataSetChanged();
			}
		}

		private int headerCells() {
			return headers.size() * columns;
		}

		// 数据区补齐到整行，页脚从新的一行开始
		private int itemCells() {
			int count = adapter.getCount();
			return (count + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + footers.size() * columns;
		}

		/**
		 * Returns the index in the wrapped adapter, or -1 for a header, footer or filler cell.
		 */
		private int itemIndex(int position) {
			int index = position - headerCells();
			if (index >= 0 && index < adapter.getCount()) {
				return index;
			}
			return -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return headers.isEmpty() && footers.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int index = itemIndex(position);
			return index >= 0 && adapter.isEnabled(index);
		}

		@Override
		public Object getItem(int position) {
			int index = itemIndex(position);
			return index >= 0 ? adapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = itemIndex(position);
			return index >= 0 ? adapter.getItemId(index) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = itemIndex(position);
			return index >= 0 ? adapter.getItemViewType(index) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = itemIndex(position);
			if (index >= 0) {
				return adapter.getView(index, convertView, parent);
			}
			View rowView = null;
			if (position < headerCells()) {
				rowView = headers.get(position / columns);
			} else if (position >= headerCells() + itemCells()) {
				rowView = footers.get((position - headerCells() - itemCells()) / columns);
			}
			if (rowView != null && position % columns == 0) {
				return rowView;
			}
			// An empty cell beside a full-width row, or after the last item.
			return new Filler(parent.getContext());
		}
	}

	/**
	 * An empty cell as tall as the cell left of it: GridView starts the next row below a row's
	 * last cell, and adds a row's cells left to right.
	 */
	private static class Filler extends View {
		Filler(Context context) {
			super(context);
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup parent = (ViewGroup) getParent();
			int index = parent == null ? -1 : parent.indexOfChild(this);
			int height = index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0;
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
		}
	}
}
