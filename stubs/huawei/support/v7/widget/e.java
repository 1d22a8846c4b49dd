// Stand-in for the phone maker's sub-header list adapter huawei.support.v7.widget.e (outside code
// not served by any registry): a support-library RecyclerView adapter whose rows are either items
// or section titles. dc gives a row's type (1 marks a section title row) and is the adapter's view
// type; a builds a detached title view for the title row at a position, which HwSubHeader pins at
// the top of the list.
package huawei.support.v7.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class e extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Row type marking a section title. */
    public static final int TYPE_TITLE = 1;

    /** Type of the row at position: TYPE_TITLE for a section title, else an item type. */
    public int dc(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return dc(position);
    }

    /** A detached view showing the title of the section whose title row is at position. */
    public abstract View a(int section, Context context);
}
