/*
 * Declares an empty final class with no members or behavior.
 */
package com.example.android.notepad.note;

public final class NoteHelper {
}
