/*
 * Lookup table from each NoteElement.Type ordinal to a case number: Text 1, Attachment 2, Bullet
 * 3, Reminder 4. Each entry is set in its own try block. A constant absent at run time raises
 * NoSuchFieldError, which is caught, leaving that slot 0 and the others filled.
 */
package com.example.android.notepad.note;

final class NoteElementTypeSwitchMap {
    static final int[] $SwitchMap$com$example$android$notepad$note$NoteElement$Type = new int[NoteElement.Type.values().length];
    static {
        try {
            $SwitchMap$com$example$android$notepad$note$NoteElement$Type[NoteElement.Type.Text.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$example$android$notepad$note$NoteElement$Type[NoteElement.Type.Attachment.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$example$android$notepad$note$NoteElement$Type[NoteElement.Type.Bullet.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$example$android$notepad$note$NoteElement$Type[NoteElement.Type.Reminder.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
