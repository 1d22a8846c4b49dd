/*
 * Note element that shows an image attachment, with the image file path as content, between two
 * EditTexts so text can be typed before or after the image. createDisplayView inflates the layout,
 * wires listeners and loads the image, falling back to a file of the same name in the app's image
 * directory and then to a failure drawable, and it builds a delete popup. position[0] picks the
 * EditText that requestFocus targets: 0 selects the left one, any other value the right. The
 * delete button's visibility is kept in deleteVisible so that a view built later can apply it.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.ui.NoteEditorImageView;
import com.example.android.notepad.ui.NoteTextView;
import com.example.android.notepad.util.NotesUtils;

import java.io.File;

public final class NoteItemHost extends NoteElement {
    public boolean selected;
    EditText leftText;
    Context mContext;
    PopupWindow popupWindow;
    boolean popupShowing;
    EditText rightText;
    private ImageView deleteButton;
    private boolean deleteVisible;
    NoteEditorImageView imageView;

    public NoteItemHost(NoteElement.Type type, CharSequence content) {
        super(type, content);
    }

    @Override
    protected final View createDisplayView(Context context) {
        Drawable bitmapDrawable = null;
        // Start time for the decode duration written to the log.
        long startTime = System.currentTimeMillis();
        ViewGroup attachmentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_attachment_image, null);
        this.mContext = context;
        this.displayView = attachmentView;
        this.leftText = (EditText) attachmentView.findViewById(R.id.attachment_left_text);
        // Both EditTexts share this element's watcher and focus and key listeners.
        attachListeners(this.leftText);
        this.imageView = (NoteEditorImageView) attachmentView.findViewById(R.id.attachment_image);
        this.deleteButton = (ImageView) attachmentView.findViewById(R.id.attachment_delete);
        this.deleteButton.setOnClickListener(new DeleteImageListener(this));
        this.rightText = (EditText) attachmentView.findViewById(R.id.attachment_right_text);
        attachListeners(this.rightText);
        if (this.rightText instanceof NoteTextView) {
            ((NoteTextView) this.rightText).setNeedCutomMeasure(false);
        }
        this.rightText.setOnTouchListener(new CursorTouchListener(this));
        try {
            // Throws if content is null, since only OutOfMemoryError is caught below.
            String path = getContent().toString();
            if (new File(path).exists()) {
                // createFromPath can still return null for an undecodable file; the failure
                // drawable below covers that.
                Drawable loadedDrawable = BitmapDrawable.createFromPath(path);
                long elapsed = System.currentTimeMillis() - startTime;
                AppLog.info("Attachment", "BitmapDrawable-usage " + elapsed);
                AppLog.info("Attachment", "Attachment..createDisplayView filepath exists");
                bitmapDrawable = loadedDrawable;
            } else {
                // Fall back to the file of the same name in the app's image directory
                int j = path.indexOf("images/");
                if (j != -1) {
                    // Keeps everything after the first "images/", which is 7 characters long:
                    // "/old/images/pic.png" gives "pic.png", joined to the app's image directory.
                    String fileName = path.substring(j + 7);
                    String cPath = new File(NotesUtils.getImageDir(context), fileName).getPath();
                    if (cPath != null) {
                        bitmapDrawable = BitmapDrawable.createFromPath(cPath);
                        // Content is rewritten to the new path even if the file could not be
                        // decoded, so name parsing below and releaseView use this path.
                        setContent(cPath);
                    } else {
                        bitmapDrawable = null;
                    }
                    AppLog.info("Attachment", "Attachment..createDisplayView filepath is not exists");
                } else {
                    // With no "images/" segment there is no fallback path to try.
                    bitmapDrawable = null;
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding leaves bitmapDrawable null, so the failure
            // drawable is used.
            AppLog.warn("Attachment", "create bitmap error");
        }
        if (bitmapDrawable == null) {
            bitmapDrawable = context.getResources().getDrawable(R.drawable.ic_notepad_fail_page);
        }
        this.imageView.setBackground(bitmapDrawable);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Size parameters come from the file name alone, taken from the content after any rewrite
        // above.
        this.imageView.setPictureParams(NotesUtils.parseNameSizes(new File(getContent().toString()).getName()));
        // 0 is VISIBLE and 8 is GONE. This applies the flag stored by an earlier
        // updateVisibility.
        this.deleteButton.setVisibility(this.deleteVisible ? 0 : 8);
        // A new popup is built for every new display view.
        initPopupMenu(context);
        attachmentView.setOnTouchListener(new NoteTouchListener(this));
        return attachmentView;
    }

    private void initPopupMenu(Context context) {
        View popMenuLayout = LayoutInflater.from(context).inflate(R.layout.image_delete, null, false);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes, and true makes the popup
        // focusable.
        this.popupWindow = new PopupWindow(popMenuLayout, -2, -2, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A click anywhere in the popup layout goes to DeleteDismissListener.
        popMenuLayout.setOnClickListener(new DeleteDismissListener(this));
    }

    @Override
    public final CharSequence getTitle() {
        // The string resource needs a Context, which is taken from the view; before a view exists,
        // a fixed literal is returned.
        if (this.displayView != null) {
            return this.displayView.getContext().getResources().getString(R.string.text_title_default_img);
        }
        return "图片";
    }

    // Deletes the attachment's image file
    @Override
    public final void releaseView() {
        // The file is removed only if it exists, and a failed delete is only logged; displayView
        // is left as it is.
        if (this.content != null) {
            File file = new File(this.content.toString());
            if (file.exists() && !file.delete()) {
                AppLog.debug("Attachment", "delete file failed!");
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // An attachment always counts as content, even with no surrounding text.
        return false;
    }

    @Override
    public final int[] getPosition() {
        int[] arr = new int[2];
        arr[0] = this.position[0];
        arr[1] = this.position[1];
        return arr;
    }

    @Override
    public final void setPosition(int i, int j) {
        // Any first value outside 0..1 turns the pair into (1,1): setPosition(5, 3) stores {1,1},
        // while setPosition(0, 4) stores {0,4}.
        if (i < 0) {
            i = 1;
            j = 1;
        } else if (i > 1) {
            i = 1;
            j = 1;
        }
        this.position[0] = i;
        this.position[1] = j;
    }

    @Override
    public final boolean requestFocus() {
        boolean ok;
        EditText selText = null;
        // Returns false before the view exists; the soft keyboard is shown only when the focus
        // request succeeds.
        if (this.leftText == null || this.rightText == null) {
            ok = false;
        } else if (this.position[0] == 0) {
            ok = this.leftText.requestFocus();
            selText = this.leftText;
        } else {
            ok = this.rightText.requestFocus();
            selText = this.rightText;
        }
        if (ok) {
            NotesUtils.showSoftInput(selText);
        }
        return ok;
    }

    @Override
    public final void resetPosition() {
        // (1,1) makes the next requestFocus target the right-hand text.
        setPosition(1, 1);
    }

    @Override
    public final CharSequence getDisplayText() {
        return super.getDisplayText();
    }

    @Override
    public final CharSequence getShareText() {
        // Sharing yields the title, not the file path.
        return getTitle();
    }

    /**
     * value goes straight to setVisibility on an existing button, while only visible is kept; a
     * later createDisplayView maps it to visible or gone.
     */
    public final void updateVisibility(int value, boolean visible) {
        this.deleteVisible = visible;
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(value);
        }
    }
}
