package com.example.android.notepad.reminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row showing a title and the chosen value. A tap opens a single-choice dialog over the
 * value array; picking an entry shows it as the summary and tells the listener the index of the
 * entry together with its text.
 */
public class SettingsItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Told when another entry is picked.
     */
    public interface OnValueChangeListener {
        /**
         * @param settingsItemView the row that changed
         * @param value the index of the picked entry in the value array
         * @param summary the text of the picked entry
         */
        void onValueChange(SettingsItemView settingsItemView, long value, CharSequence summary);
    }

    private final TextView mTitleView;
    private final TextView mSummaryView;
    private CharSequence mPopupDialogTitle;
    private CharSequence[] mValues = new CharSequence[0];
    /**
     * -1 means nothing is chosen, and the dialog then opens with no entry checked.
     */
    private int mSelectedIndex = -1;
    private OnValueChangeListener mListener;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp on the sides and half that above and below; at density 2 that is 32 px and 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        mTitleView = new TextView(context);
        // Sizes in sp follow the user's font scale.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSummaryView = new TextView(context);
        mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mTitleView);
        addView(mSummaryView);
        setOnClickListener(this);
    }

    /**
     * The dialog title; it is also the title of the row.
     */
    public void setPopupDialogTitle(int resId) {
        mPopupDialogTitle = getContext().getText(resId);
        mTitleView.setText(mPopupDialogTitle);
    }

    /**
     * Sets the entries and the one currently chosen.
     */
    public void setValueArray(CharSequence[] values, int selectedIndex) {
        // A null array becomes empty, so the dialog shows no entries.
        mValues = values == null ? new CharSequence[0] : values;
        setSelectedIndex(selectedIndex);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public CharSequence getSummary() {
        return mSummaryView.getText();
    }

    private void setSelectedIndex(int index) {
        // An index outside the array leaves the earlier index and summary as they were, even when
        // that index no longer fits the new array.
        if (index >= 0 && index < mValues.length) {
            mSelectedIndex = index;
            mSummaryView.setText(mValues[index]);
        }
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(getContext())
                .setTitle(mPopupDialogTitle)
                .setSingleChoiceItems(mValues, mSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the entry already chosen only closes the dialog; the listener is
                        // not told.
                        selectValue(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Picks the entry at index as if it were chosen in the dialog.
     */
    public void selectValue(int index) {
        // Out-of-range or unchanged indexes do nothing, so the listener hears only real changes.
        if (index < 0 || index >= mValues.length || index == mSelectedIndex) {
            return;
        }
        setSelectedIndex(index);
        if (mListener != null) {
            // The int index widens to the long value parameter.
            mListener.onValueChange(this, index, mValues[index]);
        }
    }
}
