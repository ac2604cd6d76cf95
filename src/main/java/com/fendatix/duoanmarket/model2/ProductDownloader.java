/*
 * Asks the server for a product's download file and starts the download once the name is known.
 * download builds a signed request and posts it with this object as the listener. onStart marks
 * the request as in progress, and onSuccess or onError clears that mark. onSuccess also turns the
 * returned file name into a full address on the AppTask and starts it with the Context that
 * download saved.
 */
package com.fendatix.duoanmarket.model2;

import android.content.Context;

import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONObject;

public class ProductDownloader implements RequestListener
{
    final AppTask product;

    /**
     * Public so callers can check it. It becomes true only when onStart is called, not when
     * download is called.
     */
    public boolean downloading;

    private Context context;

    public ProductDownloader(AppTask data)
    {
        this.product = data;
        downloading = false;
    }

    public void download(Context context)
    {
        // While a request is in progress the call only logs a message and sends nothing.
        if(!downloading)
        {
            JSONObject params = new JSONObject();
            try
            {
                // Seconds since the epoch, cast to int; for example, 12,345,678 ms gives 12345.
                // The same variable goes into the request and into SignUtil.sign, so both always
                // carry the same value.
                int timestamp = (int)(System.currentTimeMillis()/1000);
                params.put("timestamp",timestamp);
                params.put("secret", SignUtil.sign(timestamp));
                params.put("productId",product.getProductId());
                // With no logged-in user the request is still sent, using the fixed id
                // "anonymous".
                if(AppState.currentUser == null)
                {
                    params.put("userId","anonymous");
                }
                else
                {
                    params.put("userId",AppState.currentUser.getUserId());
                }
                params.put("updateFlag",product.getUpdateFlag());
            }
            catch(Exception e)
            {
                // If building the parameters throws, the error is printed and the request is still
                // posted with the fields added so far.
                e.printStackTrace();
            }
            // Saved before posting because onSuccess needs it to start the product.
            this.context = context;
            new PostRequester().post(context, "http://www.market.example:8000/duoanapp/product/download", params, this, null);
        }
        else
        {
            LogUtil.logInfo("-->>","有另一个下载地址工作已在进行");
        }
    }

    @Override
    public void onStart(HttpResult result)
    {
        downloading = true;
    }

    @Override
    public void onSuccess(HttpResult result)
    {
        // Cleared first, so a new download can be requested even if handling the body below fails.
        downloading = false;
        if(result != null)
        {
            try
            {
                // The body must be a JSON object; a parse failure is caught and only logged.
                JSONObject json = new JSONObject(result.body);
                // Without fileName the response is ignored and nothing starts.
                if(json.has("fileName"))
                {
                    // The returned file name is appended to a fixed upload base address. The
                    // product receives that address before start is called with the saved context.
                    String url = "http://www.market.example:8000/upload/products/"+json.getString("fileName");
                    product.setUrl(url);
                    product.start(context);
                }
            }
            catch(Exception e)
            {
                LogUtil.logInfo("-->>",e.toString());
            }
        }
    }

    @Override
    public void onError(HttpResult result)
    {
        // Clearing the flag lets a later download call try again.
        downloading = false;
    }
}
