/*
 * Shows the integer POSITION argument as the text of its one TextView after dismissing the status
 * view; without arguments the text stays as the layout set it, and a Bundle lacking the key yields
 * 0.
 */
package com.galraria.forum.fragment.forum;

import android.widget.TextView;

import butterknife.BindView;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment
{
    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void initData()
    {
        statusView.dismissLoadingView();
        if (getArguments() != null)
        {
            int pos = getArguments().getInt("POSITION");
            tv_text.setText("" + pos);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_filter_type;
    }
}
