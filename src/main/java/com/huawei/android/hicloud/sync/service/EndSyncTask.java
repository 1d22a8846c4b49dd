/*
 * Ends a sync by handing the service two lists for one sync type through compareIds. When that
 * single call is too large, fallback wraps both lists in one JSON object and pushes its UTF-8
 * bytes through sendLargeData. It then closes with saveData on an empty buffer flagged true, while
 * sendData uses false for every piece. Failures in fallback are only logged, so the caller gets no
 * signal.
 */
package com.huawei.android.hicloud.sync.service;

import android.os.RemoteException;

import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class EndSyncTask extends BaseSyncAction {

    final SyncServiceProtocol protocol;

    private final String syncType;

    private final List dataTypeList;

    private final List dataTypeResultList;

    EndSyncTask(SyncServiceProtocol proto, String sType, List list,
            List l2) {
        protocol = proto;
        syncType = sType;
        dataTypeList = list;
        dataTypeResultList = l2;
    }

    @Override
    public final void execute() throws RemoteException {
        CloudSyncLog.i("SyncServiceProtocol", "endSync");

        protocol.service.compareIds(syncType, dataTypeList, dataTypeResultList);
    }

    @Override
    public final void fallback() {
        try {
            List types = dataTypeList;
            List results = dataTypeResultList;
            JSONObject data = new JSONObject();
            // Each value is the list's toString, a plain string rather than a JSON array; lists
            // [a] and [b] give "dataTypeList":"[a]" and "dataTypeResultList":"[b]".
            data.put("dataTypeList", types.toString());
            data.put("dataTypeResultList", results.toString());
            sendLargeData(data.toString().getBytes("UTF-8"));
            protocol.service.saveData(syncType, new byte[0], true);
        } catch (JSONException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "endSync:" + ex.toString());
        } catch (UnsupportedEncodingException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "endSync:" + ex.toString());
        } catch (RemoteException ex) {
            CloudSyncLog.e("SyncServiceProtocol", "endSync:" + ex.toString());
        }
    }

    @Override
    public final void sendData(byte[] buf) throws RemoteException {
        protocol.service.saveData(syncType, buf, false);
    }
}
