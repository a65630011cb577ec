package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Replacement for the MagicIndicator library's title type (not served): a View in a
 * CommonNavigator's title row that is told when its page becomes, or stops being, the selected
 * one.
 */
public interface IPagerTitleView {

    /**
     * The library's title type also has onEnter and onLeave; not here.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
