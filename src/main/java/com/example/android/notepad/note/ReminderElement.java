/*
 * Note element that shows one reminder, with the reminder's uuid as its content. createDisplayView
 * loads the Reminder by uuid or creates a new one, inflates a row with an icon, time text,
 * location text and a delete icon, and fills the row through refreshView and updateView. Location
 * reminders with no address start an asynchronous lookup that later calls refreshView again. The
 * listener classes in this package read mReminder and deleteImage directly. createRecommendView
 * builds a separate route suggestion view for triggered type-3 reminders, and releaseView calls
 * GeoAlarmContract.deleteReminder as well as dropping the view.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.ExtendGaodeManager;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;

public final class ReminderElement extends NoteElement {
    /**
     * Package-private so the listener classes can read them.
     */
    ImageView deleteImage;
    Reminder mReminder;
    private ImageView iconView;
    private TextView locationText;
    private TextView timeText;

    public ReminderElement(NoteElement.Type type, CharSequence content) {
        super(type, content);
        // Content must be a non-empty uuid because createDisplayView looks the reminder up by it;
        // empty or null content throws at once.
        if (TextUtils.isEmpty(content)) {
            throw new RuntimeException("illegal content while construct ReminderNote");
        }
    }

    public ReminderElement(Reminder _reminder) {
        // mReminder is set here, so createDisplayView skips the lookup by uuid; a null reminder
        // throws on reading uuid.
        super(NoteElement.Type.Reminder, _reminder.uuid);
        this.mReminder = _reminder;
    }

    @Override
    protected final View createDisplayView(Context context) {
        if (this.mReminder == null) {
            // If no reminder is found for the uuid, a new Reminder is used, with its start time
            // set 648000000 ms after now.
            this.mReminder = GeoAlarmContract.queryReminderByUUID(context, getContent().toString());
            if (this.mReminder == null) {
                this.mReminder = new Reminder();
                this.mReminder.startTime = System.currentTimeMillis() + 648000000L;
            }
        }
        View remindView = LayoutInflater.from(context).inflate(R.layout.remind_display_view, null);
        this.iconView = (ImageView) remindView.findViewById(R.id.imageView);
        this.timeText = (TextView) remindView.findViewById(R.id.content_time);
        this.locationText = (TextView) remindView.findViewById(R.id.content_location);
        RelativeLayout rl = (RelativeLayout) remindView.findViewById(R.id.remind_view);
        this.deleteImage = (ImageView) remindView.findViewById(R.id.delete_image);
        this.deleteImage.setOnGenericMotionListener(new ReminderMotionListener(this, context));
        this.deleteImage.setOnClickListener(new ReminderDeleteListener(this));
        rl.setOnClickListener(new ReminderClickListener(this));
        // Runs before displayView is assigned, but refreshView only needs the text views, which
        // are already set, to find a Context.
        refreshView();
        this.displayView = remindView;
        // Location reminders without a stored address look it up asynchronously
        if (TextUtils.isEmpty(this.mReminder.formattedAddress) && (this.mReminder.type == 3 || this.mReminder.type == 2)) {
            ExtendGaodeManager.getAddressAsync(this.displayView.getContext(), this.mReminder.latitude, this.mReminder.longitude, new ReminderAddressListener(this));
        }
        return remindView;
    }

    /**
     * Before any view exists, refreshView does nothing, so the new reminder only shows once a view
     * is built.
     */
    public final void setReminder(Reminder reminder) {
        this.mReminder = reminder;
        refreshView();
    }

    /**
     * Gets its Context from the time or location text, so it does nothing until createDisplayView
     * has run, and a null reminder leaves the view untouched. The delete icon is shown only in a
     * NoteEditor whose editor mode is not 2.
     */
    public final void refreshView() {
        Context mContext;
        if (this.timeText != null) {
            mContext = this.timeText.getContext();
        } else if (this.locationText != null) {
            mContext = this.locationText.getContext();
        } else {
            mContext = null;
        }
        if (mContext != null) {
            AppLog.info("ReminderNote", "mCurrent reminder: " + (this.mReminder != null ? this.mReminder.toString() : "null") + "  ");
            if (this.mReminder != null) {
                updateView(mContext);
                if (mContext instanceof NoteEditor) {
                    if (2 != ((NoteEditor) mContext).getEditorMode()) {
                        this.deleteImage.setVisibility(View.VISIBLE);
                    } else {
                        this.deleteImage.setVisibility(View.GONE);
                    }
                } else {
                    this.deleteImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateView(Context mContext) {
        int mtextColor;
        // Expired reminders use a gray colour; all others use the resource id 33882525 as it
        // stands.
        if (Reminder.isExpired(mContext, this.mReminder)) {
            mtextColor = R.color.emui_color_gray_7;
        } else {
            mtextColor = 33882525;
        }
        // Type 1 shows only the time, type 2 only the address and type 3 both; any other type
        // leaves the texts and icon unchanged.
        switch (this.mReminder.type) {
            case 1:
                this.locationText.setVisibility(View.GONE);
                this.timeText.setVisibility(View.VISIBLE);
                this.timeText.setText(this.mReminder.formatTimeInfo(mContext));
                this.timeText.setTextColor(mContext.getResources().getColor(mtextColor));
                this.iconView.setBackgroundResource(R.drawable.ic_notepad_time_reminder);
                return;
            case 2:
                this.timeText.setVisibility(View.GONE);
                this.locationText.setVisibility(View.VISIBLE);
                this.locationText.setText(this.mReminder.formattedAddress);
                this.locationText.setTextColor(mContext.getResources().getColor(mtextColor));
                this.iconView.setBackgroundResource(R.drawable.ic_public_gps_reminder);
                return;
            case 3:
                this.locationText.setVisibility(View.VISIBLE);
                this.locationText.setText(this.mReminder.formattedAddress);
                this.locationText.setTextColor(mContext.getResources().getColor(mtextColor));
                this.timeText.setVisibility(View.VISIBLE);
                this.timeText.setText(this.mReminder.formatTimeInfo(mContext));
                this.timeText.setTextColor(mContext.getResources().getColor(mtextColor));
                this.iconView.setBackgroundResource(R.drawable.ic_notepad_smart_trip_reminder);
                return;
            default:
                return;
        }
    }

    public final Reminder getReminder() {
        return this.mReminder;
    }

    private Button routeButton;
    private TextView descriptionText;

    public final View createRecommendView(Context context) {
        View recommendView = null;
        // Built only when the reminder exists, has type 3, is reported triggered and has a
        // non-empty costTimeString; otherwise null is returned and nothing changes.
        if (!(this.mReminder == null || this.mReminder.type != 3 || !Reminder.isTriggered(context, this.mReminder) || TextUtils.isEmpty(this.mReminder.costTimeString))) {
            recommendView = LayoutInflater.from(context).inflate(R.layout.recommendatory_view, null);
            this.descriptionText = (TextView) recommendView.findViewById(R.id.recommend_decription);
            this.routeButton = (Button) recommendView.findViewById(R.id.recommend_way);
            // The result is fixed into the button label and the RouteClickListener, so a later
            // install or removal does not change this view.
            boolean haveGaode = RemindUtils.isGaodeApkExits(context);
            if (!haveGaode) {
                this.routeButton.setText(R.string.look_at_recommendatory_way);
            } else {
                this.routeButton.setText(R.string.begin_navigation);
            }
            this.descriptionText.setText(this.mReminder.costTimeString);
            this.routeButton.setOnClickListener(new RouteClickListener(this, haveGaode));
            // getDisplayView and releaseView now use this view, while the time and location text
            // fields still point at the original row.
            this.displayView = recommendView;
        }
        return recommendView;
    }

    @Override
    public final boolean isEmpty() {
        // A reminder always counts as content.
        return false;
    }

    @Override
    public final CharSequence getTitle() {
        // Title and share text are a fixed literal rather than any detail of the reminder.
        return "tixing";
    }

    @Override
    public final CharSequence getShareText() {
        return "tixing";
    }

    @Override
    public final CharSequence getContent() {
        // Prefers the loaded reminder's uuid, falling back to the stored content when there is no
        // reminder or it has no uuid.
        if (this.mReminder == null || this.mReminder.uuid == null) {
            return super.getContent();
        }
        return this.mReminder.uuid;
    }

    public final void initReminder(Context context) {
        // Loads the reminder only when content is non-empty and none is loaded yet, so repeat
        // calls do nothing once mReminder is set.
        if (!TextUtils.isEmpty(getContent()) && this.mReminder == null) {
            this.mReminder = GeoAlarmContract.queryReminderByUUID(context, getContent().toString());
        }
    }

    @Override
    public final void releaseView() {
        // The Context comes from the view, so the reminder is deleted only if a view was built;
        // without one, only the base cleanup runs.
        Context ctx;
        if (this.displayView != null) {
            ctx = this.displayView.getContext();
        } else {
            ctx = null;
        }
        if (ctx != null && this.mReminder != null) {
            GeoAlarmContract.deleteReminder(ctx, this.mReminder.uuid);
        }
        super.releaseView();
    }

    @Override
    public final CharSequence getDisplayText() {
        // A reminder contributes no display text.
        return "";
    }
}
