/*
 * Pairs a flat record of task fields, TaskContent, with a list of Unstruct file entries that are
 * identified by name and hash. The outer class and TaskContent are plain holders without
 * validation: each setter stores its argument as given and each getter returns it, so nulls and
 * list references pass straight through. The only logic is the version fallback in
 * TaskContent.getVersion, which can write to the object on read, and the value-based equality of
 * Unstruct, which lets file entries be compared and kept in hash-based collections by name and
 * hash.
 */
package com.example.android.notepad.cloud;

import android.text.TextUtils;

import java.util.List;

public class Tasks {
    private static final int STABLE_SEED = 31;
    /**
     * The list reference is kept as passed, so changes a caller makes to it after setFileList are
     * visible through getFileList.
     */
    private List<Unstruct> mFileList;
    /**
     * Null until setTaskContent is called, so callers of getTaskContent must handle a missing
     * content object.
     */
    private TaskContent mTaskContent;

    public List<Unstruct> getFileList() {
        return mFileList;
    }

    public void setFileList(List<Unstruct> list) {
        mFileList = list;
    }

    public TaskContent getTaskContent() {
        return mTaskContent;
    }

    public void setTaskContent(TaskContent taskContent) {
        mTaskContent = taskContent;
    }

    /**
     * Mutable holder of task fields; string fields stay null and numeric fields stay 0 until set,
     * and no setter checks ranges or updates any other field.
     */
    public static class TaskContent {
        private String mVersion;
        private String mBody;
        /**
         * Body size and truncation flag are independent of mBody; setBody does not recompute them,
         * so callers keep them consistent.
         */
        private int mBodySize;
        private int mBodyTruncated;
        private int mCategoriesId;
        private int mComplete;
        private long mDateCompleted;
        private long mDueDate;
        private int mImportance;
        private long mOrdinaDate;
        private int mRecurrenceId;
        private int mRegenerate;
        private String mReminderId;
        private int mSensitivity;
        private long mStartDate;
        private String mSubject;
        private String mSubOrdinalDate;
        /**
         * The UTC due and start dates are separate fields from mDueDate and mStartDate, and
         * setting one pair never changes the other.
         */
        private long mUtcDueDate;
        private long mUtcStartDate;
        private String mNotesId;
        private int mParentId;
        private String mAudioUrl;
        private int mCustomOrder;
        private String mHtmlContent;
        /**
         * mModifiedTime and mLastModifiedTime are two distinct values; their accessors keep the m
         * prefix in their names, unlike every other accessor here.
         */
        private long mModifiedTime;
        private String mDescription;
        private int mReminderType;
        private String mReminderData;
        private long mLastModifiedTime;
        private String mGuid;
        /**
         * The unstructured id and data are plain strings here, unrelated to the Unstruct entries
         * of the outer file list within this class.
         */
        private String mUnstructUuid;
        private String mUnstructData;
        private String mData1;
        private String mData2;
        private String mData3;
        private String mData4;
        private String mData5;
        private int mDirty;
        private long mReminderTime;
        private String mTagUuid;
        /**
         * Fallback read only by getVersion when mVersion is empty; setVersion writes mVersion and
         * never touches this field.
         */
        private String version = "12"; // default version

        public void setVersion(String version) {
            this.mVersion = version;
        }

        public void setBody(String body) {
            this.mBody = body;
        }

        public void setBodySize(int bodySize) {
            this.mBodySize = bodySize;
        }

        public void setBodyTruncated(int bodyTruncated) {
            this.mBodyTruncated = bodyTruncated;
        }

        public void setCategoriesId(int categoriesId) {
            this.mCategoriesId = categoriesId;
        }

        public void setComplete(int complete) {
            this.mComplete = complete;
        }

        public void setDateCompleted(long dateCompleted) {
            this.mDateCompleted = dateCompleted;
        }

        public void setDueDate(long dueDate) {
            this.mDueDate = dueDate;
        }

        public void setImportance(int importance) {
            this.mImportance = importance;
        }

        public void setOrdinaDate(long ordinaDate) {
            this.mOrdinaDate = ordinaDate;
        }

        public void setRecurrenceId(int recurrenceId) {
            this.mRecurrenceId = recurrenceId;
        }

        public void setRegenerate(int regenerate) {
            this.mRegenerate = regenerate;
        }

        public void setReminderId(String reminderId) {
            this.mReminderId = reminderId;
        }

        public void setSensitivity(int sensitivity) {
            this.mSensitivity = sensitivity;
        }

        public void setStartDate(long startDate) {
            this.mStartDate = startDate;
        }

        public void setSubject(String subject) {
            this.mSubject = subject;
        }

        public void setSubOrdinalDate(String subOrdinalDate) {
            this.mSubOrdinalDate = subOrdinalDate;
        }

        public void setUtcDueDate(long utcDueDate) {
            this.mUtcDueDate = utcDueDate;
        }

        public void setUtcStartDate(long utcStartDate) {
            this.mUtcStartDate = utcStartDate;
        }

        public void setNotesId(String notesId) {
            this.mNotesId = notesId;
        }

        public void setParentId(int parentId) {
            this.mParentId = parentId;
        }

        public void setAudioUrl(String audioUrl) {
            this.mAudioUrl = audioUrl;
        }

        public void setCustomOrder(int customOrder) {
            this.mCustomOrder = customOrder;
        }

        public void setHtmlContent(String htmlContent) {
            this.mHtmlContent = htmlContent;
        }

        public void setmModifiedTime(long modifiedTime) {
            this.mModifiedTime = modifiedTime;
        }

        public void setDescription(String description) {
            this.mDescription = description;
        }

        public void setReminderType(int reminderType) {
            this.mReminderType = reminderType;
        }

        public void setReminderData(String reminderData) {
            this.mReminderData = reminderData;
        }

        public void setGuid(String guid) {
            this.mGuid = guid;
        }

        public void setUnstructUuid(String unstructUuid) {
            this.mUnstructUuid = unstructUuid;
        }

        public void setUnstructData(String unstructData) {
            this.mUnstructData = unstructData;
        }

        public void setTagUuid(String tagUuid) {
            this.mTagUuid = tagUuid;
        }

        public void setData1(String data1) {
            this.mData1 = data1;
        }

        public void setData2(String data2) {
            this.mData2 = data2;
        }

        public void setData3(String data3) {
            this.mData3 = data3;
        }

        public void setData4(String data4) {
            this.mData4 = data4;
        }

        public void setData5(String data5) {
            this.mData5 = data5;
        }

        public String getVersion() {
            // A null or empty mVersion is replaced by the fallback and kept, so the getter can
            // change state; e.g. after setVersion("") the first call returns "12" and later calls
            // keep returning "12" with no further setter call.
            if (TextUtils.isEmpty(mVersion) && !TextUtils.isEmpty(version)) {
                mVersion = version;
            }
            return mVersion;
        }

        /**
         * Dirty is an unchecked int flag; whatever value is set is returned unchanged by getDirty.
         */
        public void setDirty(int dirty) {
            this.mDirty = dirty;
        }

        public void setReminderTime(long reminderTime) {
            this.mReminderTime = reminderTime;
        }

        public String getBody() {
            return mBody;
        }

        /**
         * Writes only mLastModifiedTime; setmModifiedTime is the separate setter for the other
         * timestamp.
         */
        public void setmLastModifiedTime(long lastModifiedTime){this.mLastModifiedTime = lastModifiedTime;}
        public int getBodySize() {
            return mBodySize;
        }

        public int getBodyTruncated() {
            return mBodyTruncated;
        }

        public int getCategoriesId() {
            return mCategoriesId;
        }

        public int getComplete() {
            return mComplete;
        }

        public long getDateCompleted() {
            return mDateCompleted;
        }

        public long getDueDate() {
            return mDueDate;
        }

        public int getImportance() {
            return mImportance;
        }

        public long getOrdinaDate() {
            return mOrdinaDate;
        }

        public int getRecurrenceId() {
            return mRecurrenceId;
        }

        public int getRegenerate() {
            return mRegenerate;
        }

        public String getReminderId() {
            return mReminderId;
        }

        public int getSensitivity() {
            return mSensitivity;
        }

        public long getStartDate() {
            return mStartDate;
        }

        public String getSubject() {
            return mSubject;
        }

        public String getSubOrdinalDate() {
            return mSubOrdinalDate;
        }

        public long getUtcDueDate() {
            return mUtcDueDate;
        }

        public long getUtcStartDate() {
            return mUtcStartDate;
        }

        public String getNotesId() {
            return mNotesId;
        }

        public int getParentId() {
            return mParentId;
        }

        public String getAudioUrl() {
            return mAudioUrl;
        }

        public int getCustomOrder() {
            return mCustomOrder;
        }

        public String getHtmlContent() {
            return mHtmlContent;
        }

        /**
         * The five generic data slots carry no fixed meaning in this class; they are stored and
         * returned as raw strings.
         */
        public String getData1() {
            return mData1;
        }

        public String getData2() {
            return mData2;
        }

        public String getData3() {
            return mData3;
        }

        public String getData4() {
            return mData4;
        }

        public String getData5() {
            return mData5;
        }

        public int getDirty() {
            return mDirty;
        }

        public int getReminderType() {
            return mReminderType;
        }

        public String getReminderData() {
            return mReminderData;
        }

        /**
         * Returns mLastModifiedTime, which is 0 if never set, not a copy of mModifiedTime.
         */
        public long getmLastModifiedTime() {
            return mLastModifiedTime;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getGuid() {
            return mGuid;
        }

        public long getmModifiedTime() {
            return mModifiedTime;
        }

        public String getUnstructUuid() {
            return mUnstructUuid;
        }

        public String getUnstructData() {
            return mUnstructData;
        }

        public long getReminderTime() {
            return mReminderTime;
        }

        public String getTagUuid() {
            return mTagUuid;
        }
    }

    /**
     * Names one file by name and hash; equality and hashing use both fields, so entries work as
     * keys in hash-based collections.
     */
    public static class Unstruct {
        private String mName;
        private String mHash;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getHash() {
            return mHash;
        }

        public void setHash(String hash) {
            mHash = hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Unstruct unstruct = (Unstruct) o;
            // A null name matches only a null name; otherwise String.equals decides, so names that
            // differ only in case are unequal.
            if (getName() != null ? !getName().equals(unstruct.getName()) : unstruct.getName() != null) {
                return false;
            }
            // The hash field follows the same rule: null equals only null, and any other value
            // must match exactly.
            return getHash() != null ? getHash().equals(unstruct.getHash()) : unstruct.getHash() == null;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals; e.g. name "a" (hash 97) with a null hash gives
            // 31 * 97 + 0 = 3007, and both null give 0.
            int result = getName() != null ? getName().hashCode() : 0;
            result = 31 * result + (getHash() != null ? getHash().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // String concatenation prints a null field as the text null inside the quotes.
            return "Unstruct{" +
                    "mName='" + mName + '\'' +
                    ", mHash='" + mHash + '\'' +
                    '}';
        }
    }

}
