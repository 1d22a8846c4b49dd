/*
 * Binds to the sync service and runs one SyncAction once the binding is up. onServiceConnected
 * reuses or creates the protocol's service proxy, registers the callback if needed, sets the sync
 * status and executes the action. If the payload is too large it switches to the action's
 * fallback; for other remote errors it schedules an end-of-sync notice. onServiceDisconnected
 * clears the protocol's sync state, then either signals the end of sync or resets the connection.
 * All of this state lives on the shared SyncServiceProtocol fields.
 */
package com.huawei.android.hicloud.sync.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.huawei.android.hicloud.sync.service.aidl.ISyncCallback;
import com.huawei.android.hicloud.sync.service.aidl.SyncServiceStub;
import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.util.Timer;

final class SyncConnection implements ServiceConnection {
    final SyncServiceProtocol protocol;

    private final ISyncCallback callback;

    private final boolean freshConnection;

    private final SyncAction action;

    /**
     * Constructor
     *
     * @param proto Sync servie Protocol
     * @param sc ISyncCallback
     * @param act SyncAction
     */
    SyncConnection(SyncServiceProtocol proto, ISyncCallback sc, SyncAction act) {
        protocol = proto;
        callback = sc;
        action = act;
        freshConnection = true;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        CloudSyncLog.i("SyncServiceProtocol", "service connected");
        // An existing proxy is kept, so a later binding does not replace it.
        if (protocol.service == null) {
            protocol.service = SyncServiceStub.asInterface(service);
        }
        try {
            CloudSyncLog.i("SyncServiceProtocol",
                    "mCallbackRegisted value = " + protocol.callbackRegistered);
            // callbackRegistered stores the service's answer, so a false return makes the next
            // connection try to register again.
            if (!protocol.callbackRegistered) {
                CloudSyncLog.i("SyncServiceProtocol", "register callback");
                protocol.callbackRegistered = protocol.service.registerCallback(callback,
                        protocol.appId);
            }
            protocol.service.setSyncStatus(1);
            CloudSyncLog.i("SyncServiceProtocol",
                    "register callback , mCallbackRegisted:"
                            + protocol.callbackRegistered);

            action.execute();
        } catch (TransactionTooLargeException e) {
            // TransactionTooLargeException extends RemoteException, so it must be caught first to
            // reach the fallback instead of the generic error path.
            CloudSyncLog.w("SyncServiceProtocol", "onServiceConnected:" + e.toString());
            action.fallback();
        } catch (RemoteException e) {
            CloudSyncLog.e("SyncServiceProtocol",
                    "cloud service: " + e.toString());
            // Other remote failures end the sync after a 1000 ms delay, with SyncEndTask running
            // on a new Timer thread.
            Timer timer = new Timer();
            SyncEndTask task = new SyncEndTask(this);
            timer.schedule(task, 1000);
        }

        if (!freshConnection) {
            protocol.disconnect(callback);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        CloudSyncLog.i("SyncServiceProtocol", "cloud service disconnected isNeedEndSync = "
                + protocol.needEndSync);
        SyncServiceProtocol.clearSyncState(protocol);
        // needEndSync decides between telling the listener the sync ended and resetting the
        // protocol's connection.
        if (protocol.needEndSync) {
            protocol.listener.onSyncEnd();
        } else {
            SyncServiceProtocol.resetConnection(protocol);
        }
    }
}
