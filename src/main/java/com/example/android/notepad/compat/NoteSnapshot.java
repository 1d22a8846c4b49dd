/*
 * Carries one note's content, title, creation and modification times in package-visible fields
 * that NotesDataCompat reads directly when converting it.
 */
package com.example.android.notepad.compat;

/**
 * the class is used to wrap a note's snapshot
 *
 */
public final class NoteSnapshot
{
    String noteContent;

    String noteTitle;

    long createdTime;

    long mModifiedTime;

    public NoteSnapshot(String noteContent, String noteTitle, long mCreatedTime, long modifiedTime)
    {
        this.noteContent = noteContent;
        this.createdTime = mCreatedTime;
        this.mModifiedTime = modifiedTime;
        this.noteTitle = noteTitle;
    }
}
