/*
 * Sends a list of items to the sync service for deletion, for one sync type and data type. execute
 * makes a single deleteUnstructFiles call. If SyncConnection reports that this call is too large,
 * fallback encodes the list's toString as UTF-8 and passes it through sendLargeData. It then
 * finishes with an empty uploadFile call.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.List;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

final class BatchSyncTask extends BaseSyncAction {
    final SyncServiceProtocol protocol;

    private final String syncType;

    private final String dataType;

    private final List dataList;

    BatchSyncTask(SyncServiceProtocol proto, String sType, String dType,
            List pkgName) {
        protocol = proto;
        syncType = sType;
        dataType = dType;
        dataList = pkgName;
    }

    @Override
    public final void execute() throws RemoteException {
        protocol.service.deleteUnstructFiles(syncType, dataType, dataList);
    }

    @Override
    public final void fallback() {
        try {
            sendLargeData(dataList.toString().getBytes("UTF-8"));
            // The empty buffer with true marks the end of the stream, while sendData always passes
            // false for each piece.
            protocol.service.uploadFile(syncType, dataType, new byte[0], true);
        } catch (UnsupportedEncodingException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "getStructData:" + ex.toString());
        } catch (RemoteException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "getStructData:" + ex.toString());
        }
    }

    @Override
    public final void sendData(byte[] buf) throws RemoteException {
        protocol.service.uploadFile(syncType, dataType, buf, false);
    }
}
