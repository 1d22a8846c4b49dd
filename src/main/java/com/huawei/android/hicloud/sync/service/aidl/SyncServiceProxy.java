/*
 * App-side view of ISyncService in another process. Each method writes the interface token and its
 * arguments, sends them with a numeric code from 1 to 18, and reads the reply. call, callVoid and
 * callInt share the reply handling. The request parcel is always recycled, and a reply is returned
 * only on success and recycled once it is read. The codes and argument order must match what the
 * service side reads.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * App side view of the sync service in another process: writes each call into a parcel in the
 * order SyncServiceStub reads it, with the same transaction codes.
 */
final class SyncServiceProxy implements ISyncService {
    /**
     * Token for the service interface, distinct from the callback's descriptor.
     */
    private static final String DESCRIPTOR =
            "com.huawei.android.hicloud.sync.service.aidl.ISyncService";

    private final IBinder remote;

    SyncServiceProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends the call, checks the reply for an exception and returns the reply for reading. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        // The caller owns the returned reply.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled before rethrowing, so no reply escapes a failed
            // call.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private void callVoid(int code, Parcel data) throws RemoteException {
        call(code, data).recycle();
    }

    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        try {
            // The result is one int written by the service.
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int requestSync(SyncType type) throws RemoteException {
        Parcel data = start();
        // A presence marker comes first, 1 followed by the fields or 0 for null, so the reader
        // knows whether a SyncType follows.
        if (type != null) {
            data.writeInt(1);
            type.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return callInt(1, data);
    }

    @Override
    public int getSyncStatus(int type) throws RemoteException {
        Parcel data = start();
        data.writeInt(type);
        return callInt(2, data);
    }

    @Override
    public boolean registerCallback(ISyncCallback callback, String appId) throws RemoteException {
        Parcel data = start();
        // The callback's binder travels to the service so it can call back; for a
        // SyncCallbackStub, asBinder returns the stub itself.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        data.writeString(appId);
        // The int reply becomes a boolean; for example, 1 gives true and 0 gives false.
        return callInt(3, data) != 0;
    }

    @Override
    public void unregisterCallback(ISyncCallback callback, String appId) throws RemoteException {
        Parcel data = start();
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        data.writeString(appId);
        // The same binder and appId used at registration identify the callback to remove.
        callVoid(4, data);
    }

    @Override
    public void deleteUnstructFiles(String syncType, String dataType, List<String> list)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeStringList(list);
        callVoid(5, data);
    }

    @Override
    public void updateLocalIds(String syncType, String dataType, List<LocalId> list, int flags)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        // The typed list follows the two strings, and the flags come last.
        data.writeTypedList(list);
        data.writeInt(flags);
        callVoid(6, data);
    }

    @Override
    public void uploadSyncDataWithDeletes(String syncType, String dataType, List<SyncData> list,
            List<String> deletes, boolean flag) throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeTypedList(list);
        data.writeStringList(deletes);
        // The boolean is sent as 1 or 0 after the delete list.
        data.writeInt(flag ? 1 : 0);
        callVoid(7, data);
    }

    @Override
    public void uploadSyncData(String syncType, String dataType, List<SyncData> list1,
            List<SyncData> list2, List<String> list, boolean flag) throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeTypedList(list1);
        data.writeTypedList(list2);
        data.writeStringList(list);
        data.writeInt(flag ? 1 : 0);
        callVoid(8, data);
    }

    @Override
    public void compareIds(String syncType, List<String> list1, List<String> list2)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeStringList(list1);
        data.writeStringList(list2);
        callVoid(9, data);
    }

    @Override
    public void downUnstructFile(String syncType, String dataType, List<UnstructData> list)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeTypedList(list);
        callVoid(10, data);
    }

    @Override
    public void updateCtag(String syncType, String dataType) throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        callVoid(11, data);
    }

    @Override
    public void setSyncStatus(int status) throws RemoteException {
        Parcel data = start();
        data.writeInt(status);
        callVoid(12, data);
    }

    @Override
    public void uploadFileWithFlags(String syncType, String dataType, byte[] buf, boolean flag1,
            boolean flag2) throws RemoteException {
        // Codes 13 and 14 share one layout and differ only in the code.
        callFileWithFlags(13, syncType, dataType, buf, flag1, flag2);
    }

    @Override
    public void writeFileWithFlags(String syncType, String dataType, byte[] buf, boolean flag1,
            boolean flag2) throws RemoteException {
        callFileWithFlags(14, syncType, dataType, buf, flag1, flag2);
    }

    private void callFileWithFlags(int code, String syncType, String dataType, byte[] buf,
            boolean flag1, boolean flag2) throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        // writeByteArray writes the length and then the bytes, or -1 for null. A large array can
        // exceed the binder transaction limit; SyncServiceProtocol.run catches the resulting
        // TransactionTooLargeException and calls the action's fallback.
        data.writeByteArray(buf);
        data.writeInt(flag1 ? 1 : 0);
        data.writeInt(flag2 ? 1 : 0);
        callVoid(code, data);
    }

    @Override
    public void uploadFile(String syncType, String dataType, byte[] buf, boolean flag)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeByteArray(buf);
        data.writeInt(flag ? 1 : 0);
        callVoid(15, data);
    }

    @Override
    public void uploadChunk(String syncType, String dataType, byte[] buf, int flags, boolean flag)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeByteArray(buf);
        // The int flags come before the boolean, unlike uploadFile, which has no int.
        data.writeInt(flags);
        data.writeInt(flag ? 1 : 0);
        callVoid(16, data);
    }

    @Override
    public void saveData(String syncType, byte[] buf, boolean flag) throws RemoteException {
        Parcel data = start();
        // saveData carries no data type: the sync type is followed directly by the bytes.
        data.writeString(syncType);
        data.writeByteArray(buf);
        data.writeInt(flag ? 1 : 0);
        callVoid(17, data);
    }

    @Override
    public void writeFile(String syncType, String dataType, byte[] buf, boolean flag)
            throws RemoteException {
        Parcel data = start();
        data.writeString(syncType);
        data.writeString(dataType);
        data.writeByteArray(buf);
        data.writeInt(flag ? 1 : 0);
        callVoid(18, data);
    }
}
