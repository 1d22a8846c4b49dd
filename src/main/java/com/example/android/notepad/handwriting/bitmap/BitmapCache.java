package com.example.android.notepad.handwriting.bitmap;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import java.util.ArrayList;

/**
 * This class is something like a vector of Bitmap.
 *
 */
public final class BitmapCache {
    /**
     * Tiles are stacked top to bottom. Every size getter reads the first tile, so all tiles are
     * assumed to share its size, and getBitmapHeight, getBitmapWidth and getTotalHeight throw on
     * an empty cache unless isNotEmpty is checked first.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * is full or not
     *
     * @return Is full or not
     */
    public final boolean isFull() {
        // Only setDrawBitmapParams and growToHeight clamp to this 100-tile cap.
        return bitmaps.size() >= 100;
    }

    /**
     * set draw bitmap params
     *
     * @param nameSizes nameSizes
     */
    public final void setDrawBitmapParams(long[] nameSizes) {
        bitmaps.clear();
        // get true height
        long trueHeight = (long) (nameSizes[1] / 1600.0 + .9999999999);
        // Adds the tile the rounding may leave out, so the tiles always cover nameSizes[1].
        if (nameSizes[1] > 1600L * trueHeight) {
            trueHeight += 1L;
        }
        if (trueHeight > 100) {
            trueHeight = 100;
        }
        for (int i = 0; i < trueHeight; i++) {
            bitmaps.add(Bitmap.createBitmap(1000, 1600, Config.ARGB_4444));
        }
    }

    /**
     * grow to height
     *
     * @param height height
     */
    public final void growToHeight(int height) {
        // A new tile copies the first tile's size, so an empty cache never grows.
        if (isFull() || bitmaps.size() == 0) {
            return;
        }
        // get bitmap width
        int bitmapWidth = bitmaps.get(0).getWidth();
        // get bitmap height
        int bitmapHeight = bitmaps.get(0).getHeight();
        // resize
        if (height > bitmaps.size() * bitmapHeight) {
            // One tile past the tile holding height. With 1600-pixel tiles, 3300 and 3200 both
            // give 3 tiles.
            int trueHeight = height / bitmapHeight + 1;
            if (trueHeight > 100) {
                trueHeight = 100;
            }
            for (int i = bitmaps.size(); i < trueHeight; i++) {
                bitmaps.add(Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_4444));
            }
        }
    }

    /**
     * is not empty
     *
     * @return true or flase
     */
    public final boolean isNotEmpty() {
        return bitmaps.size() > 0;
    }

    /**
     * get bitmap by index
     *
     * @param index index
     * @return bitmap
     */
    public final Bitmap getBitmap(int index) {
        // An out-of-range index yields null rather than an exception.
        if (index < 0 || index >= bitmaps.size()) {
            return null;
        }
        return bitmaps.get(index);
    }

    /**
     * get bitmap height
     *
     * @return bitmap height
     */
    public final int getBitmapHeight() {
        return bitmaps.get(0).getHeight();
    }

    /**
     * get total height
     *
     * @return total height
     */
    public final int getTotalHeight() {
        return bitmaps.get(0).getHeight() * bitmaps.size();
    }

    /**
     * get bitmap width
     *
     * @return bitmap width
     */
    public final int getBitmapWidth() {
        return bitmaps.get(0).getWidth();
    }

    /**
     * resize bitmap
     *
     * @param width bitmap width
     */
    public final void resizeBitmaps(int width) {
        // get bitmap amount
        int num = bitmaps.size();
        // get bitmap itemHeight
        int height = width * 1600
                / 1000;
        // Keeps the 1000:1600 ratio. Width 720 gives height 1152, because the multiply comes
        // before the divide. The tile count is kept, but all drawn content is replaced by blank
        // tiles.
        bitmaps.clear();
        for (int i = 0; i < num; i++) {
            bitmaps.add(Bitmap.createBitmap(width, height, Config.ARGB_4444));
        }
    }

    /**
     * get bitmaps size
     *
     * @return size
     */
    public final int getSize() {
        return bitmaps.size();
    }

    /**
     * This is the live list, so changes made by the caller change the cache.
     */
    public final ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * recreate bitmaps
     */
    public final void recreateBitmaps() {
        if (!isNotEmpty()) {
            return;
        }
        // get bitamp width
        int bitmapWidth = getBitmapWidth();
        // get bitmap height
        int bitmapHeight = getBitmapHeight();
        // get bitmap amount
        int num = bitmaps.size();
        // Removing and adding at the same index keeps the tile order while blanking each tile.
        for (int i = 0; i < num; i++) {
            bitmaps.remove(i);
            bitmaps.add(i, Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_4444));
        }
    }

    /**
     * append blank bitmap
     */
    public final void appendBlankBitmap() {
        if (!isNotEmpty()) {
            return;
        }
        // get bitmap width
        int bitmapWidth = getBitmapWidth();
        // get bitmap height
        int bitmapHeight = getBitmapHeight();
        bitmaps.add(Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_4444));
    }

    /**
     * add bitmap
     *
     * @param bitmap bitmap
     */
    public final void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    /**
     * fill bitmaps
     *
     * @param maxTrueHeight maxTrueHeight
     * @param maxEndY       maxEndY
     * @param maxEndX       maxEndX
     */
    public final void fillBitmaps(int maxTrueHeight, int maxEndY, int maxEndX) {
        if (maxTrueHeight > bitmaps.size()) {
            for (int i = bitmaps.size(); i < maxTrueHeight; i++) {
                // maxEndY is passed as the width and maxEndX as the height.
                bitmaps.add(Bitmap.createBitmap(maxEndY, maxEndX, Config.ARGB_4444));
            }
        }
    }
}
