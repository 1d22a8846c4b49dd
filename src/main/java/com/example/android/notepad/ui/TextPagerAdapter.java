/*
 * Pager adapter for the wide layout's text pages; it mirrors CoverPagerAdapter but serves the
 * controller's textViews. The page count is that array's length, or zero when the array is null,
 * and each view acts as its own page key.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.ViewGroup;

final class TextPagerAdapter extends android.support.v4.view.PagerAdapter {

    final NavigationViewPagerController owner;

    private TextPagerAdapter(NavigationViewPagerController owner) {
        this.owner = owner;
    }

    TextPagerAdapter(NavigationViewPagerController owner, byte marker) {
        this(owner);
    }

    @Override
    public final int getCount() {
        return owner.textViews == null ? 0 : owner.textViews.length;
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
        container.addView(owner.textViews[position]);
        return owner.textViews[position];
    }
}
