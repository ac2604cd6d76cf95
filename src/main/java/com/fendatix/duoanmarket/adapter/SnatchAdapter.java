/*
 * Lists snatch entries (IndianaDetail). Each row shows the name, total count, score, joined and
 * remaining counts, an icon loaded through Volley, and a progress image chosen by the share
 * already joined. Rows reuse a SnatchViewHolder, which also remembers the row's pending icon
 * request, so a recycled row cancels it before asking for its new item's icon. A click on a row
 * opens the entry's detail screen through SnatchItemClickListener.
 */
package com.fendatix.duoanmarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.model2.IndianaDetail;
import com.fendatix.duoanmarket.util.BitmapCache;
import com.fendatix.duoanmarket.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for snatch items. Its instances share one Volley queue, with a bitmap cache, for the item icons.
 */
public class SnatchAdapter extends BaseAdapter {
    private  List items = new ArrayList();
    /**
     * Package-visible so that SnatchItemClickListener can start activities from it.
     */
    Context context;


    private RequestQueue requestQueue; // the app's one image queue (ImageLoadHelper)
    private ImageLoader imageLoader;
    public SnatchAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        requestQueue = ImageLoadHelper.getRequestQueue(context);
        this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnatchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.snacth_item, null);
            holder = new SnatchViewHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            holder = (SnatchViewHolder) convertView.getTag();
        }


        IndianaDetail snacthItem = (IndianaDetail) items.get(position);


        holder.nameText.setText(snacthItem.getIndianaName());
        // Numbers are turned into text first, because setText with an int would be read as a
        // resource id.
        holder.countText.setText(snacthItem.getNum() + "");
        holder.scoreText.setText(snacthItem.getScore() + "");
        holder.joinedText.setText("已参与" + snacthItem.getRecordNum() + "人");
        // Remaining is total minus joined; for example, a total of 100 with 37 joined shows 63.
        holder.remainText.setText("还需要" + (snacthItem.getNum() - snacthItem.getRecordNum()) + "人");
        // ad_1 is both the placeholder and the error image, so the icon shows ad_1 until the load
        // finishes, and keeps it if the load fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon, R.drawable.ad_1,
                R.drawable.ad_1);
        if (holder.imageRequest != null) { // a recycled row drops the request for its earlier item's image
            holder.imageRequest.cancelRequest();
        }
        holder.imageRequest = this.imageLoader.get(snacthItem.getImgUrl(), listener);

        // A new listener on every bind ties the click to the item now shown, not to the one the
        // view held before it was recycled.
        convertView.setOnClickListener(new SnatchItemClickListener(this,snacthItem));


        // Integer percentage of joined against total, rounded down. 37 joined of 100 gives 37; 3
        // of 7 gives 300 / 7 = 42; both fall in the 30 to 49 band and pick progress2.
        int percent=snacthItem.getRecordNum()*100/snacthItem.getNum();
                // The bands are below 10, 10 to 29, 30 to 49, 50 to 89, and 90 or more, each with
                // its own drawable set as the bar's background.
                if(percent<10)holder.progressBar.setBackgroundResource(R.drawable.progress0);
                else if(percent<30)holder.progressBar.setBackgroundResource(R.drawable.progress1);
                else if(percent<50)holder.progressBar.setBackgroundResource(R.drawable.progress2);
                else if(percent<90)holder.progressBar.setBackgroundResource(R.drawable.progress3);
                else holder.progressBar.setBackgroundResource(R.drawable.progress4);



        return convertView;
    }
}
