/*
 * Replaces the measured size of an image view with one derived from stored picture dimensions,
 * width at index 0 and height at index 1. Without params, or with a width of 0, the normal
 * measurement stands.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.util.NotepadUtils;

public class NoteEditorImageView extends ImageView {
    private long[] pictureParams;

    public NoteEditorImageView(Context context) {
        super(context);
    }

    public NoteEditorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pictureParams != null && pictureParams[0] != 0) {
            // Height-to-width ratio, used to keep the aspect ratio when the width is reduced.
            float scale = (float) pictureParams[1] / (float) pictureParams[0];
            int imageViewWidth = getMeasuredWidth();
            int imageActualWidth = (int) (pictureParams[0] / NotepadUtils.sImageScale
                * NotepadUtils.getDisplayScale(getContext()));
            int imageActualHeight = (int) (pictureParams[1] / NotepadUtils.sImageScale
                * NotepadUtils.getDisplayScale(getContext()));
            // On a secondary display the display-scaled size is replaced by the raw size.
            if (HwNotePadApplication.isSecondaryDisplay(getContext())) {
                imageActualWidth = (int) (pictureParams[0]);
                imageActualHeight = (int) (pictureParams[1]);
            }
            // An image wider than the view is fitted to the view width; for example, 2000x1000 in
            // an 800 px view gives 800x400.
            if (pictureParams[0] > imageViewWidth) {
                setMeasuredDimension(imageViewWidth, (int) (scale * imageViewWidth));
            } else {
                // The raw size is used when no image scale applies or when the display-scaled
                // width would exceed the view; otherwise the display-scaled size is used.
                if (NotepadUtils.sImageScale == 1.0f || imageActualWidth > imageViewWidth) {
                    setMeasuredDimension((int) (pictureParams[0]), (int) (pictureParams[1]));
                } else {
                    setMeasuredDimension(imageActualWidth, imageActualHeight);
                }
            }
        }
    }

    public void setPictureParams(long[] pictureParams) {
        // The array is cloned, so the caller's later changes do not affect measuring; passing null
        // throws.
        this.pictureParams = pictureParams.clone();
    }
}
