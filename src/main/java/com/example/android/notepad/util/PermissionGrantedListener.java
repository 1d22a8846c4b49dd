/*
 * handleRequestResult calls it with the first requested permission once granted.
 */
package com.example.android.notepad.util;

public interface PermissionGrantedListener {
    void onPermissionGranted(String permission);
}
