/*
 * Reads a saved stroke file off the main thread and rebuilds the presenter's stroke list from it.
 * doInBackground parses the header, reads an int index section (start offsets, colors and, in the
 * newer layout, types) and then all remaining bytes as floats, and hands both to
 * GraffitiPresenter.restoreStrokes. onPostExecute, on the main thread, shows the view and passes
 * the now filled stroke list to a PointMapBuilder on the background executor. Failures are logged
 * and give null or an empty array.
 */
package com.example.android.notepad.handwriting.presenter;

import android.os.AsyncTask;

import com.example.android.notepad.log.AppLog;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Graffiti Load Task Class
 *
 */
final class GraffitiLoadTask extends AsyncTask<Void, Void, float[]> {

    /**
     * Presenter whose file, needsRescale flag, view and stroke list the task reads and fills.
     */
    final GraffitiPresenter presenter;

    GraffitiLoadTask(GraffitiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected final float[] doInBackground(Void... param) {
        return readStrokeFile();
    }

    /**
     * The point map is built only after restoreStrokes has filled presenter.strokes, so erasePoint
     * can then find the loaded strokes.
     */
    @Override
    protected final void onPostExecute(float[] result) {
        if (presenter.graffitiView != null) {
            presenter.graffitiView.show();
        }

        // build the point-stroke map in background thread
        final GraffitiPresenter presenter = this.presenter;
        BackgroundExecutor.getInstance().execute(new PointMapBuilder(presenter));
    }

    /**
     * readStrokeFile
     *
     * @return result
     */
    private float[] readStrokeFile() {
        RandomAccessFile raf;
        FileChannel fileChannel = null;

        float[] result = null;

        try {
            // Mode "rw" creates an empty file if none exists, so this exception means the path
            // cannot be opened at all.
            raf = new RandomAccessFile(presenter.file, "rw");
        } catch (FileNotFoundException e) {
            AppLog.error("GraffitiPresentor", "FileNotFoundException");
            return null;
        }

        int headerLen = 8;

        try  {
            long length = raf.length();
            // Files above 1 GiB are rejected before allocating, since both buffers below are sized
            // from the file length.
            boolean loadStaticPngNoTime = length > 1024 * 1024 * 1024;
            if (loadStaticPngNoTime) { // Limit max stroke file size to 1GB
                AppLog.error("GraffitiPresentor", "graffiti file is too large");
                return new float[0];
            }

            // Read graffitiHeader to check version
            // 读取"HWGRAFFI"8个字节， 用于验证文件格式及版本
            byte[] b = new byte[8];
            // The first 8 bytes are the format tag; a short read means the file is too small to be
            // a stroke file.
            if (raf.read(b, 0, headerLen) != headerLen) {
                return new float[0];
            }
            String validation = new String(b, "utf-8");
            final String version6 = "HWGRAFFI";
            final String version5 = "GRAFFITI";
            // check graffiti header, only load graffiti strokes
            boolean version5Flag = false;
            if (validation.equals(version6)) {
                version5Flag = false;
            } else if (validation.equals(version5)) {
                version5Flag = true;
            } else {
                AppLog.error("GraffitiPresentor", "invalid graffiti file");
                return new float[0];
            }

            // The "HWGRAFFI" layout stores a scaling flag, the stroke count and one unused int
            // (20-byte header); the "GRAFFITI" layout stores only the count (16-byte header).
            if (!version5Flag) { // read new edition
                // read scaling flag, to scale stroke point data while loading.
                int scalingFlag = raf.readInt();
                headerLen += 4;
                // A flag of 1 makes restoreStrokes check whether x coordinates exceed the portrait
                // screen width and scale them.
                presenter.needsRescale = (scalingFlag == 1);
            }
            // 读取笔数
            final int writePointSize = raf.readInt();
            headerLen += 4;
            if (!version5Flag) {
                // 跳过一个未使用的整数
                raf.readInt();
                headerLen += 4;
            }

            fileChannel = raf.getChannel();
            // Int sections per stroke in the index: start offset and color, plus type in the newer
            // layout.
            final int phase = version5Flag ? 2 : 3;
            // Rejects negative counts and counts too large for the file; the product is computed
            // as long so a huge count cannot overflow into a passing value.
            if (writePointSize < 0 || headerLen + 2L * writePointSize * 4 * phase > length) {
                AppLog.error("GraffitiPresentor", "invalid graffiti file");
                return new float[0];
            }
            final int pNum = writePointSize;
            // Byte offset where point data begins, e.g. newer layout with 10 strokes: 20 + 10 * 4
            // * 3 = 140.
            final int bufferStart = headerLen + pNum * 4 * phase;

            final int bufferLen = pNum * 4 * phase;
            // search for point index
            ByteBuffer buff = ByteBuffer.allocate(bufferLen);
            int[] iArray = new int[writePointSize * phase];
            buff.clear();
            // 读取点索引的数据
            fileChannel.read(buff);
            // The channel shares raf's position, so the read above started right after the header
            // and filled exactly the index section.
            buff.rewind();
            buff.asIntBuffer().get(iArray);

            // Every byte after the index is point data, e.g. a 540-byte file with bufferStart 140
            // gives 400 bytes, 100 floats; a trailing partial float is dropped by the division.
            final int bufferLength = (int) (fileChannel.size() - bufferStart);
            buff = ByteBuffer.allocate(bufferLength);
            float[] fArray = new float[bufferLength / 4];
            // Set before the point read, so an IOException after this line still returns this
            // array rather than null.
            result = fArray;
            buff.clear();
            // 读取所有点的数据
            fileChannel.read(buff);
            buff.rewind();
            buff.asFloatBuffer().get(fArray);

            // restore stroke data
            GraffitiPresenter.restoreStrokes(presenter, fArray, iArray, phase);
        } catch (FileNotFoundException e) {
            AppLog.error("GraffitiPresentor", "FileNotFoundException");
        } catch (IOException e) {
            AppLog.error("GraffitiPresentor", "IOException");
        } finally {
            // Runs on every path after raf was opened, including the early returns above.
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e1) {
                AppLog.error("GraffitiPresentor", "close raf occur error");
            }
        }

        return result;
    }
}
