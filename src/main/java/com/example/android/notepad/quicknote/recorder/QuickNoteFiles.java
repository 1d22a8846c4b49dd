/*
 * Collects a recording's PCM bytes in one shared in-memory buffer and writes them out as a 16 kHz,
 * mono, 16-bit WAV file under the app's record directory. The recording thread calls reset, then
 * write after each read, then saveToWaveFile. saveToWaveFile drops the buffer, so write does
 * nothing until the next reset. The static helpers build file names and paths, check free storage,
 * and start RMS waveform work on BackgroundExecutor.
 */
package com.example.android.notepad.quicknote.recorder;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QuickNoteFiles {
    final static String TAG = QuickNoteFiles.class.getSimpleName();

    /**
     * Caps one recording at 10,000,000 bytes, about 312 seconds at 32,000 bytes per second; bytes
     * beyond the cap are ignored.
     */
    private static int MAX_BUFFER_SIZE = 10000000;

    private static QuickNoteFiles sInstance;

    private byte[] mBuffer;

    /**
     * Count of valid bytes in mBuffer, which is also the data size written to the WAV header.
     */
    int mLength;

    private QuickNoteFiles() {
        mLength = 0;
        mBuffer =  new byte[MAX_BUFFER_SIZE];
    }

    private static final Object lock = new Object();

    /**
     * The instance is created on the first call; later calls return the same object and its
     * buffer.
     */
    public static synchronized QuickNoteFiles getInstance() {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new QuickNoteFiles();
            }
            return sInstance;
        }
    }

    public static boolean hasEnoughStorage(Context appContext) {
        File mFile = appContext.getCacheDir();
        long freeSpace;
        try {
            // StatFs throws IllegalArgumentException for an unusable path, which counts as not
            // enough storage.
            StatFs statFS = new StatFs(mFile.getPath());
            long blockSize = statFS.getBlockSizeLong();
            freeSpace = blockSize * statFS.getAvailableBlocksLong();
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Requires at least 100 MiB (104,857,600 bytes) free on the cache directory's file system.
        if (freeSpace < 100 * 1024 * 1024) {
            return false;
        } else {
            return true;
        }
    }

    public static String getRecordDir(Context appContext) {
        // The trailing separator lets callers append a file name directly.
        return appContext.getApplicationInfo().dataDir + "/" + "record" + "/";
    }

    /** Same directory as getRecordDir. */
    public static String getFileDir(Context appContext) {
        return getRecordDir(appContext);
    }

    public static File getAudioDir(Context context) {
        return new File(getRecordDir(context));
    }

    /** The cache directory, without a trailing separator. */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The last path segment, e.g. "a.wav" for "/data/record/a.wav". */
    public static String getBaseName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static boolean hasEnoughSpace(Context context) {
        return hasEnoughStorage(context.getApplicationContext());
    }

    public static String createFileName() {
        return generateFileName();
    }

    public static void loadWaveform(String filePath, RmsCallback callback) {
        calculateRmsAsync(filePath, callback);
    }

    public static String generateFileName() {
        return buildFileName(null);
    }

    private static String buildFileName(String fileName) {
        // A null or empty name is replaced by a generated UUID, and the current time in ms is
        // prepended, so the name abc yields "<ms>_quicknote_record_abc.wav".
        if (TextUtils.isEmpty(fileName)) {
            fileName = NotesUtils.generateUuid();
        }
        return System.currentTimeMillis() + "_quicknote_record_" + fileName + ".wav";
    }

    public static String getRecordFilePath(Context context, String fileName) {
        return getRecordDir(context) + buildFileName(fileName);
    }

    public static String getTagFromFileName(String fileName) {
        // Splits on underscores and dots and returns the second-to-last piece, so
        // "<ms>_quicknote_record_abc.wav" gives abc. A tag that contains an underscore returns
        // only its last part, and fileName must not be null.
        String[] temp = fileName.split("_|\\.");
        if (temp != null && temp.length >= 2) {
            return temp[temp.length - 2];
        }
        return null;
    }

    private static String createFilePath(Context appContext, String fileName) {
        String filePath = null;
        String recordDir = getRecordDir(appContext);

        File mRecordDir = new File(recordDir);
        if (!mRecordDir.exists()) {
            // mkdir creates only the last directory level; if it fails, null is returned.
            boolean mkdirFlag = mRecordDir.mkdir();
            if (!mkdirFlag) {
                Log.e(TAG, "mkdir error: " + mkdirFlag);
                return filePath;
            }
        }

        try {
            // The canonical path resolves links to the real location; an IOException leaves the
            // result null.
            String directoryPath = mRecordDir.getCanonicalPath() + "/";
            filePath = directoryPath + buildFileName(fileName);
        } catch (IOException e) {
            Log.e(TAG, "Exception while getCanonicalPath of app.cache");
        }
        return filePath;
    }

    private static OutputStream openOutputStream(String recordFilePath) {
        FileOutputStream fileOutputStream = null;
        Log.i(TAG, "getFileOutputStream...start");
        File mRecordFile = new File(recordFilePath);
        try {
            // An existing file is deleted first; if the delete fails, createNewFile returns false
            // and null is returned.
            if (mRecordFile.exists()) {
                boolean deleteFlag = mRecordFile.delete();
                if (!deleteFlag) {
                    Log.e(TAG, "delete file failed.");
                }
            }

            boolean flagCreate = mRecordFile.createNewFile();
            if (!flagCreate) {
                Log.e(TAG, "create new file failed.");
                return fileOutputStream;
            }
        } catch (IOException e) {
            Log.e(TAG, "Exception while create new file of app.cache");
            return fileOutputStream;
        }

        try {
            Log.i(TAG, "prepare to construct file out put stream");
            fileOutputStream = new FileOutputStream(mRecordFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "erro is FileNotFoundException");
        }
        return fileOutputStream;
    }

    /**
     * Allocates a fresh buffer, which is needed after saveToWaveFile has set it to null.
     */
    public final void reset() {
        mLength = 0;
        mBuffer = new byte[MAX_BUFFER_SIZE];
    }

    public final void write(byte[] buffer, int writeIndex, int length) {
        if (mBuffer == null) {
            Log.e(TAG, "mBuffer is null, please startToWrite firstly");
            return;
        }

        // Copies length bytes starting at writeIndex in buffer and stops silently once
        // MAX_BUFFER_SIZE bytes are held.
        for (int i = 0; i < length && mLength < MAX_BUFFER_SIZE; i++) {
            mBuffer[mLength++] = buffer[i + writeIndex];
        }
    }

    public final String saveToWaveFile(Context appContext, String fileName) {
        Log.i(TAG, "saveToWaveFile...start");

        String recordFilePath = createFilePath(appContext, fileName);
        OutputStream os = recordFilePath == null ? null : openOutputStream(recordFilePath);
        // If either creating the path or opening the stream fails, the buffer is still dropped and
        // null is returned.
        if (os == null) {
            mBuffer = null;
            return null;
        }
        String result = recordFilePath;

        try {
            long totalAudioLen = mLength;
            // The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus
            // the audio. Example: 32,000 audio bytes give 32,036 here and 32,000 in the data size
            // field.
            long totalDataLen = totalAudioLen + 44 - 8;
            byte[] header = new byte[44];
            //RIFF/WAVE header
            header[0] = 'R';
            header[1] = 'I';
            header[2] = 'F';
            header[3] = 'F';

            // Multi-byte fields are stored little-endian, lowest byte first.
            header[4] = (byte)(totalDataLen & 0xff);
            header[5] = (byte)((totalDataLen >> 8) & 0xff);
            header[6] = (byte)((totalDataLen >> 16) & 0xff);
            header[7] = (byte)((totalDataLen >> 24) & 0xff);

            header[8] = 'W';
            header[9] = 'A';
            header[10] = 'V';
            header[11] = 'E';

            //fmt chunk
            header[12] = 'f';
            header[13] = 'm';
            header[14] = 't';
            header[15] = ' ';

            //4 bytes: size of 'fmt ' chunk, Length of format data.  Always 16
            header[16] = 16;
            header[17] = 0;
            header[18] = 0;
            header[19] = 0;

            //format = 1
            header[20] = 1;
            header[21] = 0;

            //channelNumber
            header[22] = 1;
            header[23] = 0;

            //sample rate
            long longSampleRate = 16000L;
            header[24] = (byte)(longSampleRate & 0xff);
            header[25] = (byte)((longSampleRate >> 8) & 0xff);
            header[26] = (byte)((longSampleRate >> 16) & 0xff);
            header[27] = (byte)((longSampleRate >> 24) & 0xff);

            //byte rate = sample bits * sample rate * channel number / 8
            long byteRate = 16 * 16000 * 1 / 8;
            // The constant evaluates to 32,000 bytes per second.
            header[28] = (byte)(byteRate & 0xff);
            header[29] = (byte)((byteRate >> 8) & 0xff);
            header[30] = (byte)((byteRate >> 16) & 0xff);
            header[31] = (byte)((byteRate >> 24) & 0xff);

            //blockAlign
            header[32] = 2;
            header[33] = 0;

            //bitsPerSample
            header[34] = 16;
            header[35] = 0;

            //data
            header[36] = 'd';
            header[37] = 'a';
            header[38] = 't';
            header[39] = 'a';

            header[40] = (byte)(totalAudioLen & 0xff);
            header[41] = (byte)((totalAudioLen >> 8) & 0xff);
            header[42] = (byte)((totalAudioLen >> 16) & 0xff);
            header[43] = (byte)((totalAudioLen >> 24) & 0xff);

            os.write(header, 0, 44);
        } catch (IOException e) {
            Log.e(TAG, "Exception while write wave header");
            result = null;
        }
        // Each stage runs even after an earlier one has failed; any failure makes the method
        // return null, and the stream is still closed.
        if (os != null) {
            try {
                os.write(mBuffer, 0, mLength);
            } catch (IOException e) {
                Log.e(TAG, "Exception while write wave bytes");
                result = null;
            }
        }
        if (os != null) {
            try {
                try {
                    os.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while flushing fileoutputstream");
                    result = null;
                }
            } finally {
                try {
                    // Closing in finally releases the file handle even when flush fails.
                    os.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing fileoutputstream");
                    result = null;
                }
            }
        }

        // Dropping the buffer frees the 10,000,000 bytes, so reset must run before the next write.
        mBuffer = null;
        return result;
    }

    public static void calculateRmsAsync(String filePath, RmsCallback result) {
        // When QuickNoteRecorderController.fileExists returns false, nothing is scheduled and the
        // callback is never called.
        if (QuickNoteRecorderController.fileExists(filePath)) {
            Runnable submitJob = new RmsTask(filePath, result);
            BackgroundExecutor.getInstance().execute(submitJob);
        }
    }
}
