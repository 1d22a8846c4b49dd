package com.huawei.featurelayer.sharedfeature.map.services.core;

/**
 * Protocol settings of the map's search services.
 */
public interface IServiceSettings {

	int getHTTP();

	int getHTTPS();

	/**
	 * Pass getHTTP() or getHTTPS(); both codes come from the feature.
	 */
	void setProtocol(int protocol);
}
