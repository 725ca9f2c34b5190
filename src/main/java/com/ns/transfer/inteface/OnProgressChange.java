package com.ns.transfer.inteface;

/**
 * Running byte count of a stream being written.
 */
public interface OnProgressChange {

	void alreadyCompleted(long completed);
}
