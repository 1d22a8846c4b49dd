/*
 * Decodes a local image file sampled down toward a 71dp square, reading its bounds first and then
 * decoding with a whole-number sample size.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.android.notepad.R;

public final class ThumbnailUtil {
    /**
     * 加载本地图片 获取缩小比例后的位图 <br>
     *
     * @param file    文件
     * @param context 上下文
     * @return 位图
     */
    public static Bitmap decodeThumbnail(String file, Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int imgWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp);
        int imgHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_71dp);
        int scaleX = opts.outHeight;
        int scaleY = opts.outWidth;
        int scale = 1;
        // scaleX holds the height and scaleY the width; the larger rounded ratio wins, e.g.
        // 400x300 against 142px gives 3 and 2, so scale is 3.
        if (scaleX > imgHeight || scaleY > imgWidth) {
            int scaleA = Math.round((float) scaleX / imgHeight);
            int scaleB = Math.round((float) scaleY / imgWidth);
            scale = scaleA > scaleB ? scaleA : scaleB;
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, opts);
    }
}
