/*
 * Lets a collaborator ask a view to redo its layout.
 */
package com.example.android.notepad.handwriting.views;

public interface LayoutRequester {
    /**
     * LayoutRequester
     * 请求布局刷新
     */
    void requestLayoutUpdate();
}
