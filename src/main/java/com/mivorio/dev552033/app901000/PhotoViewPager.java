package com.mivorio.dev552033.app901000;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewers' pager.
 */
public class PhotoViewPager extends ViewPager {
    /** State kept for restoring a page; the viewers drop it once a page is selected. */
    Parcelable pendingState;
    /** The page view last shown; the viewers drop it once another page is selected. */
    View currentView;

    /**
     * Code uses the one-argument constructor, and layout inflation uses the attribute one.
     */
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
