/*
 * Keeps one lazily created, synchronized singleton. Its cached thread pool runs each submitted
 * POST on a pooled thread and starts new threads when none are idle.
 */
package com.mellerel.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 在后台线程执行网络请求
public class HttpManager {

	private static HttpManager httpManager;
	private ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized HttpManager getHttpManager() {
		if (httpManager == null) {
			httpManager = new HttpManager();
		}
		return httpManager;
	}

	public void submit(HttpPostStringAysn httpPostStringAysn) {
		executor.submit(httpPostStringAysn);
	}
}
