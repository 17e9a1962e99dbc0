/*
 * Looks up four required child views of the given root by resource id and stores each, cast to its
 * declared type, in a field of PaiParticipateListActivity; unbind later nulls those fields and the
 * stored target.
 */
package com.galraria.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class PaiParticipateListActivity_ViewBinding implements Unbinder {
  private PaiParticipateListActivity target;

  public PaiParticipateListActivity_ViewBinding(PaiParticipateListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view found has another class.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_participate_list, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.pai_participate_title, "field 'tx_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiParticipateListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.tx_title = null;
  }
}
