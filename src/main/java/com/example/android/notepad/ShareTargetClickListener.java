/*
 * Routes taps on the image share activity's bottom items. Seven item ids each pass a fixed target
 * key to shareToApp, item 4 goes to shareWithChooser instead, and any other id is ignored.
 */
package com.example.android.notepad;

import android.view.View;

final class ShareTargetClickListener implements View.OnClickListener {
    final ImageShareActivity activity;

    private ShareTargetClickListener(ImageShareActivity imageShareActivity) {
        activity = imageShareActivity;
    }

    /**
     * The byte argument is unused; it only selects this constructor, which delegates to the
     * private one.
     */
    ShareTargetClickListener(ImageShareActivity imageShareActivity, byte b) {
        this(imageShareActivity);
    }

    @Override
    public final void onClick(View view) {
        // Cases follow view ids, not item order: item 4 is handled last and is the only one
        // without a target key.
        switch (view.getId()) {
            case R.id.ll_bottom_item1:
                ImageShareActivity.shareToApp(activity, "wechat");
                return;
            case R.id.ll_bottom_item2:
                ImageShareActivity.shareToApp(activity, "wechatq");
                return;
            case R.id.ll_bottom_item3:
                ImageShareActivity.shareToApp(activity, "weibo");
                return;
            case R.id.ll_bottom_item5:
                ImageShareActivity.shareToApp(activity, "messenger");
                return;
            case R.id.ll_bottom_item6:
                ImageShareActivity.shareToApp(activity, "whatsapp");
                return;
            case R.id.ll_bottom_item7:
                ImageShareActivity.shareToApp(activity, "instagram");
                return;
            case R.id.ll_bottom_item8:
                ImageShareActivity.shareToApp(activity, "facebook");
                return;
            case R.id.ll_bottom_item4:
                ImageShareActivity.shareWithChooser(activity);
                return;
            default:
                return;
        }
    }
}
