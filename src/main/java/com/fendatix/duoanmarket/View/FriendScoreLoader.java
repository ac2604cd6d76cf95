/*
 * Fetches a friend score history for the date range shown in a FootprintPageHolder and puts it
 * into the FootprintView's second list. requestFriendScores builds a signed JSON body and posts it
 * with this object as the listener. onStart empties the list and raises loading, onSuccess swaps
 * in the parsed rows, and onError only clears loading. The loading flag is shared by these
 * callbacks and gates new requests.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.util.Log;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.ScoreLogListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

class FriendScoreLoader implements RequestListener
{
    /**
     * Kept from the latest request so the toasts in onSuccess can be shown after the call returns.
     */
    private Context context;
    final FootprintView footprintView;
    /**
     * Set true only in onStart and cleared in onSuccess and onError, so a call made before onStart
     * has run is not blocked.
     */
    public boolean loading;
    FriendScoreLoader( FootprintView footprintView )
    {
        this.footprintView = footprintView;
        loading = false;
    }
    public void requestFriendScores( Context context, FootprintPageHolder holder )
    {
        this.context = context;
        // 启动网络请求
        if( !loading )
        {
            // With no logged-in user nothing is sent and the list stays as it was.
            if( AppState.currentUser != null )
            {
                JSONObject msg = new JSONObject();
                try
                {
                    // Seconds since the epoch, narrowed to int; the same value goes into the body
                    // and into the signature so both match.
                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                    msg.put("userId", AppState.currentUser.getUserId() );
                    msg.put( "startTime", FootprintView.dateToSeconds( footprintView.readDate( holder.startTimeView ,holder) ) );
                    msg.put( "endTime", FootprintView.dateToSeconds( footprintView.readDate( holder.endTimeView ,holder) ) );
                    msg.put("timestamp", timestamp);
                    msg.put("secret", SignUtil.sign(timestamp));
                    // Asks for one page of up to 100 rows, starting at page 1; rows beyond that
                    // are not fetched.
                    msg.put( "pageSize", 100 );
                    msg.put( "currentPage", 1 );
                }catch( Exception ex )
                {
                    // A failed put is only printed; the post below still goes out with the fields
                    // added before the failure.
                    ex.printStackTrace();
                }
                ScoreLogListParser parser = new ScoreLogListParser();
                // The parser's output reaches onSuccess through the result's tag.
                new PostRequester().post( context, "http://api.market.example:8000/app/scoreHistory/friendScore", msg,
                        this, parser );
            }
        }
    }
    //在建立网络请求的时候调用
    @Override
    public void onStart(HttpResult request)
    {
        // Empties the old rows at once so the list is blank while the request runs.
        footprintView.secondData.clear();
        footprintView.secondAdapter.notifyDataSetChanged();
        loading =true;
    }
//网络请求完毕，数据在回来的是时候会调用
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(HttpResult request)
    {
        // Cleared first so a later request is allowed even if reading the result fails.
        loading =false;
        if (request != null)
        {
            try
            {
                Log.d("appdev","result.backString:"+request.body);
                // A null tag means nothing was parsed; the list is then left empty without a
                // toast.
                if( request.tag != null )
                {
                    ValueHolder result = (ValueHolder) request.tag;
                    if (result.payload != null)
                    {
                        List data = (List) result.payload;

                        // Replaces rather than appends, so each reply shows only its own rows.
                        footprintView.secondData.clear();
                        footprintView.secondData.addAll( data );
                        Log.d("appdev",""+footprintView.secondData.size());
                        footprintView.secondAdapter.notifyDataSetChanged();
                    } else{
                        ToastHelper.showToast(context, "网络异常，请稍后再试");
                    }
                }
            }
            catch (Exception e)
            {
                // Any error while reading the result, such as a tag that is not a ValueHolder, is
                // logged and shown as a network toast.
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }
//网络请求失败的时候调用此方法
    @Override
    public void onError(HttpResult request)
    {
        // Only lifts the guard; the list emptied in onStart stays empty and no message is shown.
        loading = false;
    }
}
