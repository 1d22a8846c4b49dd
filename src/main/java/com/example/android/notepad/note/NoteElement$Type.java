package com.example.android.notepad.note;

/**
 * Kind of a note element, fixed at construction and returned by getType.
 */
public enum NoteElement$Type {
    Text,
    Bullet,
    Attachment,
    Reminder
}
