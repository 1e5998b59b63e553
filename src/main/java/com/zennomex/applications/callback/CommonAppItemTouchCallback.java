/*
 * Lets a RecyclerView's items be dragged up, down, left or right, with swiping turned off, and
 * passes each move, pick-up and release to an IItemTouchAdapter. Long-press dragging stays off
 * until setLongPressDragEnabled(true) is called.
 */
package com.zennomex.applications.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applications.adapter.IItemTouchAdapter;

public class CommonAppItemTouchCallback extends ItemTouchHelper.Callback {
    private IItemTouchAdapter iItemTouchAdapter;
    private boolean longPressDragEnabled = false;

    public CommonAppItemTouchCallback(IItemTouchAdapter iItemTouchAdapter) {
        this.iItemTouchAdapter = iItemTouchAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Returning true after every forward tells ItemTouchHelper the move was accepted, so it
        // keeps the view moving.
        iItemTouchAdapter.onItemMove(viewHolder, fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


    /**
     * drag select
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a pick-up, and with swipe flags at 0 that state is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            iItemTouchAdapter.onItemSelect(viewHolder);
        }
    }

    /**
     * drag end
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the dragged view's translation and elevation.
        super.clearView(recyclerView, viewHolder);
        // The release is not passed on while the RecyclerView is computing layout.
        if (!recyclerView.isComputingLayout()) {
            iItemTouchAdapter.onItemClear(viewHolder);
        }
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }
}
