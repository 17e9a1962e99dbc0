/*
 * Shows one row holding a TabLayout with two tabs, titled from tabTitles, and forwards tab
 * selection to the listener given to the constructor. All setup happens when the holder is built,
 * so binding has nothing to do.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.base.delegate.BaseDelegate;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowTabDelegate extends BaseDelegate {

    private Context context;
    private TabLayout.OnTabSelectedListener tabListener;
    private LayoutInflater inflater;
    /**
     * The holder reads indexes 0 and 1, so this list must keep at least two titles. getItem
     * returns this same list object.
     */
    private List<String> tabTitles = new ArrayList<>();

    public InfoFlowTabDelegate(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        inflater = LayoutInflater.from(this.context);

        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    @Override
    public Object getItem() {
        return getTabTitles();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }

    /**
     * Left empty because the tabs and the listener are attached in the TabHolder constructor.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int offsetTotal) {

    }

    class TabHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;

        public TabHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            // Each newly created holder adds its own two tabs and registers tabListener. The
            // listener is therefore added once per created holder, not once per bind.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }
}
