/*
 * Serializes the valid strokes from startIndex onward into a binary file when run as a Runnable.
 * It writes an 8-byte tag, then three ints (2, the path count and the float count), then a
 * per-path int table, then all float data. A first pass counts paths and floats so the arrays are
 * sized exactly, and a second pass fills them. Both passes must skip the same strokes. Errors are
 * logged and stop the write, and the channel and file are closed in finally.
 */
package com.example.android.notepad.handwriting;

import com.example.android.notepad.handwriting.views.stroke.StrokePoint;
import com.example.android.notepad.log.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class StrokeFileWriter implements Runnable {
    private File file;

    private ArrayList<Stroke> strokes;

    private int startIndex;

    public StrokeFileWriter(File file, ArrayList<Stroke> strokes, int startIndex) {
        this.file = file;
        this.strokes = strokes;
        this.startIndex = startIndex;
    }

    @Override
    public final void run() {
        FileChannel fcout = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.write("HWGRAFFI".getBytes("utf-8"));

            int pathCount = 0;
            int strokePntCount = 0;
            int size = strokes.size();
            for (int i = startIndex; i < size; i++) {
                Stroke stroke = strokes.get(i);
                if (stroke != null && stroke.isValid()) {
                    com.example.android.notepad.handwriting.views.stroke2.Stroke ph = stroke.getPath();
                    // Each path takes one float for its paint stroke width plus three per point
                    // (x, y, width). A path of 10 points takes 31 floats.
                    strokePntCount += 1 + ph.items.size() * 3;
                    ++pathCount;
                }
            }

            // RandomAccessFile writes ints big-endian, matching the default byte order of the
            // ByteBuffers below.
            raf.writeInt(2);
            raf.writeInt(pathCount);
            raf.writeInt(strokePntCount);

            // per path: start index into the float data, then line width, then line color
            int[] indices = new int[pathCount + pathCount + pathCount];
            float[] strokesArr = new float[strokePntCount];
            int j = 0;
            int idx = 0;
            for (int i = startIndex, size2 = strokes.size(); i < size2; i++) {
                Stroke st = strokes.get(i);
                if (st != null && st.isValid()) {
                    com.example.android.notepad.handwriting.views.stroke2.Stroke stroke2 = st.getPath();
                    // This stores the offset of the path's first float in strokesArr. With a first
                    // path of 10 points, the second path starts at 31.
                    indices[idx] = j;
                    indices[pathCount + idx] = stroke2.lineWidth;
                    indices[pathCount + pathCount + idx] = stroke2.lineColor;
                    idx++;

                    strokesArr[j++] = stroke2.paint.getStrokeWidth();
                    for (int k = 0, size3 = stroke2.items.size(); k < size3; k++) {
                        StrokePoint cp = stroke2.items.get(k);
                        strokesArr[j++] = cp.x;
                        strokesArr[j++] = cp.y;
                        strokesArr[j++] = cp.width;
                    }
                }
            }

            // The channel's position is the file pointer after the 20-byte header (8 tag bytes
            // plus three ints), so the tables follow it directly.
            fcout = raf.getChannel();
            ByteBuffer rbb;
            // Each path needs three 4-byte ints: offset, line width and line color.
            rbb = ByteBuffer.allocate(pathCount * 4 * 3);
            ((Buffer) rbb).clear();
            // The int view writes into rbb's content without moving rbb's position, so rbb still
            // spans its full capacity when the channel writes it.
            IntBuffer ib = rbb.asIntBuffer();
            ib.put(indices);
            fcout.write(rbb);
            ((Buffer) rbb).rewind();
            // Four bytes per float. The same view-and-write pattern sends all point data after the
            // int table.
            rbb = ByteBuffer.allocate(strokesArr.length * 4);
            ((Buffer) rbb).clear();
            FloatBuffer sb = rbb.asFloatBuffer();
            sb.put(strokesArr);
            fcout.write(rbb);
            ((Buffer) rbb).rewind();
        } catch (ClosedChannelException e) {
            AppLog.error("DealFileThread", "ClosedChannelException");
        } catch (IllegalArgumentException e) {
            AppLog.error("DealFileThread", "IllegalArgumentException");
        } catch (FileNotFoundException e) {
            AppLog.error("DealFileThread", "FileNotFoundException");
        } catch (IOException e) {
            AppLog.error("DealFileThread", "IOException");
        } finally {
            try {
                if (fcout != null) {
                    fcout.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                AppLog.error("DealFileThread", "finally -> IOException");
            }
        }
    }
}
