/*
 * Assigns seven of the activity's view fields from the inflated source by id and type when
 * constructed; unbind sets them all back to null.
 */
package com.galraria.forum.activity.video;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.video.edit.TwoSideSeekBar;
import com.galraria.forum.wedgit.listVideo.widget.TextureVideoView;

/**
 * Binds EditVideoActivity's views by the ids its @BindView fields name; its clicks are set once the video is read.
 */
public class EditVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EditVideoActivity target;

  public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TextureVideoView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", TwoSideSeekBar.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EditVideoActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first and then each field is set to null, so the activity stops
    // holding those views.
    this.target = null;
    target.recyclerView = null;
    target.videoView = null;
    target.seekBar = null;
    target.btnCommit = null;
    target.tvTitle = null;
    target.rlFinish = null;
    target.toolbar = null;
  }
}
