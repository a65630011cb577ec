package com.scwang.smartrefresh.layout.constant;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): how a footer moves with the
 * content; this replacement always moves the content up by the footer's height.
 */
public enum SpinnerStyle {
    /**
     * The library has more styles; only Translate exists here.
     */
    Translate
}
