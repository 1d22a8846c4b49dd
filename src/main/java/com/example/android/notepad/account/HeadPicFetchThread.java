/*
 * Downloads the account's head picture off the handler thread and crops it to a circle. It takes
 * the largest square from the image's top-left corner and draws it through a filled circle mask.
 * The result is cached in the sync manager under the picture URL, and account listeners are then
 * notified. It reaches the helper through the MessageHandler that started it.
 */
package com.example.android.notepad.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.BitmapUtil;
import com.example.android.notepad.util.NotesUtils;

final class HeadPicFetchThread extends Thread {
    final MessageHandler owner2;

    HeadPicFetchThread(MessageHandler messageHandler1) {
        owner2 = messageHandler1;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        // dispose can clear the URL between the handler's check and this run, so it is checked
        // again.
        if (TextUtils.isEmpty(owner2.owner.headPicUrl)) {
            AppLog.warn("HwIdManager", "FetchThread-> has no url");
            return;
        }
        AppLog.info("HwIdManager", "FetchThread-> begin load head pic");

        Bitmap srcBitmap = BitmapUtil.downloadBitmap(owner2.owner.headPicUrl);
        if (srcBitmap == null) {
            AppLog.info("BitmapUtil", "getUserPic failed, return null.");
        } else {
            // 缩放所需要的宽度
            int scaleWidth = srcBitmap.getWidth() < srcBitmap.getHeight()
                    ? srcBitmap.getWidth() : srcBitmap.getHeight();
            // The side is the shorter dimension. A 200x300 image gives a 200x200 bitmap, and
            // because the source rect also starts at the top-left, the bottom 100 rows are
            // dropped.
            bitmap = Bitmap.createBitmap(scaleWidth, scaleWidth, Bitmap.Config.ARGB_8888);
            // 建立画布
            Canvas canvas = new Canvas(bitmap);
            // 计算要画的图大小
            Rect rect = new Rect(0, 0, scaleWidth, scaleWidth);
            // 设置画笔
            Paint paint = new Paint();
            // 去掉锯齿
            paint.setAntiAlias(true);
            // The bitmap starts fully transparent, so everything outside the circle stays
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            // 填充整个Canvas
            paint.setColor(0xff000000);
            // This opaque circle is the mask: with SRC_IN, the picture below is kept only where
            // the circle was drawn.
            canvas.drawCircle(scaleWidth / 2.0f, scaleWidth / 2.0f, scaleWidth / 2.0f, paint);
            // 设置图形重叠时的处理方式，取上层绘制图形
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(srcBitmap, rect, rect, paint);
        }

        AppLog.info("HwIdManager", "FetchThread-> end load head pic");
        // The URL is checked again after the download, since it may have been cleared meanwhile;
        // in that case nothing is cached.
        if (TextUtils.isEmpty(owner2.owner.headPicUrl)) {
            AppLog.warn("HwIdManager", "FetchThread-> url is null");
        } else if (bitmap != null) {
            AppLog.info("HwIdManager", "FetchThread-> refresh head pic");
            // The bitmap is cached under the URL, so getHeadPicBitmap finds it and dispose or a
            // URL change removes it by the same key.
            NotesUtils.getApp(owner2.owner.mContext).getSyncManager().put(owner2.owner.headPicUrl, bitmap);
            owner2.owner.notifyAccountChanged();
        }
    }
}
