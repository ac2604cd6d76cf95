/*
 * Sends a signed API POST on a background PostTask. request stores its inputs, builds a query of
 * token, t and v, and hands it with the JSON body to a new PostTask. The task reads callback,
 * parser, result, retryCount and timeOffset back from this object, and calls sendRequest to resend
 * with the same inputs.
 */
package com.fendatix.duoanmarket.util;

import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.parser.Parser;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequest {

	HttpResult result;

	Parser parser;

	private String url;

	private String params;

	RequestListener callback = null;

	int retryCount = 0;

	long timeOffset = 0;

	/**
	 * Joins entries as key=value pairs separated by &, URL-encoding only the values, then drops
	 * the final &; on an empty map deleteCharAt(-1) throws, which is caught and returns the empty
	 * buffer.
	 */
	public static StringBuffer buildQuery(Map<String, String> params, String characterEncoding) {
		StringBuffer query = new StringBuffer();
		try {
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				query.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), characterEncoding)).append("&");
			}
			query.deleteCharAt(query.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			return query;
		}
		return query;
	}

	final void sendRequest() {
		request(url, params, callback, parser);
	}

	public void request(String url, String params, RequestListener callback, Parser parser) {

		this.callback = callback;
		this.parser = parser;
		this.url = url;
		this.params = params;

		Map<String, String> data = new HashMap<String, String>();
		// timeOffset is 0 until PostTask stores a reply's content after returnCode 2, and it is
		// added to the clock so the token and t share one time.
		long now = System.currentTimeMillis() + timeOffset;
		String token = Md5Util.signTimestamp(now);
		data.put("token", token);
		data.put("t", now + "");
		data.put("v", "1.0");

		StringBuffer sb = buildQuery(data, "utf-8");
		PostTask postTask = new PostTask(this, url, params);

		postTask.execute(sb.toString());
	}

}
