/*
 * Shows one KeyValueFlag as a text row whose selected state follows the item's enabled flag, and
 * reports taps to an ItemClickListener with the row's position. create inflates text_item against
 * the parent without attaching it, which RecyclerView needs in order to add the view itself. The
 * constructor registers the holder as the click listener for its own root view.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.ItemClickListener;
import com.fendatix.duoanmarket.model2.KeyValueFlag;

import java.util.ArrayList;
import java.util.List;

public class TextViewHolder extends RecyclerView.ViewHolder
implements View.OnClickListener{
	private TextView textView;
	private List items = new ArrayList();
	private ItemClickListener listener;
	public final View view;
	public TextViewHolder(View view,List items, ItemClickListener listener) {
		super(view);
		
		this.items = items;
		this.listener = listener;
		
		textView = (TextView)view.findViewById(R.id.relay_text_name);
		this.view = view;
		this.view.setOnClickListener(this);
		
	}
	public static TextViewHolder create(Context context
			 ,ViewGroup parent
			 ,List items, ItemClickListener listener){
		View mView = LayoutInflater.from(context).inflate(R.layout.text_item, parent, false);
		return new TextViewHolder(mView,items,listener);
	}
	public void bind(int pos){
		// Every item must be a KeyValueFlag, or this cast fails when the row is bound.
		KeyValueFlag mKeyValueFlag = (KeyValueFlag) items.get(pos);
		textView.setText(mKeyValueFlag.getValue());
		if(mKeyValueFlag.isEnabled()){
			textView.setSelected(true);
		}else{
			textView.setSelected(false);
		}
	}
	@Override
	public void onClick(View v) {
		// getPosition gives the holder's current adapter position; the listener is called without
		// a null check, so it must be set.
		listener.onItemClick(v, getPosition());
		
	}
}
