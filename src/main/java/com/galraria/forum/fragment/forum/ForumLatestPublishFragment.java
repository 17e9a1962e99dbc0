/*
 * Shows a paged list of forum plates ordered by the SELECT_ORDER argument, or by "hits" when that
 * is empty. initView registers on the bus, builds the adapter, requests page 1 and attaches a
 * scroll listener; each time the list comes to rest on its last item, page is raised and the next
 * page requested. A ret of 0 replaces the list on page 1 and appends on later pages, while an
 * error or another ret lowers page again. A matching PlateSelectEvent reloads from page 1,
 * optionally after scrolling to the top.
 */
package com.galraria.forum.fragment.forum;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.base.BaseFragment3;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.forum.PlateSelectEvent;
import com.galraria.forum.entity.forum.ResultForumPlateEntity;
import com.galraria.forum.fragment.adapter.ForumHomePlateAdapter;
import com.galraria.forum.util.StringUtils;

public class ForumLatestPublishFragment extends BaseFragment3
{
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * 1-based page of the last request; onError and a non-zero ret both lower it, never below 1,
     * so a failed page 4 becomes 3 and the next settle on the last item asks for 4 again.
     */
    private int page = 1;
    private String order;

    private LinearLayoutManager layoutManager;
    private ForumHomePlateAdapter adapter;
    private ForumListApi<ResultForumPlateEntity> loader;
    private Handler handler;

    @Override
    protected void initView()
    {
        // Registers only once even if initView runs again; onDestroy releases the registration.
        if (!MyApplication.getBus().isRegistered(this))
        {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null)
        {
            order = getArguments().getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(order))
        {
            order = "hits";
        }
        loader = new ForumListApi<>();
        initAdapter();
        loadData();
        initScrollListener();
    }

    private void initAdapter()
    {
        adapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setNestedScrollingEnabled(false);
    }

    private void initScrollListener()
    {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    emptyView.dismissLoadingView();
                    LogUtil.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // 停在最后一项时加载下一页
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE)
                    {
                        // page is raised before loadData so the request carries the new number;
                        // with 21 items and last visible position 20, 20 + 1 == 21 triggers this.
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void loadData()
    {
        loader.requestForumPlates(page, order, new ResultCallback2<ResultForumPlateEntity>()
        {
            @Override
            public void onSuccess(ResultForumPlateEntity entity)
            {
                handleEntity(entity);

            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
                try
                {
                    // Footer state 1 marks the request as started; failures here are only printed.
                    adapter.setFooterState(1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception error, int statusCode)
            {
                // The toast, page rollback, footer state 3 and empty-view dismissal run in that
                // order inside one try; getString throws when the fragment is detached.
                try
                {
                    String msg = getString(R.string.http_request_failed);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    if (page > 1)
                    {
                        page--;
                    }
                    adapter.setFooterState(3);
                    emptyView.dismissLoadingView();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            public void handleEntity(ResultForumPlateEntity result)
            {
                // A ret of 0 clears the adapter only for page 1 and then appends the data, so page
                // 1 replaces the list and later pages extend it.
                super.onSuccess(result);
                try
                {
                    if (result.getRet() == 0)
                    {
                        int size = result.getData().size();
                        if (page == 1)
                        {
                            adapter.clearData();
                        }
                        adapter.addData(result.getData());
                        updateFooter(size);
                        if (emptyView != null && emptyView.isShowing())
                        {
                            emptyView.dismissLoadingView();
                        }
                    }
                    else
                    {
                        // Like onError, a non-zero ret lowers page so the same page is requested
                        // on the next settle.
                        if (page > 1)
                        {
                            page--;
                        }
                        adapter.setFooterState(3);
                        emptyView.dismissLoadingView();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only events whose order equals this list's order act; without scroll-to-top page 1 is
     * reloaded at once and replaces the list when it arrives.
     */
    public void onEvent(PlateSelectEvent event)
    {
        if (order.equals(event.getOrder()))
        {
            if (!event.isScrollToTop())
            {
                page = 1;
                loadData();
            }
            else if (rv_content != null)
            {

                // Jumping to 20 first caps the smooth scroll at 20 rows; 1000 ms later the adapter
                // is reset and page 1 requested.
                if (layoutManager.findFirstVisibleItemPosition() > 20)
                {
                    rv_content.scrollToPosition(20);
                }
                rv_content.smoothScrollToPosition(0);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page = 1;
                        adapter.resetData();
                        loadData();
                    }
                }, 1000);


            }
        }

    }

    /**
     * 10 or more items give footer state 4 and fewer give state 2; for example 6 items show footer
     * 2, and the next settle on the last item still requests another page.
     */
    private void updateFooter(int size)
    {
        if (size >= 10)
        {
            adapter.setFooterState(4);
        }
        else if (size >= 0 && size < 10)
        {
            adapter.setFooterState(2);
        }
    }



    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_content;
    }

    @Override
    public void onLazyLoad()
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
