/*
 * Turns each call the sync service makes on this binder into calls on the callback given to the
 * constructor, and sends the app's answers back through the SyncServiceProtocol set with
 * setProtocol. For one data type, queryLocalIds leads to startSync and queryData leads to
 * uploadData. downloadData sorts the incoming records, applies them, saves the result and requests
 * any files. syncEnd releases the connection. A SyncAplicationException in any data step is logged
 * and reported to the callback through onDataSyncEnd with its error code. setProtocol must be
 * called before the service can call in, since every handler uses the protocol.
 */
package com.huawei.android.hicloud.sync.service;

import com.huawei.android.hicloud.sync.b.e;
import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncCallbackStub;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.android.hicloud.sync.util.CloudSyncLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the sync service's calls and passes them to the app's callback, sending the app's
 * answers back through the protocol.
 */
public class SyncCallbackDispatcher extends SyncCallbackStub {
    private static final String TAG = "SyncCallbackDispatcher";

    /** Compare status: the cloud record has no local match and is added. */
    private static final int STATUS_ADD = 3;

    /** Compare status: the cloud record is newer than its local match and replaces it. */
    private static final int STATUS_CLOUD_NEWER = 2;

    private final e callback;

    /**
     * Null until setProtocol is called; every handler and syncEnd dereference it.
     */
    private SyncServiceProtocol protocol;

    public SyncCallbackDispatcher(e cb) {
        callback = cb;
    }

    public void setProtocol(SyncServiceProtocol proto) {
        protocol = proto;
    }

    /**
     * Reports the failure as the end of this data type. An exception thrown by onDataSyncEnd
     * itself is only logged, so fail never throws and the handler returns normally.
     */
    private void fail(String dataType, SyncAplicationException ex) {
        CloudSyncLog.e(TAG, "dataType " + dataType + " failed: " + ex.errCode + " " + ex.getMessage());
        try {
            callback.onDataSyncEnd(dataType, ex.errCode);
        } catch (SyncAplicationException e2) {
            CloudSyncLog.e(TAG, "onDataSyncEnd:" + e2.errCode);
        }
    }

    @Override
    public void queryLocalIds(String syncType, String dataType) {
        try {
            List<LocalId> ids = callback.queryLocalIds(dataType);
            // Flags are always 0 here; startSync also sets needEndSync, so a lost service still
            // ends the sync for the app.
            protocol.startSync(syncType, dataType, ids, 0);
        } catch (SyncAplicationException ex) {
            fail(dataType, ex);
        }
    }

    @Override
    public void queryData(String syncType, String dataType, List<String> idList) {
        try {
            // The app is told the upload starts before its records are read.
            callback.onUploadSyncStart(dataType);
            List<com.huawei.android.hicloud.sync.a.b> records =
                    callback.dataQueryByID(dataType, idList);
            List<SyncData> upList = new ArrayList<SyncData>();
            List<String> fileList = new ArrayList<String>();
            if (records != null) {
                // Each record becomes a SyncData with its luid, data and unstruct uuid. File names
                // from all records go into one flat list; for example, records with files [a] and
                // [b, c] give a file list of three names.
                for (com.huawei.android.hicloud.sync.a.b record : records) {
                    SyncData data = new SyncData();
                    data.setLuid(record.getId());
                    data.setData(record.getData());
                    data.setUnstruct_uuid(record.getUnstructUuid());
                    upList.add(data);
                    if (record.getFileList() != null) {
                        for (UnstructData file : record.getFileList()) {
                            fileList.add(file.getName());
                        }
                    }
                }
            }
            // Sent even when records is null, as empty lists. The delete list is always empty and
            // isRefresh false in this path.
            protocol.uploadData(syncType, dataType, upList, new ArrayList<SyncData>(), fileList,
                    false);
        } catch (SyncAplicationException ex) {
            fail(dataType, ex);
        }
    }

    @Override
    public void downloadData(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) {
        try {
            Map<String, Integer> countMap = new HashMap<String, Integer>();
            // A null list counts as 0; for example, 5 adds, a null update list and 2 deletes
            // report add=5, update=0, delete=2.
            countMap.put("add", addList == null ? 0 : addList.size());
            countMap.put("update", updateList == null ? 0 : updateList.size());
            countMap.put("delete", deleteList == null ? 0 : deleteList.size());
            callback.onDownloadSyncStart(dataType, countMap);

            List<String> localIds = new ArrayList<String>();
            // Local ids are read once and passed to every addCompare call below.
            List<LocalId> locals = callback.queryLocalIds(dataType);
            if (locals != null) {
                for (LocalId id : locals) {
                    localIds.add(id.getId());
                }
            }
            List<SyncData> toAdd = new ArrayList<SyncData>();
            List<SyncData> toUpdate = new ArrayList<SyncData>();
            // Cloud records matched to a newer local record: only linked, the local one stays.
            List<SyncData> linked = new ArrayList<SyncData>();
            if (addList != null) {
                for (SyncData data : addList) {
                    com.huawei.android.hicloud.sync.a.a compare =
                            callback.addCompare(dataType, localIds, data);
                    // A null compare or status 3 stores the record as new. Any other status first
                    // takes the luid of the local match; status 2 then replaces that record, and
                    // any other value, such as 1, only links it.
                    if (compare == null || compare.An() == STATUS_ADD) {
                        toAdd.add(data);
                    } else {
                        data.setLuid(compare.getId());
                        if (compare.An() == STATUS_CLOUD_NEWER) {
                            toUpdate.add(data);
                        } else {
                            linked.add(data);
                        }
                    }
                }
            }
            if (updateList != null) {
                // Cloud updates are appended unchanged, after the updates chosen by comparison.
                toUpdate.addAll(updateList);
            }
            List<com.huawei.android.hicloud.sync.a.c> results =
                    callback.updateStructData(dataType, toAdd, toUpdate);
            // Linked records enter the saved result as they are, with their cloud fields and the
            // local luid. Each record the callback stored is added as a new SyncData holding only
            // its luid and guid.
            List<SyncData> kept = new ArrayList<SyncData>(linked);
            List<UnstructData> downFiles = new ArrayList<UnstructData>();
            if (results != null) {
                for (com.huawei.android.hicloud.sync.a.c result : results) {
                    SyncData data = new SyncData();
                    data.setLuid(result.getId());
                    data.setGuid(result.getGuid());
                    kept.add(data);
                    if (result.getDownFileList() != null) {
                        downFiles.addAll(result.getDownFileList());
                    }
                }
            }
            List<String> deleted = new ArrayList<String>();
            // deleteData is skipped for a null or empty list; only the ids it returns count as
            // deleted.
            if (deleteList != null && !deleteList.isEmpty()) {
                List<String> done = callback.deleteData(dataType, deleteList);
                if (done != null) {
                    deleted.addAll(done);
                }
            }
            // The result is saved before any file download is requested, and a download is
            // requested only when at least one file is listed.
            protocol.saveSyncResult(syncType, dataType, false, kept, deleted);
            if (!downFiles.isEmpty()) {
                protocol.downUnstructFile(syncType, dataType, downFiles);
            }
        } catch (SyncAplicationException ex) {
            fail(dataType, ex);
        }
    }

    @Override
    public void uploadResult(String syncType, String dataType, List<SyncData> addList,
            List<SyncData> updateList, List<String> deleteList) {
        try {
            callback.updateSyncResult(dataType, addList, updateList, deleteList);
        } catch (SyncAplicationException ex) {
            fail(dataType, ex);
        }
    }

    @Override
    public void unstructFileDownloadEnd(String syncType, String dataType,
            List<UnstructData> successList, List<UnstructData> failList, boolean isAllSuccess,
            int errorCode) {
        try {
            callback.onUnstructDataDownloadEnd(dataType, successList, failList, isAllSuccess,
                    errorCode);
        } catch (SyncAplicationException ex) {
            // Unlike the data handlers, a failure here is only logged and is not turned into a
            // data-type end.
            CloudSyncLog.e(TAG, "onUnstructDataDownloadEnd:" + ex.errCode);
        }
    }

    @Override
    public void dataSyncEnd(String syncType, String dataType, int resultCode) {
        try {
            callback.onDataSyncEnd(dataType, resultCode);
        } catch (SyncAplicationException ex) {
            CloudSyncLog.e(TAG, "onDataSyncEnd:" + ex.errCode);
        }
    }

    @Override
    public void syncEnd(String syncType) {
        // Cleared before onSyncEnd, so a lost service no longer ends the sync a second time for
        // the app.
        protocol.needEndSync = false;
        callback.onSyncEnd();
        // The sync is over: the connection to the service is let go.
        protocol.release();
    }
}
