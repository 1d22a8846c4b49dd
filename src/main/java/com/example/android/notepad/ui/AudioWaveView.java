/*
 * Draws an audio waveform on a SurfaceView from a background thread that starts when the surface
 * is created and is stopped and joined when the surface is destroyed. On each pass while the view
 * is visible, the thread copies the sample list by serialization, raises the shared height divisor
 * from that copy's maximum, and draws one frame. Type 1000 draws the quick note player's samples
 * as thin lines; any other type draws this view's own samples as rounded bars. Mode 0 shows the
 * newest samples that fit the width. Mode 1 shows a window ending at the played position, with the
 * last few played samples in the highlight paint. The setters only store values (setType also
 * changes the gap), and the thread reads them on its next pass, about every 50 ms.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.util.NotepadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Waveform view that draws on a separate thread using a SurfaceView.
 *
 */
public class AudioWaveView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final String TAG = "AudioWaveView";
    /**
     * Sets how many samples before the played position mode 1 highlights; with 40 played, the test
     * i > 30 && i < 40 highlights indices 31 to 39, which is nine bars.
     */
    private static final int LIMIT_COUNT = 10;

    /**
     * Holder of the drawing surface
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Holds the canvas locked for the current frame, so the finally block can post it back even
     * when drawing stops partway.
     */
    private Canvas canvas;

    /**
     * The surface callbacks write this on the UI thread and the draw loop reads it on every pass;
     * it is volatile so the loop sees the change and exits.
     */
    private volatile boolean running;

    /**
     * Keeps the thread started in surfaceCreated so surfaceDestroyed can join it.
     */
    private Thread drawThread;

    /**
     * Waveform data collection
     */
    private ArrayList<Short> volumeDatas = new ArrayList<>();

    /**
     * Type 1000 draws the QuickNoteManager data as thin lines, using that player's progress. Any
     * other value draws volumeDatas as rounded bars, using this view's progress.
     */
    private int mType = 1000;

    /**
     * Paint for normal samples; in type 1000 its stroke width plus barGap sets how many lines fit
     * across the width.
     */
    private Paint wavePaint;

    /**
     * Paint for the recently played samples that mode 1 highlights.
     */
    private Paint playedPaint;

    /**
     * Horizontal step added after each sample; in type 1000 it is the whole step between lines.
     */
    private int barGap;

    /**
     * Width of a rounded bar in types other than 1000; also used as its corner radius.
     */
    private int barWidth;

    /**
     * Width and corner radius of highlighted bars in types other than 1000.
     */
    private int playedBarWidth;

    /**
     * Source of samples and progress for type 1000 frames; it is fetched once in the constructor.
     */
    private QuickNoteManager quickNotePlayer;

    // Divisor used to scale the bar heights to the view height
    private int amplitudeScale;

    /**
     * Mode 0 draws the newest samples that fit, mode 1 draws around the played position, and any
     * other value only logs.
     */
    private int viewMode;

    /**
     * Read only for types other than 1000; the draw loop multiplies it by the sample count to get
     * the played index.
     */
    private float playedProgress;

    /**
     * Initialize Waves view
     *
     * @param context The context of visiting
     * @param attrs Image properties
     */
    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        // Registering as the surface callback is what makes surfaceCreated and surfaceDestroyed
        // start and stop the draw thread.
        surfaceHolder.addCallback(this);
        wavePaint = new Paint();
        wavePaint.setColor(Color.GRAY);

        playedPaint = new Paint();
        playedPaint.setColor(getContext().getResources().getColor(R.color.quick_note_option));
        quickNotePlayer = QuickNoteManager.getInstance(getContext());
        // The initial gap is a 1.2 dp conversion; any later setType call replaces it with the 4 dp
        // dimension.
        barGap = NotepadUtils.dipToPx(getContext(), 1.2f);
        barWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_1dp);
        playedBarWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.audio_blue_width);
    }

    /**
     * Returns the field itself rather than a copy; the draw thread serializes it on each pass.
     */
    public ArrayList<Short> getVolumeDatas() {
        return volumeDatas;
    }

    /**
     * Stores the reference only; nothing is redrawn until the draw thread's next pass reads it.
     */
    public void setVolumeDatas(ArrayList<Short> volumeDatas) {
        this.volumeDatas = volumeDatas;
    }

    /**
     * Gets the audio playback progress.
     *
     * @return Playback progress [0,1]
     */
    public float getPlayedProgress() {
        return playedProgress;
    }

    /**
     * Every call switches barGap to the 4 dp dimension, whatever type is passed, so it also widens
     * the type 1000 line spacing.
     */
    public void setType(int type) {
        this.mType = type;
        barGap = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
    }

    /**
     * Set the audio playback progress.
     *
     * @param progress Audio playback progress
     */
    public void setPlayedProgress(float progress) {
        // Stored only; the draw loop picks it up on its next pass.
        playedProgress = progress;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag must be true before the thread starts, or run() would see it false and return
        // at once.
        running = true;
        Thread th = new Thread(this);
        drawThread = th;
        th.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop after the current pass, and the join below waits for
        // that pass to finish before the callback returns.
        running = false;
        Thread th = drawThread;
        drawThread = null;
        if (th != null) {
            try {
                th.join();
            } catch (InterruptedException e) {
                // The wait was cut short, so the interrupt status is restored for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        // Runs until surfaceDestroyed clears the flag; each visible pass draws one frame and then
        // sleeps.
        while (running) {
            // Only draw while the view is visible
            boolean isDraw = getVisibility() == View.VISIBLE;
            if (isDraw) {
                try {
                    // Default type: draw the quick note player's data
                    drawWave:
                    if (mType == 1000) {

                        // Locks the surface for this frame; the finally block posts whatever
                        // canvas is held.
                        canvas = surfaceHolder.lockCanvas();
                        // Clear the previous frame
                        canvas.drawColor(getContext().getResources().getColor(R.color.bottom_todo_layout_bg));
                        // Each sample is drawn symmetrically, from csY minus its scaled value to
                        // csY plus it.
                        final int csY = getHeight() / 2;
                        int iStart = 0;
                        ArrayList<Short> volumes;
                        try {
                            // The loop iterates over a serialized snapshot instead of the player's
                            // list, which other code can change at the same time.
                            volumes = (ArrayList<Short>) deepCopy(quickNotePlayer.getVolumeDatas());
                        } catch (IOException | ClassNotFoundException e) {
                            // A failed copy leaves the labeled block, which skips drawing; the
                            // pass still sleeps and posts the canvas.
                            break drawWave;
                        }
                        // The divisor must be raised from this copy's maximum before any height
                        // below is divided by it.
                        updateMaxVolume(volumes);
                        int volumeDataSize = volumes.size();

                        // Current View Width
                        int iWidth = getWidth();
                        // For example, width 300 with the default stroke width of 0 and a gap of 3
                        // gives 100 lines.
                        int iMaxBars = iWidth / (int) (wavePaint.getStrokeWidth() + barGap);

                        // Only the data that can fill the width is displayed
                        if (viewMode == 0) { // Save view mode
                            // With 150 samples and 100 that fit, drawing starts at index 50, so
                            // the newest 100 run from left to right.
                            iStart = volumeDataSize <= iMaxBars ? iStart : (volumeDataSize - iMaxBars);
                            int iX = 0;
                            for (int i = iStart; i < volumeDataSize; i++) {
                                Short volumeData = volumes.get(i);
                                canvas.drawLine(iX, volumeData / amplitudeScale + csY, iX,
                                    csY - volumeData / amplitudeScale, wavePaint);
                                iX += barGap;
                            }
                        } else if (viewMode == 1) { // Range view mode
                            // Number of samples already played
                            int nPlayedCount = (int) (volumeDataSize * quickNotePlayer.getPlayedProgress());
                            // Once more than iMaxBars samples are played, the window starts
                            // iMaxBars before the played index; with 500 samples, 100 fitting and
                            // 250 played, it draws indices 150 through 250.
                            int iStart2 =
                                (volumeDataSize > iMaxBars && nPlayedCount > iMaxBars) ? (nPlayedCount - iMaxBars)
                                    : 0;
                            int iX = 0;
                            // The bound is inclusive, so up to iMaxBars + 1 samples are drawn; the
                            // loop stops early at the end of the data.
                            for (int i = iStart2; i <= (iStart2 + iMaxBars) && i < volumeDataSize; i++) {
                                Short volumeData = volumes.get(i);
                                if ((i > nPlayedCount - LIMIT_COUNT) && (i < nPlayedCount)) {
                                    // Show blue
                                    canvas.drawLine(iX, volumeData / amplitudeScale + csY, iX,
                                        csY - volumeData / amplitudeScale, playedPaint);
                                } else {
                                    canvas.drawLine(iX, volumeData / amplitudeScale + csY, iX,
                                        csY - volumeData / amplitudeScale, wavePaint);
                                }
                                iX += barGap;
                            }
                        } else {
                            // Other modes leave only the cleared background on the surface.
                            AppLog.info(TAG, "drawLine: else nothing matches");
                        }
                    } else {
                        canvas = surfaceHolder.lockCanvas();
                        // Clear the previous frame
                        canvas.drawColor(getContext().getResources().getColor(R.color.bottom_todo_layout_bg));
                        final int csY = getHeight() / 2;
                        int iStart = 0;
                        ArrayList<Short> volumes;
                        try {
                            // Same snapshot step, applied to this view's own list.
                            volumes = (ArrayList<Short>) deepCopy(volumeDatas);
                        } catch (IOException | ClassNotFoundException e) {
                            break drawWave;
                        }
                        updateMaxVolume(volumes);
                        int volumeDataSize = volumes.size();

                        // Current View Width
                        int iWidth = getWidth();
                        // Bars step by width plus gap; for example, width 300, bars 3 px wide and
                        // a 12 px gap give 20 bars.
                        int iMaxBars = iWidth / (barWidth + barGap);
                        int iX = 0;
                        if (viewMode == 0) { // Save view mode
                            // Only the data that can fill the width is displayed
                            iStart = volumeDataSize <= iMaxBars ? iStart : (volumeDataSize - iMaxBars);
                            for (int i = iStart; i < volumeDataSize; i++) {
                                int iY = getBarHeight(volumes, i);
                                canvas.drawRoundRect(
                                    iX, csY - iY / amplitudeScale, iX + barWidth, csY + iY / amplitudeScale,
                                    barWidth, barWidth, wavePaint);
                                iX += (barWidth + barGap);
                            }
                        } else if (viewMode == 1) { // Range view mode
                            // Number of samples already played
                            int nPlayedCount = (int) (volumeDataSize * getPlayedProgress());
                            int iStart2 =
                                (volumeDataSize > iMaxBars && nPlayedCount > iMaxBars) ? (nPlayedCount - iMaxBars)
                                    : 0;
                            for (int i = iStart2; i <= (iStart2 + iMaxBars) && i < volumeDataSize; i++) {
                                int iY = getBarHeight(volumes, i);
                                // Highlighted bars use playedBarWidth, so they can be wider than
                                // normal bars at the same step.
                                if ((i > nPlayedCount - LIMIT_COUNT) && (i < nPlayedCount)) {
                                    // Highlight the most recently played bars
                                    canvas.drawRoundRect(iX, csY - iY / amplitudeScale, iX + playedBarWidth,
                                        csY + iY / amplitudeScale, playedBarWidth, playedBarWidth, playedPaint);
                                } else {
                                    // Normal bar
                                    canvas.drawRoundRect(iX, csY - iY / amplitudeScale, iX + barWidth,
                                        csY + iY / amplitudeScale, barWidth, barWidth, wavePaint);
                                }
                                iX += (barWidth + barGap);
                            }
                        } else {
                            AppLog.info(TAG, "drawRect: else nothing matches");
                        }
                    }
                    // Redraw about every 50 ms
                    Thread.sleep(50);
                } catch (IllegalStateException e) {
                    // Errors are logged and swallowed; the loop goes on to its next pass, and
                    // finally still posts any locked canvas.
                    AppLog.error(TAG, "error:IllegalStateException");
                } catch (InterruptedException e) {
                    AppLog.error(TAG, "error:InterruptedException");
                } catch (Exception e) {
                    AppLog.error(TAG, "error:initMediaplayer--Exception");
                } finally {
                    // Runs after every visible pass, including passes where drawing was skipped or
                    // failed, so a locked canvas is always posted.
                    if (surfaceHolder != null && canvas != null) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (IllegalStateException e) {
                            AppLog.error(TAG, "error:drawWave--IllegalStateException");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the raw sample, raised by 5 × amplitudeScale when it is below that floor; with scale
     * 2, a sample of 4 becomes 14 and a sample of 12 stays 12, so non-negative bars have a scaled
     * half-height of at least 5.
     */
    private int getBarHeight(ArrayList<Short> Volumes, int index) {
        int iY = 0;
        if (Volumes == null) {
            iY = 0;
        } else {
            iY = Volumes.get(index);
            // Add 5 times base noise
            if (iY < amplitudeScale * 5) {
                iY += amplitudeScale * 5;
            }
        }
        return iY;
    }

    /**
     * Round-trips the list through Java serialization to produce a separate list of Short objects;
     * every element must be serializable.
     */
    private static List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());

        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    /**
     * Finds the largest non-null sample (at least 0) and sets amplitudeScale to max*2/height + 1
     * when that is larger; for example, max 3000 at height 100 gives 61, and 3000/61 is 49 px,
     * just under half the height. Nothing in this view ever lowers the divisor.
     */
    private void updateMaxVolume(ArrayList<Short> volumeDatas) {
        Short iVolume;
        // Get the maximum value
        short maxVolume = 0;

        // Scale so that the maximum amplitude fits within half the height of the View.
        int datasize = volumeDatas.size();
        for (int i = 0; i < datasize; i++) {
            iVolume = volumeDatas.get(i);
            maxVolume = (iVolume != null && iVolume > maxVolume) ? iVolume : maxVolume;
        }

        int aimLevel =
            ((int) maxVolume) * 2 / getHeight() + 1;
        if (aimLevel > amplitudeScale) {
            amplitudeScale = (aimLevel == 0 ? 1 : aimLevel);
        }
    }

    /**
     * The draw thread uses the new mode on its next pass.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }
}
