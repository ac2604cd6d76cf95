package com.fendatix.duoanmarket.util;

import com.android.volley.Response;
import com.fendatix.duoanmarket.model2.ValueHolder;

import org.json.JSONObject;

class SuccessHandler implements Response.Listener {
	
	final PostRequester outer;

	SuccessHandler(PostRequester o){
		outer = o;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject json) {
		if (outer.callback != null) {
			if (outer.parser != null) {
				ValueHolder model = outer.parser.parseResponse(json.toString());
				outer.result.tag = model;
			} else {
				outer.result.tag = json.toString();
			}
			outer.result.body = json.toString();
			outer.callback.onSuccess(outer.result);
		}
	}

}
