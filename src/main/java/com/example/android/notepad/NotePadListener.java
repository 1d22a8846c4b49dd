/*
 * Marker interface that declares no methods.
 */
package com.example.android.notepad;

public interface NotePadListener {
}
