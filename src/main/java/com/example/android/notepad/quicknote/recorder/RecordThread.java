/*
 * Runs one recording session. It clears the shared file buffer and starts the output engine. While
 * the recorder's flag stays set, it reads chunks of frameSize bytes into the engine's ring buffer,
 * reports volume and elapsed time, drains frames and appends the bytes to QuickNoteFiles. Once the
 * flag is cleared, it ends the engine, saves the WAV file and passes the file's path to the
 * listener.
 */
package com.example.android.notepad.quicknote.recorder;

import android.media.AudioRecord;
import android.util.Log;

import com.example.android.notepad.quicknote.asragent.HwAIPeriodicalOutputEngine;

final class RecordThread extends Thread {
    final QuickNoteRecorder recorder;

    RecordThread(QuickNoteRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        if (recorder.mContext == null) {
            Log.e("QuickNoteSoundRecorder", "recorder is not initiated, "
                    + "try to call QuickNoteSoundRecorder.init");
            return;
        }

        if (recorder.mOutputEngine == null) {
            return;
        }

        QuickNoteFiles.getInstance().reset();
        recorder.mOutputEngine.startEngine();

        // Held locally: stopRecording releases and drops the recorder's field while this loop may
        // still be in a pass, and a read after release returns -3, handled below.
        AudioRecord audioRecord = recorder.audioRecord;
        while (audioRecord != null && recorder.getIsRecording()) {
            // The array is sized like the engine's buffer, so bytes read at the write index keep
            // that offset when writeBuffer copies the whole array into a
            // HwAIPeriodicalOutputEngine.
            byte[] tmpBuffer = new byte[recorder.mOutputEngine.getBuffer().length];

            int iRet = audioRecord.read(tmpBuffer,
                    recorder.mOutputEngine.getWriteIndex(), recorder.frameSize);
            if (recorder.mOutputEngine instanceof HwAIPeriodicalOutputEngine) {
                //call writeBuffer funtion
                ((HwAIPeriodicalOutputEngine)recorder.mOutputEngine).writeBuffer(tmpBuffer);
            }
            // Captured before increaseWriteIndex moves it, so it marks where this read's bytes
            // start for QuickNoteFiles.write.
            int writeIndex = recorder.mOutputEngine.getWriteIndex();

            final int mean;
            if (recorder.volumeListener != null) {
                int sum = 0;
                // Volume is the absolute value of the sum of every signed byte in the engine's
                // buffer, and the listener hears only changes.
                for (byte b : recorder.mOutputEngine.getBuffer()) {
                    sum += b;
                }

                mean = Math.abs(sum);
                Log.d("QuickNoteSoundRecorder", "volume: mean:" + mean);
                if (mean != recorder.lastVolume) {
                    recorder.lastVolume = mean;
                    recorder.volumeListener.onVolumeChanged(recorder.lastVolume);
                }
            }
            recorder.mOutputEngine.increaseWriteIndex(iRet);

            Log.i("QuickNoteSoundRecorder", "loopToGetFrames.readsize: " + iRet);
            if (-3 != iRet) {
                recorder.mOutputEngine.outputData();
                QuickNoteFiles.getInstance().write(recorder.mOutputEngine.getBuffer(),
                        writeIndex, iRet);
            }
            if (recorder.listener != null) {
                audioRecord.getTimestamp(recorder.timestamp, 0);
                if (recorder.lastFramePosition != recorder.timestamp.framePosition) {
                    recorder.lastFramePosition = recorder.timestamp.framePosition;

                    // Rounds the frame position to whole seconds at 16,000 frames per second:
                    // 24,000 gives 2 and 23,999 gives 1.
                    int recordTime = (int)((recorder.lastFramePosition
                            + 16000 / 2) / 16000);

                    if (recorder.recordTime != recordTime) {
                        recorder.recordTime = recordTime;
                        Log.i("QuickNoteSoundRecorder",
                                "recordTime: " + recorder.recordTime);
                        recorder.listener.onRecordTimeChanged(recorder.recordTime);
                    }
                }
            }
        }

        // After the loop, the WAV file is saved on this thread, and onRecordFinished receives its
        // path, or null if saving failed.
        recorder.mOutputEngine.endEngine();

        String filePath = QuickNoteFiles.getInstance()
                .saveToWaveFile(recorder.mContext, recorder.fileName);

        if (recorder.listener != null) {
            recorder.listener.onRecordFinished(filePath);
        }
    }
}
