/*
 * Static front for a single shared AsyncHttpClient configured once in a static block. Each request
 * method passes its URL through resolve and then calls the client's matching get or post overload,
 * so results reach the caller's handler asynchronously. getClient exposes the same instance, so
 * any change made to it affects every later request.
 */
package com.ns.transfer.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

public class HttpUtil {
	// Paths on the recommend/statistics service, whose host the system property transfer.service.host
	// gives (e.g. http://127.0.0.1:8080) at each request.
	public static final String URL_RECOMMEND = "/com.nsjl.transfer/getRecommand.do";
	public static final String URL_STATISTICS = "/com.nsjl.transfer/heartbeat.do";
	private static final String IMAGE_ADDRESS_PREFIX = "/micfile/";
	public static final String URL_APK_DOWNLOAD = "http://download.example/file/GetMe.apk";
	private static AsyncHttpClient sClient = new AsyncHttpClient();
	static{
		// Socket and connect timeouts are 5000 ms each. Failed requests are retried up to 3 times,
		// 1500 ms apart.
		sClient.setTimeout(5000);
		sClient.setConnectTimeout(5000);
		sClient.setMaxRetriesAndTimeout(3, 1500);
	}
    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
    	sClient.post(resolve(url), responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	sClient.get(resolve(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	sClient.post(resolve(url), params, responseHandler);
    }
    
	public static void post(String url, JsonHttpResponseHandler responseHandler) {
		sClient.post(resolve(url), responseHandler);
	}
	
	public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		sClient.post(resolve(url), params, responseHandler);
	}
	
	public static void post(Context context, String url, HttpEntity entity, String contentType, JsonHttpResponseHandler responseHandler) {
		sClient.post(context, resolve(url), entity, contentType, responseHandler);
	}
	
	public static void post(String url, BinaryHttpResponseHandler responseHandler) {
		sClient.post(resolve(url), responseHandler);
	}
	
    public static AsyncHttpClient getClient() {
    	return sClient;
    }
    
    /**
     * Gives the resolved "/micfile/" prefix plus the file name, e.g. "a.png" becomes host +
     * "/micfile/a.png".
     */
    public static String getImageUrl(String fileName) {
    	return resolve(IMAGE_ADDRESS_PREFIX) + fileName;
    }

	private static String resolve(String url) {
		// Only paths starting with "/" get a host, read from the system property on each call with
		// a built-in fallback. Full URLs such as URL_APK_DOWNLOAD pass through unchanged.
		return url.startsWith("/") ? System.getProperty("transfer.service.host", "http://server.example:17777") + url : url;
	}
}
