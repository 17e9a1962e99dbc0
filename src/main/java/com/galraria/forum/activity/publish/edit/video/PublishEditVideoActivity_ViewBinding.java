/*
 * Assigns and clears the six view fields of PublishEditVideoActivity by id, using a root view. A
 * lookup fails at once with an error naming the field if an id is absent or the view has a
 * different type. That way a layout mismatch shows up at bind time instead of as a null view
 * later.
 */
package com.galraria.forum.activity.publish.edit.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.camera.UnClickGLSurfaceView;

public class PublishEditVideoActivity_ViewBinding implements Unbinder {
  private PublishEditVideoActivity target;

  public PublishEditVideoActivity_ViewBinding(PublishEditVideoActivity target, View source) {
    this.target = target;

    // The surface must be the custom UnClickGLSurfaceView type, not just any GLSurfaceView, or
    // this lookup fails.
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishEditVideoActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glSurfaceView = null;
    target.rlBack = null;
    target.llFilter = null;
    target.llCover = null;
    target.btnNextStep = null;
    target.tvFilterDesc = null;
  }
}
