/*
 * RelativeLayout that sets its own height from its children. Each child is measured with unbounded
 * height, and each ImageView child has its layout height set to its measured height. The image
 * height and up to two text heights are cached on first sight. On large screens the container is
 * exactly the screen height minus 48dp; otherwise it is the image height plus the text heights
 * plus the m and xl paddings.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

public class SmartNotiContainer extends RelativeLayout {
    /**
     * The cached heights stay fixed once nonzero; zero means not measured yet.
     */
    private int imageHeight = 0;

    private int firstTextHeight = 0;
    
    private int secondTextHeight = 0;
    
    private Context mContext;

    public SmartNotiContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SmartNotiContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int measureHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // An unspecified height lets each child report its natural height, whatever the
            // parent's limit is.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measureHeight = view.getMeasuredHeight();
            if (view instanceof ImageView) {
                RelativeLayout.LayoutParams imageview_layoutpar = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Layout params are set only on a change, which avoids a relayout request on every
                // measure pass.
                if (imageview_layoutpar.height != measureHeight) {
                    imageview_layoutpar.height = measureHeight;
                    view.setLayoutParams(imageview_layoutpar);
                }
                // Computed once; later measures keep this value even if the image changes size.
                if (imageHeight == 0) {
                    if (NotepadUtils.isLargeScreen(mContext)) {
                        int defalutHeight = mContext.getResources().getDimensionPixelSize(
                                R.dimen.dimen_48dp);
                        imageHeight = NotepadUtils.getScreenHeight(mContext) - defalutHeight;
                    } else {
                        imageHeight = measureHeight;
                    }
                }
            } else if (view instanceof TextView) {
                if (firstTextHeight == 0) {
                    firstTextHeight = measureHeight;
                }

                // The second height comes from the first TextView whose height differs from the
                // first; two texts of equal height leave it at 0.
                if (secondTextHeight == 0 && firstTextHeight != measureHeight) {
                    secondTextHeight = measureHeight;
                }
            }
        }
        int margin_min = mContext.getResources().getDimensionPixelSize(
                R.dimen.padding_m);
        int margin_large = mContext.getResources().getDimensionPixelSize(
                R.dimen.padding_xl);
        if (NotepadUtils.isLargeScreen(mContext)) {
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
        } else {
            // Example: an image of 200 px, texts of 40 and 60 px and paddings of 8 and 24 px give
            // an exact height of 332 px.
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(margin_min + margin_large + imageHeight
                            + firstTextHeight + secondTextHeight, MeasureSpec.EXACTLY));
        }
    }
}
