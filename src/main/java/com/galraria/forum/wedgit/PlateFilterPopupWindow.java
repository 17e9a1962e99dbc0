/*
 * Sort dropdown that reuses the parent's list and addItem. Callers set the filters and the current
 * sub-page position before showPopup. The list is rebuilt on each showing, and the filter whose
 * sortid equals the value stored for that position is marked as selected.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import com.galraria.forum.MyApplication;
import com.galraria.forum.entity.forum.ForumPlateFilterEntity;
import com.galraria.forum.event.forum.ForumPlateSortEvent;

import java.util.List;

/**
 * 版块排序下拉:每个子页面各记一个选中的排序(默认 sortid 0);点一项发出 ForumPlateSortEvent
 */
public class PlateFilterPopupWindow extends PlateTypePopupWindow {

    /**
     * Maps a position to its chosen sortid. get returns 0 for positions never chosen, so a filter
     * with sortid 0 shows as selected by default.
     */
    private final SparseIntArray selected = new SparseIntArray();
    private List<ForumPlateFilterEntity> filters;
    /**
     * Also read when a row is clicked, so the choice is filed under the position set at that
     * moment.
     */
    private int position;

    public PlateFilterPopupWindow(Context context) {
        super(context);
    }

    public void setFilterData(List<ForumPlateFilterEntity> filters) {
        this.filters = filters;
    }

    public void setCurrentPosition(int position) {
        this.position = position;
    }

    @Override
    public void showPopup(View anchor) {
        list.removeAllViews();
        for (final ForumPlateFilterEntity filter : filters) {
            addItem(filter.getName(), filter.getSortid() == selected.get(position), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.put(position, filter.getSortid());
                    MyApplication.getBus().post(new ForumPlateSortEvent(position, filter.getSortid()));
                    // Closes the dropdown once the event is posted.
                    dismiss();
                }
            });
        }
        showAsDropDown(anchor);
    }
}
