/*
 * Panel of seven color buttons and five stroke-level buttons that forwards each tap to a
 * PaintSettingListener as a zero-based index. setPaintStyle must run after the children exist and
 * before any tap, because it stores the listener and registers this view as every button's click
 * handler. Each group acts like a radio group: the tapped button is selected and the rest of its
 * own group is cleared, while the other group is left alone. Measurement picks a tall vertical or
 * a short horizontal arrangement from orientation and multi-window mode.
 */
package com.example.android.notepad.handwriting.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

public class GraffitiColorStrokeContainer extends LinearLayout implements View.OnClickListener {
    // 颜色
    private static final int[] colorIds = { R.id.menu_color_1, R.id.menu_color_2,
            R.id.menu_color_3, R.id.menu_color_4, R.id.menu_color_5, R.id.menu_color_6,
            R.id.menu_color_7 };

    // 笔锋
    static final int[] strokeIds = { R.id.storke_level_1, R.id.storke_level_2, R.id.storke_level_3,
            R.id.storke_level_4, R.id.storke_level_5 };

    private Context mContext;

    /**
     * Stays null until setPaintStyle runs, and onClick uses it without a check, so a tap before
     * then throws.
     */
    private PaintSettingListener paintListener;

    public GraffitiColorStrokeContainer(Context context) {
        super(context);
        mContext = context;
    }

    public GraffitiColorStrokeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GraffitiColorStrokeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setPaintStyle(PaintSettingListener listener) {
        paintListener = listener;
        // Every id in both arrays must be a child of this layout, otherwise findViewById yields
        // null and this call throws.
        for (int id : colorIds) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : strokeIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        final int currId = v.getId();
        // Selection is set before dispatch, so a view whose id is in neither array stays selected
        // and triggers no listener call.
        v.setSelected(true);
        // 根据点击的控件设置笔锋或颜色
        switch (v.getId()) {
            // Stroke buttons map to 0 to 4 and color buttons to 0 to 6 in array order; for
            // example, menu_color_3 sends setPaintColor(2).
            case R.id.storke_level_1:
                paintListener.setPaintStroke(0);
                break;
            case R.id.storke_level_2:
                paintListener.setPaintStroke(1);
                break;
            case R.id.storke_level_3:
                paintListener.setPaintStroke(2);
                break;
            case R.id.storke_level_4:
                paintListener.setPaintStroke(3);
                break;
            case R.id.storke_level_5:
                paintListener.setPaintStroke(4);
                break;
            case R.id.menu_color_1:
                paintListener.setPaintColor(0);
                break;
            case R.id.menu_color_2:
                paintListener.setPaintColor(1);
                break;
            case R.id.menu_color_3:
                paintListener.setPaintColor(2);
                break;
            case R.id.menu_color_4:
                paintListener.setPaintColor(3);
                break;
            case R.id.menu_color_5:
                paintListener.setPaintColor(4);
                break;
            case R.id.menu_color_6:
                paintListener.setPaintColor(5);
                break;
            case R.id.menu_color_7:
                paintListener.setPaintColor(6);
                break;
            default:
                break;
        }

        // The other color buttons are cleared only when a color was tapped, so the current stroke
        // selection survives a color change.
        if (indexOf(colorIds, currId) != -1) {
            for (int id : colorIds) {
                if (id != currId) {
                    findViewById(id).setSelected(false);
                }
            }
        }

        if (indexOf(strokeIds, currId) != -1) {
            for (int id : strokeIds) {
                if (id != currId) {
                    findViewById(id).setSelected(false);
                }
            }
        }
    }

    /**
     * Linear search that returns the position of target, or -1 when it is absent or vals is null.
     */
    private static int indexOf(int[] vals, int target) {
        if (vals != null) {
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] == target) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Marks one color and one stroke by index without clearing the others, which fits initial
     * setup. colorIndex must be 0 to 6 and strokeIndex 0 to 4, or the array access throws.
     */
    public final void selectDefaults(int colorIndex, int strokeIndex) {
        findViewById(colorIds[colorIndex]).setSelected(true);
        findViewById(strokeIds[strokeIndex]).setSelected(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 竖屏或多窗口时纵向排列，否则横向排列
        LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // The cast requires getContext() to be an Activity. Portrait or multi-window stacks the
        // groups vertically with an 8dp margin and 85dp height; otherwise they sit in a row with a
        // 4dp margin and 45dp height.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || ((Activity) getContext()).isInMultiWindowMode()) {
            params.bottomMargin = NotepadUtils.dp2px(mContext, 8.0f);
            setLayoutParams(params);
            setOrientation(LinearLayout.VERTICAL);
            // Only the height measured by super is overridden; its width is kept.
            setMeasuredDimension(getMeasuredWidth(), NotepadUtils.dp2px(getContext(), 85.0f));
        } else {
            params.bottomMargin = NotepadUtils.dp2px(mContext, 4.0f);
            setLayoutParams(params);
            setOrientation(LinearLayout.HORIZONTAL);
            setMeasuredDimension(getMeasuredWidth(), NotepadUtils.dp2px(getContext(), 45.0f));
        }
    }
}
