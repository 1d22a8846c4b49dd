/*
 * Callbacks for picture taps, each given the adapter position that was tapped.
 */
package com.example.android.notepad;

public interface PictureItemActionListener {
    public abstract void onDeleteClick(int position);

    public abstract void onItemClick(int position);
}
