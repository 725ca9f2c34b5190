/*
 * Holds one HttpHelper request's outcome: the response, an error code of zero or a negative
 * failure code, and the client that ran the request and still owns the response's connection.
 */
package com.ns.transfer.client;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class HttpResult {
	public HttpResponse response;
	public int error;
	public HttpClient client;
	
	public boolean hasError() {
		return error < 0; 
	}
	
	public final static int ERROR_NONE = 0;
	public final static int ERROR_UNSUPPORTED_ENCODING_EXCEPTION = -1;
	public final static int ERROR_CLIENT_PROTOCOL_EXCEPTION = -2;
	public final static int ERROR_CONNECT_TIMEOUT_EXCEPTION = -3;
	public final static int ERROR_IO_EXCEPTION = -4;
	public final static int ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION = -5;
	public final static int ERROR_UNKNOWN = -6;
	
	/**
	 * Maps the given code, not this result's own error field, to a Chinese user-facing message;
	 * ERROR_UNKNOWN and any unlisted code share the default.
	 */
	public String getErrorString(int error) {
		switch (error) {
		case ERROR_NONE:
			return "没有错误";
		case ERROR_UNSUPPORTED_ENCODING_EXCEPTION:
			return "不支持的编码格式";
		case ERROR_CLIENT_PROTOCOL_EXCEPTION:
			return "客户端不支持的协议";
		case ERROR_CONNECT_TIMEOUT_EXCEPTION:
			return "连接服务器超时，请稍候重试！";
		case ERROR_IO_EXCEPTION:
			return "网络输入输出异常";
		case ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION:
			return "连接到线程池超时，请稍候重试！";
		default:
			return "连接过程中发生未知错误";
		}
	}
}
