package com.huawei.android.hicloud.sync.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface the sync service calls back on the app: it asks for the local ids and data,
 * hands over the downloaded records and reports the results and the end of each step.
 */
public interface ISyncCallback extends IInterface {
    /** The service asks for the local ids of a data type; the app answers with updateLocalIds. */
    void queryLocalIds(String syncType, String dataType) throws RemoteException;

    /** The service asks for the records with these local ids; the app answers with uploadSyncData. */
    void queryData(String syncType, String dataType, List<String> idList) throws RemoteException;

    /**
     * The service hands over the records added, changed and deleted in the cloud; the app applies
     * them and answers with uploadSyncDataWithDeletes.
     */
    void downloadData(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) throws RemoteException;

    /** The service reports which uploaded records were stored, with their cloud ids. */
    void uploadResult(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) throws RemoteException;

    /** Files asked for with downUnstructFile were downloaded (or not). */
    void unstructFileDownloadEnd(String syncType, String dataType, List<UnstructData> successList,
            List<UnstructData> failList, boolean isAllSuccess, int errorCode) throws RemoteException;

    /** One data type finished. */
    void dataSyncEnd(String syncType, String dataType, int resultCode) throws RemoteException;

    /** The whole sync finished. */
    void syncEnd(String syncType) throws RemoteException;
}
