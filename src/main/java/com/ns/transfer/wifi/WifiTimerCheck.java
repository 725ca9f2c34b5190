package com.ns.transfer.wifi;

/**
 * Polls on its own thread: doTimerCheckWork runs once every interval, up to maxTimes, and
 * doTimeOutWork runs after the last check unless exit() was called before.
 */
public abstract class WifiTimerCheck {

	private volatile boolean mExit = false;

	public abstract void doTimerCheckWork();

	public abstract void doTimeOutWork();

	/**
	 * The first check runs one interval after this call.
	 */
	public void start(final int maxTimes, final long intervalMs) {
		Thread thread = new Thread("wifi-timer-check") {
			@Override
			public void run() {
				for (int i = 0; i < maxTimes; i++) {
					try {
						Thread.sleep(intervalMs);
					} catch (InterruptedException e) {
						return;
					}
					if (mExit) {
						return;
					}
					doTimerCheckWork();
					if (mExit) {
						return;
					}
				}
				doTimeOutWork();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Stops polling; safe to call from inside either callback.
	 */
	public void exit() {
		mExit = true;
	}
}
