/*
 * Sends a Request through HttpURLConnection and wraps the result in an Apache BasicHttpResponse,
 * so callers get the same response type as from the Apache stack. execute builds the encoded URL,
 * opens a connection with Request's static timeout, adds the extra and then the fixed headers,
 * sets the method and writes any body, and finally reads the status, the body stream and the
 * headers. Between these steps it calls request.throwIfCancelled, so a cancelled request stops
 * before the next network step. Exceptions are mapped to HttpException codes according to their
 * type.
 */
package com.brinotor.http;

import android.net.Uri;
import android.text.TextUtils;

import com.brinotor.http.base.HttpExecutor;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlConnectionStack implements HttpExecutor {
	@Override
	public HttpResponse execute(Request request) throws HttpException {
		try {
			URL parsedUrl = null;
			// Only method 0 uses the raw param string; every other method number uses the encoded
			// one. Unsupported methods are rejected later, in configureRequest, after the
			// connection has been opened.
			if (request.getMethod() == 0) {
				parsedUrl = new URL(Uri.encode(appendParams(request.url, request.params),
						"@#&=*+-_.,:!?()/~'%"));
			} else {
				parsedUrl = new URL(Uri.encode(
						appendEncodedParams(request.url, request.params),
						"@#&=*+-_.,:!?()/~'%"));
			}
			HttpLog.d(parsedUrl.toString());

			request.throwIfCancelled();

			request.setEncodedUrl(parsedUrl.toString());

			HttpURLConnection connection = createConnection(parsedUrl, request);

			// add extra headers
			if (request.extraHeaders != null && request.extraHeaders.size() > 0) {
				// addRequestProperty appends rather than replaces, so a name found in both
				// extraHeaders and headers is sent with both values. Null entries in the headers
				// array are skipped.
				for (String s : request.extraHeaders.keySet()) {
					String header = request.extraHeaders.get(s);
					connection.addRequestProperty(s, header);
				}
			}

			if (request.headers != null && request.headers.length > 0) {
				for (Header header : request.headers) {
					if (header != null) {
						connection.addRequestProperty(header.getName(), header.getValue());
					}
				}
			}
			request.throwIfCancelled();
			// 配置请求信息
			configureRequest(connection, request);

			request.throwIfCancelled();

			ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);

			request.throwIfCancelled();
			// The method and body must be configured before this call, because getResponseCode
			// sends the request and reads the reply, after which they can no longer be changed. A
			// result of -1 means no valid status line; it is turned into an IOException, which
			// becomes code 2.
			int responseCode = connection.getResponseCode();
			request.throwIfCancelled();
			if (responseCode == -1) {
				throw new IOException(
						"Could not retrieve response code from HttpUrlConnection.");
			}
			StatusLine responseStatus = new BasicStatusLine(protocolVersion,
					connection.getResponseCode(), connection.getResponseMessage());

			BasicHttpResponse response = new BasicHttpResponse(responseStatus);
			// The entity is built from the connection's stream, so the response body is not
			// buffered here and the caller reads it from the network.
			response.setEntity(toHttpEntity(connection));
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields()
					.entrySet()) {
				// getHeaderFields uses a null key for the status line, which is skipped. Only the
				// first value of each header is kept, so of two Set-Cookie values only the first
				// reaches the response.
				if (header.getKey() != null) {
					Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
					response.addHeader(h);
				}
			}
			return response;
		} catch (ConnectTimeoutException e) {
			throw new HttpException(9, e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new HttpException(10, e.getMessage());
		} catch (MalformedURLException e) {
			throw new HttpException(0, e.getMessage());
		} catch (ConnectException e) {
			throw new HttpException(11, e.getMessage());
		} catch (IOException e) {
			HttpException exception = new HttpException(2, e.getMessage());
			exception.setException(e);
			throw exception;
		} catch (Exception e) {
			HttpException exception = new HttpException(11, e.getMessage());
			exception.setException(e);
			throw exception;
		}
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

	private static HttpEntity toHttpEntity(HttpURLConnection connection) {
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream;
		try {
			// getInputStream throws for error status codes, so the error stream is used instead
			// and the body of a 4xx or 5xx reply can still be read; getErrorStream can return null
			// when there is no body.
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}

		entity.setContent(inputStream);
		// getContentLength returns -1 when the length is unknown.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	/**
	 * 配置请求信息
	 */
	private void configureRequest(HttpURLConnection connection, Request request)
			throws HttpException {

		try {
			// Method 0 becomes GET and 1 becomes POST with a body; any other value throws code 0,
			// which the HttpException catch below rethrows as code 0 again.
			switch (request.getMethod()) {
			case 0: // GET
				connection.setRequestMethod("GET");
				break;
			case 1: // POST
				connection.setRequestMethod("POST");
				writeBody(connection, request);
				break;
			default:
				String msg = "the method " + request.getMethod()
						+ " is not supported";
				throw new HttpException(0, msg);
			}
		} catch (ProtocolException e) {
			String msg = e.getMessage();
			throw new HttpException(0, msg);
		} catch (HttpException e) {
			String msg = e.getMessage();
			throw new HttpException(0, msg);
		} catch (IOException e) {
			String msg = e.getMessage();
			throw new HttpException(2, msg);
		}
	}

	private HttpURLConnection createConnection(URL url, Request request)
			throws HttpException {
		HttpURLConnection connection = openConnection(url);
		// Connect and read both use the same Request.timeoutMillis. Output is not enabled here;
		// writeBody does that only when there is a body.
		connection.setConnectTimeout(Request.timeoutMillis);
		connection.setReadTimeout(Request.timeoutMillis);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		return connection;
	}

	/**
	 * Protected, so a subclass can override how the connection is obtained. The cast works only
	 * for http or https URLs.
	 */
	protected HttpURLConnection openConnection(URL url) throws HttpException {
		try {
			return (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			throw new HttpException(2, e.getMessage());
		}
	}

	/**
	 * 写入要上传的body参数
	 */
	private static void writeBody(HttpURLConnection connection, Request request)
			throws IOException, HttpException {
		byte[] body;
		// A POST without params is sent with no body.
		if (request.params == null) {
			body = null;
		} else if (request.getBodyType() == 2) {
			body = request.params.getJsonBytes();
			if (body != null) {
				HttpLog.logBody(new String(body));
			}
		} else {
			body = request.params.getFormBytes();
		}
		if (body != null) {
			// setDoOutput and Content-Type must be set before getOutputStream, because opening the
			// output connects; after that, setting a request property fails and so does writing
			// without doOutput.
			connection.setDoOutput(true);
			if (request.getBodyType() == 2) {
				// url+json格式
				connection.addRequestProperty("Content-Type", getJsonContentType());
			} else {
				// 表单格式
				connection.addRequestProperty("Content-Type", getFormContentType());
			}
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.write(body);
			out.close();
		}
	}

	/**
	 * Json默认格式设置
	 */
	private static String getJsonContentType() {
		return ("application/json; charset=" + RequestParams.getCharset());
	}

	/**
	 * 表单默认格式设置
	 */
	private static String getFormContentType() {
		return ("application/x-www-form-urlencoded; charset=" + RequestParams
				.getCharset());
	}
}
