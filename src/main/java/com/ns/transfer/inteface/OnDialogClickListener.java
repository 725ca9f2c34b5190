package com.ns.transfer.inteface;

/**
 * The sender's answer to a receiver's request: 1 accepts, 2 refuses.
 */
public interface OnDialogClickListener {

	void onClickResult(int result);
}
