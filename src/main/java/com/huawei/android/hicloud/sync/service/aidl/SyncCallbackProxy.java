/*
 * Lets the service side call an ISyncCallback that lives in another process. Each method builds a
 * parcel with the interface token and the sync type, and for every call except syncEnd the data
 * type. It then writes its arguments in the order SyncCallbackStub.onTransact reads them and sends
 * the parcel with the matching transaction code. call blocks until the stub replies, rethrows any
 * exception recorded in the reply, and recycles both parcels.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side view of an ISyncCallback living in another process: writes each call into a parcel
 * in the order SyncCallbackStub reads it.
 */
final class SyncCallbackProxy implements ISyncCallback {
    private final IBinder remote;

    SyncCallbackProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Flags 0 make this a two-way call. readException rethrows an exception the stub wrote into
     * the reply. The finally block recycles the request as well, so callers must not touch data
     * afterwards.
     */
    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Shared header for the calls that carry a data type.
     */
    private Parcel start(String syncType, String dataType) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SyncCallbackStub.DESCRIPTOR);
        data.writeString(syncType);
        data.writeString(dataType);
        return data;
    }

    @Override
    public void queryLocalIds(String syncType, String dataType) throws RemoteException {
        call(SyncCallbackStub.TRANSACTION_QUERY_LOCAL_IDS, start(syncType, dataType));
    }

    @Override
    public void queryData(String syncType, String dataType, List<String> idList)
            throws RemoteException {
        Parcel data = start(syncType, dataType);
        // A null list is written as a null marker and read back as null by createStringArrayList.
        data.writeStringList(idList);
        call(SyncCallbackStub.TRANSACTION_QUERY_DATA, data);
    }

    @Override
    public void downloadData(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) throws RemoteException {
        Parcel data = start(syncType, dataType);
        // The order add, update, delete must match the reads in onTransact.
        data.writeTypedList(addList);
        data.writeTypedList(updateList);
        data.writeStringList(deleteList);
        call(SyncCallbackStub.TRANSACTION_DOWNLOAD_DATA, data);
    }

    @Override
    public void uploadResult(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) throws RemoteException {
        Parcel data = start(syncType, dataType);
        data.writeTypedList(addList);
        data.writeTypedList(updateList);
        data.writeStringList(deleteList);
        call(SyncCallbackStub.TRANSACTION_UPLOAD_RESULT, data);
    }

    @Override
    public void unstructFileDownloadEnd(String syncType, String dataType,
            List<UnstructData> successList, List<UnstructData> failList, boolean isAllSuccess,
            int errorCode) throws RemoteException {
        Parcel data = start(syncType, dataType);
        data.writeTypedList(successList);
        data.writeTypedList(failList);
        // The boolean is written as 1 or 0; the stub reads any nonzero value as true.
        data.writeInt(isAllSuccess ? 1 : 0);
        data.writeInt(errorCode);
        call(SyncCallbackStub.TRANSACTION_FILE_DOWNLOAD_END, data);
    }

    @Override
    public void dataSyncEnd(String syncType, String dataType, int resultCode)
            throws RemoteException {
        Parcel data = start(syncType, dataType);
        data.writeInt(resultCode);
        call(SyncCallbackStub.TRANSACTION_DATA_SYNC_END, data);
    }

    @Override
    public void syncEnd(String syncType) throws RemoteException {
        // syncEnd has no data type, so it writes its own header instead of using start.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SyncCallbackStub.DESCRIPTOR);
        data.writeString(syncType);
        call(SyncCallbackStub.TRANSACTION_SYNC_END, data);
    }
}
