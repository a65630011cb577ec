package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for the SmartRefreshLayout 1.x library (not served): the layout's handle given to a
 * footer when it is set up; this replacement hands out none.
 */
public interface RefreshKernel {
}
