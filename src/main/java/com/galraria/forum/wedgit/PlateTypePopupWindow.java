/*
 * Dropdown of theme types shown below an anchor view. The content is a vertical LinearLayout
 * created in the super constructor and kept in list. showPopup clears it and adds one row per type
 * through addItem, and each row posts its type id on the app bus. Subclasses reuse list and
 * addItem to show their own rows.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.galraria.forum.MyApplication;
import com.galraria.forum.event.forum.ThemeTypeSelectedEvent;
import com.galraria.forum.util.AppUtils;
import com.miterix.dbhelper.model.TypesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块主题分类下拉:列出分类,选中的用主色;点一项发出 ThemeTypeSelectedEvent
 */
public class PlateTypePopupWindow extends PopupWindow {

    /**
     * Package-visible so subclasses can build rows with it.
     */
    final Context context;
    final LinearLayout list;
    /**
     * Starts as an empty list, so showPopup before setTypeList shows no rows.
     */
    private List<TypesBean> types = new ArrayList<>();

    public PlateTypePopupWindow(Context context) {
        // The last argument makes the window focusable so it receives touches and back presses.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        // With a background set, touches outside the window and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setTypeList(List<TypesBean> types) {
        this.types = types;
    }

    public void showPopup(View anchor) {
        // Rebuilt on every show so the rows reflect the latest list and selection flags.
        list.removeAllViews();
        for (final TypesBean type : types) {
            addItem(type.getTypename(), type.isSelect(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the type id; this handler does not close the window.
                    MyApplication.getBus().post(new ThemeTypeSelectedEvent(type.getTypeid()));
                }
            });
        }
        showAsDropDown(anchor);
    }

    /** 一行文字,选中的用主色 */
    void addItem(String text, boolean selected, View.OnClickListener onClick) {
        TextView item = new TextView(context);
        item.setText(text);
        // Selected rows take the skin's main color; all other rows use a fixed text color.
        item.setTextColor(selected ? ConfigHelper.getColorMainInt(context) : 0xff333333);
        // Padding is 16dp on the left, 12dp top and bottom, and none on the right.
        item.setPadding(AppUtils.dp2px(context, 16), AppUtils.dp2px(context, 12), 0, AppUtils.dp2px(context, 12));
        item.setOnClickListener(onClick);
        list.addView(item);
    }

    public void dismissPopup() {
        dismiss();
    }
}
