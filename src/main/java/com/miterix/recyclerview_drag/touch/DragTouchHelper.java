/*
 * Pairs an ItemTouchHelper with its own DragCallback so callers configure dragging through the
 * helper; every setter and the getter delegate to that callback.
 */
package com.miterix.recyclerview_drag.touch;

public class DragTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    private DragCallback callback;

    /**
     * Each helper gets a fresh callback; none is shared.
     */
    public DragTouchHelper() {
        this(new DragCallback());
    }

    /**
     * Keeps the callback given to super so the helper can still reach it afterwards.
     */
    private DragTouchHelper(DragCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setDragListener(ItemMoveListener dragListener) {
        this.callback.setDragListener(dragListener);
    }

    public void setFlagsProvider(FlagsProvider flagsProvider) {
        this.callback.setFlagsProvider(flagsProvider);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.callback.setLongPressDragEnabled(enabled);
    }

    public void setStateListener(StateListener stateListener) {
        this.callback.setStateListener(stateListener);
    }

    public StateListener getStateListener() {
        return this.callback.getStateListener();
    }
}
