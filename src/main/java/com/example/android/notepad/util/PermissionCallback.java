/*
 * Called when the user declines a permission dialog or request here.
 */
package com.example.android.notepad.util;

public interface PermissionCallback {
    void onPermissionDenied();
}
