package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Replacement for the MagicIndicator library's adapter (not served): what a CommonNavigator
 * shows, one title per page and one indicator for the strip.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * No notifyDataSetChanged here, unlike the library; call the navigator's.
     */
    public abstract int getCount();

    /** The title of page index: a View that implements IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The strip's indicator: a View that implements IPagerIndicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
