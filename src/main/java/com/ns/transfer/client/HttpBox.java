/*
 * Sends one plain-http request at a time through a pooled Apache HttpClient and exposes the last
 * response to the caller. A caller builds the request with reqGet or reqPost, may add headers,
 * then calls connect, which runs doConnect on a worker thread and polls for its status code.
 * doConnect merges the shared headers into mReq, follows temporary redirects itself and stores the
 * final response in mResp, which the header, stream and length accessors then read. mReq, mResp
 * and mConnectCode are shared between calls, so a request must be built before connect, and the
 * accessors only reflect the latest connect.
 */
package com.ns.transfer.client;

import com.ns.transfer.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpBox {
    private static final String MOD = "http";
    
    /**
     * This is the number of executions in the redirect loop, not the number of redirects followed;
     * if all three answers are 302 or 307, doConnect falls through to RESPONSE_ERROR.
     */
    private static final int MAX_REDIRECT_NUM = 3;
    /**
     * The retry handler refuses once executionCount reaches this, so one execute makes at most
     * three attempts.
     */
    private static final int MAX_REQUEST_NUM = 3;

    public static final int RESPONSE_ERROR = -1;
    
    /**
     * connect polls every WAIT_TIME ms against this three-minute limit: i is checked before it is
     * raised, so the loop sleeps 901 times (about 180.2 s) before giving up.
     */
    private static final long MAX_WAIT_TIME = 3 * 60 * 1000;
    private static final long WAIT_TIME = 200;
      
    private DefaultHttpClient mClient = null;
    private HttpRequestBase mReq = null;
    /**
     * This is written by the connect worker thread and read by the caller thread, hence volatile.
     */
    private volatile HttpResponse mResp = null;
    
    private Map<String, String> mComHeaders = new HashMap<String, String>();
    
    /**
     * This carries the result from the worker thread to the polling loop in connect; it is
     * RESPONSE_ERROR before any connect.
     */
    private volatile int mConnectCode = RESPONSE_ERROR;
    
    public HttpBox() {
        super();
        this.createClient();
        // The map holds one value per key, so enableKeepAlive replaces this default instead of
        // adding a second Connection header.
        mComHeaders.put("Connection", "Close");
    }

    /**
     * Connect and read timeouts are both 60 s. Automatic redirects are off so doConnect can follow
     * them, and only the http scheme on port 80 is registered.
     */
    private void createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        HttpClientParams.setRedirecting(params, false);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        mClient = new DefaultHttpClient(cm, params);
        mClient.setHttpRequestRetryHandler(new RequestRetryHandlerImpl());
    }

    public void reqGet(String url) {
        mReq = new HttpGet(url);
    }

    /**
     * If building the entity throws, this returns false and mReq keeps the previous request.
     */
    public boolean reqPost(String url, String data) {
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new StringEntity(data, HTTP.UTF_8));
            mReq = httpPost;
            return true;
        } catch (Exception e) {
            traceE("reqPost wrong" + e);
            return false;
        }
    }

    /**
     * The Content-Type is set on the request itself, so a common header with the same name will
     * not replace it in doConnect.
     */
    public boolean reqPost(String url, byte[] data) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new ByteArrayEntity(data));
        mReq = httpPost;

        mReq.setHeader("Content-Type", "application/octet-stream");
        return true;
    }

    /**
     * These are applied at connect time to whatever request is current, and never override a
     * header that request already has.
     */
    public void setReqCommonHeader(String key, String value) {
        mComHeaders.put(key, value);
    }

    /**
     * This is a no-op before reqGet or reqPost, and a later reqGet or reqPost discards it by
     * replacing mReq.
     */
    public void setReqHeader(String key, String value) {

        if (mReq == null) {
            return;
        }
        mReq.setHeader(key, value);
    }

    public void enableKeepAlive() {
        mComHeaders.put("Connection", "Keep-Alive");
    }

    private int doConnect() {
        try {
            // The shared headers go onto whichever request was built last, so a request must exist
            // before connect is called. A header the request already has is not added twice.
            Iterator<Entry<String, String>> iter = mComHeaders.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> item = iter.next();
                if (!mReq.containsHeader(item.getKey())) {
                    mReq.addHeader(item.getKey(), item.getValue());
                }
            }

            // follow temporary redirects manually, since automatic redirecting is disabled
            for (int i = 0; i < MAX_REDIRECT_NUM; i++) {
                mResp = mClient.execute(mReq);
                if (mResp == null) {
                    return RESPONSE_ERROR;
                }
                int code = mResp.getStatusLine().getStatusCode();
                if (code == HttpStatus.SC_TEMPORARY_REDIRECT || code == HttpStatus.SC_MOVED_TEMPORARILY) {
                    Header head = mResp.getFirstHeader("Location");
                    if (head == null) {
                        traceE("connect fail, redirect not find location");
                        return RESPONSE_ERROR;
                    }
                    // The redirect's body is read off so its connection goes back to the pool. The
                    // Location value is resolved against the current URI and the same request
                    // object is sent again, with its body and headers.
                    EntityUtils.consume(mResp.getEntity());
                    mReq.setURI(mReq.getURI().resolve(head.getValue()));
                } else {
                    return code;
                }

            }

        } catch (ClientProtocolException e) {
            Logger.printStackTrace(e);
        } catch (IOException e) {
            Logger.printStackTrace(e);
        }
        return RESPONSE_ERROR;
    }

    /**
     * This and the accessors below read only the last stored response, and report false or null
     * before any connect has produced one.
     */
    public boolean hasRespHeader(String key) {
        if (mResp == null) {
            return false;
        }
        return mResp.containsHeader(key);
    }

    /**
     * Values come back in the order the response lists them.
     */
    public String[] getRespHeaders(String key) {
        if (mResp == null) {
            return null;
        }
        Header[] headers = mResp.getHeaders(key);
        if (headers == null) {
            return null;
        }
        String[] sRet = new String[headers.length];
        for (int i = 0; i < headers.length; i++) {
            sRet[i] = headers[i].getValue();
        }
        return sRet;
    }

    public String getRespHeader(String key) {
        if (mResp == null) {
            return null;
        }
        Header header = mResp.getFirstHeader(key);
        if (header == null) {
            return null;
        }
        return header.getValue();
    }

    /**
     * The caller reads the body from this stream. Because it comes from the pooled response, it
     * should be read or closed before the next connect.
     */
    public InputStream getRespStream() {
        if (mResp == null || mResp.getEntity() == null) {
            return null;
        }
        try {
            return mResp.getEntity().getContent();
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        } catch (IOException e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * This returns 0 when there is no response or it has no body, and -1 when the entity does not
     * know its length.
     */
    public long getRespContentLength() {
        if (mResp == null || mResp.getEntity() == null) {
            return 0;
        }
        return mResp.getEntity().getContentLength();
    }

    /**
     * This blocks the caller until the worker thread stores a result or the wait limit passes; on
     * timeout it interrupts the worker and returns RESPONSE_ERROR.
     */
    public int connect() {
        // 65535 marks the connection as still pending
        mConnectCode = 65535;
        Thread t = new Thread("net-connect") {
            public void run() {
                try {
                    // doConnect catches only IOExceptions; any other failure, e.g. a malformed
                    // Location header or a closed client, ends the wait here as an error.
                    mConnectCode = doConnect();
                } catch (RuntimeException e) {
                    traceE("connect thread err, exception is {}" + e);
                    mConnectCode = RESPONSE_ERROR;
                    this.interrupted();
                }
            }
        };
        t.start();

        try {
            int i = 0;
            while (mConnectCode == 65535) {
                if (i > MAX_WAIT_TIME) {
                    traceE("connect time out ... ");
                    break;
                }
                i += WAIT_TIME;
                Thread.sleep(WAIT_TIME);
            }

            // A value still at 65535 here can only mean the wait loop broke on the time limit.
            if (mConnectCode == 65535) {
                traceE("connect ERR,need interrupt");
                t.interrupt();
                return RESPONSE_ERROR;
            }

        } catch (InterruptedException e) {
            Logger.printStackTrace(e);
            mConnectCode = RESPONSE_ERROR;
        }

        return mConnectCode;

    }

    /**
     * This shuts down the pooled connections; after it, the client cannot send further requests.
     */
    public void close() {
        if (mClient != null) {
            mClient.getConnectionManager().shutdown();
        }

    }

    private void traceI(String traceString) {
        Logger.i(MOD, traceString);
    }

    private void traceE(String traceString) {
        Logger.e(MOD, traceString);
    }

    /**
     * executionCount is the number of attempts made so far, so IO failures are retried after
     * attempts 1 and 2 but not after 3. In that case execute throws, and doConnect returns
     * RESPONSE_ERROR.
     */
    private class RequestRetryHandlerImpl implements HttpRequestRetryHandler {

        @Override
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

            // An SSL handshake failure is never retried, whatever the count.
            if (executionCount >= MAX_REQUEST_NUM) {
                return false;
            } else if (exception instanceof SSLHandshakeException) {
                return false;
            }
            traceI("request do retry, execution count = " + executionCount);
            return true;
        }

    }
}
