package com.zennomex.applications.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items CommonAppItemTouchCallback lets the user drag: told of each move, and of
 * the start and end of a drag.
 */
public interface IItemTouchAdapter {
    void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);

    void onItemSelect(RecyclerView.ViewHolder viewHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
