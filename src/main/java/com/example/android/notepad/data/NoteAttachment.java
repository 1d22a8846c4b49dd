package com.example.android.notepad.data;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Attachment data: text, file path, bitmap and uri.
 *
 */
public final class NoteAttachment {

    /**
     * Plain holder with no checks: setters store values as given, including null, and every getter
     * returns null until its setter has been called.
     */
    private Uri uri;

    private String filePath;

    private String text;

    private Bitmap bitmap;

    /**
     * Get text
     *
     * @return text
     */
    public final String getText() {
        return text;
    }

    /**
     * Set text
     *
     * @param text text
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Get file path
     *
     * @return file path
     */
    public final String getFilePath() {
        return filePath;
    }

    /**
     * Set file path
     *
     * @param filePath file path
     */
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Set bitmap
     *
     * @param bitmap bitmap object
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Get URI
     *
     * @return uri
     */
    public final Uri getUri() {
        return uri;
    }

    /**
     * Set URI
     *
     * @param uri uri
     */
    public final void setUri(Uri uri) {
        this.uri = uri;
    }
}
