package com.huawei.android.hicloud.sync.b;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.service.SyncCallbackDispatcher;
import com.huawei.android.hicloud.sync.service.SyncServiceProtocol;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.util.List;

/**
 * The app's entry to the cloud sync: starts and ends a sync, asks for files and reads the sync
 * switch, through the sync service protocol with the app's callback.
 */
public class a {
    /** Provider of the cloud app that answers the state of the sync switches. */
    public static final Uri SWITCH_URI =
            Uri.parse("content://com.huawei.android.hicloud.sync.switchprovider");

    private static final String TAG = "CloudSync";

    private final Context context;

    private final e callback;

    private final SyncServiceProtocol protocol;

    /**
     * Constructor
     *
     * @param ctx context
     * @param appId application id known to the sync service
     * @param cb the app's sync callback
     */
    public a(Context ctx, String appId, e cb) {
        context = ctx;
        callback = cb;
        // The dispatcher and the protocol refer to each other, so the dispatcher is built first
        // and is given the protocol right after. A call reaching it before setProtocol would find
        // no protocol.
        SyncCallbackDispatcher dispatcher = new SyncCallbackDispatcher(cb);
        protocol = new SyncServiceProtocol(ctx, appId, dispatcher, cb);
        dispatcher.setProtocol(protocol);
    }

    /**
     * Starts the sync of one data type by sending its local ids.
     *
     * @param syncType sync type (the app id)
     * @param dataType data type
     * @param order order flags of the sync
     */
    public void c(String syncType, String dataType, int order) {
        try {
            // Local ids are read first, so a failing query ends the data type through
            // onDataSyncEnd with its error code, and no sync is started.
            List<LocalId> ids = callback.queryLocalIds(dataType);
            protocol.startSync(syncType, dataType, ids, order);
        } catch (SyncAplicationException ex) {
            CloudSyncLog.e(TAG, "startSync:" + ex.errCode);
            try {
                // A throw from onDataSyncEnd is only logged, so c never passes a
                // SyncAplicationException on.
                callback.onDataSyncEnd(dataType, ex.errCode);
            } catch (SyncAplicationException e2) {
                CloudSyncLog.e(TAG, "onDataSyncEnd:" + e2.errCode);
            }
        }
    }

    /**
     * Asks for the download of files.
     *
     * @param syncType sync type
     * @param dataType data type
     * @param files the files
     */
    public void a(String syncType, String dataType, List<UnstructData> files) {
        // The files are passed on as given; no check is made here for null or empty lists.
        protocol.downUnstructFile(syncType, dataType, files);
    }

    /**
     * Ends the sync.
     *
     * @param syncType sync type
     * @param dataTypes data types synced
     * @param results their results
     */
    public void a(String syncType, List<String> dataTypes, List<String> results) {
        protocol.endSync(syncType, dataTypes, results);
    }

    /**
     * Whether the sync switch of the app is on in the cloud app; false when the cloud app does
     * not answer.
     *
     * @param syncType sync type (the app id)
     * @return switch state
     */
    public boolean bu(String syncType) {
        try {
            // The provider belongs to another app. An unknown authority throws
            // IllegalArgumentException and a missing permission throws SecurityException; both
            // count as switch off.
            Bundle result = context.getContentResolver().call(SWITCH_URI, "getSyncSwitch",
                    syncType, null);
            // A null Bundle, or one without the "switch" key, also counts as off.
            return result != null && result.getBoolean("switch", false);
        } catch (IllegalArgumentException | SecurityException ex) {
            CloudSyncLog.w(TAG, "get switch:" + ex.toString());
            return false;
        }
    }
}
