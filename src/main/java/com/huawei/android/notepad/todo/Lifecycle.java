/*
 * Declares a start and close pair for objects needing setup and shutdown.
 */
package com.huawei.android.notepad.todo;

public interface Lifecycle {
    void start();
    void close();
}
