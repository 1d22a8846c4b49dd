/*
 * Receives the outcome of a request registered with PermissionManager: onGranted when the result
 * is 0, onDenied otherwise.
 */
package com.example.android.notepad.util;

public interface PermissionResultCallback {
    void onDenied();

    void onGranted();
}
