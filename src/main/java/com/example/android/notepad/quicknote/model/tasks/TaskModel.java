/*
 * Declares an empty, non-subclassable class with no fields or methods.
 */
package com.example.android.notepad.quicknote.model.tasks;

public final class TaskModel {
}
