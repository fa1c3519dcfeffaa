package com.mellerel.http;

// 请求回调, 都在主线程执行
public interface LoadListenString {
	void start_load_string();

	// HTTP 200 时的返回内容
	void loaded_string(String string);

	// 其他状态码或网络异常时的原因
	void load_deafalt_string(String reason);
}
