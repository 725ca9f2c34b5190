/*
 * Serializes the transfer app's network work onto one background thread. Public methods log and
 * post an event code, with any arguments packed into a small holder object, and
 * BGWorkThread.onMessage maps each code to a private do step. The HTTP server, client manager and
 * Wi-Fi manager are created in onPrepare on that thread and given its Looper, so they exist only
 * once the worker has prepared. The do steps that use them run on that thread. Sending pairs the
 * hotspot with the HTTP server, and receiving pairs Wi-Fi with the client.
 */
package com.ns.transfer.bg;

import android.content.Context;
import android.os.Looper;

import com.ns.transfer.client.WtrClientManager;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.inteface.IReceiverBase;
import com.ns.transfer.inteface.ISenderBase;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.server.NanoHTTPServer;
import com.ns.transfer.util.Logger;
import com.ns.transfer.wifi.WtrWifiManager;

public class WtrBGWorkManager {

	private static final String MOD="bgMgr";
	/**
	 * Event codes must differ from each other and from SafeHandlerThread's reserved -1.
	 */
	private static final int EVENT_START_SEND = 1;
	private static final int EVENT_START_RECEIVER = 2;
	private static final int EVENT_STOP_SEND = 3;
	private static final int EVENT_STOP_RECEIVER = 4;
	private static final int EVENT_REDOWNLOAD_FILE = 5;
	private static final int EVENT_START_WIFI_SHARE=6;
	private static final int EVENT_CONNECTED_WIFI=7;
	private static final int EVENT_DISCONNECT_WIFI=8;
	private static final int EVENT_SEND_WIFI_CONNECTED=9;
	private static WtrBGWorkManager gInstance = null;
	private BGWorkThread mBGThread;
	private Context mContext;
	private NanoHTTPServer mHttpServer;
	private WtrClientManager mClient;
	private WtrWifiManager mWtrWifiMgr;

	/**
	 * A Message carries a single object, so startSendData's two listeners travel together in this
	 * holder.
	 */
	private class SenderListener {
		ISenderBase mISenderBase;
		WifiListener mWifiListener;
	}
	
	private class ReceiverListener{
		IReceiverBase mIReceiverBase;
		WifiListener mWifiListener;
	}
	
	private WtrBGWorkManager(Context context) {
		mContext = context;
		mBGThread = new BGWorkThread();
	}

	/**
	 * Not synchronized; the first caller's Context is kept and contexts passed later are ignored.
	 */
	public static WtrBGWorkManager getInstance(Context context) {
		if (gInstance == null)
			gInstance = new WtrBGWorkManager(context);
		return gInstance;
	}

	public void start() {
		// A new worker is built after quit, so the manager can be restarted; the inherited start
		// then blocks until the thread has prepared.
		if (mBGThread == null)
			mBGThread = new BGWorkThread();

		mBGThread.start();
	}

	/**
	 * The exit is queued behind pending work, so start or stop requests made before it still run.
	 * Requests made after this are ignored until start() is called again.
	 */
	public void quit() {
		if (mBGThread == null)
			return;
		mBGThread.quitSafe();
		mBGThread = null;
	}
	
	private void doOpenWifi(WifiListener wifiListener){
		mWtrWifiMgr.start(wifiListener);
		mWtrWifiMgr.openWifi();
	}
	
	private void doCloseWifi(){
		mWtrWifiMgr.closeWifi();
		mWtrWifiMgr.stop();
	}
	
	/**
	 * Runs on the caller's thread instead of being posted, and mWtrWifiMgr is null until the
	 * worker has prepared.
	 */
	public void cancelScanning(){
		mWtrWifiMgr.closeWifi();
	}
	
	private void doConnectWTAP(String pSSID){
		mWtrWifiMgr.connectWTAP(pSSID);
	}
	
	private void doDisConnectWTAP(){
		mWtrWifiMgr.disconnectedWTAP();
	}

	private void doEnableWifiAp(WifiListener wifiListener) {
		mWtrWifiMgr.start(wifiListener);
		mWtrWifiMgr.enableWifiAP();
	}
	
	private void doCloseWifiAp() {
		mWtrWifiMgr.closeWifiAp();
		mWtrWifiMgr.stop();
	}

	private void doStartSendData(ISenderBase pSenderBase) {
		mHttpServer.start(pSenderBase);
	}
	
	private void doStopSendData() {
		mHttpServer.stop();
	}
	
    private void doStartReceiverData(IReceiverBase pReceiverBase){
    	mClient.start(pReceiverBase);
    }
    
    private void doReDownloadFile(String file){
    	
    }
    
    private void doStartWifiShare(){
    	
    }
    
    /**
     * The hotspot address is stored as the gateway IP in DataManger before the client sends its
     * connected notice.
     */
    private void doSendWifiApConnected(){
    	DataManger.getInstance().setGateWayIP(mWtrWifiMgr.getWifiAPIP());
    	mClient.sendWifiApConnected();
    }
    
	private void doStopReceiverData() {
		mClient.stop();
	}
	
	private void sendMessage(int what) {
		// Once quit has cleared mBGThread, requests are dropped here.
		if (this.mBGThread == null)
			return;
		this.mBGThread.sendMessage(what);
	}

	private void sendMessage(int what, Object arg) {
		if (this.mBGThread == null)
			return;
		this.mBGThread.sendMessage(what, arg);
	}

	public void connectWifiAp(String ssid){
		Logger.i(MOD, "start connect wifi ap");
		sendMessage(EVENT_CONNECTED_WIFI, ssid);
	}
	
	public void disconnectWifi(){
		sendMessage(EVENT_DISCONNECT_WIFI);
	}
	
	/**
	 * On the worker, the hotspot is enabled with the Wi-Fi listener before the HTTP server starts
	 * with the sender.
	 */
	public void startSendData(ISenderBase pSenderBase,WifiListener wifiListener) {
		Logger.i(MOD, "start to send data");
		SenderListener senderListener=new SenderListener();
		senderListener.mISenderBase=pSenderBase;
		senderListener.mWifiListener=wifiListener;
		sendMessage(EVENT_START_SEND,senderListener);
	}
	
	public void sendWifiApConnected(){
		Logger.i(MOD, "notify wifi ap connected");
		sendMessage(EVENT_SEND_WIFI_CONNECTED);
	}
	
	/**
	 * On the worker, Wi-Fi is opened with the listener before the client starts with the receiver.
	 */
	public void startReceiverData(IReceiverBase pReceiverBase,WifiListener wifiListener){
		Logger.i(MOD, "start to receiver data");
		ReceiverListener receiverListener=new ReceiverListener();
		receiverListener.mIReceiverBase=pReceiverBase;
		receiverListener.mWifiListener=wifiListener;
		sendMessage(EVENT_START_RECEIVER,receiverListener);
	}
	
	public void stopSendData(){
		Logger.i(MOD, "stop send data");
		sendMessage(EVENT_STOP_SEND);
	}
	
	public void stopReceiverData(){
		Logger.i(MOD, "stop to receiver data");
		sendMessage(EVENT_STOP_RECEIVER);
	}
	
	public void reDownloadFile(String file){
		Logger.i(MOD, "redownload files:"+file);
		sendMessage(EVENT_REDOWNLOAD_FILE,file);
	}
	
	public void startWifiShare(){
		Logger.i(MOD, "start wifi share");
		sendMessage(EVENT_START_WIFI_SHARE);
	}
	

	/**
	 * Being an inner class, it reaches the manager's fields, which onPrepare fills in on this
	 * thread.
	 */
	public class BGWorkThread extends SafeHandlerThread {

		public BGWorkThread() {
			super("bg-work-thread");
		}

		/**
		 * RuntimeExceptions from onMessage, including a ClassCastException from a wrongly typed
		 * argument, are logged, and the loop keeps running.
		 */
		protected void onException(Throwable t) {
			Logger.printStackTrace(t);
		}

		protected void onMessage(int what, Object arg) {
			switch(what){
			case EVENT_START_SEND:
				// The object must be the type the matching public method packed, or the cast fails
				// and the message is dropped.
				SenderListener senderListener=(SenderListener)arg;
				doEnableWifiAp(senderListener.mWifiListener);
				doStartSendData(senderListener.mISenderBase);
				break;
			case EVENT_START_RECEIVER:
				ReceiverListener receiverListener=(ReceiverListener)arg;
				doOpenWifi(receiverListener.mWifiListener);
				doStartReceiverData(receiverListener.mIReceiverBase);
				break;
			case EVENT_STOP_SEND:
				// Stopping reverses the start order: the server stops before the hotspot closes.
				doStopSendData();
				doCloseWifiAp();
				break;
			case EVENT_STOP_RECEIVER:
				// The client stops before Wi-Fi is closed, mirroring the receive start order.
				doStopReceiverData();
				doCloseWifi();
				break;
			case EVENT_REDOWNLOAD_FILE:
				doReDownloadFile((String)arg);
				break;
			case EVENT_START_WIFI_SHARE:
				doStartWifiShare();
				break;
			case EVENT_CONNECTED_WIFI:
				doConnectWTAP((String)arg);
				break;
			case EVENT_SEND_WIFI_CONNECTED:
				doSendWifiApConnected();
				break;
			case EVENT_DISCONNECT_WIFI:
				doDisConnectWTAP();
				break;
			}
		}

		protected void onPrepare() {
			// The helpers are built after super.onPrepare creates the handler and before waiters
			// are released, so start returns only once they exist.
			super.onPrepare();

			mHttpServer = new NanoHTTPServer(mContext);
			mClient=new WtrClientManager(mContext);
			mWtrWifiMgr = new WtrWifiManager(mContext);
			
			// Each helper gets this thread's Looper.
			mHttpServer.config(Looper.myLooper());
			mClient.config(Looper.myLooper());
			mWtrWifiMgr.config(Looper.myLooper());
		}
	}

}
