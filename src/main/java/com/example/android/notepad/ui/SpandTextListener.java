/*
 * An empty interface; implementers have no methods to supply.
 */
package com.example.android.notepad.ui;

public interface SpandTextListener {
}
