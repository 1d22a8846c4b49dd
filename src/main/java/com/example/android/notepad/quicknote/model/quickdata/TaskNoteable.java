package com.example.android.notepad.quicknote.model.quickdata;

import android.os.Parcelable;

import com.example.android.notepad.cloud.Tasks;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * Taskable interface.
 */
public interface TaskNoteable extends Parcelable {
    /**
     * get notes id.
     *
     * @return notes id
     */
    String getNotesId();

    /**
     * get categories id.
     *
     * @return categories id.
     */
    int getCategoriesId();

    /**
     * get description.
     *
     * @return description.
     */
    String getDescription();

    /**
     * get title.
     *
     * @return title.
     */
    CharSequence getTitle();

    /**
     * get start date.
     *
     * @return start date.
     */
    long getStartDate();

    /**
     * get due date.
     *
     * @return due date.
     */
    long getDueDate();

    /**
     * get compelete state.
     *
     * @return compelete state.
     */
    int getComplete();

    /**
     * get utc due date.
     *
     * @return utc due date.
     */
    long getUtcDueDate();

    /**
     * get utc start date.
     *
     * @return utc start date.
     */
    long getUtcStartDate();

    /**
     * get date completed.
     *
     * @return date completed.
     */
    long getDateCompleted();

    /**
     * get tag uuid.
     *
     * @return tag uuid.
     */
    String getTagUuid();

    /**
     * get data1.
     *
     * @return data1.
     */
    String getData1();

    /**
     * get data2.
     *
     * @return data2.
     */
    String getData2();

    /**
     * get data3.
     *
     * @return data3.
     */
    String getData3();

    /**
     * get data4.
     *
     * @return data4.
     */
    String getData4();

    /**
     * get data5.
     *
     * @return data5.
     */
    String getData5();

    /**
     * get custom order.
     *
     * @return custom order.
     */
    int getCustomOrder();

    /**
     * get dirty.
     *
     * @return dirty.
     */
    int getDirty();

    /**
     * get subject.
     *
     * @return subject.
     */
    String getSubject();

    /**
     * get recurrence id.
     *
     * @return recurrence id.
     */
    int getRecurrenceId();

    /**
     * get parent id.
     *
     * @return parent id.
     */
    int getParentId();

    /**
     * get ordinal date.
     *
     * @return ordinal date.
     */
    long getOrdinaDate();

    /**
     * get sub ordinal date.
     *
     * @return sub ordinal date.
     */
    String getSubOrdinalDate();

    /**
     * get reminder data.
     *
     * @return reminder data.
     */
    String getReminderData();

    /**
     * get reminder time.
     *
     * @return reminder time.
     */
    long getReminderTime();

    /**
     * get regenerate.
     *
     * @return regenerate.
     */
    int getRegenerate();

    /**
     * get reminder id.
     *
     * @return reminder id.
     */
    String getReminderId();

    /**
     * get guid.
     *
     * @return guid.
     */
    String getGuid();

    /**
     * get m modified time.
     *
     * @return m modified time.
     */
    long getmModifiedTime();

    /**
     * get m sensitivity.
     *
     * @return m sensitivity.
     */
    int getSensitivity();

    /**
     * get reminder type.
     *
     * @return reminder type.
     */
    int getReminderType();

    /**
     * get importance.
     *
     * @return importance.
     */
    int getImportance();

    /**
     * get html content.
     *
     * @return html content.
     */
    String getHtmlContent();

    /**
     * get id.
     *
     * @return id.
     */
    long getId();

    /**
     * get body truncated.
     *
     * @return body truncated.
     */
    int getBodyTruncated();

    /**
     * get body size.
     *
     * @return body size.
     */
    int getBodySize();

    /**
     * get unstruct String.
     *
     * @return unstruct String.
     */
    String getUnstructData();

    /**
     * get file list.
     *
     * @return file list.
     */
    List<UnstructData> getFileList();

    /**
     * set unstruct guid.
     *
     * @param unstructUuid guid.
     */
    void setUnstructUuid(String unstructUuid);

    /**
     * get unstruct guid.
     *
     * @return unstruct guid.
     */
    String getUnstructUuid();

    /**
     * set unstruct data.
     *
     * @param unStructJson unstruct json.
     */
    void setUnstructData(String unStructJson);

    /**
     * set notes id.
     *
     * @param notesId notes id.
     */
    void setNotesId(String notesId);

    /**
     * set guid.
     *
     * @param guid guid.
     */
    void setGuid(String guid);

    /**
     * set categories id.
     *
     * @param categoriesId categories id.
     */
    void setCategoriesId(int categoriesId);

    /**
     * set dirty.
     *
     * @param dirty dirty.
     */
    void setDirty(int dirty);

    /**
     * set reminder type.
     *
     * @param reminderType reminder type.
     */
    void setReminderType(int reminderType);

    /**
     * set audio url.
     *
     * @param audioUrl audio url.
     */
    void setAudioUrl(String audioUrl);

    /**
     * get audio url.
     *
     * @return get audio url.
     */
    String getAudioUrl();

    /**
     * get unstruct string list.
     *
     * @param unstructData unstruct Data.
     * @return unstruct list.
     */
    List<Tasks.Unstruct> getUnstructList(String unstructData);

    /**
     * get sort key.
     *
     * @return sort key.
     */
    String getSortKey();

}
