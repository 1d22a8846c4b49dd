// Stand-in for the phone maker's huawei.android.widget.SeekBar (outside code not served by any
// registry): a platform SeekBar whose listener receives this class, with optional tick marks at
// each step and a settable track drawable.
package huawei.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class SeekBar extends android.widget.SeekBar {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private boolean showTip;
    private int tipSteps;
    private boolean showTicks;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }

    /**
     * showTip: whether the value tip is shown; steps: number of steps of the bar; showTicks:
     * whether a tick mark is drawn at each step.
     */
    public void setTip(boolean showTip, int steps, boolean showTicks) {
        this.showTip = showTip;
        this.tipSteps = steps;
        this.showTicks = showTicks;
        invalidate();
    }

    public boolean isShowTip() {
        return showTip;
    }

    /** Sets the track drawable; when tint is true it is tinted with color. */
    public void setSeekBarDrawable(Drawable drawable, boolean tint, int color) {
        if (drawable != null && tint) {
            drawable.setTintList(ColorStateList.valueOf(color));
        }
        setProgressDrawable(drawable);
        tickPaint.setColor(color);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showTicks || tipSteps <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = getResources().getDisplayMetrics().density * 2f;
        for (int i = 0; i <= tipSteps; i++) {
            canvas.drawCircle(left + width * i / (float) tipSteps, cy, radius, tickPaint);
        }
    }
}
