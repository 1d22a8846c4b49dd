package com.example.android.notepad.spanstore;

/**
 * Marker interface.
 */
public interface Tag {

}
