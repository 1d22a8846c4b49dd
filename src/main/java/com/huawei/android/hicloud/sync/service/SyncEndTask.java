/*
 * Timer task that tells the connection's protocol listener the sync has ended when it fires.
 */
package com.huawei.android.hicloud.sync.service;

import java.util.TimerTask;

final class SyncEndTask extends TimerTask {
    final SyncConnection connection;

    SyncEndTask(SyncConnection conn) {
        connection = conn;
    }

    @Override
    public final void run() {
        connection.protocol.listener.onSyncEnd();
    }
}
