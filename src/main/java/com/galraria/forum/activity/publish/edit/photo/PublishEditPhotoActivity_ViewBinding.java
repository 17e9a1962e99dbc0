/*
 * Fills and clears the four view fields of PublishEditPhotoActivity by id, using a root view. Each
 * lookup fails at once with an error naming the field if the id is missing or the view has another
 * type. unbind sets the fields to null so the activity no longer holds its views.
 */
package com.galraria.forum.activity.publish.edit.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;

public class PublishEditPhotoActivity_ViewBinding implements Unbinder {
  private PublishEditPhotoActivity target;

  public PublishEditPhotoActivity_ViewBinding(PublishEditPhotoActivity target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
    target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishEditPhotoActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.rlBack = null;
    target.imvBack = null;
    target.imvNextStep = null;
  }
}
