/*
 * Stand-in for the Android support library's v7 LinearLayoutManager: a single column in the
 * GridView-based RecyclerView stand-in.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }
}
