/*
 * Keeps the indicator's dot count equal to the pager adapter's page count each time the adapter
 * reports a data change.
 */
package com.example.android.notepad.ui;

import android.database.DataSetObserver;

final class IndicatorDataObserver extends DataSetObserver {

    final HwDotsPageIndicator indicator;

    IndicatorDataObserver(HwDotsPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onChanged() {
        indicator.setPageCount(indicator.mViewPager.getAdapter().getCount());
    }
}
