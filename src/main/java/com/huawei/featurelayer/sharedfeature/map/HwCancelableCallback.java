package com.huawei.featurelayer.sharedfeature.map;

/**
 * Told whether an animated camera move finished or was cancelled.
 */
public interface HwCancelableCallback {

	void onFinish();

	/**
	 * Called instead of onFinish when the move is stopped before it ends.
	 */
	void onCancel();
}
