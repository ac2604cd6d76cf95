/*
 * Feeds text rows to a RecyclerView and gives every holder it creates the same item list and click
 * listener. Binding passes only the position, and TextViewHolder reads the KeyValueFlag at that
 * position, so the adapter and all its holders share one list.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fendatix.duoanmarket.model2.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本列表项的Adapter
 */
public class TextRecyclerAdapter extends RecyclerView.Adapter {
	
	private List items = new ArrayList();
	private Context context;
	private ItemClickListener listener;
	public TextRecyclerAdapter(Context context,List items,ItemClickListener listener){
		this.context = context;
		this.items = items;
		this.listener = listener;
	}
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return TextViewHolder.create(this.context,parent,items
				,listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		TextViewHolder vh = (TextViewHolder)holder;
		vh.bind(pos);
	}

}
