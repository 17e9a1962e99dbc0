/*
 * Process-wide singleton holding the selected gift and a send count, shared by gift rows and the
 * dialog's count controls. Row listeners register under an id and hear every selection change. A
 * single CountListener hears count changes and boundary hits. Selecting the current gift again
 * clears the selection, any selection resets the count to 1, and reset drops the selection, the
 * count and all row listeners.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.util.SparseArray;

import com.galraria.forum.entity.gift.GiftDialogEntity;

public class GiftSelectionManager {

  public interface SelectionListener {
    void onSelectionChanged(GiftDialogEntity now);

    void onClear();
  }

  public interface CountListener {
    void onCountChanged(int count);

    void onBoundary();
  }


  private static GiftSelectionManager instance;
  private CountListener listener;
  /**
   * Keyed by gift id. Registering the same id again replaces the earlier listener.
   */
  private SparseArray<SelectionListener> listeners = new SparseArray<>();
  private int count = 1;
  private GiftDialogEntity selected;
  /**
   * NONE is null and marks the state with no selection.
   */
  public static final GiftDialogEntity NONE = null;

  public static GiftSelectionManager getInstance() {
    if (instance == null) {
      synchronized (GiftSelectionManager.class) {
        if (instance == null) {
          instance = new GiftSelectionManager();
        }
      }
    }
    return instance;
  }


  public void select(GiftDialogEntity selection) {
    // Null is ignored, so a selection is cleared only by selecting the same gift again or by
    // reset.
    if (selection == null) {
      return;
    }
    // Matching here uses equals on the entity, while rows compare gids themselves. In the else
    // branch every listener receives the new gift, including rows for other gifts, which use it to
    // remove their highlight.
    if (selection.equals(this.selected)) {
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        SelectionListener listener = listeners.get(listeners.keyAt(i));
        listener.onClear();
      }

      selected = NONE;
    } else {
      SparseArray<SelectionListener> listeners = this.listeners;
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        SelectionListener listener = listeners.get(listeners.keyAt(i));
        listener.onSelectionChanged(selection);
      }

      selected = selection;
    }
    // Both branches end with the count at 1 and the CountListener notified.
    setCount(1);
  }


  public GiftDialogEntity getSelected() {
    return selected;
  }


  public void next() {
    if (this.count >= 0) {
      count++;
      setCount(count);
    } else {
      if (null != listener) {
        this.listener.onBoundary();
      }
    }
  }


  public void previous() {
    // previous never lowers the count below 1. At 1 the CountListener gets onBoundary instead: 2
    // goes to 1, and the next call only signals the boundary.
    if (this.count > 1) {
      count--;
      setCount(count);
    } else {
      if (null != listener) {
        this.listener.onBoundary();
      }
    }
  }


  public void setCount(int count) {
    // Stores the value without a range check and notifies the listener even when the value has not
    // changed.
    this.count = count;
    if (null != listener) {
      this.listener.onCountChanged(count);
    }
  }


  public int getCount() {
    return count;
  }


  public void addListener(int id, SelectionListener listener) {
    listeners.put(id, listener);
  }


  public void setCountListener(CountListener listener) {
    this.listener = listener;
  }


  public void reset() {
    // reset notifies no listener and keeps the count listener.
    selected = null;
    count = 1;
    listeners.clear();
  }

}
