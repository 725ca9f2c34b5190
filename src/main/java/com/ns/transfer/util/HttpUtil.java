package com.ns.transfer.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

public class HttpUtil {
	// The recommend/statistics service, e.g. -Dtransfer.service.host=http://127.0.0.1:8080
	private static final String SERVICE_HOST = System.getProperty("transfer.service.host", "http://server.example:17777");
	public static final String URL_RECOMMEND = SERVICE_HOST + "/com.nsjl.transfer/getRecommand.do";
	public static final String URL_STATISTICS = SERVICE_HOST + "/com.nsjl.transfer/heartbeat.do";
	private static final String IMAGE_ADDRESS_PREFIX = SERVICE_HOST + "/micfile/";
	public static final String URL_APK_DOWNLOAD = "http://download.example/file/GetMe.apk";
	private static AsyncHttpClient sClient = new AsyncHttpClient();
	static{
		sClient.setTimeout(5000);
		sClient.setConnectTimeout(5000);
		sClient.setMaxRetriesAndTimeout(3, 1500);
	}
    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
    	sClient.post(url, responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	sClient.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	sClient.post(url, params, responseHandler);
    }
    
	public static void post(String url, JsonHttpResponseHandler responseHandler) {
		sClient.post(url, responseHandler);
	}
	
	public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		sClient.post(url, params, responseHandler);
	}
	
	public static void post(Context context, String url, HttpEntity entity, String contentType, JsonHttpResponseHandler responseHandler) {
		sClient.post(context, url, entity, contentType, responseHandler);
	}
	
	public static void post(String url, BinaryHttpResponseHandler responseHandler) {
		sClient.post(url, responseHandler);
	}
	
    public static AsyncHttpClient getClient() {
    	return sClient;
    }
    
    public static String getImageUrl(String fileName) {
    	return IMAGE_ADDRESS_PREFIX + fileName;
    }
}
