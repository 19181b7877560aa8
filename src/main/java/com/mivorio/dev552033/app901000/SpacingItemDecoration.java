/*
 * Converts the dp value to pixels once and puts that many pixels on all four sides of each cell,
 * so two neighbouring cells end up twice that far apart.
 */
package com.mivorio.dev552033.app901000;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * The same spacing, given in dp, around each grid cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // For example, 4dp at density 2.0 gives 8px, and at density 1.5 gives 6px.
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
