/*
 * Declares a map view whose init overloads return the View to place in a layout, plus lifecycle
 * methods named like Android's Activity callbacks for the host to forward.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public interface ITextureMapView {

	View init();

	HwMap getMap();

	View init(AttributeSet attrs);

	View init(AttributeSet attrs, int defStyleAttr);

	void onCreate(Bundle savedInstanceState);

	void onResume();

	void onPause();

	void onDestroy();

	void onSaveInstanceState(Bundle outState);

	void onLowMemory();

	void addView(View view, ViewGroup.LayoutParams params);
}
