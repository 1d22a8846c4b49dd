/*
 * Describes one queued sync job: its data type, an id, timing, retry and outcome state, optional
 * ids to delete, and links to a parent and a child request. The constructor fixes the creation
 * time and guarantees an id, while every other field is set later through plain setters. Requests
 * order among themselves only by whether their data type is the stop type, and two requests are
 * equal when their data types and child chains match, whatever their ids or times.
 */
package com.example.android.notepad.cloud;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HwSyncRequest implements Comparable<HwSyncRequest> {
    private Map<String, List<String>> mDeleteIds;
    private long mStartTime;
    private final long mCreatedTime;
    private boolean mNeedToRequestPowerKidUse;
    private UUID mReqId;

    private String mSyncDataType;
    /**
     * order starts at 1 and delayTime at 20000, the value of HwSyncConstants.MESSAGE_DELAY_TIME,
     * until a setter overrides them.
     */
    private int order = 1;
    private int delayTime = 20000;

    /**
     * equals, hashCode and toString all follow the child link recursively, so their cost grows
     * with the length of the chain.
     */
    private HwSyncRequest child = null;
    private HwSyncRequest parent = null;
    private String noteUuid = null;

    private int retryCount = 0;

    private boolean isFromCloud = false;

    private boolean isSuccess = false;
    /**
     * A non-empty id is parsed as a UUID; a null or empty id, or one UUID.fromString rejects, is
     * replaced by a random UUID, so mReqId is non-null after construction.
     */
    public HwSyncRequest(String requestId) {
        try {
            if (!TextUtils.isEmpty(requestId)) {
                mReqId = UUID.fromString(requestId);
            }else {
                mReqId = UUID.randomUUID();
            }
        }catch (Exception e){
            mReqId = UUID.randomUUID();
        }
        mCreatedTime = System.currentTimeMillis();
    }

    public long getCreatedTime() {
        return mCreatedTime;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        isFromCloud = fromCloud;
    }

    public String getNoteUuid() {
        return noteUuid;
    }

    public void setNoteUuid(String noteUuid) {
        this.noteUuid = noteUuid;
    }

    public UUID getReqId() {
        return mReqId;
    }

    public void setReqId(UUID reqId) {
        this.mReqId = reqId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setDeleteIds(Map<String, List<String>> deleteIds) {
        this.mDeleteIds = deleteIds;
    }

    public Map<String, List<String>> getDeleteIds() {
        return mDeleteIds;
    }
    public HwSyncRequest getParent() {
        return parent;
    }

    public void setParent(HwSyncRequest parent) {
        this.parent = parent;
    }

    public HwSyncRequest getChild() {
        return child;
    }

    public void setChild(HwSyncRequest child) {
        this.child = child;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public String getSyncDataType() {
        return mSyncDataType;
    }

    public void setSyncDataType(String dataType) {
        this.mSyncDataType = dataType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setNeedToRequestPowerKidUse(boolean requestPowerKidUse) {
        mNeedToRequestPowerKidUse = requestPowerKidUse;
    }

    public boolean getNeedToRequestPowerKidUse() {
        return mNeedToRequestPowerKidUse;
    }
    public String getRequestId(){
        // Yields an empty string only after setReqId(null), because the constructor always assigns
        // an id.
        return mReqId == null ? "" : mReqId.toString();
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HwSyncRequest that = (HwSyncRequest) o;
        // mSyncDataType must be set before equals or hashCode runs, since both call methods on it
        // directly.
        if (!mSyncDataType.equals(that.mSyncDataType)) return false;
        // Ids, times, retry count, delay and parent are ignored, so two requests of the same type
        // with equal child chains are equal.
        return getChild() != null ? getChild().equals(that.getChild()) : that.getChild() == null;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields equals compares, keeping equal requests at equal hash codes.
        int result = mSyncDataType.hashCode();
        result = 31 * result + (getChild() != null ? getChild().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HwSyncRequest{" +
                ", mReqId=" + mReqId +
                ", mSyncDataType='" + mSyncDataType + '\'' +
                ", delayTime=" + delayTime +
                ", child= " + child +
                ", has parent = " + (parent != null) +
                '}';
    }

    @Override
    public int compareTo(HwSyncRequest o) {
        String otherSyncDataType = o.mSyncDataType;
        if ("stop".equals(this.mSyncDataType)) {
            return 1;
        } else if ("stop".equals(otherSyncDataType)) {
            return -1;
        } else {
            return 0;
        }
    }
}
