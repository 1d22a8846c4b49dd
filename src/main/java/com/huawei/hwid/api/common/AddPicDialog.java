/*
 * Builds a three-item list dialog that offers camera capture, a gallery pick or cancel over the
 * given activity. The item click listener is handed this builder and can call startCamera or
 * pickFromGallery. Those methods launch activities for result with request codes 1003 and 1004, so
 * the hosting activity must handle those codes in its result callback. show keeps the created
 * dialog so that later calls can cancel it.
 */
package com.huawei.hwid.api.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import com.huawei.hwid.core.utils.ResourceUtil;
import com.huawei.hwid.core.utils.ThemeUtil;
import com.huawei.hwid.core.logging.LogManager;
import com.huawei.hwid.util.UriUtil;

public class AddPicDialog extends AlertDialog.Builder
{
    private AlertDialog dialog;
    private Activity activity;
    private Uri imageUri;

    public AddPicDialog(Activity activity, Uri imageUri)
    {
        super(activity, ThemeUtil.getDialogTheme(activity));
        this.activity = activity;
        this.imageUri = imageUri;
        // Positions 0, 1 and 2 hold camera, gallery and cancel, and the adapter reports clicks by
        // these positions.
        CharSequence[] items = new CharSequence[3];
        items[0] = activity.getResources().getString(ResourceUtil.getStringId(this.activity, "CloudSetting_take_picture"));
        items[1] = activity.getResources().getString(ResourceUtil.getStringId(this.activity, "hwid_string_choose_from_gallery"));
        items[2] = activity.getResources().getString(android.R.string.cancel);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        setAdapter(adapter, new AddPicItemClickListener(this));
    }

    @Override
    public AlertDialog show(){
        // startCamera and pickFromGallery cancel this field directly, so they need show to have
        // run first.
        this.dialog = super.show();
        return this.dialog;
    }

    final void startCamera(){
        if (this.imageUri != null){
            // The target path is resolved through UriUtil; if it or imageUri is null, no camera
            // starts and the dialog is cancelled below.
            Uri uri = UriUtil.getUriForPath(this.activity, this.imageUri.getPath());
            if (uri != null){
                LogManager.debug("AddPicDialog", "start Camare");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra tells the capture activity where to write the full image.
                intent.putExtra("output", uri);
                try{
                    this.activity.startActivityForResult(intent, 1003);
                    return;
                }catch (Exception e){
                    this.dialog.cancel();
                    LogManager.error("AddPicDialog", "start Camare :");
                    return;
                }
            }
        }
        this.dialog.cancel();
    }

    final void pickFromGallery(){
        Intent intent = new Intent("android.intent.action.PICK", null);
        // Restricts the picker to images in external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try{
            this.activity.startActivityForResult(intent, 1004);
        }catch (Exception e){
            this.dialog.cancel();
            LogManager.error("AddPicDialog", "start Gallery :");
        }
    }

    public void dismiss(){
        // Cancels only an existing dialog that is showing, so calling this before show, or twice,
        // does nothing.
        if ((this.dialog != null) && (this.dialog.isShowing())){
            this.dialog.cancel();
        }
    }
}
