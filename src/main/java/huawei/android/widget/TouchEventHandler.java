/*
 * Touch handler whose onTouchEvent takes a MotionEvent and does nothing with it.
 */
package huawei.android.widget;

import android.view.MotionEvent;

public class TouchEventHandler
{
  public void onTouchEvent(MotionEvent event) {}
}
