/*
 * Joins WAV recordings into one new file. The first file is copied whole, header included. For
 * each later file, parseWavHeader reads past its header and returns a stream positioned at its
 * sample data, which is then appended. Afterwards the RIFF size and data-size fields of the copied
 * header are rewritten from the total byte count. mergeWaveFile takes path strings and drops
 * missing files, while joinWavFile takes File objects; both write to a fresh path from
 * getMergeOutputPath.
 */
package com.example.android.notepad.quicknote.log;

import android.content.Context;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class WavMerger {
    private static final String TAG = "WavMergeUtil";

    /**
     * Returns without writing for a null list or fewer than two files. Any IOException is logged
     * and ends the merge, leaving the output as it was written so far.
     */
    private static void mergeWav(List<File> fileList, File outputFile) {
        AppLog.i(TAG, "mergeWav: ");
        if (null == fileList || fileList.size() <= 1) {
            return;
        }
        byte[] buffer = new byte[2048];
        int len;
        int dataSize;
        // Counts every byte written to the output, including the first file's header, so it ends
        // as the output's total length.
        int fileNameSize = 0;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        WavFileInfo wavFileInfo = null;
        FileInputStream mergePicInputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            inputStream = new FileInputStream(fileList.get(0));
            outputStream = new FileOutputStream(outputFile);
            while ((len = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
                fileNameSize += len;
            }
            for (int i = 1; i < fileList.size(); ++i) {
                // Closes the previous file's stream before the next one is opened; the last one is
                // closed in finally.
                closeQuietly(mergePicInputStream);
                mergePicInputStream = parseWavHeader(fileList.get(i)).mInputStream;
                // A null stream means parseWavHeader hit an IOException, so that file is skipped.
                if (mergePicInputStream == null) {
                    continue;
                }
                while ((len = mergePicInputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, len);
                    fileNameSize += len;
                }
            }
            outputStream.flush();
            // Parses the output's own header, which was copied from the first file, to find where
            // its data-size field lies.
            wavFileInfo = parseWavHeader(outputFile);
            randomAccessFile = new RandomAccessFile(outputFile, "rw");
            randomAccessFile.seek(4L);
            // The RIFF size at offset 4 excludes the 8 bytes of the RIFF id and this field. For
            // two files, each with a 44-byte header and holding 1000 and 500 data bytes, the total
            // is 1544 and this writes 1536.
            dataSize = fileNameSize - 8;
            randomAccessFile.write(intToLittleEndianBytes(dataSize), 0, 4);
            randomAccessFile.seek(wavFileInfo.mDataSizeOffset);
            // The data size is everything after the header: 1544 - 44 = 1500 in the same example,
            // written at offset 40.
            randomAccessFile.write(intToLittleEndianBytes(fileNameSize - wavFileInfo.mDataStartOffset), 0, 4);
        } catch (IOException e) {
            AppLog.e(TAG, "IOException: " + e.getMessage());
        } finally {
            closeQuietly(mergePicInputStream);
            closeQuietly(randomAccessFile);
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            // parseWavHeader leaves its stream open, so that stream is closed here.
            if (wavFileInfo != null) {
                closeQuietly(wavFileInfo.mInputStream);
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ioe) {
            AppLog.w(TAG, "closeStream->close error");
        }
    }

    /**
     * Walks the header in 4-byte reads: the RIFF id, the file size, WAVE, then the first chunk's
     * id and size. It skips that chunk's body and reads the next id; if that id is fmt, that chunk
     * is skipped too. The next 4 bytes are taken as the data size. Read counts are not checked,
     * and any chunk body it skips must be at most 2048 bytes, the size of the skip buffer.
     */
    private static WavFileInfo parseWavHeader(File inputFile) {
        FileInputStream mWavFileWriter = null;
        WavFileInfo wavFileInfo;
        try {
            mWavFileWriter = new FileInputStream(inputFile);
            int len;
            int dataSize;
            byte[] buffer = new byte[4];
            byte[] ignoreBuffer = new byte[2048];
            wavFileInfo = new WavFileInfo();
            mWavFileWriter.read(buffer); // read RIFF
            mWavFileWriter.read(buffer); // read filSize
            wavFileInfo.mFileSizeOffset = 4;
            AppLog.i(TAG, "mFileSizeOffset: " + wavFileInfo.mFileSizeOffset);
            wavFileInfo.mFileSize = littleEndianBytesToInt(buffer);
            AppLog.i(TAG, "mFileSize: " + wavFileInfo.mFileSize);
            mWavFileWriter.read(buffer); // read WAVE
            mWavFileWriter.read(buffer); // read first chunk id
            mWavFileWriter.read(buffer); // read subChunkSize
            // This is the offset of the next size field before the skipped body is added: 20
            // header bytes up to the first chunk's body, plus the 4-byte id read after it. With a
            // 16-byte fmt body this reaches 40.
            int position = 20 + 4;
            int subChunkSize = littleEndianBytesToInt(buffer);
            mWavFileWriter.read(ignoreBuffer, 0, subChunkSize);
            // read subChunk2Id
            mWavFileWriter.read(buffer);
            position += subChunkSize;
            // a following "fmt " chunk is skipped as well
            if (buffer[0] == 'f' && buffer[1] == 'm' && buffer[2] == 't' && buffer[3] == ' ') {
                mWavFileWriter.read(buffer); // read fmt chunk size
                subChunkSize = littleEndianBytesToInt(buffer);
                mWavFileWriter.read(ignoreBuffer, 0, subChunkSize);
                mWavFileWriter.read(buffer); // read data
                // Moves past the fmt size field (4 bytes), its body and the following chunk id (4
                // bytes), landing on the data-size field.
                position += 8 + subChunkSize;
            }
            len = mWavFileWriter.read(buffer); // read dataSize
            AppLog.i(TAG, "data size: " + len);
            dataSize = littleEndianBytesToInt(buffer);
            wavFileInfo.mDataSize = dataSize;
            AppLog.i(TAG, "mDataSize: " + wavFileInfo.mDataSize);
            wavFileInfo.mDataSizeOffset = position;
            // For a standard 44-byte header, the data-size field is at 40 and the samples start at
            // 44.
            wavFileInfo.mDataStartOffset = position + 4;
            wavFileInfo.mInputStream = mWavFileWriter;
        } catch (IOException e) {
            AppLog.e(TAG, "IOException: " + e.getMessage());
            if (mWavFileWriter != null) {
                try {
                    mWavFileWriter.close();
                } catch (IOException ioe) {
                    AppLog.e(TAG, "IOException: " + ioe.getMessage());
                }
            }
            // On failure, an empty info with a null stream is returned, which mergeWav treats as a
            // file to skip.
            wavFileInfo = new WavFileInfo();
        }
        return wavFileInfo;
    }

    /**
     * For example, 1536 becomes the bytes 00 06 00 00.
     */
    private static byte[] intToLittleEndianBytes(int source) {
        return ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(source)
                .array();
    }

    private static int littleEndianBytesToInt(byte[] source) {
        return ByteBuffer.wrap(source)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt();
    }

    /**
     * Zero paths give null. One existing path is returned as it is, with nothing copied, while one
     * missing path falls to the last branch and gives null. With two or more, missing paths are
     * dropped and the rest are merged into a new file whose path is returned.
     */
    public static String mergeWaveFile(Context context, List<String> fileList2) {
        AppLog.i(TAG, "mergeWaveFile");
        String fileFullPath;
        if (fileList2.size() == 0) {
            fileFullPath = null;
        } else if (fileList2.size() == 1 && QuickNoteRecorderController.fileExists(fileList2.get(0))) {
            fileFullPath = fileList2.get(0);
        } else if (fileList2.size() >= 2) {
            int list2Size = fileList2.size();
            List<File> fileList1 = new ArrayList<>();
            File file;
            String parentPath;
            for (int i = 0; i < list2Size; i++) {
                parentPath = fileList2.get(i);
                if (!QuickNoteRecorderController.fileExists(parentPath)) {
                    continue;
                }
                file = new File(parentPath);
                fileList1.add(file);
            }
            fileFullPath = getMergeOutputPath(context);
            file = new File(fileFullPath);
            mergeWav(fileList1, file);
        } else {
            AppLog.i(TAG, "mergeWaveFile: else nothing matches");
            fileFullPath = null;
        }
        return fileFullPath;
    }

    /**
     * Unlike mergeWaveFile, a single file is still byte-copied to a new path, and files are not
     * checked for existence. Returns the new file's canonical path, or null for an empty list or
     * an IOException raised here. mergeWav logs its own errors, so those do not make this method
     * return null.
     */
    public static String joinWavFile(Context context, List<File> fileList) {
        AppLog.i(TAG, "joinWavFile: ");
        if (null == fileList || fileList.size() == 0) {
            AppLog.i(TAG, "fileList: 0");
            return null;
        }
        AppLog.i(TAG, "fileList: " + fileList.size());
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] ignoreBuffer;
        int len;
        try {
            String mergeFileFullPath = getMergeOutputPath(context);
            File mergeFile = new File(mergeFileFullPath);
            if (fileList.size() == 1) {
                AppLog.i(TAG, "copy file");
                fileInputStream = new FileInputStream(fileList.get(0));
                fileOutputStream = new FileOutputStream(mergeFile);
                ignoreBuffer = new byte[2048];
                while ((len = fileInputStream.read(ignoreBuffer)) >= 0) {
                    fileOutputStream.write(ignoreBuffer, 0, len);
                }
                fileOutputStream.flush();
            } else {
                AppLog.i(TAG, "mergeWav");
                mergeWav(fileList, mergeFile);
            }
            return mergeFile.getCanonicalPath();
        } catch (IOException ie) {
            AppLog.e(TAG, "IOException: " + ie.getMessage());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ioe) {
                    AppLog.e(TAG, "IOException: " + ioe.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ioe) {
                    AppLog.e(TAG, "IOException: " + ioe.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Appends the created file name directly onto the directory path with no separator added, and
     * creates the directory first if it is missing; the result of mkdirs is only logged.
     */
    private static String getMergeOutputPath(Context context) {
        String fileName = QuickNoteFiles.createFileName();
        String outputDirPath = QuickNoteFiles.getFileDir(context);
        File filePath = new File(outputDirPath);
        if (!filePath.exists()) {
            AppLog.i(TAG, "mkdir: " + filePath.mkdirs());
        }
        return outputDirPath + fileName;
    }
}
