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

/**
 * Loads the signed-in user's own score history for the chosen date range into the FootprintView's
 * first list. requestScoreList posts a signed JSON body with this object as listener. onStart
 * blanks the list, onSuccess fills it from the parsed payload, and onError resets the flag. While
 * loading is set, further calls are only logged.
 */
public class ScoreHistoryLoader implements RequestListener
{
    private Context context;
    final FootprintView footprintView;
    /**
     * True between onStart and the matching onSuccess or onError.
     */
    public boolean loading;
    public ScoreHistoryLoader( FootprintView footprintView )
    {
        this.footprintView = footprintView;
        loading = false;
    }
    public void requestScoreList( Context context, FootprintPageHolder holder )
    {
        if( !loading )
        {
            JSONObject msg = new JSONObject();
            try
            {
                // Seconds since the epoch as int; it is signed below so the body's timestamp and
                // secret agree.
                int timestamp = (int) (System.currentTimeMillis() / 1000);
                // No page size or page number is sent with this request.
                msg.put("userId", AppState.currentUser.getUserId() );
                msg.put( "startTime", FootprintView.dateToSeconds( footprintView.readDate( holder.startTimeView ,holder)) );
                msg.put( "endTime", FootprintView.dateToSeconds( footprintView.readDate(holder.endTimeView,holder ) ) );
                msg.put("timestamp", timestamp);
                msg.put("secret", SignUtil.sign(timestamp));
            }catch( Exception ex )
            {
                // Failures are only printed; the post still follows with whatever fields were set.
                ex.printStackTrace();
            }
            ScoreLogListParser parser = new ScoreLogListParser();
            // Stored for the toasts the callbacks may show.
            this.context = context;
            new PostRequester().post( context, "http://api.market.example:8000/app/scoreHistory/list", msg,
                    this, parser );
        }else
        {
            // A second call while one is running is dropped, not queued.
            LogUtil.logInfo("-->>", "有另一个我的足迹列表工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult request)
    {
        // The old rows disappear as soon as the request starts.
        footprintView.firstData.clear();
        footprintView.firstAdapter.notifyDataSetChanged();
        loading = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(HttpResult request)
    {
        // Reset before parsing so an exception below cannot leave the guard stuck.
        loading = false;
        if (request != null)
        {
            try
            {
                Log.d("appdev","result.backString:"+request.body);
                if( request.tag != null )
                {
                    ValueHolder result = (ValueHolder) request.tag;
                    // A tag with no payload is treated as a network failure and toasted.
                    if (result.payload != null)
                    {
                        List data = (List) result.payload;
                        // The list is replaced, so rows from a previous date range do not linger.
                        footprintView.firstData.clear();
                        footprintView.firstData.addAll( data );
                        Log.d("appdev",""+footprintView.firstData.size());
                        footprintView.firstAdapter.notifyDataSetChanged();
                    } else{
                        ToastHelper.showToast(context, "网络异常，请稍后再试");
                    }
                }
            }
            catch (Exception e)
            {
                LogUtil.logInfo("-->>", e.toString());
                ToastHelper.showToast(context, "网络异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpResult request)
    {
        // No message and no reload; the list stays as onStart left it.
        loading = false;
    }
}
