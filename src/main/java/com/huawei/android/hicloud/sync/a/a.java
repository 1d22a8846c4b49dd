package com.huawei.android.hicloud.sync.a;

/**
 * Result of comparing one cloud record with the local ones: the local id it matches, what to do
 * with it (the status) and, where the local record was copied, the id of the copy.
 */
public class a {
    private String id;

    private int status;

    private String newId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Status of the compare, e.g. 1 keep local, 2 take cloud, 3 no local match. */
    public int An() {
        return status;
    }

    /**
     * ee stores any int without a check. SyncCallbackDispatcher treats 3 as add, 2 as replace the
     * local record, and every other value as link only.
     */
    public void ee(int status) {
        this.status = status;
    }

    /** Id of the new local record made from the old one, or null. */
    public String getNewId() {
        return newId;
    }

    /**
     * bs sets the value that getNewId returns.
     */
    public void bs(String newId) {
        this.newId = newId;
    }

    @Override
    public String toString() {
        return "CompareResult [id=" + id + ", status=" + status + ", newId=" + newId + "]";
    }
}
