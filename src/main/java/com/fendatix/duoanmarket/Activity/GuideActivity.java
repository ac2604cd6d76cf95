/*
 * Shows a three-page guide in a ViewPager. The first two pages inflate activity_welcome with
 * different images, and the third inflates guide_tiem, which also holds the start button.
 * GuidePageChangeListener and the initial setup both call updateIndicator, which selects the
 * matching dot. On the last page it hides the dots and shows the start button.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.PageViewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private ImageView dotOne, dotTwo, dotThree;
	private LinearLayout dotsLayout;
	private Button startButton;
	/**
	 * A raw list whose order is the page order, so indices 0 to 2 match the page numbers that
	 * updateIndicator checks.
	 */
	private List pageViews = new ArrayList();

	/**
	 * The page shown first, and also the index that the setup applies to the dots.
	 */
	int currentPage = 0;

	/** 初始化控件 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotOne = (ImageView) findViewById(R.id.image_one);
		dotTwo = (ImageView) findViewById(R.id.image_two);
		dotThree = (ImageView) findViewById(R.id.image_three);
		dotsLayout = (LinearLayout) findViewById(R.id.ll);
		// 初始化三幅图片
		View view1 = LayoutInflater.from(this).inflate(
				R.layout.activity_welcome, null);
		ImageView imge1 = (ImageView) view1.findViewById(R.id.image_gui);
		imge1.setBackgroundResource(R.drawable.guide1);
		View view2 = LayoutInflater.from(this).inflate(
				R.layout.activity_welcome, null);
		ImageView imge2 = (ImageView) view2.findViewById(R.id.image_gui);
		imge2.setBackgroundResource(R.drawable.guide2);
		View view3 = LayoutInflater.from(this).inflate(
				R.layout.guide_tiem, null);
		ImageView imge3 = (ImageView) view3.findViewById(R.id.image_gui);
		// startButton must be found before updateIndicator runs at the end of initViews, because
		// every branch there changes its visibility.
		startButton = (Button) view3.findViewById(R.id.btn_guide);
		imge3.setBackgroundResource(R.drawable.guide3);
		startButton.setOnClickListener(new GuideStartClickListener(this));

		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);

		viewPager.setAdapter(new PageViewsAdapter(pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		// The page is set without animation, and updateIndicator is called right after so the dots
		// match the first page.
		viewPager.setCurrentItem(currentPage, false);
		updateIndicator(currentPage);
	}

	/*
	 *  根据页面更新指标
	 */
	final void updateIndicator(int page) {
		// Page numbers outside 0 to 2 change nothing. For example, page 2 selects the third dot,
		// hides the dot row and shows the start button.
		if (page == 0) {
			dotOne.setSelected(true);
			dotTwo.setSelected(false);
			dotThree.setSelected(false);
			dotsLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		} else if (page == 1) {
			dotOne.setSelected(false);
			dotTwo.setSelected(true);
			dotThree.setSelected(false);
			dotsLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		} else if (page == 2) {
			dotOne.setSelected(false);
			dotTwo.setSelected(false);
			dotThree.setSelected(true);
			dotsLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}

}
