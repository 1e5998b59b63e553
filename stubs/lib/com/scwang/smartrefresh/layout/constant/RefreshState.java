// Stand-in for SmartRefreshLayout 1.0.5: the states of the pull-down cycle.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish
}
