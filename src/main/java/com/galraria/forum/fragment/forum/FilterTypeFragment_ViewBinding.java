/*
 * Binds FilterTypeFragment's tv_text field to the layout view with that id when constructed, and
 * sets it back to null in unbind; a second unbind throws because the target reference is cleared
 * the first time.
 */
package com.galraria.forum.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class FilterTypeFragment_ViewBinding implements Unbinder
{
    private FilterTypeFragment target;

    public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source)
    {
        this.target = target;

        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    }

    @Override
    public void unbind()
    {
        FilterTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_text = null;
    }
}
