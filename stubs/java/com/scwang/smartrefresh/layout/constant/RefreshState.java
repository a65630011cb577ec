package com.scwang.smartrefresh.layout.constant;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): the load-more states that the
 * layout tells its footer.
 */
public enum RefreshState {
    /**
     * The library has many more states, covering refresh and release as well.
     */
    None, PullUpToLoad, Loading
}
