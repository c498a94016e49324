/*
 * Sends a Request through Apache HttpClient and returns the raw HttpResponse, turning transport
 * failures into HttpException codes. execute first rebuilds the client from Request's static
 * timeout and per-route settings, then picks a path by method number: 0 sends a GET, 1 a POST, and
 * any other value fails with code 0. Both paths add the param string to the URL, percent-encode
 * it, store the result on the request through setEncodedUrl, and then apply the fixed headers
 * before the extra headers. POST also attaches a body and Content-Type when the request has
 * params.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class ApacheHttpStack implements HttpExecutor {
	/**
	 * Both fields are replaced on every execute call by initClient, so each request runs on a
	 * newly built client.
	 */
	private DefaultHttpClient httpClient;
	private HttpContext httpContext;

	@Override
	public HttpResponse execute(Request request) throws HttpException {
		// initClient has to run first because both execute paths call the httpClient it creates.
		initClient(request);
		switch (request.getMethod()) {
		case 0: // GET
			return executeGet(request);
		case 1: // POST
			return executePost(request);
		default:
			throw new HttpException(0, "the method "
					+ request.getMethod() + " is not supported");
		}
	}

	public HttpResponse executeGet(Request request) throws HttpException {
		try {
			String encodeUrl = Uri.encode(appendParams(request.url, request.params),
					"@#&=*+-_.,:!?()/~'%");
			request.setEncodedUrl(encodeUrl);
			HttpGet httpGet = new HttpGet(encodeUrl);
			if (request.headers != null) {
				// setHeaders replaces every header already on the message, so it must come before
				// addHeaders or it would wipe out the extra headers.
				httpGet.setHeaders(request.headers);
			}
			addHeaders(httpGet, request.extraHeaders);

			return httpClient.execute(httpGet);

		} catch (ConnectTimeoutException e) {
			throw new HttpException(9, e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new HttpException(10, e.getMessage());
		} catch (ClientProtocolException e) {
			throw new HttpException(1, e.getMessage());
		} catch (java.io.IOException e) {
			throw new HttpException(2, e.getMessage());
		}
	}

	private HttpResponse executePost(Request request) throws HttpException {
		try {
			// POST also puts the params in the query string, here in their already-encoded form;
			// because '%' is in the allowed set, those escapes are not encoded a second time.
			String encodeUrl = Uri.encode(appendEncodedParams(request.url, request.params),
					"@#&=*+-_.,:!?()/~'%");
			request.setEncodedUrl(encodeUrl);
			HttpPost httpPost = new HttpPost(encodeUrl);
			HttpLog.d(encodeUrl.toString());
			applyBody(httpPost, request);

			// setHeaders replaces the headers set so far, so the Content-Type added by applyBody
			// is kept only when request.headers is null.
			if (request.headers != null) {
				httpPost.setHeaders(request.headers);
			}
			addHeaders(httpPost, request.extraHeaders);

			HttpResponse response;

			response = httpClient.execute(httpPost);
			response.getAllHeaders();// 如此获取全部Response的Header
			return response;
		} catch (ConnectTimeoutException e) {
			throw new HttpException(9, e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new HttpException(10, e.getMessage());
		} catch (ClientProtocolException e) {
			throw new HttpException(1, e.getMessage());
		} catch (java.io.IOException e) {
			throw new HttpException(2, e.getMessage());
		}
	}

	/**
	 * 设置Body
	 * */
	private void applyBody(HttpEntityEnclosingRequestBase httpPost, Request request) {
		// Without params, neither a body nor a Content-Type is set. bodyType 2 gets the JSON type
		// and 1 the form type; any other value, such as the default 0, gets no Content-Type but
		// still a form entity from buildEntity.
		if (request.params != null) {
			if (request.getBodyType() == 2) {
				// url+json格式
				httpPost.addHeader("Content-Type", getJsonContentType());

			} else if (request.getBodyType() == 1) {
				// 表单格式
				httpPost.addHeader("Content-Type", getFormContentType());
			}
			httpPost.setEntity(buildEntity(request.params, request.getBodyType()));
		}
	}

	/**
	 * 构建各方法参数类型数据格式的Entity
	 */
	private HttpEntity buildEntity(RequestParams params, int requestType) {
		// Returns null only when params is null; every bodyType except 2 falls through to the form
		// entity.
		HttpEntity entity = null;
		if (params != null) {
			if (requestType == 2) {
				entity = params.getJsonEntity();
			} else {
				entity = params.getFormEntity();
			}
		}
		return entity;
	}

	/**
	 * Json默认格式设置
	 */
	private static String getJsonContentType() {
		// The charset comes from RequestParams.getCharset, not from the per-request charset field
		// on Request.
		return ("application/json; charset=" + RequestParams.getCharset());
	}

	/**
	 * 表单默认格式设置
	 */
	private static String getFormContentType() {
		return ("application/x-www-form-urlencoded; charset=" + RequestParams
				.getCharset());
	}

	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> header) {

		// addHeader appends rather than replaces, so a name that also appears in request.headers
		// is sent twice. A null or empty map adds nothing.
		if (header != null && header.size() > 0) {
			Iterator<Map.Entry<String, String>> it = header.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				httpRequest.addHeader(entry.getKey(), entry.getValue());
			}

		}
	}

	private void initClient(Request request) {
		HttpParams params = new BasicHttpParams();
		// The same Request.timeoutMillis is used for waiting on a pooled connection, for
		// connecting and for socket reads. Because these settings are read on every call, changes
		// to the static fields apply to the next request.
		ConnManagerParams.setTimeout(params, Request.timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(Request.maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(params, 10);
		HttpConnectionParams.setSoTimeout(params, Request.timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(params, Request.timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		httpClient = new DefaultHttpClient(params);
	}

	private String appendParams(String url, RequestParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			if (paramString != null && !TextUtils.isEmpty(paramString)) {
				if (url.contains("?")) {
					url += "&" + paramString;
				} else {
					url += "?" + paramString;
				}
			}
		}
		return url;
	}

	private String appendEncodedParams(String url, RequestParams params) {
		if (params != null) {
			// Same joining rule as appendParams, but it uses the encoded param string, which the
			// POST path needs.
			String paramString = params.getEncodedParamString();
			if (paramString != null && !TextUtils.isEmpty(paramString)) {
				if (url.contains("?")) {
					url += "&" + paramString;
				} else {
					url += "?" + paramString;
				}
			}
		}
		return url;
	}
}
