package com.example.android.notepad;

/**
 * An empty final class; it declares no fields or methods.
 */
public final class NoteConstants {
}
