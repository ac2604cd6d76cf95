/*
 * Shows a friend list and lets the user delete a friend through a bottom dialog. onCreate wires
 * the back, add and refresh buttons, builds a FriendsAdapter over the friends list with a
 * load-more footer, and calls friendListLoader.requestFriendList. The activity registers itself
 * with the adapter as the StringCallback. Its onResult receives a username and opens the
 * confirmation dialog, whose OK listener is handed that username. As the LoadCallback,
 * onDataChanged redraws the list.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.FriendsAdapter;
import com.fendatix.duoanmarket.adapter.StringCallback;
import com.fendatix.duoanmarket.model2.ActionItem;
import com.fendatix.duoanmarket.util.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AddingActivity extends Activity implements View.OnClickListener, StringCallback, LoadCallback {

	View loadingView;
	View errorView;
	ListView listView;
	FriendsAdapter adapter;

	int page = 1;
	int pageSize = 14;

	private TextView titleView;
	private TextView cancelView;
	private TextView okView;
	Dialog deleteDialog;

	FriendListCallback friendListLoader = new FriendListCallback(this);
	FriendDeleteCallback friendDeleter = new FriendDeleteCallback(this);
	List<ActionItem> friends = new ArrayList<ActionItem>();

	/**
	 * Builds a new dialog on every call and overwrites deleteDialog, so only the latest one is
	 * held.
	 */
	private void showDeleteDialog(String friendUsername) {
		final View contentView = getLayoutInflater().inflate(R.layout.pop_delete_layout, null);
		deleteDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		deleteDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView = (TextView) contentView.findViewById(R.id.id_title);
		cancelView = (TextView) contentView.findViewById(R.id.id_cancel);
		okView = (TextView) contentView.findViewById(R.id.id_ok);
		// The texts ask the user to confirm deleting the friend, with Cancel and OK buttons.
		titleView.setText("确定删除好友?");
		cancelView.setText("取消");
		okView.setText("确定");
		okView.setOnClickListener(new ConfirmDeleteClickListener(this, friendUsername));
		cancelView.setOnClickListener(new DialogDismissClickListener(this));
		Window window = deleteDialog.getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		// Setting y to the full display height, together with the AnimBottom animation, pushes the
		// dialog to the bottom of the screen. The changed params only take effect through
		// onWindowAttributesChanged below.
		params.y = getWindowManager().getDefaultDisplay().getHeight();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		deleteDialog.onWindowAttributesChanged(params);
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();
	}

	@Override
	public void onResult(String friendUsername)
	{
		showDeleteDialog(friendUsername);
	}

	@Override
	public void onDataChanged(String msg) {
		// The message is ignored; only the adapter is told to redraw.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.iv_friends_add:
			Intent intent = new Intent(this, JifenDetailActivity.class);
			intent.putExtra("start_mode", 2);
			startActivity(intent);
			break;
		case R.id.refresh:
			// Refresh issues the same request that onCreate makes.
			friendListLoader.requestFriendList(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_adding);
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.error_loading);
		findViewById(R.id.id_back).setOnClickListener(this);
		findViewById(R.id.iv_friends_add).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_friends);
		adapter = new FriendsAdapter(this, friends);
		adapter.setFriendListener(this);
		adapter.setLoadMoreListener(new FriendLoadMoreClickListener(this));
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(adapter.getFooter());
		listView.setAdapter(adapter);
		friendListLoader.requestFriendList(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
