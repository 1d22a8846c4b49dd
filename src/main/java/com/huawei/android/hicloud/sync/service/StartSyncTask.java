/*
 * Starts a sync by sending the local record ids for one sync type and data type, with integer
 * flags, to the service's updateLocalIds. When SyncConnection catches a too-large transaction,
 * fallback rebuilds the ids as a JSON array and pushes its UTF-8 bytes through sendLargeData. It
 * then closes with uploadChunk on an empty buffer with the final flag true; sendData sends pieces
 * with false. The flags value is passed unchanged on every call.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StartSyncTask extends BaseSyncAction {
    final SyncServiceProtocol protocol;

    private final String syncType;

    private final String dataType;

    private final List dataList;

    private final int syncFlags;

    StartSyncTask(SyncServiceProtocol proto, String sType, String dType,
            List localIds, int flags) {
        protocol = proto;
        syncType = sType;
        dataType = dType;
        dataList = localIds;
        syncFlags = flags;
    }

    @Override
    public final void execute() throws RemoteException {
        CloudSyncLog.i("SyncServiceProtocol", "startSync");
        protocol.service.updateLocalIds(syncType, dataType, dataList, syncFlags);
    }

    @Override
    public final void fallback() {
        try {
            List localIds = dataList;
            JSONArray data = new JSONArray();
            // A null or empty list skips the loop, so the payload is just "[]" and the closing
            // call still runs.
            if (localIds != null && localIds.size() > 0) {
                for (int i = 0; i < localIds.size(); i++) {
                    // Elements are cast to LocalId; each becomes an object with "id", "dirty" and
                    // "havefile" taken from its getters.
                    LocalId id = (LocalId) localIds.get(i);
                    JSONObject object = new JSONObject();
                    object.put("id", id.getId());
                    object.put("dirty", id.getDirty());
                    object.put("havefile", id.getHaveFile());
                    data.put(object);
                }
            }
            sendLargeData(data.toString().getBytes("UTF-8"));
            protocol.service.uploadChunk(syncType, dataType, new byte[0], syncFlags, true);
        } catch (JSONException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "startSync:" + ex.toString());
        } catch (UnsupportedEncodingException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "startSync:" + ex.toString());
        } catch (RemoteException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "startSync:" + ex.toString());
        }
    }

    @Override
    public final void sendData(byte[] buf) throws RemoteException {
        protocol.service.uploadChunk(syncType, dataType, buf, syncFlags, false);
    }
}
