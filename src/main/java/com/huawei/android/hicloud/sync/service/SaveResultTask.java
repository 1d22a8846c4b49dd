/*
 * Saves the outcome of a sync for one sync type and data type. execute passes the data list,
 * result list and isUpload flag in one uploadSyncDataWithDeletes call. When SyncConnection finds
 * that call too large, fallback builds the payload with SyncServiceProtocol.buildResultJson and
 * sends it via sendLargeData. It then finishes with an empty writeFileWithFlags call whose last
 * argument is true. sendData uses the same call with false, and isUpload travels unchanged on
 * every piece.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

final class SaveResultTask extends BaseSyncAction {
    final SyncServiceProtocol protocol;

    private final String syncType;

    private final String dataType;

    private final boolean isUpload;

    private final List dataList;

    private final List resultList;

    SaveResultTask(SyncServiceProtocol proto, String sType, String dType,
            boolean isRefresh, List up, List res) {
        protocol = proto;
        syncType = sType;
        dataType = dType;
        isUpload = isRefresh;
        dataList = up;
        resultList = res;
    }

    @Override
    public final void execute() throws RemoteException {
        CloudSyncLog.i("SyncServiceProtocol", "saveSyncResult, sync type = "
                + syncType + ", data type = " + dataType + ", isUpload = " + isUpload);

        protocol.service.uploadSyncDataWithDeletes(syncType, dataType, dataList,
                resultList, isUpload);
    }

    @Override
    public final void fallback() {
        // An exception from building, encoding or sending skips the closing call and is only
        // logged.
        try {
            byte[] data = SyncServiceProtocol.buildResultJson(dataList, resultList);
            sendLargeData(data);
            protocol.service.writeFileWithFlags(syncType, dataType,
                    new byte[0], isUpload, true);
        } catch (JSONException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "saveSyncResult:" + ex.toString());
        } catch (UnsupportedEncodingException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "saveSyncResult:" + ex.toString());
        } catch (RemoteException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "saveSyncResult:" + ex.toString());
        }
    }

    @Override
    public final void sendData(byte[] buf) throws RemoteException {
        protocol.service.writeFileWithFlags(syncType, dataType,
                buf, isUpload, false);
    }
}
