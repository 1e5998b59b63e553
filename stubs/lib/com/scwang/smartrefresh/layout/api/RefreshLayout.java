// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout, not served by a registry):
// the layout as headers and listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
