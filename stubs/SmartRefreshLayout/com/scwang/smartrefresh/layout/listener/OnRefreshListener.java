// Stand-in for SmartRefreshLayout 1.x (listener.OnRefreshListener): called when the user pulls the
// layout down past its header, or autoRefresh runs.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
