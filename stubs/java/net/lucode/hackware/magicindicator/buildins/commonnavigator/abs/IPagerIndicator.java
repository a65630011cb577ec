package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * Replacement for the MagicIndicator library's indicator type (not served): a View laid over a
 * CommonNavigator's title row, in the same coordinates, that marks where the pager stands.
 */
public interface IPagerIndicator {

    /**
     * The pager stands at page position, moved positionOffset (0 to 1) towards the next page;
     * titleContainer holds the titles, one child per page. Also called after each layout.
     */
    void onPageScrolled(LinearLayout titleContainer, int position, float positionOffset);
}
