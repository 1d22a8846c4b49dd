/*
 * Single-method callback interface; implementers run their action when onAction is invoked.
 */
package com.example.android.notepad;

/**
 * 回调接口
 *
 */
public interface ActionCallback {
    void onAction();
}
