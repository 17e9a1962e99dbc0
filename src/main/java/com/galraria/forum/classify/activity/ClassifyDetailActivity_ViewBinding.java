/*
 * Binds eleven view fields of ClassifyDetailActivity by id and clears them again in unbind. Each
 * lookup uses findRequiredViewAsType, which throws with the field's name if the view is absent or
 * cannot be cast to the given class. Because of this, the activity can use every bound field
 * without null checks once binding has run. unbind can run only once: the second call throws.
 */
package com.galraria.forum.classify.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class ClassifyDetailActivity_ViewBinding implements Unbinder {
    private ClassifyDetailActivity target;


    public ClassifyDetailActivity_ViewBinding(ClassifyDetailActivity target, View source) {
        this.target = target;

        // The class passed to each lookup must match the field's declared type; for example,
        // icon_share is looked up as a RelativeLayout, not an image view.
        target.imv_collect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imv_collect'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
        target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
        target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageButton.class);
        target.rel_top_refresh = Utils.findRequiredViewAsType(source, R.id.rel_top_refresh, "field 'rel_top_refresh'", RelativeLayout.class);
        target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
        target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
        target.rl_collect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClassifyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw. The nulling below then drops all
        // eleven view references from the activity.
        this.target = null;

        target.imv_collect = null;
        target.tv_title = null;
        target.rl_finish = null;
        target.progressbar = null;
        target.rel_root = null;
        target.icon_share = null;
        target.imv_close = null;
        target.rel_top_refresh = null;
        target.rel_novideo = null;
        target.video_fullView = null;
        target.rl_collect = null;
    }
}
