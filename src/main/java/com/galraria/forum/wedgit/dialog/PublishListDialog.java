/*
 * Dialog fragment that lists publish entrances in a four-column grid anchored to the bottom of the
 * screen. setEntrances converts config entries into EntranceEntity objects ahead of onCreateView,
 * which passes that list to the adapter.
 */
package com.galraria.forum.wedgit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.galraria.forum.R;
import com.galraria.forum.activity.adapter.EntranceAdapter;
import com.galraria.forum.entity.EntranceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部发布按钮的发布入口列表,自屏幕底部弹出
 */
public class PublishListDialog extends DialogFragment {

    private final List<EntranceEntity> entrances = new ArrayList<>();

    public void setEntrances(List<Entrance> list) {
        // Clears earlier entries so repeated calls replace the list instead of appending to it.
        entrances.clear();
        for (Entrance entrance : list) {
            entrances.add(new EntranceEntity(entrance));
        }
    }

    public void showDialog(FragmentManager manager, Activity activity) {
        // The fixed tag identifies this fragment in the manager.
        show(manager, "PublishListDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter receives this fragment along with the entries and the context.
        recyclerView.setAdapter(new EntranceAdapter(entrances, getContext(), this));
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after the dialog window exists, to place it at the bottom at full
        // width.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
