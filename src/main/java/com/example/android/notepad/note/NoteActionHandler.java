/*
 * Callbacks through which the focus, key and text listeners defer to the note's owner, such as
 * delete permission, room for new text, Enter handling and focus.
 */
package com.example.android.notepad.note;

import android.text.Editable;

public interface NoteActionHandler {

  boolean canDelete(NoteElement noteElement);

  boolean canMerge(NoteElement noteElement);

  boolean canSplit(NoteElement noteElement);

  /**
   * The text watcher reads the result as how many of the i new chars fit. A negative value skips
   * trimming, and a value above 8000 is treated as overflow.
   */
  int computeTrimLength(NoteElement noteElement, int i);

  boolean onEnterPressed(NoteElement noteElement, Editable editable, int i);

  void onFocused(NoteElement noteElement);

  boolean onOverflow(NoteElement noteElement, CharSequence charSequence);

  void onAdded(NoteElement noteElement);

  /**
   * A tap on the middle of an attachment; true consumes it.
   */
  boolean onElementTapped(NoteElement noteElement);

  void removeElement(NoteElement noteElement);
}
