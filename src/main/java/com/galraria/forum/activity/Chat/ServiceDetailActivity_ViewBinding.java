/*
 * Connects ServiceDetailActivity's annotated fields to views found under a source view, and sends
 * clicks on the finish and expand views to the activity's onClick through debouncing listeners.
 * The constructor does all lookups, and each one requires its id to be present. unbind clears the
 * fields and listeners and throws if it is called a second time.
 */
package com.galraria.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private ServiceDetailActivity activity;
    private View rlFinishView;
    private View rlExpandView;

    public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity activity, View source) {
        this.activity = activity;

        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View toolbar;
        // The local named toolbar holds the rl_finish view, not the toolbar assigned above.
        toolbar = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onClick'");
        activity.rlFinish = Utils.castView(toolbar, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        // Kept so that unbind can remove the click listener from this view.
        rlFinishView = toolbar;
        toolbar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View rlExpand;
        rlExpand = Utils.findRequiredView(source, R.id.rl_expand, "field 'rlExpand' and method 'onClick'");
        activity.rlExpand = Utils.castView(rlExpand, R.id.rl_expand, "field 'rlExpand'", RelativeLayout.class);
        rlExpandView = rlExpand;
        rlExpand.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ServiceDetailActivity holder = this.activity;
        if (holder == null) {
            // A second unbind call fails here because activity was already set to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            holder.toolbar = null;
            holder.rlFinish = null;
            holder.rlExpand = null;
            holder.recyclerView = null;
            holder.swipeRefreshLayout = null;
            // Listeners are removed before the view references are dropped, so the activity is no
            // longer reachable from them.
            this.rlFinishView.setOnClickListener(null);
            this.rlFinishView = null;
            this.rlExpandView.setOnClickListener(null);
            this.rlExpandView = null;
        }
    }
}
