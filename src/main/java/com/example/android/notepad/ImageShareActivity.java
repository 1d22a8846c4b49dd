/*
 * Screen that previews a note image stored at a file path passed in the launching intent,
 * optionally with a watermark text, and shares a capture of that preview with other apps. onCreate
 * fixes the orientation, binds the toolbar and eight share buttons to one click listener, shows
 * the buttons that suit the device region, loads the preview and applies the watermark preference.
 * Both sharing methods first call createShareImageUri, which draws the share content layout into a
 * bitmap, writes it to a file in the cache directory and returns a FileProvider URI for it.
 * shareToApp sends that URI straight to one app, while shareWithChooser builds a system chooser
 * from the image-accepting apps that have no button of their own, leaving out this app.
 */
package com.example.android.notepad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.HwToolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the note image to be shared, with its watermark, and shares it to other apps.
 */
public class ImageShareActivity extends BaseActionbarActivity {
    private static final String TAG = "ImageShareActivity";

    private HwToolbar toolbar;
    private ImageView previewImage;
    private TextView watermarkView;

    /**
     * The view drawn into the shared bitmap by createShareImageUri.
     */
    private LinearLayout shareContentLayout;
    private LinearLayout bottomItem1;
    private LinearLayout bottomItem2;
    private LinearLayout bottomItem3;
    private LinearLayout bottomItem4;
    private LinearLayout bottomItem5;
    private LinearLayout bottomItem6;
    private LinearLayout bottomItem7;
    private LinearLayout bottomItem8;
    private ScrollView mScrollView;
    private HorizontalScrollView horizontalScrollView;

    /**
     * File path from the imgUri intent extra; it is decoded with BitmapFactory.decodeFile, so it
     * has to be a filesystem path rather than a content URI.
     */
    private String imageUri;
    /**
     * Holds the capture only while createShareImageUri writes it; it is recycled before and after.
     */
    private Bitmap shareBitmap = null;
    private SharedPreferences watermarkPrefs;
    private SharedPreferences watermarkContentPrefs;

    private ShareTargetClickListener itemClickListener;

    static void shareWithChooser(ImageShareActivity activity) {
        Uri uri = activity.createShareImageUri(activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        List<LabeledIntent> targetIntents = new ArrayList<LabeledIntent>();
        int size = resolveInfos.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo info = resolveInfos.get(i);
            String packageName = info.activityInfo.packageName;
            // 跳过已有单独分享入口的应用以及本应用
            if (NotepadUtils.isChinaRegion()) {
                if (!packageName.contains("com.tencent.mm") && !packageName.contains("com.sina.weibo")
                        && !packageName.contains(activity.getPackageName())) {
                    targetIntents.add(new LabeledIntent(activity.createShareIntent(packageName, "image/*", uri, info),
                            packageName, info.loadLabel(packageManager), info.icon));
                }
            } else if (!packageName.contains("com.facebook.orca") && !packageName.contains("com.instagram.android")
                    && !packageName.contains("com.whatsapp") && !packageName.contains("com.facebook.katana")
                    && !packageName.contains(activity.getPackageName())) {
                // Outside the China region, one specific activity of an otherwise kept package is
                // dropped, while that package's other share activities stay in the list.
                if (packageName.contains("com.tencent.mm")
                        && info.activityInfo.name.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                    AppLog.info(TAG, "oversea: to filter wechat moments");
                } else {
                    targetIntents.add(new LabeledIntent(activity.createShareIntent(packageName, "image/*", uri, info),
                            packageName, info.loadLabel(packageManager), info.icon));
                }
            }
        }
        if (targetIntents.size() > 0) {
            // createChooser takes a single main intent, so the first entry of the reversed list
            // (the last one found) becomes it, and the rest are offered as initial intents; for
            // example, found A, B, C gives main C with extras B, A.
            Collections.reverse(targetIntents);
            Intent chooserIntent = Intent.createChooser(targetIntents.remove(0),
                    activity.getResources().getString(R.string.Dialog_NoteDetail_ShareTo));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetIntents.toArray(new LabeledIntent[targetIntents.size()]));
            try {
                activity.startActivity(chooserIntent);
            } catch (Resources.NotFoundException e) {
                AppLog.warn(TAG, "shareImg resource not found");
            }
        }
    }

    /**
     * Maps a target key to a fixed package or activity and sends the captured image there. The
     * image is written before the install check, so an uninstalled target still refreshes the
     * cache file; isAppInstalled then shows a toast and the method returns without sending. An
     * unknown key sends the intent with no component or package, which leaves resolution to the
     * system.
     */
    static void shareToApp(ImageShareActivity activity, String target) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, activity.createShareImageUri(activity));
        intent.setType("image/*");
        if (target.equals("wechat")) {
            if (!activity.isAppInstalled(activity, "com.tencent.mm")) {
                return;
            }
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        } else if (target.equals("wechatq")) {
            if (!activity.isAppInstalled(activity, "com.tencent.mm")) {
                return;
            }
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else if (target.equals("weibo")) {
            if (!activity.isAppInstalled(activity, "com.sina.weibo")) {
                return;
            }
            intent.setPackage("com.sina.weibo");
        } else if (target.equals("messenger")) {
            if (!activity.isAppInstalled(activity, "com.facebook.orca")) {
                return;
            }
            intent.setPackage("com.facebook.orca");
        } else if (target.equals("instagram")) {
            if (!activity.isAppInstalled(activity, "com.instagram.android")) {
                return;
            }
            intent.setPackage("com.instagram.android");
        } else if (target.equals("facebook")) {
            if (!activity.isAppInstalled(activity, "com.facebook.katana")) {
                return;
            }
            intent.setPackage("com.facebook.katana");
        } else if (target.equals("whatsapp")) {
            if (!activity.isAppInstalled(activity, "com.whatsapp")) {
                return;
            }
            intent.setPackage("com.whatsapp");
        } else {
            AppLog.info(TAG, "other app");
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG,"onCreate");
        getWindow().setNavigationBarColor(getColor(R.color.share_image_bottom_color));
        getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
        // screenDirection defaults to 1 (portrait). A value of 2 picks landscape or reverse
        // landscape from the current rotation, and any other value leaves the requested
        // orientation unchanged.
        switch (getIntent().getIntExtra("screenDirection", 1)) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case 2:
                // A rotation value of 1 selects normal landscape; every other value selects
                // reverse landscape.
                if (1 == DeviceUtils.getRotation2(this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;

            default:
                break;
        }
        setContentView(R.layout.notepad_share_image_diaplay);
        toolbar = (HwToolbar) findViewById(R.id.hwtoolbar_share);
        setActionBar(toolbar);
        ActionBarUtils.setDisplayHomeAsUp(this, false);
        toolbar.setTitle(R.string.text_share_img);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new ShareBackClickListener(this));
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horScrollView);

        previewImage = (ImageView) findViewById(R.id.img_show);
        watermarkView = (TextView) findViewById(R.id.tv_waterMark);

        shareContentLayout = (LinearLayout) findViewById(R.id.ll_share_content);
        bottomItem1 = (LinearLayout) findViewById(R.id.ll_bottom_item1);
        bottomItem2 = (LinearLayout) findViewById(R.id.ll_bottom_item2);
        bottomItem3 = (LinearLayout) findViewById(R.id.ll_bottom_item3);
        bottomItem4 = (LinearLayout) findViewById(R.id.ll_bottom_item4);
        bottomItem5 = (LinearLayout) findViewById(R.id.ll_bottom_item5);
        bottomItem6 = (LinearLayout) findViewById(R.id.ll_bottom_item6);
        bottomItem7 = (LinearLayout) findViewById(R.id.ll_bottom_item7);
        bottomItem8 = (LinearLayout) findViewById(R.id.ll_bottom_item8);

        // One listener instance is created and shared by all eight items.
        if (itemClickListener == null) {
            itemClickListener = new ShareTargetClickListener(this, (byte) 0);
        }
        bottomItem1.setOnClickListener(itemClickListener);
        bottomItem2.setOnClickListener(itemClickListener);
        bottomItem3.setOnClickListener(itemClickListener);
        bottomItem4.setOnClickListener(itemClickListener);
        bottomItem5.setOnClickListener(itemClickListener);
        bottomItem6.setOnClickListener(itemClickListener);
        bottomItem7.setOnClickListener(itemClickListener);
        bottomItem8.setOnClickListener(itemClickListener);

        // Visibility is set before the preview loads; onConfigurationChanged repeats both steps in
        // the same order.
        updateBottomItems();

        imageUri = getIntent().getStringExtra("imgUri");
        // Without a path the preview stays empty, but the screen still opens.
        if (!TextUtils.isEmpty(imageUri)) {
            loadPreviewImage();
        }

        watermarkPrefs = getSharedPreferences("addWatermark", Context.MODE_PRIVATE);
        // A missing preference means the watermark is shown.
        boolean watermarkEnabled = watermarkPrefs.getBoolean("addWatermark", true);
        if (!watermarkEnabled) {
            watermarkView.setVisibility(View.GONE);
        } else {
            watermarkView.setVisibility(View.VISIBLE);
            watermarkContentPrefs = getSharedPreferences("addWatermarkContent", Context.MODE_PRIVATE);
            String watermarkContent = watermarkContentPrefs.getString("addWatermarkContent",
                    "sys-default-watermark");
            String contentText = watermarkContent;
            // The sentinel stored by default is replaced by the localized default text, so a saved
            // value equal to the sentinel also shows that text.
            if ("sys-default-watermark".equals(watermarkContent)) {
                contentText = getResources().getString(R.string.Wartermark_default);
            }
            watermarkView.setText(contentText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果当前页展示在副屏，按ESC键按返回键方式处理，返回上一页
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && HwNotePadApplication.isSecondaryDisplay(getApplicationContext())) {
            // The key event still goes on to super after onBackPressed.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In the China region items 1, 3 and 4 are shown; elsewhere items 4 to 8 are shown. Item 2 is
     * hidden in both cases, and item 4 is shown in both.
     */
    private void updateBottomItems() {
        if (NotepadUtils.isChinaRegion()) {
            setViewVisible(bottomItem1, View.VISIBLE);
            setViewVisible(bottomItem2, View.GONE);
            setViewVisible(bottomItem3, View.VISIBLE);
            setViewVisible(bottomItem4, View.VISIBLE);
            setViewVisible(bottomItem5, View.GONE);
            setViewVisible(bottomItem6, View.GONE);
            setViewVisible(bottomItem7, View.GONE);
            setViewVisible(bottomItem8, View.GONE);
        } else {
            setViewVisible(bottomItem1, View.GONE);
            setViewVisible(bottomItem2, View.GONE);
            setViewVisible(bottomItem3, View.GONE);
            setViewVisible(bottomItem4, View.VISIBLE);
            setViewVisible(bottomItem5, View.VISIBLE);
            setViewVisible(bottomItem6, View.VISIBLE);
            setViewVisible(bottomItem7, View.VISIBLE);
            setViewVisible(bottomItem8, View.VISIBLE);
        }
    }

    /**
     * A null view is ignored.
     */
    private static void setViewVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Decodes the file twice: first for bounds only, to read its height, then for pixels with
     * settings chosen from that height. The ImageView is then sized from the decoded bitmap.
     */
    private void loadPreviewImage() {
        String imagePath = imageUri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 分析图片尺寸，不做内存分配
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        // Example: a 1080 x 16000 image exceeds 15000, so it decodes at 540 x 8000 with 2 bytes
        // per pixel instead of 4.
        if (imageHeight > 15000) {
            // 像素存储结构由32.RGBA_8888变为16.RGB_565，图.像点所占内存缩小两倍
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 内存占用变为1/4,图片缩小1倍
            options.inSampleSize = 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            ImageView previewView = previewImage;
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            // Left padding by the notch height applies only on a notched device with the notch
            // enabled, in landscape, at rotation value 1. Every other case resets the padding to
            // zero, so padding from an earlier rotation does not remain.
            if (DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchEnabled(this)
                    && NotepadUtils.isLandscape(this)
                    && 1 == DeviceUtils.getRotation2(this)) {
                mScrollView.setPadding(NotepadUtils.getNotchHeight(this), 0, 0, 0);
                horizontalScrollView.setPadding(NotepadUtils.getNotchHeight(this), 0, 0, 0);
            } else {
                mScrollView.setPadding(0, 0, 0, 0);
                horizontalScrollView.setPadding(0, 0, 0, 0);
            }
            // Example: a 1080-pixel-wide screen with 112 dp at density 3 (336 px) gives 744, and a
            // 540 x 8000 bitmap then gets height 744 * 8000 / 540 = 11022 after integer division.
            int targetMaxWidth = getScreenWidth() - NotepadUtils.dp2px(this, 112.0f);
            int targetMaxHeight = targetMaxWidth * imgHeight / imgWidth;
            ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();

            // Narrow images on a pad, in portrait and outside multi-window, keep their pixel
            // width, and their height becomes imgHeight * targetMaxWidth / screenWidth. Example:
            // screen 1600 and targetMaxWidth 1376 turn an 800 x 1200 image into width 800, height
            // 1032. Otherwise only the height changes and the width keeps its layout value.
            if (imgWidth < 900 && !NotepadUtils.isMultiWindow(this) && !NotepadUtils.isLandscape(this) && NotepadUtils.isPadDevice(this)
                    && getScreenWidth() != 0) {
                layoutParams.height = imgHeight * targetMaxWidth / getScreenWidth();
                layoutParams.width = imgWidth;
                previewView.setPadding(0, 0, 0, 0);
            } else {
                layoutParams.height = targetMaxHeight;
            }
            previewView.setLayoutParams(layoutParams);
            this.previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomItems();
        // Reloads from imageUri so the preview size follows the new screen width and rotation.
        loadPreviewImage();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Tries up to 10 times to allocate an ARGB_8888 bitmap of the view's size, shrinking both
     * sides by 0.9 after each OutOfMemoryError: 100%, 90%, 81% and so on, down to about 39% on the
     * last try. Returns null if every try fails.
     */
    private static Bitmap captureViewBitmap(View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float scaleRate = 1.0f;
        float scaleTimes = 0.0f;
        Bitmap captureBitmap = null;

        while (captureBitmap == null && scaleTimes < 10.0f) {
            scaleTimes++;
            int scaleWidth = (int) (viewWidth * scaleRate);
            int scaleHeigth = (int) (viewHeight * scaleRate);
            try {
                captureBitmap = Bitmap.createBitmap(scaleWidth, scaleHeigth, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                captureBitmap = null;
                AppLog.info(TAG, "create bitmap error with rate : " + scaleRate);
                scaleRate *= 0.9f;
            }
        }
        if (captureBitmap != null) {
            // The canvas is filled with opaque white first, so transparent parts of the view come
            // out white.
            Canvas canvas = new Canvas(captureBitmap);
            canvas.drawARGB(255, 255, 255, 255);
            view.draw(canvas);
        }
        return captureBitmap;
    }

    private void recycleShareBitmap() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * Returns null for a null context, or when the cache file does not exist after writing. The
     * bitmap is recycled before the capture and again once it is written, so nothing stays in
     * memory between shares. The file name is fixed, so each share overwrites the previous image.
     */
    final Uri createShareImageUri(Context context) {
        if (context == null) {
            AppLog.warn(TAG, "context is null.");
            return null;
        }
        recycleShareBitmap();
        shareBitmap = captureViewBitmap(shareContentLayout);
        File file = new File(context.getCacheDir(), "SHAREDADKKWPOGJKA.png");
        FileOutputStream fout = null;
        try {
            try {
                fout = new FileOutputStream(file);
                if (shareBitmap != null) {
                    // Compressed as JPEG at quality 50; if the capture failed, no image data is
                    // written.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
                }
            } finally {
                // flush and close run even when compress throws, and an IOException from them is
                // only logged.
                if (fout != null) {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e) {
                        AppLog.warn(TAG, "getBitmap ioexception");
                    }
                }
            }
        } catch (FileNotFoundException e) {
            AppLog.warn(TAG, "getBitmap flie not found");
        }

        recycleShareBitmap();

        if (file.exists()) {
            // The authority has to match a FileProvider declared for this app, with the cache
            // directory among its shared paths; otherwise getUriForFile throws.
            return FileProvider.getUriForFile(context, "com.example.android.notepad.files",
                file);
        } else {
            return null;
        }
    }

    final Intent createShareIntent(String packageName, String className, Uri uri, ResolveInfo info) {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
        shareIntent.setType(className);
        // The email package gets ACTION_SEND_MULTIPLE with a list of URIs, an HTML img tag
        // pointing at the same URI under the hwnotepad_html extra, and an explicit read grant for
        // that URI.
        if (packageName.contains("com.android.email")) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            StringBuffer htmlBody = new StringBuffer();
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            htmlBody.append("<img style=\"width: 100%;height:auto;\"  src=\"")
                    .append(uri.toString()).append("\"/>" + "<br>");

            String content = htmlBody.toString();
            if (!TextUtils.isEmpty(content)) {
                shareIntent.putExtra("hwnotepad_html", content);
            }
            grantUriPermission("com.android.email", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUris.add(uri);
            // Replaces the single Uri put under EXTRA_STREAM above with the one-element list.
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        return shareIntent;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That case
     * and a null result both show a toast and return false, so callers only need to return.
     */
    final boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.info(TAG, "share package name not found");
        }
        Toast.makeText(this, R.string.toast_share_no_app, Toast.LENGTH_SHORT).show();
        return false;
    }
}
