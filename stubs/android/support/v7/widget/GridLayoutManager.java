/*
 * Stand-in for the Android support library's v7 GridLayoutManager: spanCount columns in the
 * GridView-based RecyclerView stand-in.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // There is no check that spanCount is at least 1, unlike the support class.
        this.spanCount = spanCount;
    }
}
