/*
 * Volley error listener for PostRequester: when a callback is set, it marks the shared result with
 * code -1 and the error message as body, then calls onError.
 */
package com.fendatix.duoanmarket.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorHandler implements Response.ErrorListener {

	final PostRequester requester;

	ErrorHandler(PostRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (requester.callback != null) {
			// 接口访问失败
			if (requester.callback != null) {
				requester.result.code = -1;
				requester.result.body = error.getMessage();
				requester.callback.onError(requester.result);
			}
		}
	}

}
