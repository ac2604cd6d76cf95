/*
 * Volley success listener for PostRequester: when a callback is set, it stores the parser's result
 * as tag (the JSON text if there is no parser), stores the JSON text as body in the shared result,
 * and calls onSuccess.
 */
package com.fendatix.duoanmarket.util;

import com.android.volley.Response;

import org.json.JSONObject;

class SuccessHandler implements Response.Listener {
	
	final PostRequester requester;

	SuccessHandler(PostRequester requester){
		this.requester = requester;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject json) {
		if (requester.callback != null) {
			if (requester.parser != null) {
				requester.result.tag = requester.parser.parseResponse(json.toString());
			} else {
				requester.result.tag = json.toString();
			}
			requester.result.body = json.toString();
			requester.callback.onSuccess(requester.result);
		}
	}

}
