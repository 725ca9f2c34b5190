/*
 * Sends HTTP requests with Apache HttpClient and returns each outcome as an HttpResult holding the
 * response, a negative error code on failure, and the client used. postNormal, postBinary,
 * postString and postJson wrap their payload in an entity and call post; access builds GET query
 * strings and sends POST to postNormal; download is access plus an optional Range header. post and
 * access each build a fresh client rather than using the shared one from getHttpClient, and on
 * success leave it open so getFormatContent or getJsonResult can read the body; closing it with
 * destroyHttpClient falls to the caller. upload sends multipart bodies over HttpURLConnection
 * instead.
 */
package com.ns.transfer.client;

import android.util.Log;

import com.ns.transfer.util.StrHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpHelper {
	/**
	 * Request type codes for access: POST goes to postNormal, and any other value, not only GET,
	 * is sent as a GET.
	 */
	public static final int POST = 1;
	public static final int GET = 2;
	private static final String CHARSET = "UTF-8";

	/**
	 * respType codes for getFormatContent; any other value makes it return null.
	 */
	public static final int RSP_STREAM = 16; // InputStream
	public static final int RSP_STRING = 17; // String
	public static final int RSP_BYTEARRAY = 18; // byte[]
	public static final int RSP_JSON = 19; // JSONObject

	/**
	 * Shared client created lazily by getHttpClient and shut down and cleared by close; both are
	 * synchronized on the class, so a close cannot interleave with a lazy creation.
	 */
	private static HttpClient sCustHttpClient = null;
	private static final String TAG = HttpHelper.class.getSimpleName();

	private HttpHelper() {
	}

	/**
	 * Minimal NameValuePair used by postNormal to feed map entries into UrlEncodedFormEntity; it
	 * stores key and value exactly as given, nulls included.
	 */
	public static class KeyValue implements NameValuePair {
		private String __key;
		private String __value;

		public KeyValue(String key, String value) {
			__key = key;
			__value = value;
		}

		public String getName() {
			return __key;
		}

		public String getValue() {
			return __value;
		}
	}

	/**
	 * Builds a new, independent client with its own connection pool on every call; nothing here
	 * caches it, so each one is released only through a shutdown of its own connection manager.
	 */
	public static HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // With expect-continue, entity requests first send Expect: 100-continue so the server can
        // refuse before the body goes out.
        HttpProtocolParams.setUseExpectContinue(params, true);//支援HTTP/1.1
        HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

        //執行緒逾時
        ConnManagerParams.setTimeout(params, 10 * 1000);
        //最大連接數
        ConnManagerParams.setMaxTotalConnections(params, 50);

        //連接逾時
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        //socket逾時
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);

        // Only the http scheme on port 80 is registered, so these clients can execute only plain
        // http URLs.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // The thread-safe manager lets one client serve concurrent requests, up to the
        // 50-connection cap set above, with a request waiting at most 10 seconds for a free pooled
        // connection.
        final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	public static void destroyHttpClient(HttpClient custHttpClient) {
		// When HttpClient instance is no longer needed,
		// shut down the connection manager to ensure
		// immediate deallocation of all system resources
		if (custHttpClient != null
				&& custHttpClient.getConnectionManager() != null) {
			custHttpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Lazily builds the process-wide client on first call and returns the same instance until
	 * close is called, after which the next call builds a new one.
	 */
	public synchronized static HttpClient getHttpClient() {
		if (sCustHttpClient == null) {
			sCustHttpClient = createHttpClient();
		}
		return sCustHttpClient;
	}

	/**
	 * Shuts down the shared client's pool and clears it; calling it when no shared client exists
	 * does nothing.
	 */
	public synchronized static void close() {
		if (sCustHttpClient != null	&& sCustHttpClient.getConnectionManager() != null) {
			sCustHttpClient.getConnectionManager().shutdown();
			sCustHttpClient = null;
		}
	}

	/**
	 * Executes a POST with the given entity and headers on a freshly created client. Failures are
	 * caught and turned into a negative error code, and the request is aborted and the client shut
	 * down, so a failed result carries a null response and a dead client. A null entity or a URL
	 * rejected by StrHelper.valid returns ERROR_NONE with a null response and the client still
	 * open, so callers must check response as well as hasError.
	 */
	public static HttpResult post(String ipUrl, HashMap<String, String> headers, HttpEntity entity) {
	    HttpPost httpPost = null;
	    HttpResult ret = new HttpResult();
		ret.error = HttpResult.ERROR_NONE;
		ret.client = createHttpClient();
	    Log.i("HttpHelper", "url = " + ipUrl);
		if (entity == null) return ret;
	    if (StrHelper.valid(ipUrl)) {
			try {
			    httpPost = new HttpPost(ipUrl);
			    // 进行表单提交
			    httpPost.setEntity ( entity ) ;
			    // Headers are set with setHeader, so each map entry replaces any header of the
			    // same name instead of adding a second one.
			    if (headers != null && !headers.isEmpty()) {
			    	Iterator<String> i = headers.keySet().iterator();
			    	while (i.hasNext()) {
			    		String k = i.next();
			    		httpPost.setHeader(k, headers.get(k));
			    	}
			    }
			    // The response body is left unread here; it is read later through getFormatContent
			    // while ret.client is still open.
			    ret.response = ret.client.execute(httpPost);
			} catch ( java.io.UnsupportedEncodingException e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_UNSUPPORTED_ENCODING_EXCEPTION;
			} catch ( ClientProtocolException e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_CLIENT_PROTOCOL_EXCEPTION;
			} catch ( ConnectionPoolTimeoutException e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION;
			} catch ( ConnectTimeoutException e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_CONNECT_TIMEOUT_EXCEPTION;
			} catch ( IOException e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_IO_EXCEPTION;
			} catch ( Exception e ) {
				e.printStackTrace();
				ret.error = HttpResult.ERROR_UNKNOWN;
			} finally {
				// Every catch stores a negative code, so error < 0 means an exception occurred; on
				// success nothing is released.
				if ( ret.error < 0 ) {
					if (httpPost != null) httpPost.abort();
					destroyHttpClient(ret.client);
					ret.response = null;
				}
			}
	    }
		return ret;
	}
	
	/**
	 * Sends GET requests with params appended as a query string; POST requests are delegated to
	 * postNormal with params as form fields. The HttpGet is built outside the try, so an exception
	 * from an unusable URL reaches the caller instead of becoming an error code. Error handling
	 * after execute mirrors post.
	 */
	public static HttpResult access(int requestType, String ipUrl, HashMap<String, String> params, HashMap<String, String> headers) {
		if (requestType == POST) return postNormal(ipUrl, headers, params);
		HttpGet httpMethod = null;
	    Log.i("HttpHelper", "url = " + ipUrl);
		HttpResult ret = new HttpResult();
		ret.error = HttpResult.ERROR_NONE;
		ret.client = createHttpClient();
		String cmd = "";
		
		// Keys and values are appended without URL encoding, in HashMap iteration order; for
		// example {a=1, b=2} may give ipUrl + "?a=1&b=2", so values containing & or spaces must
		// already be encoded.
		if (params != null && !params.isEmpty()) {
	    	Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
	    	if (params.size() >= 1) {
	    		cmd += "?";
	    		Map.Entry<String, String> entry = i.next();
	    		cmd += entry.getKey() + "=" + entry.getValue();
	    	}
	    	while (i.hasNext()) {
	    		Map.Entry<String, String> entry = i.next();
	    		cmd += "&";
	    		cmd += entry.getKey() + "=" + entry.getValue();
	    	}
		}
		httpMethod = new HttpGet(ipUrl + cmd);
	    if (headers != null && !headers.isEmpty()) {
	    	Iterator<String> i = headers.keySet().iterator();
	    	while (i.hasNext()) {
	    		String k = i.next();
	    		httpMethod.setHeader(k, headers.get(k));
	    	}
	    }

	    try {
	        ret.response = ret.client.execute(httpMethod); 
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	        ret.error = HttpResult.ERROR_CLIENT_PROTOCOL_EXCEPTION;
	    } catch (ConnectionPoolTimeoutException e) {
	        e.printStackTrace();
	        ret.error = HttpResult.ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION;
	    } catch (ConnectTimeoutException e) {
	        e.printStackTrace();
	        ret.error = HttpResult.ERROR_CONNECT_TIMEOUT_EXCEPTION;
	    } catch (IOException e) {
	        e.printStackTrace();
	        ret.error = HttpResult.ERROR_IO_EXCEPTION;
	    } catch (Exception e) {
	        e.printStackTrace();
	        ret.error = HttpResult.ERROR_UNKNOWN;
	    } finally {
			if ( ret.error < 0 ) {
				//关闭低层套接字
				if (httpMethod != null) httpMethod.abort();
				destroyHttpClient(ret.client);
				ret.response = null;
			}
	    }
	    return ret;
	}

	/**
	 * Fetches ipUrl by GET, resuming at a byte offset: offset 1024 sends Range: bytes=1024- to ask
	 * for everything from byte 1024 on, while 0 or a negative offset sends no Range header and
	 * asks for the whole resource.
	 */
	public static HttpResult download(String ipUrl, long offset) {
		HashMap<String, String> headers = null;
		if(offset > 0){
			headers = new HashMap<String, String>();
		    String range="bytes=" + offset + "-";
		    headers.put("Range", range);
		}
		return access(GET, ipUrl, null, headers);
	}

	/**
	 * Returns null for a null response, a response without a body, an unknown respType, or any
	 * read or parse error. A RSP_STREAM result reads from the live connection, so it must be
	 * consumed before the client is destroyed.
	 */
	public static Object getFormatContent(int respType, HttpResponse resp) {
		if (resp == null || resp.getEntity() == null) return null;
	    HttpEntity entity = resp.getEntity();
	    try {
        	switch (respType) {
        	case RSP_STREAM:
				// The stream comes straight from the connection, and reading any of these forms
				// consumes the body, so a response is normally read only once.
				return entity.getContent();
        	case RSP_BYTEARRAY:
				return EntityUtils.toByteArray(entity);
        	case RSP_STRING:
				// EntityUtils.toString uses the charset from the response's Content-Type when
				// present and falls back to UTF-8 only otherwise.
				return EntityUtils.toString(entity, CHARSET);
        	case RSP_JSON:
				return new JSONObject(EntityUtils.toString(entity, CHARSET));
				default:
					break;
        	}
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (ParseException e) {
	        e.printStackTrace();
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Reads the body as text and parses it as JSON, returning null when the body is missing,
	 * rejected by StrHelper.valid, or not a JSON object.
	 */
	public static JSONObject getJsonResult(HttpResponse resp, boolean isErrorInfo) {
		String s = (String) getFormatContent(RSP_STRING, resp);
		if (!StrHelper.valid(s)) return null;
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 上传文件封装
     */    
    public static HttpURLConnection upload(String urlAddress, Map<String, String> textParams, Map<String, File> files)
            throws IOException {
		// The random UUID makes a clash with text or file content unlikely; the same string
		// appears in the Content-Type header, in each part separator --BOUNDARY, and in the
		// closing --BOUNDARY--.
		String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        URL uri = null;    
        
        uri = new URL(urlAddress);    
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();    
        conn.setReadTimeout(5 * 1000); // 读取超时    
        conn.setDoInput(true);// 允许输入    
        conn.setDoOutput(true);// 允许输出    
        conn.setUseCaches(false); // 不允许使用缓存    
        conn.setRequestMethod("POST");    
        conn.setRequestProperty("connection", "keep-alive");    
        conn.setRequestProperty("Charsert", "UTF-8");    
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);   
        // 首先组拼文本类型的参数    
        StringBuilder sb = new StringBuilder(); 
    
        // getOutputStream opens the connection, so every request property must be set before this
        // line.
        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());  
        // All text fields are gathered in one buffer and written together; each becomes a part
        // with its own name, a text/plain header and its value followed by CRLF.
        if(textParams != null){
            for (Map.Entry<String, String> entry : textParams.entrySet()) {    
                sb.append(PREFIX);    
                sb.append(BOUNDARY);    
                sb.append(LINEND);    
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);    
                sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);    
                sb.append("Content-Transfer-Encoding: 8bit" + LINEND);    
                sb.append(LINEND);    
                sb.append(entry.getValue());    
                sb.append(LINEND);    
            }
            outStream.write(sb.toString().getBytes());    
        }
        // 发送文件数据    
        if(files != null){
            // Each file becomes a part named "file" whose filename is the map key, not the File's
            // own name, so several files share one field name; its bytes are copied in 1024-byte
            // chunks and end with CRLF before the next separator.
            for (Map.Entry<String, File> file: files.entrySet()) {    
                StringBuilder fileHeader = new StringBuilder();    
                fileHeader.append(PREFIX);    
                fileHeader.append(BOUNDARY);    
                fileHeader.append(LINEND);    
                fileHeader.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getKey() + "\"" + LINEND);
                fileHeader.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);  
                fileHeader.append(LINEND);
                outStream.write(fileHeader.toString().getBytes());    
                
                InputStream is = new FileInputStream(file.getValue());    
                byte[] buffer = new byte[1024];    
                int len = 0;    
                while ((len = is.read(buffer)) != -1) {	
                    outStream.write(buffer, 0, len);    
                }    
                is.close();    
                outStream.write(LINEND.getBytes());    
            }
        }
        
        // 请求结束标志    
        byte[] end_data = (PREFIX + BOUNDARY + "--" + LINEND).getBytes();    
        // The trailing "--" after the boundary tells the server that no more parts follow.
        outStream.write(end_data);
        outStream.flush();    

        outStream.close();
    
        // The response is not read here; the caller gets the connection to read the status and
        // body and to disconnect it.
        return conn;    
    }
    
	/**
	 * Sends params as a URL-encoded form body in UTF-8, so {user=a b} is sent as user=a+b. If
	 * building the entity fails, formEntity stays null and post returns at once with no response
	 * and ERROR_NONE.
	 */
	public static HttpResult postNormal(String ipUrl, HashMap<String, String> headers, HashMap<String, String> params) {
		List<KeyValue> postParams = new ArrayList<KeyValue>();
		if (params != null && !params.isEmpty())
		{
			Iterator<String> i = params.keySet().iterator();
			while (i.hasNext())
			{
				String k = i.next();
				postParams.add(new KeyValue(k, params.get(k)));
			}
		}
	    UrlEncodedFormEntity formEntity = null;
	    try {
	        formEntity = new UrlEncodedFormEntity(postParams, CHARSET);
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    }
	    return post(ipUrl, headers, formEntity);
	}
	
	/**
	 * Posts the raw bytes through post as an application/octet-stream body.
	 */
	public static HttpResult postBinary(String ipUrl, HashMap<String, String> headers, byte[] params) {
		ByteArrayEntity reqEntity = new ByteArrayEntity(params);
		reqEntity.setContentType("application/octet-stream");
		return post(ipUrl, headers, reqEntity);
	}
	
	/**
	 * Posts params as a text/plain UTF-8 body. Unlike the other post helpers this can return null
	 * instead of an HttpResult, when building the entity throws UnsupportedEncodingException.
	 */
	public static HttpResult postString(String ipUrl, HashMap<String, String> headers, String params) {
		HttpResult ret = null;
		try {
			StringEntity stringEntity = new StringEntity(params, "text/plain", CHARSET);
			ret = post(ipUrl, headers, stringEntity);
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, e.toString());
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the JSON object's text through postString, so it goes out as text/plain rather than
	 * application/json; params must be non-null, and isCommon does not change the request.
	 */
	public static HttpResult postJson(String ipUrl, HashMap<String, String> headers, JSONObject params, boolean isCommon) {
		return postString(ipUrl, headers, params.toString());
	}
	
	/**
	 * Same as the four-argument form with no extra headers.
	 */
	public static HttpResult postJson(String ipUrl, JSONObject params, boolean isCommon) {
		return postJson(ipUrl, null, params, isCommon);
	}
}
