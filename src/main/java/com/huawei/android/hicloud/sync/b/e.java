/*
 * The sync client calls these methods to read and change the app's local records during a sync. It
 * receives answers as the record types of the sync a package: local records for queries, compare
 * results for matching, and apply results for downloaded data. A thrown SyncAplicationException
 * carries an error code back to the client.
 */
package com.huawei.android.hicloud.sync.b;

import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;
import java.util.Map;

/**
 * The app's side of a cloud sync: the sync client asks it for its local records, hands it the
 * downloaded ones and tells it the results and the end of each step.
 */
public interface e {
    /**
     * Called first when the client starts a sync of a data type; the returned ids go straight into
     * startSync. If it throws, onDataSyncEnd is called at once with the exception's error code.
     */
    List<LocalId> queryLocalIds(String dataType) throws SyncAplicationException;

    /**
     * Returns one record per local id asked for, with its JSON data, its files and their unstruct
     * uuid.
     */
    List<com.huawei.android.hicloud.sync.a.b> dataQueryByID(String dataType, List<String> idList)
            throws SyncAplicationException;

    com.huawei.android.hicloud.sync.a.a addCompare(String dataType, List<String> localIdList,
            SyncData syncData) throws SyncAplicationException;

    com.huawei.android.hicloud.sync.a.a conflictCompare(String dataType, String localId,
            SyncData syncData) throws SyncAplicationException;

    /**
     * Each returned item gives the local id a downloaded record received, its guid and the file
     * lists to download and to delete.
     */
    List<com.huawei.android.hicloud.sync.a.c> updateStructData(String dataType,
            List<SyncData> addDataList, List<SyncData> updateDataList)
            throws SyncAplicationException;

    void updateSyncResult(String dataType, List<SyncData> addDataList,
            List<SyncData> updateDataList, List<String> deleteDataIdList)
            throws SyncAplicationException;

    List<String> deleteData(String dataType, List<String> localIdList)
            throws SyncAplicationException;

    void onDownloadSyncStart(String dataType, Map<String, Integer> countMap)
            throws SyncAplicationException;

    void onUploadSyncStart(String dataType) throws SyncAplicationException;

    void onDataSyncEnd(String dataType, int resultCode) throws SyncAplicationException;

    void onUnstructDataDownloadEnd(String dataType, List<UnstructData> successList,
            List<UnstructData> failedList, boolean isAllSuccess, int errorCode)
            throws SyncAplicationException;

    void onSyncEnd();

    List<com.huawei.android.hicloud.sync.a.a> processLocalModifyCloudDelete(String dataType,
            List<String> idList);
}
