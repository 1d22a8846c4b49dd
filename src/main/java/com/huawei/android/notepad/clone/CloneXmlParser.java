/*
 * Reads a backup notes XML file with Android's pull parser into a list of NoteData.
 * parseBackupFile opens the file and hands the stream to parseNotesXml, which closes it when done.
 * Each node element becomes one note, filled from its title, content, create-time and modify-time
 * children, with times converted by CloneUtil.parseTime. A missing file, an open failure, or any
 * parse or read error yields null rather than a partial list.
 */
package com.huawei.android.notepad.clone;

import android.util.Log;
import android.util.Xml;

import com.example.android.notepad.data.NoteData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xml parser for quick note backup (clone).
 */
public final class CloneXmlParser {
    /**
     * get note list.
     *
     * @return ArrayList<NoteData>
     */
    public static ArrayList<NoteData> parseBackupFile(String fullName) {
        ArrayList<NoteData> notes = null;
        File memoFile = new File(fullName);
        // Null, not an empty list, signals a missing file; CloneSyncTask then inserts nothing.
        if (!memoFile.exists()) {
            Log.e(TAG, "backup file is not exist.");
            return notes;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(memoFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "backup file is not found.");
            CloneUtil.closeQuietly(inputStream);
            return notes;
        }
        // Ownership of the stream passes here, and parseNotesXml closes it in its finally block.
        return parseNotesXml(inputStream);
    }

    private static ArrayList<NoteData> parseNotesXml(InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is read as UTF-8.
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            NoteData tempNote = null;
            ArrayList<NoteData> noteData = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created at the document-start event, the first event after
                        // setInput, so a readable file with no nodes gives an empty list.
                        noteData = new ArrayList<>();
                        Log.i(TAG, "parse start.");
                        break;
                    case XmlPullParser.START_TAG:
                        // A node start tag opens a new note; child tags seen outside a node find
                        // tempNote null and are dropped.
                        if ("node".equals(parser.getName())) {
                            tempNote = new NoteData();
                        } else if ("title".equals(parser.getName())) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom of the loop moves past the element.
                            String value = parser.nextText();
                            if (tempNote != null) {
                                tempNote.setTitle(value);
                            }
                        } else if ("content".equals(parser.getName())) {
                            String value = parser.nextText();
                            if (tempNote != null) {
                                tempNote.setContent(value);
                            }
                        } else if ("create-time".equals(parser.getName())) {
                            String timeValue = parser.nextText();
                            if (tempNote != null) {
                                // CloneUtil.parseTime gives 0 for a missing or malformed time.
                                tempNote.setCreatedTime(CloneUtil.parseTime(timeValue));
                            }
                        } else if ("modify-time".equals(parser.getName())) {
                            String timeValue = parser.nextText();
                            if (tempNote != null) {
                                tempNote.setModifiedTime(CloneUtil.parseTime(timeValue));
                            }
                        } else {
                            // Any other start tag, including the root element, is only logged; the
                            // tags inside it are still visited.
                            Log.e(TAG, "xml parse error.");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("node".equals(parser.getName())) {
                            if (noteData != null) {
                                // Notes are added at the node end tag, so a node with no
                                // recognised children still adds a note whose fields were never
                                // set.
                                noteData.add(tempNote);
                                Log.i(TAG, "add one note item end.");
                            }
                            tempNote = null;
                            Log.i(TAG, "parse end.");
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // Reached only at END_DOCUMENT; an exception thrown midway discards the notes parsed
            // so far, and the method returns null below.
            return noteData;
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException." + e);
        } catch (IOException e) {
            Log.e(TAG, "IOException." + e);
        } finally {
            CloneUtil.closeQuietly(inputStream);
        }
        return null;
    }

    private static final String TAG = "HwCloneXmlParser";

}
