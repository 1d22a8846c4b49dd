package com.huawei.android.hicloud.sync.a;

import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * One local record answered to a data query: its local id, its JSON data, its files and the
 * unstruct uuid of those files.
 */
public class b {
    private String id;

    private String data;

    private List<UnstructData> fileList;

    private String unstructUuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * May be null. SyncCallbackDispatcher skips a null list and uploads only each file's name.
     */
    public List<UnstructData> getFileList() {
        return fileList;
    }

    public void setFileList(List<UnstructData> fileList) {
        this.fileList = fileList;
    }

    public String getUnstructUuid() {
        return unstructUuid;
    }

    /**
     * bt sets what getUnstructUuid returns, which is copied into the uploaded SyncData.
     */
    public void bt(String unstructUuid) {
        this.unstructUuid = unstructUuid;
    }
}
