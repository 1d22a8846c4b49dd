/*
 * Pager adapter that serves the controller's prebuilt cover views as pages and inflates nothing
 * itself. The page count follows the controller's image view array and is zero once that array is
 * null.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.ViewGroup;

final class CoverPagerAdapter extends android.support.v4.view.PagerAdapter {

    final NavigationViewPagerController owner;

    private CoverPagerAdapter(NavigationViewPagerController owner) {
        this.owner = owner;
    }

    CoverPagerAdapter(NavigationViewPagerController owner, byte marker) {
        this(owner);
    }

    @Override
    public final int getCount() {
        return owner.imageViews == null ? 0 : owner.imageViews.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(owner.coverViews[position]);
        return owner.coverViews[position];
    }
}
