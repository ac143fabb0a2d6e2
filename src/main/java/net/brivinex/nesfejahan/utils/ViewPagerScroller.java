package net.brivinex.nesfejahan.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The ViewPager's scroller, moving pages with the given interpolator.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Only the interpolator is set; durations stay Scroller's defaults unless startScroll is given
     * one.
     */
    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
