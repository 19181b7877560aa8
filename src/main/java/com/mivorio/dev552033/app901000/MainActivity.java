/*
 * Builds a three-row list from string resources and maps each tapped row by its position: rows 0
 * and 1 start the two gallery screens, and every other position runs the Google Play link. The
 * order of the titles here and the position checks in onListItemClick must agree.
 */
package com.mivorio.dev552033.app901000;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: the two galleries and the Google Play link.
 */
public class MainActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onListItemClick relies on this order: position 0 is the first gallery, 1 the second, 2
        // the store link. Reordering the titles alone would open the wrong screen.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
                getString(R.string.Gallery187628_activity_title),
                getString(R.string.Photogallery_1595315992_47856c7eeb_activity_title),
                getString(R.string.Googleplay_1579533976_542941b7d9_activity_title) }));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (position == 0) {
            startActivity(new Intent(this, Gallery187628.class));
        } else if (position == 1) {
            startActivity(new Intent(this, Photogallery_1595315992_47856c7eeb.class));
        } else {
            new Googleplay_1579533976_542941b7d9().runIntent(this);
        }
    }
}
