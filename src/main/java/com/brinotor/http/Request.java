/*
 * Holds one HTTP request's URL, method, headers, params and callback, and starts it on one of
 * three fixed thread pools through RequestTask. Each execute method creates and submits the task
 * on the main thread, posting to the main looper when it is called from any other thread. The HTTP
 * stacks read the static timeout and per-route limits on every request, while the pool sizes are
 * read only once, when the class is initialised. Cancellation goes through the callback, which the
 * stacks check with throwIfCancelled.
 */
package com.brinotor.http;

import android.os.Handler;
import android.os.Looper;

import com.brinotor.http.base.RequestCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

public class Request {

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// One counter is shared by all three pools, so thread names such as "Request 1" and
			// "Request 2" number upward across every pool.
			Thread t = new Thread(r, "Request " + counter.getAndIncrement());
			// NORM_PRIORITY - 1 is priority 4, just below normal.
			t.setPriority(Thread.NORM_PRIORITY - 1);
			return t;
		}
	};

	// 请求地址
	protected String url;
	// 编码后的请求地址
	protected String encodedUrl;
	// 请求头
	protected Header[] headers;
	// 请求参数
	protected RequestParams params;
	// 请求内容的组织方式--form、json
	private int bodyType = 0;

	// 请求的方式
	private int method = 0;
	// 存放自定义的HTTP头协议
	public Map<String, String> extraHeaders;
	// 表示请求的缓存
	private boolean shouldCache = false;
	// 字符编码
	private String charset = "utf-8";
	// 设置请求的优先级
	private int priority = 1;
	// 请求可以（为当前线程）调用以停止其处理的回调接口
	protected RequestCallback<? extends Object> callback;
	// 后台任务线程池
	private static final Executor backgroundExecutor;
	// 默认任务线程池
	private static final Executor defaultExecutor;
	// 队列任务线程池
	private static final Executor serialExecutor;
	// 每个路由的最大连接数
	public static int maxConnectionsPerRoute = 10;
	// 超时时间（毫秒）
	public static int timeoutMillis = 20000;
	// 默认队列线程池大小
	public static int queuePoolSize = 12;
	// 默认任务可线程池大小
	public static int defaultPoolSize = 14;

	/**
	 * headers, params and callback may be null; the stacks and the cancel methods check for null
	 * before using them.
	 */
	public Request(String url, int method, Header[] headers, RequestParams params,
			RequestCallback<? extends Object> callback) {
		this.url = url;
		this.method = method;
		this.headers = headers;
		this.params = params;
		this.callback = callback;

	}

	public Request(String url, int method, RequestParams params,
			RequestCallback<? extends Object> callback) {
		this(url, method, null, params, callback);
	}

	static {
		// Static initialisers run in textual order, so the pool sizes declared above already hold
		// 12 and 14 here; if this block came first they would read 0 and newFixedThreadPool would
		// throw. Changing the sizes later does not resize these pools.
		serialExecutor = Executors.newFixedThreadPool(queuePoolSize, threadFactory);
		defaultExecutor = Executors.newFixedThreadPool(defaultPoolSize,
				threadFactory);
		backgroundExecutor = Executors.newFixedThreadPool(defaultPoolSize,
				threadFactory);
	}

	/**
	 * 此方法用于手动开始请求
	 * 如果调用线程为主线程，直接提交RequestTask；否则托管到主线程中
	 * */

	public void executeDefault() {
		// On the main thread the task starts at once. From any other thread it is posted to the
		// main looper, so submission happens later and this method returns before the task is
		// queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// 如果在主线程中调用此方法的话，直接开启请求；否则托管到主线程中
			new RequestTask(this).executeOnExecutor(defaultExecutor);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					new RequestTask(Request.this).executeOnExecutor(defaultExecutor);

				}
			});
		}
	}

	/** 此方法用于执行可以在后台执行的Task. */
	public void executeBackground() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// The background pool also uses defaultPoolSize threads, but separately from the
			// default pool, so its tasks never wait behind default ones.
			new RequestTask(this).executeOnExecutor(backgroundExecutor);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					new RequestTask(Request.this)
							.executeOnExecutor(backgroundExecutor);
				}
			});
		}
	}

	/**
	 * 此方法用于在队列线程池中执行Task.
	 */
	public void executeSerial() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// serialExecutor is a fixed pool of queuePoolSize threads, so up to 12 of its tasks
			// can run at the same time.
			new RequestTask(this).executeOnExecutor(serialExecutor);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					new RequestTask(Request.this).executeOnExecutor(serialExecutor);

				}
			});
		}
	}

	public void setEncodedUrl(String encodedUrl) {
		this.encodedUrl = encodedUrl;
	}

	/**
	 * 请求取消
	 */
	public void cancel() {
		// Without a callback, cancel does nothing and the request cannot be stopped.
		if (callback != null) {
			callback.cancel();
		}
	}

	/**
	 * 如果请求取消抛出异常
	 */
	public void throwIfCancelled() throws HttpException {
		// This is a no-op when callback is null; otherwise checkIfCancelled decides whether an
		// HttpException is thrown.
		if (callback != null) {
			callback.checkIfCancelled();
		}
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	/**
	 * 添加自定义HTTP请求头部信息
	 * */

	public void addExtraHeader(String key, String value) {
		// The map is created on first use. Keys are case-sensitive, so "Accept" and "accept" are
		// both kept, while a repeated key replaces the earlier value.
		if (extraHeaders == null) {
			extraHeaders = new HashMap<String, String>();
		}
		extraHeaders.put(key, value);
	}

	public int getBodyType() {
		// The stacks treat 2 as JSON and 1 as form; the default 0 is also sent as a form body.
		return bodyType;
	}

	public void setBodyType(int bodyType) {
		this.bodyType = bodyType;
	}

	public int getMethod() {
		// The stacks accept 0 for GET and 1 for POST and reject any other value with code 0.
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCharset() {
		// The stacks build their Content-Type from RequestParams.getCharset, not from this value.
		return charset;
	}
}
