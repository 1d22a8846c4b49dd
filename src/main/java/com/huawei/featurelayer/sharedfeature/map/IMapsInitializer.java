/*
 * Declares one initialization hook that takes no arguments and returns nothing.
 */
package com.huawei.featurelayer.sharedfeature.map;

public interface IMapsInitializer {
	void initialize();
}
