/*
 * Maps each NoteElement.Type to its own element class, built from the type and content. Bullet,
 * Attachment, Text and Reminder each get a subclass, and any other type throws RuntimeException.
 */
package com.example.android.notepad.note;

public final class NoteElementFactory {
    public static NoteElement create(NoteElement.Type elementType, CharSequence content) {
        switch (elementType) {
            case Bullet:
                return new BulletNote(elementType, content);
            case Attachment:
                return new NoteItemHost(elementType, content);
            case Text:
                return new TextNote(elementType, content);
            case Reminder:
                return new ReminderElement(elementType, content);
            default:
                throw new RuntimeException("NoteElementFactory: unkown type " + elementType);
        }
    }
}
