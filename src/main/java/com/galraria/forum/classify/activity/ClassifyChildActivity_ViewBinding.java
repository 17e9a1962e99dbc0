/*
 * Binds the five annotated view fields of ClassifyChildActivity by id when ButterKnife.bind runs,
 * and clears them in unbind. Each lookup uses findRequiredViewAsType, which throws with the
 * field's name if the view is absent or of another type. Because of this, init can use the fields
 * without null checks.
 */
package com.galraria.forum.classify.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class ClassifyChildActivity_ViewBinding implements Unbinder {
    private ClassifyChildActivity target;

    public ClassifyChildActivity_ViewBinding(ClassifyChildActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_select_content = Utils.findRequiredViewAsType(source, R.id.rv_select_content, "field 'rv_select_content'", RecyclerView.class);
        target.ll_finish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'll_finish'", LinearLayout.class);
        target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
        target.tv_forum_commit = Utils.findRequiredViewAsType(source, R.id.tv_forum_commit, "field 'tv_forum_commit'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassifyChildActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_select_content = null;
        target.ll_finish = null;
        target.publish_forum_title = null;
        target.tv_forum_commit = null;
    }
}
