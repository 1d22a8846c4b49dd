package com.example.android.notepad.util;

/**
 * Marker interface
 */
public interface Marker {
}
