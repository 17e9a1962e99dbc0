package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.galraria.forum.MyApplication;
import com.galraria.forum.entity.forum.ForumPlateFilterEntity;
import com.galraria.forum.event.forum.ForumPlateSortEvent;
import com.galraria.forum.util.AppUtils;

import java.util.List;

/**
 * 版块排序下拉:每个子页面各记一个选中的排序(默认 sortid 0);点一项发出 ForumPlateSortEvent
 */
public class PlateFilterPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout list;
    private final SparseIntArray selected = new SparseIntArray();
    private List<ForumPlateFilterEntity> filters;
    private int position;

    public PlateFilterPopupWindow(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setFilterData(List<ForumPlateFilterEntity> filters) {
        this.filters = filters;
    }

    public void setCurrentPosition(int position) {
        this.position = position;
    }

    public void showPopup(View anchor) {
        list.removeAllViews();
        for (final ForumPlateFilterEntity filter : filters) {
            TextView item = new TextView(context);
            item.setText(filter.getName());
            item.setTextColor(filter.getSortid() == selected.get(position) ? ConfigHelper.getColorMainInt(context) : 0xff333333);
            item.setPadding(AppUtils.dp2px(context, 16), AppUtils.dp2px(context, 12), 0, AppUtils.dp2px(context, 12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.put(position, filter.getSortid());
                    MyApplication.getBus().post(new ForumPlateSortEvent(position, filter.getSortid()));
                    dismiss();
                }
            });
            list.addView(item);
        }
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        dismiss();
    }
}
