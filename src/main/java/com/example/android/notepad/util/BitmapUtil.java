/*
 * Produces bitmaps for display. createCenteredBitmap decodes a local image in two passes (bounds
 * first, then sampled pixels), scales it to cover the target box and crops the overflow evenly
 * from both ends. downloadBitmap fetches and decodes an image over HTTP GET, and toRoundedCorners
 * masks a bitmap with a rounded rectangle. calculateInSampleSize serves only createCenteredBitmap,
 * turning the bounds read in pass one into the sample factor used in pass two. Most failures are
 * logged through AppLog and reported as a null or unchanged bitmap rather than thrown.
 */
package com.example.android.notepad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapUtil {
    private static final String LOG_TAG = "BitmapUtil";

    /**
     * Connect timeout in milliseconds, handed to setConnectTimeout in downloadBitmap.
     */
    private static final int URL_CONNIC_TIMEOUT = 6000;

    /**
     点的起始坐标
     <br>
     */
    private static final int POINT_ZERO = 0;

    /**
     *  计算压缩比例
     *  <br>
     * @param options 图片压缩策略
     * @param reqWidth 图片宽度
     * @param reqHeight 图片高度
     * @return 图片压缩比
     */
    private static int calculateInSampleSize(
        BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始高和宽
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Starts at 1 and doubles only while halving once more would keep both dimensions above
        // the request, so sampling never takes either side below it; e.g. 4000 wide by 3000 high
        // against 1000x750 halves to 2000 and 1500, doubles once to 2, then 1500/2 is not above
        // 750 and the result is 2.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // 找到最长边小于等于目标尺寸的最大inSampleSize（2的幂）
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     按目标尺寸缩放并居中裁剪图片
     <br>
     @param pathName 图片路径
     @param newWidth 目标宽度
     @param newHeight 目标高度
     @return Bitmap 处理后的位图，解码失败时为null
     */
    public static Bitmap createCenteredBitmap(String pathName, int newWidth, int newHeight) {
        // Pass one only fills outWidth and outHeight; pass two decodes real pixels with the sample
        // size chosen from them, so a large file is never loaded at full resolution before being
        // shrunk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只解码图片尺寸等信息

        // 第一次解码：只获取尺寸信息
        BitmapFactory.decodeFile(pathName, options);
        // 保存原始尺寸
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        int scwidth = 0;
        int scheight = 0;
        // xcenter and ycenter act as flags: nonzero marks the axis that overflows the box and must
        // be cropped, and both stay zero when the aspect ratios match.
        int xcenter = POINT_ZERO;
        int ycenter = POINT_ZERO;

        // 情况1：原始宽高比小于目标框宽高比 → 长边是高
        if (originalWidth * newHeight < originalHeight * newWidth) {
            scheight = originalHeight * newWidth / originalWidth;
            ycenter = 1;
            // 长边是原始高，居中裁剪高
        }
        // 情况2：原始宽高比大于目标框宽高比 → 长边是宽
        else if (originalWidth * newHeight > originalHeight * newWidth) {
            scwidth = originalWidth * newHeight / originalHeight;
            xcenter = 1;
            // 长边是原始宽，居中裁剪宽
        }
        // 情况3：宽高比相等，无需裁剪

        options.inSampleSize = calculateInSampleSize(options,
            (xcenter != POINT_ZERO) ? scwidth : newWidth,
            (ycenter != POINT_ZERO) ? scheight : newHeight);

        // 第二次解码：实际解码图片数据（使用inSampleSize）
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        if (bitmap == null) {
            return bitmap; // 解码失败直接返回
        }

        // 对下采样后的位图进行精确缩放
        int finalWidth = (xcenter != POINT_ZERO) ? scwidth : newWidth;
        int finalHeight = (ycenter != POINT_ZERO) ? scheight : newHeight;

        int inSampleSize = options.inSampleSize;
        // filter false scales without bilinear filtering; the result is exactly finalWidth by
        // finalHeight whatever sample size the decoder applied.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);

        // 回收下采样后的原始位图（如果缩放前后不是同一个对象）
        if (bitmap != scaledBitmap) {
            bitmap.recycle();
        }

        try {
            if (ycenter != POINT_ZERO) {
                // 居中裁剪高
                int offsetY = scheight - newHeight;
                int top = 0;
                if (offsetY >= 0) {
                    top = offsetY / 2;
                }
                return Bitmap.createBitmap(scaledBitmap, 0, top, newWidth, newHeight);
            }
            // Equal aspect ratios: the scaled bitmap already has the target size and needs no
            // crop.
            if (xcenter == POINT_ZERO) {
                return scaledBitmap;
            }
            // 居中裁剪宽
            int offsetX = scwidth - newWidth;
            int left = offsetX < 0 ? 0 : offsetX / 2;
            return Bitmap.createBitmap(scaledBitmap, left, 0, newWidth, newHeight);
        } catch (IllegalArgumentException e) {
            // createBitmap rejects a crop rectangle that leaves the source bounds; the uncropped
            // scaled bitmap is returned instead.
            AppLog.error(LOG_TAG, "createBitmap IllegalArgumentException ");
        }

        return scaledBitmap;
    }

    /**
     * Returns null for an empty URL, a status other than 200, or any checked exception, which is
     * logged; runtime exceptions propagate after the finally block has released the connection and
     * stream.
     */
    public static Bitmap downloadBitmap(String imagePathUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection urlCoon = null;

        if (TextUtils.isEmpty(imagePathUrl)) {
            AppLog.warn(LOG_TAG, "url is null");
            return null;
        }

        try {
            URL url = new URL(imagePathUrl);
            urlCoon = (HttpURLConnection) url.openConnection();
            urlCoon.setRequestMethod("GET");
            urlCoon.setConnectTimeout(URL_CONNIC_TIMEOUT);
            urlCoon.setDoInput(true);
            // The connection is not marked for output, so the request stays a GET and no body is
            // written.
            urlCoon.setDoOutput(false);
            urlCoon.setUseCaches(false);
            urlCoon.setRequestProperty("Connection", "Keep-Alive");

            // getResponseCode sends the request and waits for the status line, so connection
            // failures surface here as an IOException.
            int urlCoonResponseCode = urlCoon.getResponseCode();
            if (HttpURLConnection.HTTP_OK != urlCoonResponseCode) {
                return bitmap;
            }
            inputStream = urlCoon.getInputStream();
            // decodeStream yields null when the body is not a decodable image, so a 200 response
            // can still return null.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Exception exception) {
            AppLog.errorWithThrowable(LOG_TAG, "get bitmap from url failed.", exception);
        } finally {
            if (urlCoon != null) {
                urlCoon.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLog.error(LOG_TAG, "inputStream close IOException");
                }
            }
        }
        return bitmap;
    }

    /**
     功能描述：图片圆角处理
     @param bitmap bitmap图片
     @param Radius 圆角Radius
     @return 处理圆角后的Bitmap
     */
    public static Bitmap toRoundedCorners(final Bitmap bitmap, final int Radius) {
        // Starts as the input so any failure, including a null bitmap raising
        // NullPointerException, returns the input unchanged, or null for null.
        Bitmap roundedCorners = bitmap;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Clearing to fully transparent leaves the corners outside the rounded rectangle
            // transparent in the ARGB_8888 output.
            canvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            RectF rectF = new RectF(0, 0, width, height);
            // 绘制弧角
            canvas.drawRoundRect(rectF, Radius, Radius, paint);
            // SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so the
            // rectangle acts as an alpha mask and its color never shows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect, rect, paint);
            roundedCorners = output;
        } catch (RuntimeException exception) {
            AppLog.warn(LOG_TAG, "fillet RuntimeException");
        } catch (Exception exception) {
            AppLog.warn(LOG_TAG, "fillet Exception");
        }
        return roundedCorners;
    }
}
