package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.support.v7.widget.ai;
import android.support.v7.widget.bg;
import android.view.ViewGroup;

import com.fendatix.duoanmarket.model2.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本列表项的Adapter
 */
public class TextRecyclerAdapter extends ai {
	
	private List items = new ArrayList();
	private Context context;
	private ItemClickListener listener;
	public TextRecyclerAdapter(Context context,List items,ItemClickListener listener){
		this.context = context;
		this.items = items;
		this.listener = listener;
	}
	@Override
	public int a() {
		return items.size();
	}

	@Override
	public bg a(ViewGroup parent, int viewType) {
		return TextViewHolder.create(this.context,parent,items
				,listener);
	}

	@Override
	public void a(bg holder, int pos) {
		TextViewHolder vh = (TextViewHolder)holder;
		vh.bind(pos);
	}

}
