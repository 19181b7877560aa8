/*
 * Stand-in for the Android support library's v7 RecyclerView (not served by any registry here),
 * built on the platform's GridView: the adapter makes the holders, GridView reuses their cells
 * as it scrolls, each is bound by position, the layout manager sets the columns and the item
 * decorations' offsets are applied around each cell.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, a ViewGroup with its own layout pass, this stub is a
 * GridView, so scrolling, measuring and reuse follow GridView.
 */
public class RecyclerView extends GridView {
    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Each cell is measured by GridView on its own; there is no layout pass to skip.
    }

    /**
     * Only the span count is read; orientation and other layout settings have no effect here.
     */
    public void setLayoutManager(LayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new CellAdapter(adapter));
    }

    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // The flag is ignored; every swap is a plain setAdapter.
        setAdapter(adapter);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int spanCount = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** One grid cell: the holder's item view, padded by the decorations' offsets. */
    private static final class Cell extends FrameLayout {
        final ViewHolder holder;

        Cell(ViewHolder holder) {
            super(holder.itemView.getContext());
            this.holder = holder;
            addView(holder.itemView);
        }
    }

    private final class CellAdapter extends BaseAdapter {
        private final Adapter<ViewHolder> adapter;

        CellAdapter(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = convertView != null ? (Cell) convertView
                    : new Cell(adapter.onCreateViewHolder(parent, 0));
            Rect offsets = new Rect();
            Rect total = new Rect();
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, position, RecyclerView.this);
                total.left += offsets.left;
                total.top += offsets.top;
                total.right += offsets.right;
                total.bottom += offsets.bottom;
            }
            cell.setPadding(total.left, total.top, total.right, total.bottom);
            cell.holder.position = position;
            adapter.onBindViewHolder(cell.holder, position);
            return cell;
        }
    }
}
