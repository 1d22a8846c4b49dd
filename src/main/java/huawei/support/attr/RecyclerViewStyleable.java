/*
 * Styleable array for HwRecyclerView holding a single attribute id, with scrollTopEnable at index
 * 0 of that array.
 */
package huawei.support.attr;

public final class RecyclerViewStyleable
{
    public static final int[] HwRecyclerView = {2130772334};
    public static final int HwRecyclerView_scrollTopEnable = 0;
}
