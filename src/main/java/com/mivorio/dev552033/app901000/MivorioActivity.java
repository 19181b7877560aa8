package com.mivorio.dev552033.app901000;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * The screens' base: theme overlay for detail screens, content, action bar with Up to the parent
 * screen.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Up is offered when the screen asks for the app's navigation style and its parent screen
     * exists.
     */
    public static class ParentNavigationHelper {
        public boolean isReachable(MivorioActivity activity, String style) {
            // A screen that passes any other style gets no Up button, even when its parent exists.
            if (!style.equals(activity.getString(R.string.navigation_style))) {
                return false;
            }
            try {
                // Only the first parent name counts, here and in Up.
                Class.forName(activity.getParentClassNamesArray()[0]);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay is applied before super.onCreate and setContentView, so the views inflated
        // afterwards take the detail style.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // getActionBar returns null under a theme without an action bar, so screens that
            // enable the toolbar need a theme that has one.
            ActionBar actionBar = getActionBar();
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // CLEAR_TOP closes the screens above an existing parent instance instead of stacking a
            // new one.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // This screen finishes even when no parent instance was on the stack to return to.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when the ad network is ready for a later load; screens load their ads here. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();
}
