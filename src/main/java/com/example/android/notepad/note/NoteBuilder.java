/*
 * Declares how a Noteable is turned into note elements and back. Element lists can also be
 * rendered as display text, plain text or markup, their image URIs collected, and a note checked
 * for being locked.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.net.Uri;

import com.example.android.notepad.data.Noteable;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between notes and their note elements.
 */
public interface NoteBuilder {

	String toDisplayText(List<NoteElement> noteElements, Context context);

	Noteable createNote(CharSequence title, CharSequence content);
    
	Noteable updateNoteElements(Noteable note, List<NoteElement> noteElements);

	Noteable updateNoteFields(Noteable note, String title, String content);

	NoteElement[] getElements(Noteable note);

	String toPlainText(List<NoteElement> noteElements);

	String toMarkup(List<NoteElement> noteElements);

	boolean isLocked(Noteable note);

	ArrayList<Uri> getImageUris(List<NoteElement> noteElements);
}
