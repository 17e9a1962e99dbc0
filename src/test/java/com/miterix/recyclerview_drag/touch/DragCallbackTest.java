/*
 * Tests the drag callback for RecyclerView items: the drag directions it allows follow the layout
 * manager, and moves or swipes reach a listener only once one is set, with moves passed on only
 * between holders of one view type.
 */
package com.miterix.recyclerview_drag.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragCallbackTest {

    private final RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
    private final DragCallback callback = new DragCallback();

    @Test
    public void dragDirectionsFollowTheLayoutManager() {
        RecyclerView.ViewHolder holder = holder(0);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        // The drag bits are UP 1, DOWN 2, LEFT 4 and RIGHT 8, so a grid allows all four (15), a
        // horizontal list LEFT|RIGHT (12) and a vertical list UP|DOWN (3).
        assertEquals(15, dragFlags(holder));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        assertEquals(12, dragFlags(holder));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        assertEquals(3, dragFlags(holder));
    }

    @Test
    public void movesGoToTheListenerOnlyBetweenItemsOfOneType() {
        final int[] moved = new int[2];
        // With no listener set, even a move between two holders of the same type is refused.
        assertFalse(callback.onMove(recyclerView, holder(0), holder(0)));
        callback.setDragListener(new ItemMoveListener() {
            public boolean onItemMove(int from, int to) { moved[0]++; return true; }
            public void onItemDismiss(int position) { moved[1]++; }
        });
        assertFalse(callback.onMove(recyclerView, holder(0), holder(1)));
        assertTrue(callback.onMove(recyclerView, holder(1), holder(1)));
        callback.onSwiped(holder(1), ItemTouchHelper.LEFT);
        // Only the same-type move reached onItemMove, and the swipe went to onItemDismiss.
        assertEquals(1, moved[0]);
        assertEquals(1, moved[1]);
    }

    private int dragFlags(RecyclerView.ViewHolder holder) {
        // The movement flags pack the drag directions into bits 16 to 23, so shifting and masking
        // gets them back.
        return (callback.getMovementFlags(recyclerView, holder) >> 16) & 0xff;
    }

    private RecyclerView.ViewHolder holder(final int type) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(recyclerView.getContext())) { };
        try {
            // getItemViewType reads this private field, and it has no public setter, so reflection
            // gives each holder its type.
            java.lang.reflect.Field field = RecyclerView.ViewHolder.class.getDeclaredField("mItemViewType");
            field.setAccessible(true);
            field.setInt(holder, type);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return holder;
    }
}
