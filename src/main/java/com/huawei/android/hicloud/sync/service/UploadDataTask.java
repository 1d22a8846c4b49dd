/*
 * Uploads changed records for one sync type and data type. execute passes the upload, delete and
 * file lists with the isUpload flag in one uploadSyncData call. When SyncConnection finds that
 * call too large, fallback merges the three lists with SyncServiceProtocol.buildUploadJson and
 * sends the bytes through sendLargeData. It then closes with an empty uploadFileWithFlags call
 * flagged true, while sendData uses false for each piece.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

final class UploadDataTask extends BaseSyncAction {
    final SyncServiceProtocol protocol;

    private final String syncType;

    private final String dataType;

    private final List dataList;

    private final List deleteList;

    private final List fileList;

    /**
     * Set from the constructor's isRefresh argument and forwarded unchanged to every service call.
     */
    private final boolean isUpload;

    /**
     * Constructor
     *
     * @param proto SyncService protocol
     * @param sType sync type
     * @param dType data type
     * @param up upload list
     * @param del delete list
     * @param files file list
     * @param isRefresh flag passed on to the service
     */
    UploadDataTask(SyncServiceProtocol proto, String sType, String dType,
            List up, List del, List files, boolean isRefresh) {
        protocol = proto;
        syncType = sType;
        dataType = dType;
        dataList = up;
        deleteList = del;
        fileList = files;
        isUpload = isRefresh;
    }

    @Override
    public final void execute() throws RemoteException {
        CloudSyncLog.i("SyncServiceProtocol", "uploadData");
        protocol.service.uploadSyncData(syncType, dataType, dataList,
                deleteList, fileList, isUpload);
    }

    @Override
    public final void fallback() {
        // Any exception skips the remaining steps, including the closing call, and is only logged.
        try {
            byte[] data = SyncServiceProtocol.buildUploadJson(dataList, deleteList, fileList);
            sendLargeData(data);
            protocol.service.uploadFileWithFlags(syncType, dataType, new byte[0], isUpload, true);
        } catch (JSONException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "uploadData:" + ex.toString());
        } catch (UnsupportedEncodingException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "uploadData:" + ex.toString());
        } catch (RemoteException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "uploadData:" + ex.toString());
        }
    }

    @Override
    public final void sendData(byte[] buf) throws RemoteException {
        // Each piece goes with the last flag false; only fallback's final empty call uses true.
        protocol.service.uploadFileWithFlags(syncType, dataType, buf, isUpload, false);
    }
}
