/*
 * Maps each of eight colour swatch ids to a fixed hex colour string and stores it in the
 * fragment's selectedColor. It then reports the choice and repaints the fragment's colorImageView
 * with that colour.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/**
 * OnClickListener for the color swatches.
 */
final class ColorSelectClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    ColorSelectClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_color1:
                fragment.selectedColor = "#FA2A2D";
                break;
            case R.id.select_color2:
                fragment.selectedColor = "#FF7500";
                break;
            case R.id.select_color3:
                fragment.selectedColor = "#FFBF00";
                break;
            case R.id.select_color4:
                fragment.selectedColor = "#47CC47";
                break;
            case R.id.select_color5:
                fragment.selectedColor = "#00BFC9";
                break;
            case R.id.select_color6:
                fragment.selectedColor = "#00AAEE";
                break;
            case R.id.select_color7:
                fragment.selectedColor = "#8A2BE2";
                break;
            case R.id.select_color8:
                fragment.selectedColor = "#3F56EA";
                break;
            // An unknown id leaves selectedColor as it was, so the report and repaint below still
            // run with the previous colour.
            default:
                break;
        }
        // The choice lives in the fragment field, so the new-tag save reads this same value when
        // it builds the tag.
        NotePadReporter.reportTagEditColorSelect(
                fragment.getActivity().getApplicationContext(), fragment.selectedColor);
        fragment.applyTagColor(fragment.colorImageView, fragment.selectedColor);
    }
}
