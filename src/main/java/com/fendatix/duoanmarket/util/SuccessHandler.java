package com.fendatix.duoanmarket.util;

import com.android.volley.Response;
import com.fendatix.duoanmarket.model2.ValueHolder;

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
				ValueHolder model = requester.parser.parseResponse(json.toString());
				requester.result.tag = model;
			} else {
				requester.result.tag = json.toString();
			}
			requester.result.body = json.toString();
			requester.callback.onSuccess(requester.result);
		}
	}

}
