/*
 * Connects a client to the account service. On connect it turns the binder into the account
 * interface, stores it in the client's listener field, then signals the client. On disconnect it
 * clears that field.
 */
package com.huawei.hwid.api.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.account.ICloudAccount;
import com.huawei.hwid.core.logging.LogManager;

final class CloudServiceConnection implements ServiceConnection {
	final CloudServiceClient client;
	
	CloudServiceConnection(CloudServiceClient client) {
		super();
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder paramIBinder) {
        LogManager.info("CloudAccountServiceClient2", "onServiceConnected---");
        // Makes up to 20 attempts 200 ms apart, about 4 seconds at most. The same binder is
        // converted each time, and an interrupt is only logged before the next attempt.
        for (int i = 0; i < 20; i++) {
            // retry until the interface is obtained
            this.client.listener = ICloudAccount.asInterface(paramIBinder);
            try {
                if (this.client.listener != null) {
                    break;
                }
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                LogManager.info("CloudAccountServiceClient2", "service cannot connected");
            }
        }
        LogManager.info("CloudAccountServiceClient2", "onServiceConnected---" + "mICloudAccount=" + (this.client.listener != null));

        // Called even when listener is still null after every attempt.
        this.client.onConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName) {
        LogManager.info("CloudAccountServiceClient2", "onServiceDisconnected");
        this.client.listener = null;
    }
}
