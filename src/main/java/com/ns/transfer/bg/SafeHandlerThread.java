/*
 * Runs an Android message loop on its own thread and gives subclasses helpers to post messages and
 * Runnables to it. Each message number is dispatched to onMessage, and RuntimeExceptions go to
 * onException instead of ending the loop. start blocks the caller until run has prepared the
 * Looper and built the handler, so sends made right after it are queued. startNotWait skips that
 * wait, and sends made before the handler exists are dropped. Quitting posts a reserved exit
 * message, either behind queued work or at the front of the queue.
 */
package com.ns.transfer.bg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class SafeHandlerThread extends Thread {

	/**
	 * Reserved code: a subclass message using -1 would quit the loop instead of reaching
	 * onMessage.
	 */
	private static final int MSG_EXIT = -1;

	/**
	 * Looper.myLooper gives the calling thread's Looper, so this returns this thread's loop only
	 * when called on this thread.
	 */
	protected Looper getLooper() {
		return Looper.myLooper();
	}

	protected Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Runs on the new thread after Looper.prepare and before waiters are released; an override
	 * must call super so mHandler is built.
	 */
	protected void onPrepare() {
		mIsRun = true;

		/* setup a handler to receive */
		mHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_EXIT) {
					// Quitting the loop lets Looper.loop return in run, after which onQuit clears
					// the running flag.
					Looper.myLooper().quit();
				} else {
					try {
						onMessage(msg.what, msg.obj);
					} catch (RuntimeException e) {
						onException(e);
					}
				}
			}
		};
	}

	protected void onQuit() {
		mIsRun = false;
	}

	protected void onMessage(int what, Object arg) {
	}

	/* send message */
	protected void sendMessage(int what) {
		sendMessage(what, null);
	}

	protected void sendMessage(int what, Object arg) {
		// Until onPrepare has built the handler, the message is silently dropped.
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what);
		msg.obj = arg;
		mHandler.sendMessage(msg);
	}

	protected boolean hasMessage(int what) {
		return mHandler.hasMessages(what);
	}

	protected void removeMessage(int what) {
		if (hasMessage(what)) {
			mHandler.removeMessages(what);
		}
	}

	protected void sendMessageDelay(int what, long delayMillis) {
		sendMessageDelay(what, null, delayMillis);
	}

	protected void sendMessageDelay(int what, Object arg, long delayMillis) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what);
		msg.obj = arg;
		// The delay counts from now; the message joins the queue at that time, in order with
		// others due then.
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	protected void sendMessageImmediate(int what) {
		sendMessageImmediate(what, null);
	}

	protected void sendMessageImmediate(int what, Object arg) {
		if (mHandler == null) {
			return;
		}
		Message msg = mHandler.obtainMessage(what);
		msg.obj = arg;
		// Placed ahead of everything already queued, so it runs next.
		mHandler.sendMessageAtFrontOfQueue(msg);
	}

	protected void postAction(Runnable action) {
		mHandler.post(action);
	}

	protected void postActionDelayed(Runnable action, long delayMillis) {
		mHandler.postDelayed(action, delayMillis);
	}

	private Handler mHandler;
	private boolean mIsPrepared = false;
	private boolean mIsRun = false;
	private boolean mIsStart = false;

	public SafeHandlerThread(String name) {
		super(name);
	}

	/**
	 * Waits until run sets mIsPrepared or the thread dies; a terminating Thread calls notifyAll on
	 * itself, so a failure before preparing also wakes this wait. Interrupts are swallowed and the
	 * wait resumes.
	 */
	private void waitPrepared() {
		if (!isAlive()) {
			return;
		}

		synchronized (this) {
			while (isAlive() && !mIsPrepared) {
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	@Override
	public void start() {
		// The flag stops a second call from invoking Thread.start again, which would throw
		// IllegalThreadStateException.
		if (!mIsStart) {
			mIsStart = true;
			super.start();
			waitPrepared();
		}
	}

	public void startNotWait() {
		if (!mIsStart) {
			mIsStart = true;
			super.start();
		}
	}

	/* try to quit handler thread */
	public void quitImmediately() {
		// Clearing mIsStart first makes a repeated quit a no-op.
		if (mIsStart) {
			mIsStart = false;
			sendMessageImmediate(MSG_EXIT, null);
		}
	}

	public void quitSafe() {
		if (mIsStart) {
			mIsStart = false;
			sendMessage(MSG_EXIT, null);
		}
	}

	public boolean isRunning() {
		return mIsRun;
	}

	@Override
	public void run() {
		try {
			/* run loop */
			Looper.prepare();
			onPrepare();
			// Uses the same monitor as waitPrepared, so the flag and the notify are seen by the
			// waiting caller.
			synchronized (this) {
				mIsPrepared = true;
				notifyAll();
			}
			Looper.loop();
		} catch (Throwable t) {
			try {
				onException(t);
			} catch (Throwable t2) {
			}
		}
		onQuit();
	}

	protected void onException(Throwable t) {
	}
}
