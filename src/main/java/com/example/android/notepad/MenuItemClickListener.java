/*
 * Dispatches clicks on the note editor's menu items to EditorFragment actions: delete, print,
 * share, favourite, bullet, reminder, attachment, font style, voice recording, camera and graffiti
 * mode. Several branches leave graffiti mode by similar steps: edit mode 1, text not selectable,
 * the normal pen icon on graffitiItem and scrolling re-enabled. The graffiti branch sets the
 * opposite state and records a start time. The popup menu reuses this listener through
 * PopupMenuItemListener, and every click returns false.
 */
package com.example.android.notepad;

import android.content.res.Configuration;
import android.view.MenuItem;
import android.widget.Toast;

import com.example.android.notepad.note.share.ShareType;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionUtils;

/**
 * 菜单项点击监听器
 */
final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    MenuItemClickListener(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // With no noteManager every item is ignored, including ones whose branch never uses it.
        if (editorFragment.noteManager != null) {
            int id = menuItem.getItemId();
            switch (id) {
                case R.id.menu_delete: {
                    // Delete opens dialog type 1; ScrollRunnable reaches the same showTypeDialog
                    // with a pending delete mode.
                    editorFragment.showTypeDialog(1);
                    NotePadReporter.reportDelete(editorFragment.getActivity());

                }
                break;
                case R.id.menu_print: {
                    NotePadReporter.reportPrint(editorFragment.getActivity());
                    editorFragment.requestPrint(editorFragment.getActivity());
                }
                break;
                case R.id.menu_share_text: {
                    // Text and email sharing use the same call and differ only in the ShareType
                    // value passed.
                    editorFragment.shareByType(ShareType.TEXT.value());
                }
                break;
                case R.id.menu_share_image: {
                    // Image sharing has its own method instead of a ShareType value.
                    editorFragment.shareAsImage();
                }
                break;
                case R.id.menu_share_email: {
                    editorFragment.shareByType(ShareType.EMAIL.value());
                }
                break;
                case R.id.menu_favourite: {
                    // The checked state is flipped first and then read back from the item, so the
                    // icon, title and favourite flag all follow the item's actual state.
                    boolean newCheckStatus = !menuItem.isChecked();
                    menuItem.setChecked(newCheckStatus);
                    boolean checked = menuItem.isChecked();
                    int drawableId = checked ? R.drawable.ic_notepad_favorite_check :
                            R.drawable.ic_notepad_favorite;
                    menuItem.setIcon(editorFragment.getActivity().getDrawable(drawableId));
                    // A checked item gets the cancel title; an unchecked one gets the
                    // add-to-favourites title.
                    int titleId = checked ? R.string.ToolBar_NoteDetail_Favorites_cancel :
                            R.string.ToolBar_NoteDetail_Favorites_880;
                    menuItem.setTitle(titleId);
                    // The fragment's favourite flag is set from the same checked value used for
                    // the icon and title.
                    editorFragment.setFavorite(checked);
                    NotePadReporter.reportMarkSubscription(editorFragment.getActivity());
                }
                break;
                case R.id.menu_bullet: {
                    editorFragment.noteManager.toggleBullet();
                }
                break;
                case R.id.add_remind: {
                    // In landscape the keyboard is hidden before the reminder popup opens; in
                    // portrait it is left as it is.
                    int orientation = editorFragment.getActivity().getResources().
                            getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        NotesUtils.hideKeyboardIfShown
                                (editorFragment.getActivity());
                    }
                    editorFragment.showReminderPopup();
                    NotePadReporter.reportAddReminderSubscription
                            (editorFragment.getActivity());
                }
                break;
                case R.id.menu_attachment: {
                    editorFragment.showPhotoSourceDialog();
                }
                break;
                case R.id.font_style: {
                    // Opening font styles in graffiti mode first returns to edit mode 1, hides
                    // selection, shows the cursor, passes 0 to setAttachmentsVisibility where the
                    // graffiti branch passes 8, restores the normal pen icon and re-enables
                    // scrolling.
                    if (editorFragment.noteManager.isGraffitiMode()) {
                        editorFragment.noteManager.setEditMode(1);
                        editorFragment.noteManager.setTextSelectable(false);
                        editorFragment.noteManager.setCursorVisible(true);
                        editorFragment.setAttachmentsVisibility(0);
                        editorFragment.graffitiItem.
                                setIcon(NotepadUtils.
                                        tintDrawable(editorFragment.getActivity().getDrawable(R.drawable.ic_notepad_pen_normal),
                                                editorFragment.getContext()));
                        editorFragment.enableScroll();
                    }
                    // The toolbar state is refreshed only after the font style layout has been
                    // opened.
                    editorFragment.richContentLayout.openFontStyleLayout();
                    editorFragment.richContentLayout.refreshToolbarState();
                    NotePadReporter.reportEditFontStyle(editorFragment.getActivity());
                }
                break;
                case R.id.menu_voice_text: {
                    // Nothing further happens unless the RECORD_AUDIO check returns true; 106 is
                    // the request code handed to the permission request.
                    if (PermissionUtils.
                            requestPermissionFromFragment(editorFragment,
                                    "android.permission.RECORD_AUDIO",
                                    106)) {
                        // Recording is allowed only with no controller or while its duration is
                        // under 60; otherwise a long toast with the maximum-length message is
                        // shown.
                        if (editorFragment.tricolourAudioPlayerController == null
                                || editorFragment.tricolourAudioPlayerController.getDuration() <
                                60L) {
                            // Choosing the item while a recording is in progress saves that
                            // recording instead of starting another.
                            if (AudioFocusManager.isRecording()) {
                                if (editorFragment.tricolourAudioPlayerController != null) {
                                    editorFragment.tricolourAudioPlayerController.saveRecording();
                                }
                            } else {
                                // The recorder is initialised at most once: needInitRecorder is
                                // cleared before init, and init is skipped while the context or
                                // controller is missing.
                                if (editorFragment.needInitRecorder
                                        && editorFragment.mContext != null
                                        && editorFragment.tricolourAudioPlayerController != null) {
                                    editorFragment.needInitRecorder = false;
                                    editorFragment.tricolourAudioPlayerController.init
                                            (editorFragment.mContext,
                                                    editorFragment.audioCallback);
                                }
                                // canRecord picks between starting and a short failure toast; on
                                // failure recordUnavailable is set to true.
                                if (editorFragment.canRecord) {
                                    // Graffiti in progress is saved and the editor returns to edit
                                    // mode 1 with the normal pen icon and scrolling before the
                                    // recording starts.
                                    if (editorFragment.noteManager.
                                            isGraffitiMode()) {
                                        editorFragment.noteManager.setEditMode(1);
                                        editorFragment.noteManager.saveGraffiti();
                                        editorFragment.noteManager.setTextSelectable(false);
                                        editorFragment.graffitiItem.
                                                setIcon(NotepadUtils.
                                                        tintDrawable(editorFragment.getActivity().
                                                                        getDrawable
                                                                                (R.drawable.ic_notepad_pen_normal),
                                                                editorFragment.getContext()));
                                        editorFragment.enableScroll();
                                    }
                                    // A new recording is started before the fragment is told that
                                    // recording began.
                                    editorFragment.
                                            startRecordingFromNewAudio();
                                    editorFragment.onRecordingStart();
                                } else {
                                    editorFragment.recordUnavailable = true;
                                    Toast.makeText
                                            (editorFragment.getActivity(),
                                                    R.string.CS_ERR_for_unable_get_data,
                                                    Toast.LENGTH_SHORT).show();
                                }
                                // Reported whether or not recording could start, but not when an
                                // existing recording was saved.
                                NotePadReporter.
                                        reportVoiceTextSubscription(editorFragment.getActivity());
                            }
                        } else {
                            Toast.makeText(editorFragment.mContext, R.string.dialog_notepad_record_max,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                case R.id.take_picture: {
                    editorFragment.takePictureFromCamera();
                }
                break;
                case R.id.graffiti: {
                    // The keyboard is hidden both when graffiti mode is entered and when it is
                    // left.
                    editorFragment.hideKeyboard();
                    // Entering graffiti mode: edit mode 3, attachments visibility 8, text not
                    // selectable, cursor hidden, graffiti enabled, scrolling disabled, and the
                    // clicked item shows the selected pen icon.
                    if (!editorFragment.noteManager.isGraffitiMode()) {
                        editorFragment.noteManager.setEditMode(3);
                        editorFragment.setAttachmentsVisibility(8);
                        // The options menu is dropped and the graffiti view animated only when
                        // that view exists.
                        if (editorFragment.graffitiView != null) {
                            editorFragment.setHasOptionsMenu(false);
                            editorFragment.animateGraffitiView(false);
                        }
                        editorFragment.richContentLayout.setShowDetail(true);
                        editorFragment.noteManager.setTextSelectable(false);
                        menuItem.setIcon(NotepadUtils.
                                tintDrawable(editorFragment.getActivity().getDrawable(R.drawable.ic_notepad_pen_select),
                                        editorFragment.getContext()));
                        editorFragment.noteManager.setCursorVisible(false);
                        editorFragment.noteManager.setGraffitiEnabled(true);
                        NotePadReporter.reportGraffitiSubscription(editorFragment.getActivity());
                        // The start time and a cleared isGraffitiEdited flag begin tracking this
                        // graffiti session.
                        editorFragment.mGraffitiStartTime = System.currentTimeMillis();
                        editorFragment.disableScroll();
                        editorFragment.isGraffitiEdited = false;
                    } else {
                        // A second click while in graffiti mode ends it through the fragment.
                        editorFragment.onGraffitiFinished();
                    }
                }
                break;
                default: {
                    //do nothing.
                }
                break;
            }
        }

        // False reports the click as not consumed, even for items handled above.
        return false;
    }
}
