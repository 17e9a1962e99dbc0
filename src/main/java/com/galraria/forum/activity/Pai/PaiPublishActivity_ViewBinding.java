/*
 * Fills twenty-two view fields of PaiPublishActivity from a root view by resource id and typed
 * cast. They cover the publish toolbar and buttons, the text input, the photo grid, the topic and
 * hot-topic views, the emoji pager with its indicator, the address row, the video cover and play
 * icon, and the face, at and keyboard-hiding bars. The constructor does every lookup at once and
 * unbind releases them. The two lists must stay in step: a field added to one needs a matching
 * line in the other.
 */
package com.galraria.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.wedgit.CircleIndicator;
import com.galraria.forum.wedgit.MyScrollView;
import com.galraria.forum.wedgit.PasteEditText;
import com.galraria.forum.wedgit.SquareGridView;
import com.galraria.forum.wedgit.topicview.TopicView;

public class PaiPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already released.
   */
  private PaiPublishActivity target;

  public PaiPublishActivity_ViewBinding(PaiPublishActivity target, View source) {
    this.target = target;

    // Any id missing from the inflated layout, or bound to a view of another class, stops
    // construction with an exception that names the field, so the layout must contain all
    // twenty-two ids.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", Button.class);
    // The input is the project's PasteEditText and the grid a SquareGridView, so the layout must
    // declare these classes or subclasses of them, not a plain EditText or GridView, or the typed
    // cast fails.
    target.paiPublishEtInput = Utils.findRequiredViewAsType(source, R.id.pai_publish_et_input, "field 'paiPublishEtInput'", PasteEditText.class);
    target.photoGrid = Utils.findRequiredViewAsType(source, R.id.photo_gridview, "field 'photoGrid'", SquareGridView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topicView, "field 'topicView'", TopicView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.llFace = Utils.findRequiredViewAsType(source, R.id.ll_face, "field 'llFace'", LinearLayout.class);
    target.imvFace = Utils.findRequiredViewAsType(source, R.id.imv_face, "field 'imvFace'", ImageView.class);
    target.llHideKeyBoard = Utils.findRequiredViewAsType(source, R.id.ll_hide_keyboard, "field 'llHideKeyBoard'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imvDelAddress = Utils.findRequiredViewAsType(source, R.id.imv_del_address, "field 'imvDelAddress'", ImageView.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_video_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.llAt = Utils.findRequiredViewAsType(source, R.id.ll_at, "field 'llAt'", LinearLayout.class);
    target.tvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'tvHotTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiPublishActivity target = this.target;
    // The field is copied to a local, checked and nulled before any view is cleared, so a second
    // unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree; any later use of these
    // fields in the activity meets null.
    target.llRoot = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.btnBack = null;
    target.btnPublish = null;
    target.paiPublishEtInput = null;
    target.photoGrid = null;
    target.topicView = null;
    target.tvTopic = null;
    target.llFace = null;
    target.imvFace = null;
    target.llHideKeyBoard = null;
    target.tvAddress = null;
    target.imvDelAddress = null;
    target.emojiViewPager = null;
    target.circleIndicator = null;
    target.scrollView = null;
    target.rlVideo = null;
    target.sdvCover = null;
    target.imvPlay = null;
    target.llAt = null;
    target.tvHotTopic = null;
  }
}
