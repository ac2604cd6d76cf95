/*
 * Shows the friend-referral screen. initViews runs from onCreate and binds the text views and
 * click targets. It starts the referee-stats request with this activity, attaches a RewardAdapter
 * to the shared items list and fills the rules text after converting full-width characters.
 * loadItems rebuilds items from the two parallel level arrays. onClick routes taps to back
 * navigation, the card screen, the rules expand toggle or IncomeActivity.
 */
package com.fendatix.duoanmarket.Activity.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.Activity.MyCradActivity;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.RewardAdapter;
import com.fendatix.duoanmarket.model2.RefereeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好友活动
 */
public class ReferrerTaskActivity extends Activity implements
		OnClickListener {
	TextView rewardScoreText;
	TextView effectNumText;
	TextView refereeCutText;
	TextView todayRefereeNumText;
	TextView todayRewardScoreText;
	
	private TextView remarkText, expandText;
	
	private Button expandButton;
		
	RewardAdapter listAdapter;
	
	private ListView listView;
	
	RefereeStatsRequest refereeStatsRequest = new RefereeStatsRequest(this);
	
	ReferrerRewardRequest rewardRequest = new ReferrerRewardRequest(this);
	
	/**
	 * This is the same list instance initViews hands to RewardAdapter, so loadItems changes what
	 * the adapter reads rather than replacing it.
	 */
	List<RefereeInfo> items = new ArrayList<RefereeInfo>();
	
	/**
	 * These are parallel tiers: index i pairs a referee count with the reward at that index, e.g.
	 * 2 referees with 200. loadItems walks levelCounts.length, so levelRewards must be at least as
	 * long.
	 */
	private int[] levelCounts = { 2, 5, 8, 12, 15, 20, 100, 999};
	private int[] levelRewards = { 200, 700, 1200, 1800, 2600, 4000, 25000, 500000};
	
	private void initViews() {		
		findViewById(R.id.id_back).setOnClickListener(this);			
		findViewById(R.id.referrer_layout_referee).setOnClickListener(this);
		findViewById(R.id.referrer_layout_up).setOnClickListener(this);
		
		findViewById(R.id.referrer_layout_one).setOnClickListener(this);
		findViewById(R.id.referrer_layout_two).setOnClickListener(this);
		
		this.rewardScoreText = (TextView) findViewById(R.id.referrer_text_one);
		this.effectNumText = (TextView) findViewById(R.id.referrer_text_two);
		remarkText = (TextView) findViewById(R.id.referrer_text_remark);
		refereeCutText = (TextView) findViewById(R.id.text3);
		todayRefereeNumText = (TextView) findViewById(R.id.referrer_text_three);
		todayRewardScoreText = (TextView) findViewById(R.id.referrer_text_four);
		expandText = (TextView) findViewById(R.id.referrer_text);
		
		expandButton = (Button) findViewById(R.id.referrer_image);
		listView = (ListView) findViewById(R.id.referrer_list);
		
				
		refereeStatsRequest.loadRefereeStats(this);

        listAdapter = new RewardAdapter(this, items);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ReferrerItemClickListener(this));
        // toHalfWidth turns full-width punctuation such as the colons and commas into ASCII; the
        // Chinese text and curly quotes fall outside its ranges and stay unchanged.
        remarkText.setText(toHalfWidth("规则1：推荐您的好友成为多安用户，根据您的等级可得到好友收益的30%、40%、50%不等的提成奖励。\n" +
				"规则2：除了提成奖励外，您推荐的有效用户越多可领取的推荐奖励就越多,但推荐奖励不可累加,例如：您领取了200积分的推荐奖励之后，“推荐人可领取”的人数将扣除两人。  \n" +
				"规则3：升级是以“累计收益”为标准的，“累计收益”达到20000积分，即可解锁40%提成奖励的限制；达到50000积分，即可解锁50%的提成奖励限制。 \n" +
				"注：好友若出现作弊现象，将扣除此好友为你带来的所有收益。"));
	}

	 final void loadItems() {
		// Clearing first keeps repeated calls from stacking duplicate tiers, so items ends with
		// one entry per level, eight for these arrays.
		items.clear();
		
		for (int i = 0; i < this.levelCounts.length; ++i) {
			RefereeInfo item = new RefereeInfo();
			
			item.setRefereeCount(levelCounts[i]);
			item.setScore(levelRewards[i] + "");
			
			items.add(item);
		}
	 
	 
	}
	
	private void openIncome(String searchMethod) {
		Intent intent = new Intent(this, IncomeActivity.class);		
		// The "num" extra carries the selector chosen in onClick: "0" for the first layout, "1"
		// for the second.
		intent.putExtra("num", searchMethod);
		
		startActivity(intent);
	}
	
    public String toHalfWidth(String text) {
        char SBC[] = text.toCharArray(); // 全角字符转为半角
        for (int i = 0; i < SBC.length; i++) {
            // 12288 is the ideographic space U+3000, mapped to an ordinary space.
            if (SBC[i] == 12288) {
                SBC[i] = (char) 32;
            } else if (SBC[i] > 65280 && SBC[i] < 65375) {
                // Characters U+FF01 to U+FF5E shift down by 65248 into ASCII 33 to 126; e.g. the
                // full-width colon 65306 becomes 58, ':'.
                SBC[i] = (char) (SBC[i] - 65248);
            }
        }
        return new String(SBC);
    }


	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.referrer_layout_referee:
			Intent intent = new Intent(this, MyCradActivity.class);
			
			startActivity(intent);
			break;
		case R.id.referrer_layout_up: {

			// Any limit other than 2 counts as expanded, so the first tap collapses unless the
			// layout starts the rules at two lines. getMaxLines needs API 16, hence the TargetApi
			// annotation.
			if(remarkText.getMaxLines() == 2) {
				remarkText.setMaxLines(100);
				
				expandButton.setSelected(true);
				expandText.setText("收起");
				
			} else {
				remarkText.setMaxLines(2);
				
				expandButton.setSelected(false);
				expandText.setText("展开");
			}
			break;
		}
		case R.id.referrer_layout_one:
			openIncome("0");
			break;
		case R.id.referrer_layout_two:
			openIncome("1");
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_referrer);
				
		initViews();
	}

}
