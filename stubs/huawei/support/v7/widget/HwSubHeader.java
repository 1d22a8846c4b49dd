// Stand-in for the phone maker's huawei.support.v7.widget.HwSubHeader (outside code not served by
// any registry): a FrameLayout holding a support-library RecyclerView, with the title of the section
// at the top of the visible rows pinned above the list while it scrolls.
package huawei.support.v7.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HwSubHeader extends FrameLayout {
    private final RecyclerView recyclerView;
    private final FrameLayout headerContainer;
    private e adapter;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    public HwSubHeader(Context context) {
        this(context, null);
    }

    public HwSubHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateHeader();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public e getAdapter() {
        return adapter;
    }

    public void setAdapter(e adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    pinnedPosition = RecyclerView.NO_POSITION;
                    post(HwSubHeader.this::updateHeader);
                }
            });
        }
        pinnedPosition = RecyclerView.NO_POSITION;
        updateHeader();
    }

    /** Pins the title of the section holding the first visible row, or nothing if it has none. */
    public void updateHeader() {
        int titlePosition = RecyclerView.NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0 && recyclerView.getChildCount() > 0) {
            int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
                if (adapter.dc(p) == e.TYPE_TITLE) {
                    titlePosition = p;
                    break;
                }
            }
        }
        if (titlePosition == pinnedPosition) {
            return;
        }
        pinnedPosition = titlePosition;
        headerContainer.removeAllViews();
        if (titlePosition != RecyclerView.NO_POSITION) {
            View title = adapter.a(titlePosition, getContext());
            if (title != null) {
                headerContainer.addView(title);
            }
        }
    }
}
