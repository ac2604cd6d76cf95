package com.fendatix.duoanmarket.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorHandler implements Response.ErrorListener {

	final PostRequester outer;

	ErrorHandler(PostRequester o) {
		outer = o;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (outer.callback != null) {
			// 接口访问失败
			if (outer.callback != null) {
				outer.result.code = -1;
				outer.result.body = error.getMessage();
				outer.callback.onError(outer.result);
			}
		}
	}

}
