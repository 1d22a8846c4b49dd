// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Styleable, outside code
// not served by any registry): the styleable attribute arrays (indexes are positions in each array) of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Styleable {
    public static final int[] HwFloatingActionButton = ResolvedIds.attrs("fab_title");
    public static final int HwFloatingActionButton_fab_title = 0;

    public static final int[] HwFloatingActionsMenu = ResolvedIds.attrs("fab_labelStyle", "expandPosition",
            "backgroundTint", "rippleColor", "elevation", "icon", "pressedTranslationZ");
    public static final int HwFloatingActionsMenu_fab_labelStyle = 0;
    public static final int HwFloatingActionsMenu_expandPosition = 1;
    public static final int HwFloatingActionsMenu_backgroundTint = 2;
    public static final int HwFloatingActionsMenu_rippleColor = 3;
    public static final int HwFloatingActionsMenu_elevation = 4;
    public static final int HwFloatingActionsMenu_icon = 5;
    public static final int HwFloatingActionsMenu_pressedTranslationZ = 6;

    private Styleable() {
    }
}
