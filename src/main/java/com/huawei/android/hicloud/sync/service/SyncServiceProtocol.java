package com.huawei.android.hicloud.sync.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.huawei.android.hicloud.sync.b.e;
import com.huawei.android.hicloud.sync.service.aidl.ISyncCallback;
import com.huawei.android.hicloud.sync.service.aidl.ISyncService;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client side of the cloud sync service: binds to it, registers the app's callback once and runs
 * each call as a SyncAction, falling back to chunked data when one call is too large.
 */
public class SyncServiceProtocol {
    /** Action of the cloud sync service the client binds to. */
    public static final String ACTION_SYNC_SERVICE = "com.huawei.android.hicloud.sync.SYNC_SERVICE";

    private static final String TAG = "SyncServiceProtocol";

    final Context context;

    final String appId;

    /** The app's callback, told of the end of the sync when the service goes away mid-sync. */
    final e listener;

    /**
     * This is handed to every SyncConnection, and is the callback unregistered on release.
     */
    private final ISyncCallback syncCallback;

    /**
     * Actions run directly only while this is non-null and callbackRegistered is true.
     * clearSyncState resets both together.
     */
    ISyncService service;

    boolean callbackRegistered;

    /** True while a sync runs, so a lost service still ends it for the app. */
    volatile boolean needEndSync;

    /**
     * This is the latest binding. A binding it replaces moves to staleConnections, so disconnect
     * still unbinds it.
     */
    private SyncConnection connection;

    /** Earlier bindings replaced by a newer one, unbound on disconnect. */
    private final List<SyncConnection> staleConnections = new ArrayList<SyncConnection>();

    /**
     * Constructor
     *
     * @param ctx context
     * @param app application id known to the sync service
     * @param callback binder the service calls back on
     * @param syncListener the app's callback
     */
    public SyncServiceProtocol(Context ctx, String app, ISyncCallback callback, e syncListener) {
        // The application context is used when there is one, so the bindings made here belong to
        // the app rather than to the caller's context. A null result falls back to ctx.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = app;
        syncCallback = callback;
        listener = syncListener;
    }

    /** Starts a sync of one data type by sending its local ids. */
    public void startSync(String syncType, String dataType, List<LocalId> localIds, int flags) {
        // Set before run, so that if binding fails, connectAndRun still reports the end of the
        // sync to the listener.
        needEndSync = true;
        run(new StartSyncTask(this, syncType, dataType, localIds, flags));
    }

    /** Uploads changed records, the ids of deleted ones and the files to upload. */
    public void uploadData(String syncType, String dataType, List<SyncData> upList,
            List<SyncData> deleteList, List<String> fileList, boolean isRefresh) {
        run(new UploadDataTask(this, syncType, dataType, upList, deleteList, fileList, isRefresh));
    }

    /** Saves the results of applying downloaded records: the records kept and the ids deleted. */
    public void saveSyncResult(String syncType, String dataType, boolean isUpload,
            List<SyncData> dataList, List<String> deleteList) {
        run(new SaveResultTask(this, syncType, dataType, isUpload, dataList, deleteList));
    }

    /** Ends the sync: the data types synced and their results. */
    public void endSync(String syncType, List<String> dataTypes, List<String> results) {
        // Cleared before run, so a failed bind after the app has ended the sync does not report
        // the end a second time.
        needEndSync = false;
        run(new EndSyncTask(this, syncType, dataTypes, results));
    }

    /** Asks the service to download the files of these records. */
    public void downUnstructFile(String syncType, String dataType, List<UnstructData> files) {
        run(new UnstructFileDownloadTask(this, syncType, dataType, files));
    }

    /** Asks the service to delete these files in the cloud. */
    public void deleteUnstructFiles(String syncType, String dataType, List<String> files) {
        run(new BatchSyncTask(this, syncType, dataType, files));
    }

    /** Asks the service to update the ctag of a data type. */
    public void updateCtag(String syncType, String dataType) {
        run(new UpdateCtagTask(this, syncType, dataType));
    }

    /**
     * Runs the action on the bound service, or binds first and runs it once connected.
     */
    synchronized void run(SyncAction action) {
        // The binder alone is not enough. Until the callback is registered, the action waits for a
        // fresh connection.
        if (service != null && callbackRegistered) {
            try {
                action.execute();
            } catch (TransactionTooLargeException ex) {
                CloudSyncLog.w(TAG, "run:" + ex.toString());
                action.fallback();
            } catch (RemoteException ex) {
                CloudSyncLog.e(TAG, "run:" + ex.toString());
                clearSyncState(this);
                connectAndRun(action);
            }
            return;
        }
        connectAndRun(action);
    }

    private void connectAndRun(SyncAction action) {
        // The service is looked up by action, then bound through an explicit component name.
        Intent intent = new Intent(ACTION_SYNC_SERVICE);
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        // The connection carries the action so it can run once the service connects.
        SyncConnection conn = new SyncConnection(this, syncCallback, action);
        boolean bound = false;
        try {
            if (info != null && info.serviceInfo != null) {
                intent.setComponent(new ComponentName(info.serviceInfo.packageName,
                        info.serviceInfo.name));
                bound = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        } catch (SecurityException ex) {
            CloudSyncLog.e(TAG, "bind sync service:" + ex.toString());
        }
        // Only a successful bind replaces the current connection.
        if (bound) {
            if (connection != null) {
                staleConnections.add(connection);
            }
            connection = conn;
        } else {
            CloudSyncLog.e(TAG, "sync service not available");
            // With no service, no syncEnd can arrive, so the app is told here. The flag is cleared
            // first, so it is told only once.
            if (needEndSync) {
                needEndSync = false;
                listener.onSyncEnd();
            }
        }
    }

    /**
     * Unregisters the callback and unbinds from the service.
     *
     * @param callback the registered callback
     */
    synchronized void disconnect(ISyncCallback callback) {
        // Unregistering is tried only while registered. A failure is only logged, because the
        // unbinds below must still run.
        if (service != null && callbackRegistered) {
            try {
                service.unregisterCallback(callback, appId);
            } catch (RemoteException ex) {
                CloudSyncLog.w(TAG, "unregisterCallback:" + ex.toString());
            }
        }
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ex) {
                CloudSyncLog.w(TAG, "unbind:" + ex.toString());
            }
        }
        for (SyncConnection stale : staleConnections) {
            try {
                context.unbindService(stale);
            } catch (IllegalArgumentException ex) {
                CloudSyncLog.w(TAG, "unbind:" + ex.toString());
            }
        }
        staleConnections.clear();
        // Clearing state last makes the next run bind anew.
        clearSyncState(this);
        resetConnection(this);
    }

    /** Unregisters the callback and unbinds; the next call binds again. */
    public void release() {
        disconnect(syncCallback);
    }

    /** Forgets the service and the callback registration. */
    static void clearSyncState(SyncServiceProtocol protocol) {
        protocol.service = null;
        protocol.callbackRegistered = false;
    }

    /** Forgets the connection, so the next action binds anew. */
    static void resetConnection(SyncServiceProtocol protocol) {
        protocol.connection = null;
    }

    /** The records kept and the ids deleted as one UTF-8 JSON payload. */
    static byte[] buildResultJson(List dataList, List deleteList)
            throws JSONException, UnsupportedEncodingException {
        // For example, one record and one deleted id give {"data":[{...}],"delete":["id1"]}.
        JSONObject object = new JSONObject();
        object.put("data", toJsonArray(dataList));
        object.put("delete", toJsonArray(deleteList));
        return object.toString().getBytes("UTF-8");
    }

    /** The upload, delete and file lists as one UTF-8 JSON payload. */
    static byte[] buildUploadJson(List upList, List deleteList, List fileList)
            throws JSONException, UnsupportedEncodingException {
        JSONObject object = new JSONObject();
        object.put("upload", toJsonArray(upList));
        object.put("delete", toJsonArray(deleteList));
        object.put("files", toJsonArray(fileList));
        return object.toString().getBytes("UTF-8");
    }

    /** A list of records, files or strings as a JSON array. */
    static JSONArray toJsonArray(List list) throws JSONException {
        JSONArray array = new JSONArray();
        // A null list becomes an empty array, so each key is always present in the payload.
        if (list == null) {
            return array;
        }
        // Items are encoded by their own type. Anything else becomes its string value, e.g. "null"
        // for a null item.
        for (Object item : list) {
            if (item instanceof SyncData) {
                SyncData data = (SyncData) item;
                JSONObject object = new JSONObject();
                // JSONObject.put drops a key whose value is null, so null fields are left out of
                // the object.
                object.put("luid", data.AG());
                object.put("guid", data.getGuid());
                object.put("uuid", data.getUuid());
                object.put("etag", data.getEtag());
                object.put("data", data.getData());
                object.put("unstruct_uuid", data.getUnstruct_uuid());
                array.put(object);
            } else if (item instanceof UnstructData) {
                UnstructData file = (UnstructData) item;
                JSONObject object = new JSONObject();
                object.put("id", file.getId());
                object.put("name", file.getName());
                object.put("hash", file.getHash());
                object.put("unstruct_uuid", file.getUnstruct_uuid());
                array.put(object);
            } else {
                array.put(String.valueOf(item));
            }
        }
        return array;
    }
}
