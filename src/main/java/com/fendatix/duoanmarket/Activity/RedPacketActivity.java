/*
 * Shows the score of the red packet passed as "redpacket" and requests its taking history by red
 * packet id through historyLoader. "num" is stored in a field instead of being shown in onCreate.
 */
package com.fendatix.duoanmarket.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.adapter.RecordAdapter;
import com.fendatix.duoanmarket.model2.RedPacketRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet the user opened ("redpacket" = RedPacketRecord, "num" = how many it holds) and
 * who else has taken one of it.
 */
public class RedPacketActivity extends Activity implements View.OnClickListener {
    List<RedPacketRecord> items = new ArrayList<RedPacketRecord>();
    String num;
    TextView numText;
    RecordAdapter adapter;
    ListView redList;

    private RedPacketHistoryCallback historyLoader = new RedPacketHistoryCallback(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_red_packet);
        Intent intent = getIntent();
        // The extra must be present, because the score text and the history request both read it.
        RedPacketRecord record = (RedPacketRecord) intent.getSerializableExtra("redpacket");
        num = intent.getStringExtra("num");
        findViewById(R.id.id_back).setOnClickListener(this);
        numText = (TextView) findViewById(R.id.red_packet_num);
        // onCreate only finds numText and redList; it does not fill items or set an adapter.
        redList = (ListView) findViewById(R.id.red_packet_list);
        ((TextView) findViewById(R.id.red_packet_score)).setText(record.getScore() + "积分");
        historyLoader.requestRedPacketHistory(this, record.getRedPacketId());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if (v.getId() == R.id.id_back) {
            finish();
        }
    }
}
