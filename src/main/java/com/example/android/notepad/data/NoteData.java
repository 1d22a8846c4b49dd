/*
 * Holds one note's fields and converts them between three forms: database cursor rows, Parcels and
 * the cloud Notes object, plus a JSON export built back into a Notes object. Attachment handling
 * runs through collectUnstructs, which gathers file paths from data1 to data10 and from attachment
 * elements in content. addUnstruct then turns each path into a name and an MD5 hash, falling back
 * to the hash stored in the mUnstructData JSON when the file is gone. getCategoryName, getFileList
 * and getDisplayDate each rebuild this list on every call, so hashes are recomputed every time.
 * Parcel writing and reading must keep the same field order.
 */
package com.example.android.notepad.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.cloud.Notes;
import com.example.android.notepad.cloud.Notes.NotesContent;
import com.example.android.notepad.cloud.Notes.Unstruct;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.ReminderElement;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Note record filled from a database cursor, a Parcel or a cloud Notes object.
 */
public class NoteData implements Noteable {
    public static final Parcelable.Creator<Noteable> CREATOR = new NoteDataCreator();
    private boolean needReminder;
    private CharSequence content;
    private long mCreatedTime;
    private CharSequence title;
    private long mLastModifiedTime;
    private boolean favorite;
    private boolean hasAttachment;
    /**
     * Sole key for equals and hashCode, and the id given to every UnstructData that getFileList
     * builds.
     */
    private CharSequence prefixUuid;
    private boolean isDirty;
    /**
     * JSON array of Unstruct name/hash objects, in the form getCategoryName writes to the cloud
     * record's unstructure field; findHashByName reads hashes back from it when an attachment file
     * no longer exists.
     */
    private String mUnstructData;
    private String firstAttachName;
    @Deprecated
    private long foldId;
    private String tagId;
    private boolean isDeleted;
    private String relatedReminderUuid;
    /**
     * collectUnstructs treats a non-empty data1 or data2 as an attachment path. It treats data3 to
     * data10 as attachment paths only when the file also exists.
     */
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String data8;
    private String data9;
    private String data10;
    private long id;
    private boolean pendingFlag = false;
    private String guid;
    private boolean hasTodo;
    private String unstructUuid;
    private boolean isLunar;
    private String extendFields;
    private String mHtmlContent;

    /**
     * A new note built here gets id -1, whereas the Notes constructor leaves id at its default of
     * 0.
     */
    public NoteData() {
        id = -1;
    }

    public NoteData(long noteId) {
        id = noteId;
    }

    /**
     * Columns are read by fixed index, so the query's projection must list them in exactly this
     * order, for example 0 id, 1 title, 2 content, 3 created, 4 modified. id is read with getInt,
     * so only int-range values come through intact.
     */
    public NoteData(Cursor cursor) {
        boolean z = true;
        id = cursor.getInt(0);
        mLastModifiedTime = cursor.getLong(4);
        mCreatedTime = cursor.getLong(3);
        title = cursor.getString(1);
        content = cursor.getString(2);
        favorite = cursor.getInt(5) != 0;
        hasAttachment = cursor.getInt(6) != 0;
        prefixUuid = cursor.getString(7);
        relatedReminderUuid = cursor.getString(8);
        foldId = cursor.getLong(9);
        hasTodo = cursor.getInt(17) != 0;
        tagId = cursor.getString(28);
        mUnstructData = cursor.getString(11);
        firstAttachName = cursor.getString(12);
        extendFields = cursor.getString(16);
        isLunar = cursor.getInt(13) != 0;
        mHtmlContent = cursor.getString(14);
        isDirty = cursor.getInt(10) != 0;
        isDeleted = cursor.getInt(15) != 0;
        data1 = cursor.getString(18);
        data2 = cursor.getString(19);
        data3 = cursor.getString(20);
        data4 = cursor.getString(21);
        data5 = cursor.getString(22);
        data6 = cursor.getString(23);
        data7 = cursor.getString(24);
        data8 = cursor.getString(25);
        data9 = cursor.getString(26);
        data10 = cursor.getString(27);
        guid = cursor.getString(29);
        // The other flags are true for any non-zero value, but needReminder is true only when
        // column 30 holds exactly 1; a stored 2 gives false.
        if (cursor.getInt(30) != 1) {
            z = false;
        }
        needReminder = z;
        unstructUuid = cursor.getString(31);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side must be added at
     * the same position on the other, or every later field is read from the wrong slot.
     */
    public NoteData(Parcel in) {
        boolean z = true;
        id = in.readLong();
        mLastModifiedTime = in.readLong();
        mCreatedTime = in.readLong();
        title = in.readString();
        content = in.readString();
        boolean z2;
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        favorite = z2;
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        hasAttachment = z2;
        prefixUuid = in.readString();
        relatedReminderUuid = in.readString();
        foldId = in.readLong();
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        needReminder = z2;
        tagId = in.readString();
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        hasTodo = z2;
        firstAttachName = in.readString();
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        isLunar = z2;
        if (in.readInt() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        isDeleted = z2;
        if (in.readInt() == 0) {
            z = false;
        }
        isDirty = z;
        mUnstructData = in.readString();
        extendFields = in.readString();
        mHtmlContent = in.readString();
        data1 = in.readString();
        data2 = in.readString();
        data3 = in.readString();
        data4 = in.readString();
        data5 = in.readString();
        data6 = in.readString();
        data7 = in.readString();
        data8 = in.readString();
        data9 = in.readString();
        data10 = in.readString();
        guid = in.readString();
        unstructUuid = in.readString();
    }

    /**
     * Fills from a cloud record's content. The reminder link is cleared and needReminder is false,
     * while id, isDirty, isDeleted and guid keep their defaults (0, false, false, null).
     */
    public NoteData(Notes note) {
        boolean z = true;
        Notes.NotesContent content = note.getContent();
        data1 = content.getData1();
        data2 = content.getData2();
        data3 = content.getData3();
        data4 = content.getData4();
        data5 = content.getData5();
        data6 = content.getData6();
        data7 = content.getData7();
        data8 = content.getData8();
        data9 = content.getData9();
        data10 = content.getData10();
        title = content.getTitle();
        mUnstructData = content.getUnstructure();
        tagId = content.getTag_id();
        foldId = content.getFold_id();
        relatedReminderUuid = null;
        if (content.getIs_lunar() == 0) {
            z = false;
        }
        isLunar = z;
        mLastModifiedTime = content.getModified();
        mHtmlContent = content.getHtml_content();
        hasTodo = content.getHas_todo() != 0;
        hasAttachment = content.getHas_attachment() != 0;
        firstAttachName = content.getFirst_attach_name();
        favorite = content.getFavorite() != 0;
        extendFields = content.getExtend_fields();
        prefixUuid = content.getPrefix_uuid();
        mCreatedTime = content.getCreated();
        this.content = content.getContent();
        needReminder = false;
        unstructUuid = content.getUnstruct_uuid();
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final long getModifiedTime() {
        return mLastModifiedTime;
    }

    @Override
    public final void setModifiedTime(long modifiedTime) {
        mLastModifiedTime = modifiedTime;
    }

    @Override
    public final long getCreatedTime() {
        return mCreatedTime;
    }

    @Override
    public final void setCreatedTime(long time) {
        mCreatedTime = time;
    }

    @Override
    public final CharSequence getTitle() {
        return title;
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public final CharSequence getContent() {
        return content;
    }

    @Override
    public final String getContentText() {
        // Null when content is null or empty.
        return TextUtils.isEmpty(content) ? null : content.toString();
    }

    @Override
    public final void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    public final boolean isFavorite() {
        return favorite;
    }

    @Override
    public final void setFavorite(boolean isFavorite) {
        favorite = isFavorite;
    }

    @Override
    public final boolean hasAttachment() {
        return hasAttachment;
    }

    @Override
    public final void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    /**
     * Copies every field except id and pendingFlag, so the target keeps its own row identity. A
     * null source leaves this note untouched.
     */
    @Override
    public final void copyFrom(Noteable p) {
        if (p != null) {
            content = p.getContent();
            mCreatedTime = p.getCreatedTime();
            favorite = p.isFavorite();
            hasAttachment = p.hasAttachment();
            mLastModifiedTime = p.getModifiedTime();
            title = p.getTitle();
            prefixUuid = p.getPrefixUuid();
            relatedReminderUuid = p.getRelatedReminderUuid();
            foldId = p.getFoldId();
            needReminder = p.needReminder();
            tagId = p.getTagId();
            hasTodo = p.hasTodo();
            firstAttachName = p.getFirstAttachName();
            isLunar = p.isLunar();
            isDeleted = p.isDeleted();
            isDirty = p.isDirty();
            if (TextUtils.isEmpty(p.getUnstructData())) {
                p.getCategoryName();
            }
            mUnstructData = p.getUnstructData();
            extendFields = p.getExtendFields();
            mHtmlContent = p.getHtmlContent();
            data1 = p.getData1();
            data2 = p.getData2();
            data3 = p.getData3();
            data4 = p.getData4();
            data5 = p.getData5();
            data6 = p.getData6();
            data7 = p.getData7();
            data8 = p.getData8();
            data9 = p.getData9();
            data10 = p.getData10();
            guid = p.getGuid();
            unstructUuid = p.getUnstructUuid();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as the ints 1 or 0, and the CharSequence fields title, content and
     * prefixUuid are flattened to String, so any spans they carry do not survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = 1;
        dest.writeLong(id);
        dest.writeLong(mLastModifiedTime);
        dest.writeLong(mCreatedTime);
        dest.writeString(title == null ? null : title.toString());
        dest.writeString(content == null ? null : content.toString());
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(hasAttachment ? 1 : 0);
        dest.writeString(prefixUuid != null ? prefixUuid.toString() : null);
        dest.writeString(relatedReminderUuid);
        dest.writeLong(foldId);
        dest.writeInt(needReminder ? 1 : 0);
        dest.writeString(tagId);
        dest.writeInt(hasTodo ? 1 : 0);
        dest.writeString(firstAttachName);
        dest.writeInt(isLunar ? 1 : 0);
        dest.writeInt(isDeleted ? 1 : 0);
        if (!isDirty) {
            i = 0;
        }
        dest.writeInt(i);
        dest.writeString(mUnstructData);
        dest.writeString(extendFields);
        dest.writeString(mHtmlContent);
        dest.writeString(data1);
        dest.writeString(data2);
        dest.writeString(data3);
        dest.writeString(data4);
        dest.writeString(data5);
        dest.writeString(data6);
        dest.writeString(data7);
        dest.writeString(data8);
        dest.writeString(data9);
        dest.writeString(data10);
        dest.writeString(guid);
        dest.writeString(unstructUuid);
    }

    /**
     * Diagnostic summary; content, the HTML content and data1 to data10 are left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("mid: ").append(id);
        sb.append(" createtime ").append(mCreatedTime);
        sb.append(" modifiedTime ").append(mLastModifiedTime);
        sb.append(" title ").append(title);
        sb.append(" hasAttachment ").append(hasAttachment);
        sb.append(" isFavorite ").append(favorite);
        sb.append(" mAttachmentPrefix ").append(prefixUuid);
        sb.append(" relatedReminder ").append(relatedReminderUuid);
        sb.append(" foldid :").append(foldId);
        sb.append(" mHasTodo: ").append(hasTodo);
        sb.append(" isLunar: ").append(isLunar);
        sb.append(" iseleted: ").append(isDeleted);
        sb.append(" isDirty: ").append(isDirty);
        sb.append(" mIsNeedReminder :").append(needReminder);
        sb.append(" guid: ").append(guid);
        sb.append(" unstruct data uuid: ").append(unstructUuid);
        sb.append(" mExtendFields: ").append(extendFields);
        sb.append("tagid:").append(tagId);
        return sb.toString();
    }

    @Override
    public final CharSequence getPrefixUuid() {
        return prefixUuid;
    }

    @Override
    public final void setPrefixUuid(CharSequence prefixUuid) {
        this.prefixUuid = prefixUuid;
    }

    @Override
    public final String getRelatedReminderUuid() {
        return relatedReminderUuid;
    }

    @Override
    public final void setRelatedReminderUuid(String relatedReminderUuid) {
        this.relatedReminderUuid = relatedReminderUuid;
    }

    @Override
    public final long getFoldId() {
        return foldId;
    }

    @Override
    public final void setFoldId(long foldId) {
        this.foldId = foldId;
    }

    @Override
    public final boolean needReminder() {
        return needReminder;
    }

    @Override
    public final void setNeedReminder(boolean needReminder) {
        this.needReminder = needReminder;
    }

    @Override
    public final void setHasTodo(boolean hasTodo) {
        this.hasTodo = hasTodo;
    }

    @Override
    public final boolean hasTodo() {
        return hasTodo;
    }

    @Override
    public final String getContentString() {
        return getContentText();
    }

    @Override
    public final String getFirstAttachmentName() {
        return firstAttachName;
    }

    @Override
    public final void setPendingFlag(boolean pending) {
        pendingFlag = pending;
    }

    @Override
    public final void setFirstAttachName(String firstAttachName) {
        this.firstAttachName = firstAttachName;
    }

    @Override
    public final String getFirstAttachName() {
        return firstAttachName;
    }

    @Override
    public final boolean isLunar() {
        return isLunar;
    }

    @Override
    public final boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public final void clearDeleted() {
        isDeleted = false;
    }

    @Override
    public final boolean isDirty() {
        return isDirty;
    }

    @Override
    public final void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    @Override
    public final String getUnstructData() {
        return mUnstructData;
    }

    @Override
    public final void setUnstructData(String unstructData) {
        mUnstructData = unstructData;
    }

    @Override
    public final String getExtendFields() {
        return extendFields;
    }

    @Override
    public final String getHtmlContent() {
        return mHtmlContent;
    }

    @Override
    public final void setHtmlContent(String htmlContent) {
        mHtmlContent = htmlContent;
    }

    @Override
    public final String getData1() {
        return data1;
    }

    @Override
    public final void setData1(String data1) {
        this.data1 = data1;
    }

    @Override
    public final String getData2() {
        return data2;
    }

    @Override
    public final void setData2(String data2) {
        this.data2 = data2;
    }

    @Override
    public final String getData3() {
        return data3;
    }

    @Override
    public final String getData4() {
        return data4;
    }

    @Override
    public final String getData5() {
        return data5;
    }

    @Override
    public final String getData6() {
        return data6;
    }

    @Override
    public final String getData7() {
        return data7;
    }

    @Override
    public final String getData8() {
        return data8;
    }

    @Override
    public final String getData9() {
        return data9;
    }

    @Override
    public final String getData10() {
        return data10;
    }

    @Override
    public final String getTagId() {
        return tagId;
    }

    @Override
    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public final void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public final String getGuid() {
        return guid;
    }

    @Override
    public final String getUnstructUuid() {
        return unstructUuid;
    }

    @Override
    public final void setUnstructUuid(String unstructUuid) {
        this.unstructUuid = unstructUuid;
    }

    /**
     * Serialises the whole note for cloud sync. It returns null when content is null; otherwise it
     * copies each attachment into the sync upload directory and returns the assembled Notes object
     * as JSON.
     */
    @Override
    public final String getDisplayDate(Context context) {
        if (content == null) {
            return null;
        }
        Notes note = new Notes();
        ArrayList<Unstruct> list = collectUnstructs();
        if (list.size() != 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Each attachment is first looked up by name in the image directory. Only when
                // that copy fails and the name ends in .wav is the audio directory tried. A failed
                // copy is just logged, and the entry still goes into the file list.
                boolean copyResult = copyUnstructFile(context, new File(NotesUtils.getImageDir(context), list.get(i).getName()), list.get(i).getName());
                if (!copyResult) {
                    Unstruct unstruct = list.get(i);
                    if (unstruct != null && unstruct.getName() != null && unstruct.getName().endsWith(".wav")) {
                        copyResult = copyUnstructFile(context, new File(NotesUtils.getAudioDir(context), list.get(i).getName()), list.get(i).getName());
                    }
                }
                if (!copyResult) {
                    AppLog.i("NoteData", "copyFileToUploadFold failed, name = " + list.get(i).getName());
                }
            }
            note.setFileList(list);
        }
        NotesContent noteContent = new NotesContent();
        noteContent.setVersion("17");
        noteContent.setContent(content != null ? content.toString() : null);
        noteContent.setCreated(mCreatedTime);
        noteContent.setTitle(title != null ? title.toString() : null);
        noteContent.setModified(mLastModifiedTime);
        noteContent.setFavorite(favorite ? 1 : 0);
        noteContent.setHas_attachment(hasAttachment ? 1 : 0);
        noteContent.setPrefix_uuid(prefixUuid != null ? prefixUuid.toString() : null);
        noteContent.setFold_id(foldId);
        noteContent.setTag_id(tagId);
        // getCategoryName walks the attachments again, so every hash is computed a second time for
        // this one export.
        noteContent.setUnstructure(getCategoryName());
        noteContent.setFirst_attach_name(firstAttachName);
        int i2 = isLunar ? 1 : 0;
        noteContent.setIs_lunar(i2);
        noteContent.setHtml_content(mHtmlContent);
        i2 = hasTodo ? 1 : 0;
        noteContent.setHas_todo(i2);
        noteContent.setExtend_fields(extendFields);
        noteContent.setData1(data1);
        noteContent.setData2(data2);
        noteContent.setData3(data3);
        noteContent.setData4(data4);
        noteContent.setData5(data5);
        noteContent.setData6(data6);
        noteContent.setData7(data7);
        noteContent.setData8(data8);
        noteContent.setData9(data9);
        noteContent.setData10(data10);
        noteContent.setUnstruct_uuid(unstructUuid);
        i2 = isDeleted ? 1 : 0;
        noteContent.setDelete_flag(i2);
        note.setContent(noteContent);
        // HTML escaping is disabled so that characters such as < and > in content and mHtmlContent
        // stay literal in the JSON instead of becoming unicode escapes.
        return new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(note);
    }

    /**
     * Returns the attachment list as a JSON array of name/hash objects, or null when the note has
     * no attachments at all.
     */
    @Override
    public final String getCategoryName() {
        ArrayList<Unstruct> unstructArrayList = collectUnstructs();
        if (unstructArrayList.size() == 0) {
            AppLog.d("NoteData", "initUnstrucData unstructArrayList null or empty size.");
            return null;
        }
        return new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(unstructArrayList);
    }

    /**
     * Parses a JSON array in the getCategoryName form back into Unstruct objects. Null input
     * returns null without parsing, and a null parse result is logged and returned as null.
     */
    @Override
    public final List<Unstruct> getUnstructList(String str) {
        if (str == null) {
            return null;
        }
        List<Unstruct> unstructList = (List<Unstruct>) new com.google.gson.GsonBuilder().disableHtmlEscaping().create().fromJson(str, new UnstructListTypeToken((byte) 0).getType());
        if (unstructList != null) {
            return unstructList;
        }
        AppLog.w("NoteData", "getUnstructFromJson failed ");
        return null;
    }

    /**
     * Slots data3 to data10 are added only when non-empty and pointing at an existing file. By
     * contrast, data1 and data2 are added on any non-empty value, even if the file is missing.
     */
    private void addDataFiles(ArrayList<Unstruct> unstructArrayList) {
        String[] dataStr = new String[]{this.data3, this.data4, this.data5, this.data6, this.data7, this.data8, this.data9, this.data10};
        for (int datasIndex = 0; datasIndex < dataStr.length; datasIndex++) {
            if (TextUtils.isEmpty(dataStr[datasIndex]) || !new File(dataStr[datasIndex]).exists()) {
                AppLog.w("NoteData", "data" + datasIndex + " is null or not exists");
            } else {
                addUnstruct(dataStr[datasIndex], unstructArrayList);
            }
        }
    }

    /**
     * The result lists data1, then data2, then data3 to data10, then content attachments in
     * content order. Duplicates are not removed, so a path held in both a data slot and the
     * content appears twice.
     */
    private ArrayList<Unstruct> collectUnstructs() {
        ArrayList<Unstruct> unstructArrayList = new ArrayList();
        if (!TextUtils.isEmpty(data1)) {
            addUnstruct(data1, unstructArrayList);
        }
        if (!TextUtils.isEmpty(data2)) {
            addUnstruct(data2, unstructArrayList);
        }
        addDataFiles(unstructArrayList);
        if (TextUtils.isEmpty(content)) {
            AppLog.w("NoteData", "getUnstructObj/ mContent is null");
        } else {
            // Content elements are separated by a fixed marker; attachments are stored as "Attachment|<path>".
            String[] allDetailString = content.toString().split("<>><><<<");
            // Length zero occurs when content consists only of markers, because split drops
            // trailing empty strings.
            if (allDetailString.length == 0) {
                AppLog.w("NoteData", "getUnstructObj/ elements length is zero");
            } else {
                for (String str : allDetailString) {
                    if (str == null) {
                        AppLog.d("NoteData", "str is null continue.");
                    } else if (str.startsWith(NoteElement.Type.Attachment.toString())) {
                        // idx is the type name's length plus one for the '|' separator. If the
                        // type prints as the 10-character Attachment, idx is 11, so
                        // 'Attachment|/sdcard/a.jpg' yields '/sdcard/a.jpg'. An element exactly
                        // equal to the prefix passes the check and yields an empty path.
                        int idx = (NoteElement.Type.Attachment.toString() + "|").length();
                        if (str.length() >= idx) {
                            addUnstruct(str.substring(idx), unstructArrayList);
                        } else {
                            AppLog.d("NoteData", "length not enough.");
                        }
                    }
                }
            }
        }
        return unstructArrayList;
    }

    /**
     * The name is the text after the last '/' (char 47): '/sdcard/notes/a.jpg' gives 'a.jpg'. A
     * path with no '/' or ending in '/' gets an empty name, which is logged. An entry is added in
     * every case, even with an empty name or a null hash.
     */
    private void addUnstruct(String path, ArrayList<Unstruct> unstructArrayList) {
        File file = new File(path);
        int index = path.lastIndexOf(47);
        String name = "";
        if (index < 0 || path.length() <= index + 1) {
            AppLog.e("NoteData", "name is not exists");
        } else {
            name = path.substring(index + 1);
        }
        String md5 = null;
        // An existing file is hashed fresh. A missing one reuses the hash recorded under the same
        // name in mUnstructData, or null if none is recorded.
        if (file.exists()) {
            md5 = IoUtils.getFileMd5(file);
        } else {
            AppLog.w("NoteData", "getUnstructObj but file not exists.");
            md5 = findHashByName(mUnstructData, name);
        }
        Unstruct unstructObj = new Unstruct();
        unstructObj.setName(name);
        unstructObj.setHash(md5);
        unstructArrayList.add(unstructObj);
        if (md5 == null) {
            AppLog.w("NoteData", "md5 is null");
        }
    }

    /**
     * Linear search of the stored Unstruct JSON for the first entry whose name equals str2.
     * Returns null when str2 or str is null, when the JSON yields no list, or when no name
     * matches.
     */
    private String findHashByName(String str, String str2) {
        if (str2 == null) {
            return null;
        }
        List<Unstruct> unstructList = null;
        if (str != null) {
            unstructList = getUnstructList(str);
        }
        if (unstructList == null) {
            return null;
        }
        int size = unstructList.size();
        for (int i = 0; i < size; i++) {
            if (str2.equals(unstructList.get(i).getName())) {
                return unstructList.get(i).getHash();
            }
        }
        return null;
    }

    /**
     * Converts the attachment list for the sync service, giving every item this note's prefixUuid
     * as id and its shared unstructUuid. An empty attachment list gives null, not an empty list.
     */
    @Override
    public final List<UnstructData> getFileList() {
        ArrayList<Unstruct> unstructArrayList = collectUnstructs();
        if (unstructArrayList.size() == 0) {
            AppLog.w("NoteData", "getFileList return null.");
            return null;
        }
        List<UnstructData> result = new ArrayList();
        int size = unstructArrayList.size();
        for (int i = 0; i < size; i++) {
            UnstructData resultItem = new UnstructData();
            resultItem.setHash(unstructArrayList.get(i).getHash());
            resultItem.setName(unstructArrayList.get(i).getName());
            resultItem.setId(prefixUuid == null ? null : prefixUuid.toString());
            resultItem.setUnstruct_uuid(unstructUuid);
            result.add(resultItem);
        }
        AppLog.v("NoteData", "getFileList return " + result.size() + " results.");
        return result;
    }

    /**
     * Returns false, without copying, for a missing path, a directory or a zero-length file.
     * Otherwise it copies the file to targetName in the app's sync upload directory and returns
     * the copy result.
     */
    private static boolean copyUnstructFile(Context context, File file, String targetName) {
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }
        HwNotePadApplication app = NotesUtils.getApp(context);
        return NotesUtils.copyFile(file, new File(app.getSyncUploadDir(), targetName));
    }

    /**
     * Equality rests on prefixUuid alone; all other fields are ignored. Two distinct instances
     * whose prefixUuid is null or empty are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NoteData temp = (NoteData) obj;
        if (TextUtils.isEmpty(prefixUuid) || !prefixUuid.equals(temp.prefixUuid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals.
        return prefixUuid == null ? 0 : prefixUuid.hashCode();
    }

    /**
     * Without HTML, the result is true only when content is exactly 'Text|'. With HTML, it is true
     * when the HTML's plain-text form is empty.
     */
    @Override
    public final boolean isNeedReminded() {
        if (TextUtils.isEmpty(mHtmlContent)) {
            return "Text|".equals(content);
        }
        return HtmlTextUtil.toPlainText(mHtmlContent).length() == 0;
    }

    /**
     * elements must not be null. An empty list clears the reminder link. When the first element is
     * a ReminderElement holding a reminder, that reminder's uuid is linked. In every other case
     * the current link is kept.
     */
    @Override
    public final void setElements(List<NoteElement> elements) {
        if (elements.size() <= 0) {
            this.relatedReminderUuid = null;
        } else if (elements.get(0) instanceof ReminderElement) {
            Reminder reminder = ((ReminderElement) elements.get(0)).getReminder();
            if (reminder != null) {
                this.relatedReminderUuid = reminder.uuid;
            }
        }
    }

    /**
     * tag must not be null. tagId always takes the tag's uuid, while foldId is overwritten with
     * the tag's id only when hasFold is true.
     */
    @Override
    public final void attachTag(TagData tag, boolean hasFold) {
        if (hasFold) {
            foldId = tag.getId();
        }
        tagId = tag.getUuid();
    }
}
