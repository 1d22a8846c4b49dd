/*
 * Puts a map into a layout as a FrameLayout whose real content is a view built by an
 * implementation loaded from the map feature package. Each constructor loads that implementation,
 * asks it to build its view with the same arguments the constructor received, and adds the result
 * as a child. The host's lifecycle calls and the saved-state bundle are passed through to the
 * loaded implementation. When loading fails, the forwarding methods log an error, getMap returns
 * null, and children added with layout params are dropped.
 */
package com.huawei.featurelayer.sharedfeature.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.featurelayer.featureframework.FeatureLoader;

/**
 * Class for HwTextureMapView
 * 
 */
public class HwTextureMapView extends FrameLayout {

    private static String TAG = "HwTextureMapView";

    private ITextureMapView mTextureMapView;

    public HwTextureMapView(Context paramContext) {
        super(paramContext);
        mTextureMapView = (ITextureMapView) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
                ITextureMapView.class.getCanonicalName());
        if (mTextureMapView == null) {
            Log.e(TAG, "error, init first mTextureMapView is null");
        } else {
            View view = mTextureMapView.init();
            // The one-argument addView is not one of the overloads overridden below, so the loaded
            // view is added to this frame itself.
            addView(view);
        }
    }

    public HwTextureMapView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mTextureMapView = (ITextureMapView) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
                ITextureMapView.class.getCanonicalName());
        if (mTextureMapView == null) {
            Log.e(TAG, "error, init second mTextureMapView is null");
        } else {
            View view = mTextureMapView.init(paramAttributeSet);
            addView(view);
        }
    }

    public HwTextureMapView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mTextureMapView = (ITextureMapView) FeatureLoader.loadFeature(HwMapManager.PACKAGE,
                ITextureMapView.class.getCanonicalName());
        if (mTextureMapView == null) {
            Log.e(TAG, "error, init third mTextureMapView is null");
        } else {
            View view = mTextureMapView.init(paramAttributeSet, paramInt);
            addView(view);
        }
    }

    /**
     * hwMap
     * 
     * @return hwMap
     */
    public HwMap getMap() {
        // Null when the feature failed to load, so callers must check the result before using the
        // map.
        HwMap hwMap = null;
        if (mTextureMapView == null) {
            Log.e(TAG, "error, getMap mTextureMapView is null");
        } else {
            hwMap = mTextureMapView.getMap();
        }
        return hwMap;
    }

    /**
     * onCreate
     * 
     * @param paramBundle
     *            bundle
     */
    public void onCreate(Bundle paramBundle) {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onCreate mTextureMapView is null");
        } else {
            // The host calls this from its own onCreate, passing its saved state bundle through to
            // the loaded view.
            mTextureMapView.onCreate(paramBundle);
        }
    }

    public void onResume() {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onResume mTextureMapView is null");
        } else {
            mTextureMapView.onResume();
        }
    }

    public void onPause() {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onPause mTextureMapView is null");
        } else {
            mTextureMapView.onPause();
        }
    }

    public void onLowMemory() {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onLowMemory mTextureMapView is null");
        } else {
            mTextureMapView.onLowMemory();
        }
    }

    /**
     * onSaveInstanceState
     * 
     * @param paramBundle
     *            bundle
     */
    public final void onSaveInstanceState(Bundle paramBundle) {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onSaveInstanceState mTextureMapView is null");
        } else {
            // Writes the loaded view's state into the caller's bundle; final, so subclasses cannot
            // change this forward.
            mTextureMapView.onSaveInstanceState(paramBundle);
        }
    }

    public void onDestroy() {
        if (mTextureMapView == null) {
            Log.e(TAG, "error, onDestroy mTextureMapView is null");
        } else {
            mTextureMapView.onDestroy();
        }
    }

    /**
     * Takes FrameLayout's nested LayoutParams type and hands the child to the loaded view; nothing
     * is added when loading failed.
     */
    public void addView(View child, LayoutParams params) {
        if (mTextureMapView != null) {
            mTextureMapView.addView(child, params);
        }
    }

    /**
     * Children added with layout params, as a layout inflater does for nested XML children, are
     * redirected into the loaded view instead of this frame.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Params of another type are copied into a FrameLayout LayoutParams through its
        // ViewGroup.LayoutParams constructor, which keeps the width and height.
        addView(child, params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params));
    }
}
