package com.example.android.notepad.compat;

import android.content.ContentValues;
import android.content.Context;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteHelper;
import com.example.android.notepad.note.NoteParser;

/**
 * the class is used to covert old version notes to new note
 */
public final class NotesDataCompat
{
    /**
     * convert snapshot to the content value used in db
     *
     * @param context the ui's context
     * @param snapshot the note's snapshot
     * @return value used to insert in db
     */
    public static ContentValues convertSnapshotToValues(Context context, NoteSnapshot snapshot)
    {
        /* default value the has to be null */
        ContentValues contentValue = null;

        /* first convert to note */
        NoteHelper noteHelper = new NoteHelper();
        // A null note from the parser means the snapshot is treated as empty, and this method then
        // returns null.
        NoteParser parser = new NoteParser();
        Noteable note = parser.createNote(snapshot.noteContent, snapshot.noteTitle);
        if (null != note)
        {
            // A modified time of zero means the snapshot had none, so the current time is used
            // instead.
            if (snapshot.mModifiedTime != 0)
            {
                note.setModifiedTime(snapshot.mModifiedTime);
            }
            else
            {
                note.setModifiedTime(System.currentTimeMillis());
            }

            // The snapshot's created time goes into the fold id, not the created time; with zero
            // the note's own created time is used.
            if (snapshot.createdTime != 0)
            {
                note.setFoldId(snapshot.createdTime);
            }
            else
            {
                note.setFoldId(note.getCreatedTime());
            }

            /* second convert to content value */
            NotesDataHelper helper = new NotesDataHelper(context);
            // The values built here still go through the legacy check below, which drops "_id"
            // when they are in the new format.
            contentValue = NotesDataHelper.noteToValues(null, note, true);

            contentValue = convertLegacyValues(contentValue);
        }

        return contentValue;
    }

    /**
     * used to decide whether the values belong to an old version note and convert them to the new format if needed
     *
     * @param contentValue values to convert
     * @return the valued used
     */
    public static ContentValues convertLegacyValues(ContentValues contentValue)
    {
        if (null != contentValue)
        {
            // Only -1 marks old data. The values are rebuilt from "note" and "title" only in that
            // case; any other code keeps the original values without "_id".
            int versionCode = NotesDataCompat.checkDataVersion(contentValue);

            if (versionCode != -1)
            {
                AppLog.d("NotesDataCompat", "value no need to compat");
                // "_id" is removed so that inserting these values lets the database assign a new
                // row id.
                contentValue.remove("_id");
            }
            else
            {
                /* first convert to note content */
                String content = contentValue.getAsString("note");
                String title = contentValue.getAsString("title");

                NoteHelper noteHelper = new NoteHelper();
                Noteable note = new NoteParser().createNote(content, title);

                // Old content that parses to nothing is turned into null, so the caller skips the
                // row rather than inserting an empty note.
                if (null == note)
                {
                    AppLog.d("NotesDataCompat", "value is treated as empty in new version");
                    contentValue = null;
                }
                else
                {
                    ContentValues newContentValus = new ContentValues();
                    // The "content" column gets the parsed note's content text, not the raw old
                    // "note" text.
                    newContentValus.put("content", note.getContentText());
                    newContentValus.put("title", note.getTitle().toString());
                    newContentValus.put("has_attachment", note.hasAttachment());
                    newContentValus.put("favorite", note.isFavorite());
                    newContentValus.put("prefix_uuid", note.getPrefixUuid().toString());

                    // Missing "modified" falls back to now; a present but unparsable value gives a
                    // null Long here.
                    Long modified = System.currentTimeMillis();
                    if(contentValue.containsKey("modified"))
                    {
                        modified = contentValue.getAsLong("modified");
                    }
                    note.setModifiedTime(modified);
                    newContentValus.put("modified", modified);

                    // Missing "created" falls back to the parsed note's own created time, and the
                    // same value also becomes the fold id.
                    Long created;
                    if (contentValue.containsKey("created"))
                    {
                        created = contentValue.getAsLong("created");
                    }
                    else
                    {
                        created = note.getCreatedTime();
                    }
                    note.setFoldId(created);
                    newContentValus.put("created", created);

                    /* other columns need to be convert, just do it here and put it in new values */
                    contentValue = newContentValus;
                }
            }
        }

        return contentValue;
    }

    /**
     * check the version of the note data
     * @param contentValue the values to check
     * @return -1 if recognize as old version note
     */
    public static int checkDataVersion(ContentValues contentValue)
    {
        // Gives -2 for null or invalid values, 1 for the new format and -1 for the old format.
        int versionCode = -2;

        if (null != contentValue)
        {
            /* first check if the new version fields exist */
            if (contentValue.containsKey("title") && contentValue.containsKey("content"))
            {
                AppLog.d("NotesDataCompat", "new version note data");
                versionCode = 1;

                String content = contentValue.getAsString("content");

                String title = contentValue.getAsString("title");

                Noteable note = new NoteData();
                note.setContent(content);
                NoteHelper noteHelper = new NoteHelper();
                // New-format values whose content is empty get their title as a single text
                // element, so the note still shows something.
                if (new NoteParser().isLocked(note))
                {
                    contentValue.remove("content");
                    contentValue.remove("html_content");

                    StringBuffer sb = new StringBuffer();
                    // With title "Shop" this builds the element type name, then "|", then "Shop".
                    sb.append(NoteElement.Type.Text.toString()).append("|").append(title);
                    contentValue.put("content", sb.toString());
                }
            }
            else if (!contentValue.containsKey("note") && !contentValue.containsKey("title"))
            {
                /* invalidate values */
                AppLog.d("NotesDataCompat", "invalidate old note data");
            }
            else
            {
                // Either key "note" or "title" alone, without "content", counts as old-format
                // data.
                versionCode = -1;
            }
        }

        return versionCode;
    }
}
