/*
 * Callback with one method that receives a string of extra data.
 */
package com.ld.sdk.account.api;

public interface FinishListener {
	public void onFinish(String extData);
}
