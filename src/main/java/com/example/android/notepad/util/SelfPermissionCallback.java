/*
 * Called when the user cancels a PermissionManager dialog, letting the caller re-check permissions
 * itself.
 */
package com.example.android.notepad.util;

public interface SelfPermissionCallback {
    void onSelfPermissionCheck();
}
