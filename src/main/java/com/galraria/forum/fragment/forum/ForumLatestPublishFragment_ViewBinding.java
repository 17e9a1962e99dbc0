/*
 * Binds ForumLatestPublishFragment's rv_content field to the RecyclerView with that id, failing
 * through Utils.findRequiredViewAsType if it is absent; unbind sets the field and the target to
 * null, so calling it twice throws IllegalStateException.
 */
package com.galraria.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class ForumLatestPublishFragment_ViewBinding implements Unbinder
{
    private ForumLatestPublishFragment target;

    public ForumLatestPublishFragment_ViewBinding(ForumLatestPublishFragment target, View source)
    {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        ForumLatestPublishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
