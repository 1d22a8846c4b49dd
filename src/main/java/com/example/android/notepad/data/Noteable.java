/*
 * Describes a note that Android can parcel. It covers the note's text, its timestamps, its folder
 * and tag links and its status flags, plus attachment and unstructured-data fields and ten generic
 * string slots. Implementations can also copy their state from another Noteable and expose file
 * and unstructured lists.
 */
package com.example.android.notepad.data;

import android.content.Context;
import android.os.Parcelable;

import com.example.android.notepad.cloud.Notes;
import com.example.android.notepad.note.NoteElement;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * Extending Parcelable means every implementation must also provide the platform's parcel writing
 * and CREATOR, so notes can travel in Intents and Bundles.
 */
public interface Noteable extends Parcelable {
    void attachTag(TagData tagData, boolean isTagApply);

    void copyFrom(Noteable other);

    String getCategoryName();

    CharSequence getContent();

    long getCreatedTime();

    /**
     * The ten data getters match the data1 to data10 columns that the backup provider exports with
     * each note row; only data1 and data2 have setters here.
     */
    String getData1();

    String getData10();

    String getData2();

    String getData3();

    String getData4();

    String getData5();

    String getData6();

    String getData7();

    String getData8();

    String getData9();

    String getDisplayDate(Context context);

    List<UnstructData> getFileList();

    String getFirstAttachName();

    long getFoldId();

    String getRelatedReminderUuid();

    String getGuid();

    String getHtmlContent();

    long getId();

    long getModifiedTime();

    String getExtendFields();

    CharSequence getPrefixUuid();

    String getTagId();

    CharSequence getTitle();

    List<Notes.Unstruct> getUnstructList(String data);

    String getUnstructData();

    String getUnstructUuid();

    String getContentText();

    String getContentString();

    String getFirstAttachmentName();

    void setPendingFlag(boolean pending);

    boolean hasTodo();

    boolean needReminder();

    boolean hasAttachment();

    boolean isFavorite();

    boolean isDeleted();

    boolean isNeedReminded();

    boolean isLunar();

    boolean isDirty();

    /**
     * The deleted flag can only be cleared through this interface; there is no setter that marks a
     * note deleted.
     */
    void clearDeleted();

    void setContent(CharSequence content);

    void setCreatedTime(long time);

    void setData1(String value);

    void setData2(String value);

    void setNeedReminder(boolean needReminder);

    void setHasAttachment(boolean hasAttachment);

    void setElements(List<NoteElement> elements);

    void setFavorite(boolean favorite);

    void setRelatedReminderUuid(String relatedReminderUuid);

    void setFoldId(long foldId);

    void setGuid(String guid);

    void setDirty(boolean dirty);

    void setHtmlContent(String htmlContent);

    void setHasTodo(boolean hasTodo);

    void setModifiedTime(long time);

    void setTagId(String tagId);

    void setPrefixUuid(CharSequence prefixUuid);

    void setTitle(CharSequence title);

    void setUnstructData(String unstructData);

    void setFirstAttachName(String firstAttachName);

    void setUnstructUuid(String unstructUuid);
}
