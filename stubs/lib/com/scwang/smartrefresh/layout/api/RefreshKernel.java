// Stand-in for SmartRefreshLayout 1.0.5: the layout's handle given to a header at initialisation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
