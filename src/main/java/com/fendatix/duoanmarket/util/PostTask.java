/*
 * Runs one ApiRequest on an AsyncTask. onPreExecute creates the result and calls onStart,
 * doInBackground posts the JSON body to the url with the signed query appended, and onPostExecute
 * parses the reply and reports to the callback. A reply with returnCode 2 stores its content as
 * the request's timeOffset and resends through sendRequest, up to a retry limit.
 */
package com.fendatix.duoanmarket.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fendatix.duoanmarket.model2.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class PostTask extends AsyncTask<String, Integer, String> {

	/**
	 * Results, the retry count and the time offset are read from and written to this shared
	 * ApiRequest.
	 */
	final ApiRequest request;

	public PostTask(ApiRequest req, String url, String jsonParams) {
		this.request = req;
		this.body = jsonParams;
		this.url = url;
	}

	private String body;

	private String url;

	@Override
	protected void onPreExecute() {
		if (request.callback != null) {
			request.result = new HttpResult();
			request.result.code = 0;
			request.result.url = url;
			request.result.requestBody = body.toString();
			request.callback.onStart(request.result);
		}
	}

	/**
	 * 利用系统自带的类进行http POST请求
	 * 
	 * @param strs
	 *            链接的参数部分
	 * @return 响应内容，失败时为null
	 */
	protected String doRequest(String... strs) {
		HttpURLConnection connection = null;
		OutputStream out = null;
		InputStream in = null;
		String response = null;
		if ((strs != null) && (strs.length > 0)) {
			// strs[0] is the query from ApiRequest, so the url becomes url? followed by the token,
			// t and v pairs.
			url += "?" + strs[0];
		}

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json");
			// Content-Length counts bytes in the default charset, the same encoding that write
			// uses below, so the two agree.
			connection.setRequestProperty("Content-Length", body.toString().getBytes().length + "");
			connection.connect();
			out = connection.getOutputStream();
			out.write(body.toString().getBytes());
			out.flush();
			// Only a 200 reply is read; any other status or exception leaves response null, which
			// handleResult reports as an error.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int n = 0;
				int total = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((n = in.read(buffer)) != -1) {
					total += n;
					bos.write(buffer, 0, n);
				}
				response = bos.toString();
				bos.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	protected void handleResult(String result) {
		// 设置采集时间
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// retryCount lives on the ApiRequest and is not reset by request(), so once it
				// passes 5, that is after six resends, the next returnCode 2 goes to onError.
				if (json.has("returnCode") && (json.getInt("returnCode") == 2)) {
					if (request.retryCount > 5) {
						if (request.callback != null) {
							request.callback.onError(request.result);
						}
						return;
					}

					request.retryCount++;
					// If content is missing or not a number, getLong throws and the reply falls
					// through to onSuccess with retryCount already raised.
					request.timeOffset = json.getLong("content");
					request.sendRequest();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (request.callback == null) {
				return;
			}
			// A reply that is not JSON also reaches here; with no parser, tag stays unset and only
			// body is filled.
			if (request.parser != null) {
				request.result.tag = request.parser.parseResponse(result);
			} else {
				JSONObject json;
				try {
					json = new JSONObject(result);
					request.result.tag = json;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			request.result.body = result;
			request.callback.onSuccess(request.result);
		} else {
			// 接口访问失败
			if (request.callback != null) {
				request.result.code = -1;
				request.result.body = "get json null";
				request.callback.onError(request.result);
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return doRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

}
