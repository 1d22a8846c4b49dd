/*
 * Builds a blurred, downscaled copy of the notepad background on its own thread for the sketch
 * screen. The background is shrunk to a tenth per side, then blurred with a two-pass stack blur of
 * radius 8 (rows, then columns, edges clamped). The result is stored in the activity's
 * blurredBitmap, and a BlurResultPoster then shows it on the UI thread.
 */
package com.huawei.android.notepad.views;

import android.graphics.Bitmap;

import com.example.android.notepad.util.NotepadUtils;

import java.lang.reflect.Array;

final class BlurBitmapThread extends Thread {

    final SketchActivity sketchActivity;

    BlurBitmapThread(SketchActivity activity) {
        sketchActivity = activity;
    }

    @Override
    public final void run() {
        // Works on a mutable ARGB_8888 copy, so the source background bitmap is left as it is.
        Bitmap bitmap = NotepadUtils.getBackgroundBitmap(sketchActivity).copy(Bitmap.Config.ARGB_8888, true);
        SketchActivity activity = sketchActivity;
        // Integer division shrinks each side to a tenth, e.g. 1080x2340 becomes 108x234, which
        // cuts the blur work about a hundredfold.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10, false);
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        int[] aiArgb = new int[width * height];
        scaledBitmap.getPixels(aiArgb, 0, width, 0, 0, width, height);
        int widthLessOne = width - 1;
        int heightLessOne = height - 1;
        int size = width * height;
        int[] ariColor = new int[size];
        int[] ariGreen = new int[size];
        int[] ariBlue = new int[size];
        // Reused by both passes, first for clamped column indexes and then for clamped row
        // offsets, so it is sized to the longer side.
        int[] aiTabWidth = new int[width > height ? width : height];
        // Lookup table dividing a weighted sum by the total weight (81) of the radius-8 stack
        int[] adivExt = new int[20736];
        // 20736 is 256 × 81, so every index up to the largest possible sum, 255 × 81 = 20655, is
        // covered.
        for (int index = 0; index < 20736; index++) {
            adivExt[index] = index / 81;
        }
        // Circular stack of the 17 samples in the window (8 on each side plus the center), with
        // three channels each.
        int[][] aarRgb = (int[][]) Array.newInstance(int.class, new int[]{17, 3});
        int cursor = 0;
        int posColor = 0;
        // Horizontal pass of the stack blur, into the separate channel arrays
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // Fills the window for the row's first pixel: offsets up to 0 all read column 0, and
            // positive ones read column min(offset, width − 1). Weights run 1..9..1 and total 81.
            for (int offset = -8; offset <= 8; offset++) {
                int clamped = offset > 0 ? offset : 0;
                int p = aiArgb[posColor + (widthLessOne < clamped ? widthLessOne : clamped)];
                int[] sir = aarRgb[offset + 8];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                int weight = 9 - Math.abs(offset);
                redSum += sir[0] * weight;
                greenSum += sir[1] * weight;
                blueSum += sir[2] * weight;
                // The in-sums hold the samples right of center, and the out-sums hold the center
                // and those left of it; each slide moves one sample from in to out.
                if (offset > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }
            }
            int stackPointer = 8;
            for (int x = 0; x < width; x++) {
                ariColor[posColor] = adivExt[redSum];
                ariGreen[posColor] = adivExt[greenSum];
                ariBlue[posColor] = adivExt[blueSum];
                // Subtracting the out-sum lowers every left and center weight by one, which is the
                // first half of sliding the window.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // Slot (stackPointer + 9) mod 17 holds the leftmost sample, e.g. slot 0 when
                // stackPointer is 8. It is dropped here, and the slot is reused for the new right
                // sample.
                int[] sir = aarRgb[(stackPointer - 8 + 17) % 17];
                redOutSum -= sir[0];
                greenOutSum -= sir[1];
                blueOutSum -= sir[2];
                if (y == 0) {
                    // Column x + 9, clamped to the last column, is the same for every row, so it
                    // is computed on the first row only; with width 108, x = 100 gives 107.
                    aiTabWidth[x] = x + 8 + 1 < widthLessOne ? x + 8 + 1 : widthLessOne;
                }
                int pin = aiArgb[aiTabWidth[x] + cursor];
                sir[0] = (pin & 16711680) >> 16;
                sir[1] = (pin & 65280) >> 8;
                sir[2] = pin & 255;
                redInSum += sir[0];
                greenInSum += sir[1];
                blueInSum += sir[2];
                // Adding the in-sum, which now holds the new sample, raises every right-side
                // weight by one.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % 17;
                sir = aarRgb[stackPointer % 17];
                redOutSum += sir[0];
                greenOutSum += sir[1];
                blueOutSum += sir[2];
                redInSum -= sir[0];
                greenInSum -= sir[1];
                blueInSum -= sir[2];
                posColor++;
            }
            cursor += width;
        }
        // Vertical pass, written back into the pixels while keeping their alpha
        for (int x2 = 0; x2 < width; x2++) {
            // Starts eight rows above the top; the negative offsets are clamped to row 0 below.
            int yp = width * -8;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            for (int offset = -8; offset <= 8; offset++) {
                int index = (yp < 0 ? 0 : yp) + x2;
                int[] sir = aarRgb[offset + 8];
                sir[0] = ariColor[index];
                sir[1] = ariGreen[index];
                sir[2] = ariBlue[index];
                int weight = 9 - Math.abs(offset);
                redSum += ariColor[index] * weight;
                greenSum += ariGreen[index] * weight;
                blueSum += ariBlue[index] * weight;
                if (offset > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }
                // yp stops moving once offset reaches height − 1, so rows past the bottom repeat
                // the last row; with height 5, offsets 4 to 8 all read row 4.
                if (offset < heightLessOne) {
                    yp += width;
                }
            }
            int yi = x2;
            int stackPointer = 8;
            for (int y2 = 0; y2 < height; y2++) {
                aiArgb[yi] = (aiArgb[yi] & (-16777216)) | (adivExt[redSum] << 16) | (adivExt[greenSum] << 8)
                        | adivExt[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] sir = aarRgb[(stackPointer - 8 + 17) % 17];
                redOutSum -= sir[0];
                greenOutSum -= sir[1];
                blueOutSum -= sir[2];
                if (x2 == 0) {
                    // Cached on the first column as the offset of row min(y + 9, height − 1).
                    aiTabWidth[y2] = (y2 + 9 < heightLessOne ? y2 + 9 : heightLessOne) * width;
                }
                int pin = aiTabWidth[y2] + x2;
                sir[0] = ariColor[pin];
                sir[1] = ariGreen[pin];
                sir[2] = ariBlue[pin];
                redInSum += sir[0];
                greenInSum += sir[1];
                blueInSum += sir[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % 17;
                sir = aarRgb[stackPointer];
                redOutSum += sir[0];
                greenOutSum += sir[1];
                blueOutSum += sir[2];
                redInSum -= sir[0];
                greenInSum -= sir[1];
                blueInSum -= sir[2];
                yi += width;
            }
        }
        // The blurred pixels go into the small scaled bitmap, which is published through the
        // activity field and shown from the UI thread.
        scaledBitmap.setPixels(aiArgb, 0, width, 0, 0, width, height);
        activity.blurredBitmap = scaledBitmap;
        sketchActivity.runOnUiThread(new BlurResultPoster(this));
    }
}
