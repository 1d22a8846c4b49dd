/*
 * Empty marker interface: it declares no methods, so implementing it adds no behavior.
 */
package com.huawei.android.notepad.editor;

public interface NoteEditorBase {
}
