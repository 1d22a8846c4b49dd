package com.example.android.notepad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Voice memo waveform custom view
 *
 */
public class AudioWaveDrawer extends View {
    private static final String TAG = "AudioWaveView";

    /**
     * Bars lower than mAmplitudeScale * SHIFT_SCALE are raised by that amount in getBarHeight, so
     * quiet samples keep a visible floor.
     */
    private static final int SHIFT_SCALE = 5;

    /**
     * Bars span iY / mAmplitudeScale on both sides of the center, so the peak is scaled by
     * FULL_SCALE against the view height.
     */
    private static final int FULL_SCALE = 2;

    /**
     * Number of bars, ending at the played index, that are drawn with the played paint.
     */
    private static final int LIMIT_COUNT = 10;

    // Waveform paintbrush
    private Paint mWavePaint;

    // Waveform paintbrush for voice playback
    private Paint mPlayedPaint;

    // The gap between waveform bars
    private int mBarGap;

    // Width of a waveform bar
    private int mBarWidth;

    // Width of voice playback waveform
    private int mPlayedBarWidth;

    // Divisor used to scale the bar heights to the view height
    private int mAmplitudeScale = 1;

    // Voice raw data used to render waveforms
    private ArrayList<Short> mVolumeDatas = new ArrayList<>();

    // Callback for listening for the playback progress of voice data
    private AudioLevelCallback mProgressListener;

    // Audio playback progress, the value range of 0-1
    private float mPlayedProgress = 0.0f;

    // A waveform display mode that supports two, save and edit.
    private int mViewMode;

    // Maximum amplitude of the audio data
    private short mMaxVolume = 0;

    // Default view height
    private int mDefaultHeight = 0;

    // Width the data was last resampled for; reset to force resampling
    private int mLastWidth = 0;

    /**
     * Waveform line view construction method.
     */
    public AudioWaveDrawer(Context context) {
        super(context);
        init();
    }

    /**
     * Waveform line view construction method.
     */
    public AudioWaveDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Waveform line view construction method
     */
    public AudioWaveDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the listener notified when the user taps a new playback position.
     *
     * @param cb the listener
     */
    public void setOnProgressChangeListener(AudioLevelCallback cb) {
        mProgressListener = cb;
    }

    /**
     * Add a waveform sample.
     *
     * @param iVolume the waveform data
     */
    public final void addVolume(short iVolume) {
        // Ignore zero samples
        if (iVolume == 0) {
            return;
        }
        // Zero samples never reach the list. The list keeps growing until clearVolumes.
        mVolumeDatas.add(iVolume);
        invalidate();
        if (iVolume > mMaxVolume) {
            mMaxVolume = iVolume;
            // Falls back to mDefaultHeight before layout, when getHeight() is 0. Example: peak
            // 1200 and height 96 give 1200 * 2 / 96 + 1 = 26, so the peak bar reaches 46 px on
            // each side of a 48 px center.
            int aimLevel =
                ((int) mMaxVolume) * FULL_SCALE / (getHeight() == 0 ? mDefaultHeight : getHeight()) + 1;
            // The scale only grows here. clearVolumes is the only reset to 1.
            if (aimLevel > mAmplitudeScale) {
                mAmplitudeScale = (aimLevel == 0 ? 1 : aimLevel);
            }
        }
    }

    /**
     * Gets the audio data collection.
     *
     * @return The audio data
     */
    public ArrayList<Short> getVolumeDatas() {
        // The live list is returned, not a copy, so changes made through it show on the next draw.
        return mVolumeDatas;
    }

    /**
     * Set the audio waveform data.
     *
     * @param volumeDatas waveform data
     */
    public void setVolumeDatas(ArrayList<Short> volumeDatas) {
        // The given list is kept as is. Resetting mLastWidth makes the next onDraw resample it in
        // mode 1.
        this.mVolumeDatas = volumeDatas;
        updateMaxVolume(mVolumeDatas);
        this.mLastWidth = 0;
        invalidate();
    }

    /**
     * Empty all waveforms.
     */
    public final void clearVolumes() {
        mVolumeDatas.clear();
        mMaxVolume = 0;
        mAmplitudeScale = 1;
        invalidate();
    }

    /**
     * Gets the audio playback progress.
     *
     * @return Playback progress [0,1]
     */
    public float getPlayedProgress() {
        return mPlayedProgress;
    }

    /**
     * Set the audio playback progress.
     *
     * @param progress Audio playback progress
     */
    public void setPlayedProgress(float progress) {
        // Not clamped, so values outside [0,1] flow straight into the played count.
        mPlayedProgress = progress;
        invalidate();
    }

    /**
     * Set the view mode.
     *
     * @param mode Waveform display mode of save and edit
     */
    public void setViewMode(int mode) {
        // Mode 0 shows the newest samples and mode 1 shows playback. Other values draw nothing.
        // This triggers no redraw or resample.
        mViewMode = mode;
    }

    private void init() {
        setLongClickable(true);
        mWavePaint = new Paint();
        mPlayedPaint = new Paint();
        Resources res = getContext().getResources();
        mWavePaint.setColor(res.getColor(R.color.emui_color_gray_7));
        mPlayedPaint.setColor(res.getColor(33882528));
        mBarGap = res.getDimensionPixelOffset(R.dimen.dimen_4dp);
        mBarWidth = res.getDimensionPixelOffset(R.dimen.dimen_1dp);
        mPlayedBarWidth = res.getDimensionPixelOffset(R.dimen.audio_blue_width);
        mDefaultHeight = res.getDimensionPixelOffset(R.dimen.dimen_24dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical center of the view
        final int csY = getHeight() / 2;
        // Resampling runs only when the width differs from the last one. Its result replaces
        // mVolumeDatas, so a later width change resamples the already resampled list.
        if (mLastWidth != getWidth()) {
            mLastWidth = getWidth();
            if (mViewMode == 1) {
                ArrayList<Short> src = mVolumeDatas;
                ArrayList<Short> fakeRepeat = new ArrayList<>();
                ArrayList<Short> fakeAvg = new ArrayList<>();
                int srcSize = src.size();
                // Current view width
                int iWidth = getWidth();
                // One bar per bar-plus-gap slot, plus a partial one. For example, width 500, bar 3
                // and gap 12 give 500 / 15 + 1 = 34.
                int len = iWidth / (mBarWidth + mBarGap) + 1;

                // 1. Replicate a large array of simulated data
                for (int i = 0; i < srcSize; i++) {
                    // Each sample is repeated len times. Cutting srcSize * len values into groups
                    // of srcSize yields exactly len averages. Example: [a, b, c] with len 2
                    // becomes [a, a, b, b, c, c], averaged to (a+a+b)/3 and (b+c+c)/3. An empty
                    // source yields an empty list, and the modulo never runs.
                    for (int j = 0; j < len; j++) {
                        fakeRepeat.add(src.get(i));
                    }
                }
                // 2. Average consecutive groups of srcSize samples
                int fakeSize = fakeRepeat.size();
                for (int i = 0, index = 0; i < fakeSize; i++) {
                    index += fakeRepeat.get(i);
                    if ((i + 1) % srcSize == 0) {
                        // Integer division truncates each average toward zero.
                        fakeAvg.add((short) (index / srcSize));
                        index = 0;
                    }
                }
                mVolumeDatas = fakeAvg;
                updateMaxVolume(mVolumeDatas);
            }
        }

        ArrayList<Short> volumes;
        try {
            // Drawing works on a serialized copy, so additions made during the pass cannot disturb
            // it. deepCopy returns null on ConcurrentModificationException; that null fails the
            // instanceof test and the frame is skipped.
            List ls = deepCopy(mVolumeDatas);
            if (ls instanceof ArrayList) {
                volumes = (ArrayList<Short>) ls;
            } else {
                return;
            }
        } catch (IOException | ClassNotFoundException e) {
            return;
        }

        int iStart = 0;
        int volumeDataSize = volumes.size();
        int iWidth = getWidth();
        int iMaxBars = iWidth / (mBarWidth + mBarGap) + 1;
        if (mViewMode == 0) {
            // Only the data that can fill the width is displayed
            iStart = volumeDataSize <= iMaxBars ? iStart : (volumeDataSize - iMaxBars);
            int iX = 0;
            if (NotesUtils.isDeviceUsingRtlLanguage(getContext())) {
                // In right-to-left layouts, bars start at the right edge and advance leftward.
                iX = iWidth;
                for (int i = iStart; i < volumeDataSize; i++) {
                    int iY = getBarHeight(volumes, i);
                    mAmplitudeScale = mAmplitudeScale == 0 ? 1 : mAmplitudeScale;
                    canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX - mBarWidth,
                            csY + iY / mAmplitudeScale, mBarWidth, mBarWidth, mWavePaint);
                    iX -= (mBarWidth + mBarGap);
                }
            } else {
                for (int i = iStart; i < volumeDataSize; i++) {
                    int iY = getBarHeight(volumes, i);
                    mAmplitudeScale = mAmplitudeScale == 0 ? 1 : mAmplitudeScale;
                    canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX + mBarWidth,
                            csY + iY / mAmplitudeScale, mBarWidth, mBarWidth, mWavePaint);
                    iX += (mBarWidth + mBarGap);
                }
            }
        } else if (mViewMode == 1) {
            // Play the waveform graph
            // Number of samples already played
            int nPlayedCount = (int) (volumeDataSize * getPlayedProgress());
            // Example: 200 samples at progress 0.5 give nPlayedCount 100. Once that passes
            // iMaxBars, the window scrolls so the played index stays at the last drawn slot. The
            // loops draw up to iMaxBars + 1 bars.
            int start = (volumeDataSize > iMaxBars && nPlayedCount > iMaxBars) ? (nPlayedCount - iMaxBars) : 0;
            if (NotesUtils.isDeviceUsingRtlLanguage(getContext())) {
                int iX = iWidth;
                for (int i = start; i <= (start + iMaxBars) && i < volumeDataSize; i++) {
                    int iY = getBarHeight(volumes, i);
                    mAmplitudeScale = mAmplitudeScale == 0 ? 1 : mAmplitudeScale;
                    // Highlights indices nPlayedCount - 9 through nPlayedCount. Nothing is
                    // highlighted at progress 0.
                    if ((nPlayedCount > 0 && i > (nPlayedCount - LIMIT_COUNT) && i <= nPlayedCount)) {
                        // Highlight the most recently played bars
                        canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX - mPlayedBarWidth,
                                csY + iY / mAmplitudeScale, mPlayedBarWidth, mPlayedBarWidth, mPlayedPaint);
                    } else {
                        // Normal bar
                        canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX - mBarWidth, csY + iY / mAmplitudeScale,
                                mBarWidth, mBarWidth, mWavePaint);
                    }
                    iX -= (mBarWidth + mBarGap);
                }
            } else {
                int iX = 0;
                for (int i = start; i <= (start + iMaxBars) && i < volumeDataSize; i++) {
                    int iY = getBarHeight(volumes, i);
                    mAmplitudeScale = mAmplitudeScale == 0 ? 1 : mAmplitudeScale;
                    if ((nPlayedCount > 0 && i > (nPlayedCount - LIMIT_COUNT) && i <= nPlayedCount)) {
                        // Highlight the most recently played bars
                        canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX + mPlayedBarWidth,
                                csY + iY / mAmplitudeScale, mPlayedBarWidth, mPlayedBarWidth, mPlayedPaint);
                    } else {
                        // Normal bar
                        canvas.drawRoundRect(iX, csY - iY / mAmplitudeScale, iX + mBarWidth, csY + iY / mAmplitudeScale,
                                mBarWidth, mBarWidth, mWavePaint);
                    }
                    iX += (mBarWidth + mBarGap);
                }
            }
        } else {
            AppLog.info(TAG, "drawRect: else nothing matches");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only mode 1 reports taps. The x fraction is not clamped, so a release outside
                // the view can report below 0 or above 1.
                if (mViewMode == 1 && mProgressListener != null) {
                    float currentX = event.getX();
                    mProgressListener.onValueChanged(currentX / getWidth());
                }
                break;
            default:
        }
        // The event is still passed on, so long-click handling keeps working.
        return super.onTouchEvent(event);
    }

    /**
     * Returns 0 for a null list. Example: scale 2 and sample 4 give 4 + 10 = 14, drawn 7 px on
     * each side of the center.
     */
    private int getBarHeight(ArrayList<Short> Volumes, int index) {
        int iY;
        if (Volumes == null) {
            iY = 0;
        } else {
            iY = Volumes.get(index);
            // Add 5 times base noise
            if (iY < mAmplitudeScale * SHIFT_SCALE) {
                iY += mAmplitudeScale * SHIFT_SCALE;
            }
        }
        return iY;
    }

    /**
     * Copies by a Java serialization round trip, so elements must be Serializable; Short is.
     * Returns null if the list changes while being written. Streams close in reverse order of
     * opening.
     */
    private static List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        ByteArrayInputStream byteInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            byteOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            objectOutputStream.writeObject(src);
            byteInputStream = new ByteArrayInputStream(byteOutputStream.toByteArray());
            objectInputStream = new ObjectInputStream(byteInputStream);
            return (List) objectInputStream.readObject();
        } catch (ConcurrentModificationException exception) {
            AppLog.info(TAG, "ConcurrentModificationException = " + exception.toString());
            return null;
        } finally {
            if (objectInputStream != null) {
                objectInputStream.close();
            }
            if (byteInputStream != null) {
                byteInputStream.close();
            }
            if (objectOutputStream != null) {
                objectOutputStream.close();
            }
            if (byteOutputStream != null) {
                byteOutputStream.close();
            }
        }
    }

    /**
     * Recomputes the peak from scratch, skipping nulls; negative samples never count. The scale is
     * only raised, never lowered.
     */
    private void updateMaxVolume(ArrayList<Short> volumeDatas) {
        Short iVolume;
        // Get the maximum value
        mMaxVolume = 0;

        // Scale so that the maximum amplitude fits within half the height of the View.
        int datasize = volumeDatas.size();
        for (int i = 0; i < datasize; i++) {
            iVolume = volumeDatas.get(i);
            if (iVolume != null && iVolume > mMaxVolume) {
                mMaxVolume = iVolume;
            }
        }

        int aimLevel =
            ((int) mMaxVolume) * FULL_SCALE / (getHeight() == 0 ? mDefaultHeight : getHeight()) + 1;
        if (aimLevel > mAmplitudeScale) {
            mAmplitudeScale = (aimLevel == 0 ? 1 : aimLevel);
        }
    }
}
