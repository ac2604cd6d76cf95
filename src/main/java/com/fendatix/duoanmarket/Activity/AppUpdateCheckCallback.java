/*
 * Asks the server whether a newer build of this app exists and, when the reply names a file,
 * starts downloading it as an AppTask. checkAppUpdate posts a JSON body that holds a seconds
 * timestamp, a SignUtil value made from it, the channel id and the installed versionCode, with
 * this object as the listener. onStart sets the running flag, and onSuccess and onError clear it.
 * While the flag is set, checkAppUpdate only logs. onSuccess builds the task through the context
 * saved by checkAppUpdate, so a check must come first.
 */
package com.fendatix.duoanmarket.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.View.SignUtil;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateCheckCallback implements RequestListener {
    public boolean running = false;

    private Context context;

    public void checkAppUpdate(Context context) {
        if (!running) {
            int timestamp = 0;
            JSONObject object = new JSONObject();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                Log.d("market", "versionCode:" + packageInfo.versionCode);
                // Dividing the milliseconds by 1000 truncates them to whole seconds, so 1,234,567
                // ms gives 1,234. The same int is both sent and passed to SignUtil.sign.
                timestamp = (int) (System.currentTimeMillis() / 1000);
                object.put("timestamp", timestamp);
                object.put("secret", SignUtil.sign(timestamp));
                object.put("channelId", AppState.getChannelId(context));
                object.put("version", "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved for onSuccess, which reads the app name, icon and package name through it.
            this.context = context;
            // the request signature is left out of the log
            Log.d("market", "test params: channelId=" + object.opt("channelId") + ", version=" + object.opt("version"));
            PostRequester post = new PostRequester();
            post.post(context, "http://api.market.example:8000/app/version/download", object, this, null);
        } else {
            LogUtil.logInfo("-->>", "is running");
        }
    }

    @Override
    public void onStart(HttpResult result) {
        running = true;
    }

    @Override
    public void onSuccess(HttpResult result) {
        running = false;
        try {
            if (result != null) {
                Log.d("market", "checkAPPUpdate result.backString:" + result.body);
                // A null tag or an empty body skips the update. A null body makes equals throw,
                // and the outer catch only logs that.
                if (result.tag != null && !result.body.equals("")) {
                    JSONObject object = new JSONObject(result.body);
                    if (object.has("fileName")) {
                        AppTask appTask = new AppTask();
                        appTask.setProductName(context.getResources().getString(R.string.app_name));
                        appTask.setPackageName(context.getPackageName());
                        appTask.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
                        try {
                            // The download URL is the fixed upload path followed by the server's
                            // fileName.
                            appTask.setUrl("http://api.market.example:8000/upload/products/" + object.getString("fileName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        appTask.start(context);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("-->>", e.toString());
        }
    }

    @Override
    public void onError(HttpResult result) {
        running = false;
    }
}
