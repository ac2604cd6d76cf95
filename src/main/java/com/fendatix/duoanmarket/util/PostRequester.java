/*
 * Sends a JSON POST through Volley and reports to a RequestListener. post records the callback and
 * parser, creates a new HttpResult, calls onStart and queues the request. SuccessHandler and
 * ErrorHandler read callback, parser and result back from this object, so a second post on the
 * same instance replaces the state used by the first post's handlers.
 */
package com.fendatix.duoanmarket.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.parser.Parser;

import org.json.JSONObject;

public class PostRequester {

	// one queue for the whole app, made once from the application context
	private static RequestQueue queue;

	RequestListener callback = null;
	HttpResult result;
	Parser parser;

	Response.Listener successListener = new SuccessHandler(this);

	Response.ErrorListener errorListener = new ErrorHandler(this);

	public void post(final Context context, String url, JSONObject request, RequestListener callback, Parser parser) {
		// An empty or null url does nothing, and onStart is not called.
		if (!TextUtils.isEmpty(url)) {
			this.callback = callback;
			this.parser = parser;
			// result is created only when there is a callback, and both handlers check callback
			// before they use result.
			if (this.callback != null) {
				result = new HttpResult();
				result.code = 0;
				result.url = url;
				result.requestBody = request.toString();
				this.callback.onStart(result);
			}
			Log.d("PostRequester", "doPost:" + request.toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.POST, url, request, successListener, errorListener);
			// newRequestQueue starts the queue; starting it again would stop the dispatcher already handling req
			if (queue == null)
				queue = Volley.newRequestQueue(context.getApplicationContext());
			queue.add(req);
		}
	}

}
