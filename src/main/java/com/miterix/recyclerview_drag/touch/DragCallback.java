/*
 * Drives ItemTouchHelper drag and swipe for a RecyclerView and hands the results to optional
 * listeners. Movement flags come from a FlagsProvider when one is set, otherwise from the layout
 * manager, which allows drag but never swipe. Moves and swipes are forwarded as adapter positions
 * to an ItemMoveListener. Swipes fade the row, and state changes go to a StateListener, with idle
 * reported from clearView.
 */
package com.miterix.recyclerview_drag.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class DragCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    /**
     * Defaults to false, so long-press dragging is off until enabled.
     */
    private boolean longPressDragEnabled;
    private ItemMoveListener dragListener;
    private FlagsProvider flagsProvider;
    private StateListener stateListener;

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    public void setDragListener(ItemMoveListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setFlagsProvider(FlagsProvider flagsProvider) {
        this.flagsProvider = flagsProvider;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public StateListener getStateListener() {
        return this.stateListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A provider overrides the whole computation, including swipe flags, which the fallback
        // below always leaves at 0.
        if (flagsProvider != null) {
            return makeMovementFlags(flagsProvider.getDragFlags(recyclerView, viewHolder), flagsProvider.getSwipeFlags(recyclerView, viewHolder));
        }
        int dragFlags = 0;
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid is tested first because GridLayoutManager is a LinearLayoutManager subclass; in the
        // other order, grids would get only vertical or horizontal drag.
        if (layoutManager instanceof GridLayoutManager) {
            // up | down | left | right
            dragFlags = 15;
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // left | right
                dragFlags = 12;
            } else {
                // up | down
                dragFlags = 3;
            }
        }
        // ItemTouchHelper direction bits are UP 1, DOWN 2, LEFT 4 and RIGHT 8, so 15 is all four;
        // any other layout manager gets 0 and cannot drag.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types are never swapped.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (dragListener == null) {
            return false;
        }
        // The listener's return value tells ItemTouchHelper whether the move was accepted.
        return dragListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (dragListener != null) {
            // The swiped row is reported by its adapter position.
            dragListener.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle (0) is not forwarded from here. The clearView override below sends 0 after its superclass
        // call.
        super.onSelectedChanged(viewHolder, actionState);
        // 0 is the idle state
        if (stateListener != null && actionState != 0) {
            stateListener.onStateChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe state
        if (actionState == 1) {
            final float alpha;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A vertical list swipes sideways, so the fade follows dX over the item width: width
            // 400 and dX -100 give alpha 0.75; a horizontal list uses dY over the height instead.
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    float absDx = Math.abs(dX);
                    alpha = 1f - absDx / viewHolder.itemView.getWidth();
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    float absDy = Math.abs(dY);
                    alpha = 1f - absDy / viewHolder.itemView.getHeight();
                } else {
                    alpha = 1f;
                }
            } else {
                alpha = 1f;
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // The superclass call applies the translation, so it runs for drag and swipe alike.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Idle is reported only after the superclass has restored the view.
        super.clearView(recyclerView, viewHolder);
        if (stateListener != null) {
            stateListener.onStateChanged(viewHolder, 0);
        }
    }
}
