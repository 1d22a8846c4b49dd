package com.example.android.notepad.data;

/**
 * Rows for notes suggestions
 *
 */
final class SuggestionRow {
    private String text;

    /**
     * Position of note in the initial cursor
     */
    int cursorPosition;

    private long noteId;

    private String thumbnailPath;

    private String dateText;

    /**
     * Constructor.
     *
     * @param currentPos    the currentPos of row
     * @param text          the text of note
     * @param id            the note id
     * @param thumbnailPath the attachment name used for the thumbnail
     * @param modified      the formatted modified date
     */
    public SuggestionRow(int currentPos, String text, long id, String thumbnailPath,
                         String modified) {
        // Text is trimmed and must not be null; computeRows only passes titles that are not empty.
        this.text = text.trim();
        this.cursorPosition = currentPos;
        this.noteId = id;
        // May be null or empty; SuggestionsCursor treats both as no icon.
        this.thumbnailPath = thumbnailPath;
        // Already formatted by the caller; it is stored as given.
        this.dateText = modified;
    }

    public final String getText() {
        return text;
    }

    public final long getId() {
        return noteId;
    }

    public final String getThumbnailPath() {
        return thumbnailPath;
    }

    public final String getDateText() {
        return dateText;
    }
}
