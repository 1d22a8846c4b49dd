/*
 * Reads the host, client and protocol version strings once, when the class initializes; they stay
 * fixed afterwards.
 */
package com.huawei.hwid.core.request;

import com.huawei.hwid.vermanager.VersionManagerFactory;

public class VersionConfig {
	private static String hostVersion = VersionManagerFactory.getVersionManager().getHostVersion();;
	
	static String clientVersion = VersionManagerFactory.getVersionManager().getClientVersion();
	
	static String protocolVersion = VersionManagerFactory.getVersionManager().getProtocolVersion();
}
