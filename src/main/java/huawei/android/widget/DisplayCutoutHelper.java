/*
 * Finds whether a display cutout sits on the left or right edge, and how deep its safe inset is,
 * then pads views away from it. Call updateCutoutState first: it resets all four fields and
 * records the rotation and inset. updateContentVisibility then decides whether a given view
 * actually reaches into the inset. applyCutoutPadding reads all of this state to add the inset to
 * the matching side.
 */
package huawei.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class DisplayCutoutHelper
{
  private int cutoutInset = 0;
  private int cutoutRotation = 0;
  private boolean hasCutout = false;
  private boolean isContentVisible = true;
  
  public final void applyCutoutPadding(View view, int paddingLeft, int paddingRight)
  {
    if (view != null)
    {
      // Example: with paddingLeft 16 and cutoutInset 80 at rotation 1, the left padding becomes
      // 96. Top and bottom padding stay as the view already had them.
      if ((hasCutout) && (1 == cutoutRotation) && (isContentVisible)) {
        view.setPadding(paddingLeft + cutoutInset, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
      } else if ((hasCutout) && (3 == cutoutRotation) && (isContentVisible)) {
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight + cutoutInset, view.getPaddingBottom());
      } else {
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
      }
    }
  }
  
  public final void updateContentVisibility(View view)
  {
    Rect viewRect = new Rect();
    Rect rootRect = new Rect();
    if ((view != null) && (view.getGlobalVisibleRect(viewRect)) && (view.getRootView().getGlobalVisibleRect(rootRect)))
    {
      // Example: with inset 80, a view whose left edge is at 0 counts as visible under the cutout,
      // and one at 100 does not. If either getGlobalVisibleRect call fails, the flag keeps its
      // previous value.
      if ((hasCutout) && (1 == cutoutRotation) && (viewRect.left < cutoutInset)) {
        isContentVisible = true;
      } else if ((hasCutout) && (3 == cutoutRotation) && (rootRect.right - viewRect.right < cutoutInset)) {
        isContentVisible = true;
      } else {
        isContentVisible = false;
      }
    }
  }
  
  public final void updateCutoutState(WindowInsets insets, View view, Context context)
  {
    // Resetting first means every early return leaves the helper in the no-cutout state, which
    // gives plain padding.
    cutoutInset = 0;
    cutoutRotation = 0;
    hasCutout = false;
    isContentVisible = true;
    DisplayCutout displayCutout = null;
    if (insets != null) {
      displayCutout = insets.getDisplayCutout();
    }
    if ((displayCutout == null) || (view == null) || (context == null)) {
      return;
    }
    int uiVisibility = view.getWindowSystemUiVisibility();
    Context baseContext = context;
    // Follows the chain of ContextWrappers to the hosting Activity. If there is none, attributes
    // stays null and the method returns below.
    while ((baseContext instanceof ContextWrapper) && (!(baseContext instanceof Activity))) {
      baseContext = ((ContextWrapper)baseContext).getBaseContext();
    }
    WindowManager.LayoutParams attributes = null;
    if ((baseContext instanceof Activity)) {
      attributes = ((Activity)baseContext).getWindow().getAttributes();
    }
    // Only a window that extends into the cutout area while the notch is shown needs extra inset
    boolean extendsIntoCutout = (attributes != null) && (((uiVisibility & 0x400) != 0) || ((uiVisibility & 0x800) != 0) || ((uiVisibility & 0x200) != 0) || ((attributes.flags & 0x4000000) != 0));
    if ((!extendsIntoCutout) || (attributes.layoutInDisplayCutoutMode != 1) || (0 != Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0))) {
      return;
    }
    int rotation = 0;
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    if (windowManager != null) {
      rotation = windowManager.getDefaultDisplay().getRotation();
    }
    boolean navigationBarMinimized = 0 != Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
    // Rotation 1 always uses the left inset. Rotation 3 uses the right inset only when the
    // navigationbar_is_min setting is non-zero. Every other rotation keeps the reset, no-cutout
    // state.
    if (1 == rotation)
    {
      hasCutout = true;
      cutoutRotation = 1;
      cutoutInset = displayCutout.getSafeInsetLeft();
      return;
    }
    if ((3 == rotation) && (navigationBarMinimized))
    {
      hasCutout = true;
      cutoutRotation = 3;
      cutoutInset = displayCutout.getSafeInsetRight();
    }
  }
}
