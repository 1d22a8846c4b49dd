/*
 * Declares marker operations; getMarker and setMarker exchange the underlying marker as an untyped
 * Object.
 */
package com.huawei.featurelayer.sharedfeature.map;

public interface IMarker {

	Object getMarker();

	void setMarker(Object object);

	void showInfoWindow();

	void hideInfoWindow();

	void setAnchor(float x, float y);

	void remove();

	void setVisible(final boolean visible);

	boolean isInfoWindowShown();
}
