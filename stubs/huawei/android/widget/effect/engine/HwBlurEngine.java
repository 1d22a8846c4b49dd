// Stand-in for the phone maker's blur engine huawei.android.widget.effect.engine.HwBlurEngine
// (outside code not served by any registry). This device has no blur engine: it keeps the views
// registered with their blur type and enable flag, and never shows a blur (views draw normally).
package huawei.android.widget.effect.engine;

import android.graphics.Canvas;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class HwBlurEngine {
    public enum BlurType {
        Blur, LightBlur, LightBlurWithGray, DarkBlur
    }

    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private final Map<View, BlurType> targets = new WeakHashMap<>();
    private final Map<View, Boolean> enabled = new WeakHashMap<>();

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    public void addBlurTargetView(View view, BlurType type) {
        targets.put(view, type);
    }

    public void removeBlurTargetView(View view) {
        targets.remove(view);
        enabled.remove(view);
    }

    public void setTargetViewBlurEnable(View view, boolean enable) {
        enabled.put(view, enable);
    }

    /** Blur is shown only where the device supports it; this device does not. */
    public boolean isShowHwBlur(View view) {
        return false;
    }

    public boolean isShowHwBlur() {
        return false;
    }

    /** Draws the blurred backdrop of view; with no blur support there is nothing to draw. */
    public void draw(Canvas canvas, View view) {
    }
}
