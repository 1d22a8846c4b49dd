package com.huawei.android.hicloud.sync.a;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * Result of applying one downloaded record locally: the local id it got, its cloud guid, the
 * files to download and the files to delete.
 */
public class c {
    private String id;

    private String guid;

    private List<UnstructData> downFileList;

    private List<UnstructData> deleteFileList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sent back together with getId in the sync result, pairing the local id with the cloud guid.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * A null list means no files to fetch. SyncCallbackDispatcher joins all non-null lists into
     * one download request.
     */
    public List<UnstructData> getDownFileList() {
        return downFileList;
    }

    /** Files of the record to download from the cloud. */
    public void w(List<UnstructData> files) {
        this.downFileList = files;
    }

    public List<UnstructData> getDeleteFileList() {
        return deleteFileList;
    }

    /** Files of the record to delete locally. */
    public void x(List<UnstructData> files) {
        this.deleteFileList = files;
    }
}
