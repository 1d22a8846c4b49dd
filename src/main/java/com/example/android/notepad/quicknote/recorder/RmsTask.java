/*
 * Computes a waveform for a saved WAV file. It skips the header, reads the PCM data in 1,280-byte
 * chunks and adds one root-mean-square value per chunk to a list that it hands to the callback.
 * The callback runs on the thread running this task, even after a read error, and gets whatever
 * values were collected.
 */
package com.example.android.notepad.quicknote.recorder;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

final class RmsTask implements Runnable {
    final String filePath;

    final RmsCallback callback;

    RmsTask(String filePath, RmsCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ArrayList<Short> rms = new ArrayList<Short>();
        File mRecordFile = new File(filePath);
        RandomAccessFile inputStream = null;
        try {
            inputStream = new RandomAccessFile(mRecordFile, "r");
            inputStream.seek(44);//PCM data begins after 44 byte header.
            byte[] pcmBytes = new byte[1280];//use 40ms stream.
            while (true) {
                int bytesRead = inputStream.read(pcmBytes);
                if (bytesRead == -1) {
                    break;//end of stream
                }
                double sum = 0;
                // Samples are little-endian 16-bit: the low byte comes first, and the high byte is
                // shifted into the top 8 bits, which keeps the sign.
                for (int index = 0; index < bytesRead; index += 2) {//convert to PCM16
                    short pcmValue = (short)(pcmBytes[index] & 0xff);
                    pcmValue |= (short)((pcmBytes[index + 1] & 0xff) << 8);
                    // The product is an int of at most 32,768² = 1,073,741,824, so it fits.
                    sum += pcmValue * pcmValue;
                }
                double mean = bytesRead > 0 ? (sum / (bytesRead / 2.0)) : 0;//mean square of the samples
                // Example: a chunk whose samples are all 100 gives a mean square of 10,000 and an
                // RMS of 100.
                rms.add((short)(Math.sqrt(mean)));//root mean square
            }
        } catch (FileNotFoundException e) {
            Log.e(QuickNoteFiles.TAG, "calculateWavRmsAsync, FileNotFoundException.");
        } catch (IOException e) {
            Log.e(QuickNoteFiles.TAG, "calculateWavRmsAsync, IOException.");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(QuickNoteFiles.TAG, "calculateWavRmsAsync, finally IOException.");
            }
        }
        if (callback != null) {
            callback.onRmsCalculated(rms);
        }
    }
}
