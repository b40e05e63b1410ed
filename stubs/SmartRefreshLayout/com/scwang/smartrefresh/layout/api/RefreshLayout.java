// Stand-in for SmartRefreshLayout 1.x (api.RefreshLayout): the layout as its refresh listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Hides the header that a pull-down or autoRefresh showed. */
    RefreshLayout finishRefresh();

    /** Shows the header and calls the refresh listener, as a pull-down does. */
    boolean autoRefresh();
}
