/*
 * Shows one paged list of forum plates, ordered by the SELECT_ORDER argument or by "hits" when
 * that is empty. initView registers on the bus, builds the adapter, requests page 1 and then
 * watches for the list coming to rest on its last item to request the next page. page, isLoading
 * and hasMore are shared by the scroll listener, the request callback and the PlateSelectEvent
 * handler: loadData raises isLoading, the callback lowers it, and a page of fewer than 10 items
 * ends paging.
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

public class Forum24HotFragment extends BaseFragment3
{
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * 1-based page of the last request; the scroll listener raises it before loading and onError
     * lowers it again, so page 3 failing drops back to 2 and the next settle asks for 3 again.
     */
    private int page = 1;
    private String order;
    /**
     * True from loadData until the callback reaches onError or handleEntity; while set, the scroll
     * listener starts no further page.
     */
    private boolean isLoading;
    /**
     * Set only by updateFooter; once false, paging stays off until a later load returns 10 or more
     * items.
     */
    private boolean hasMore = true;

    private LinearLayoutManager layoutManager;
    private ForumHomePlateAdapter adapter;
    private ForumListApi<ResultForumPlateEntity> loader;
    private Handler handler;

    @Override
    protected void initView()
    {
        // The isRegistered check stops a repeated initView from registering twice; onDestroy
        // releases the registration.
        if (!MyApplication.getBus().isRegistered(this))
        {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null)
        {
            order = getArguments().getString("SELECT_ORDER");
        }
        // An empty order falls back to "hits", the value onEvent compares with each event's order.
        if (StringUtils.isEmpty(order))
        {
            order = "hits";
        }
        loader = new ForumListApi<>();
        initAdapter();
        // page starts at 1, so the first response replaces the list and scrolling asks for page 2.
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

                // Reaching the last item with the list at rest loads the next page, unless a load
                // is running or no more pages remain. The footer counts as an item, so this fires
                // when the footer shows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // 停在最后一项时加载下一页
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && hasMore)
                    {
                        // page is raised before loadData so the request carries the new number.
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Recorded on every scroll for the idle check; with 21 adapter items, a last
                // visible position of 20 gives 20 + 1 == 21 and triggers the next page.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void loadData()
    {
        isLoading = true;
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
                // isLoading is lowered first so a later scroll can retry; page never drops below
                // 1. getString throws when the fragment is detached, which the try catches.
                isLoading = false;
                if (page > 1)
                {
                    page--;
                }
                try
                {
                    String msg = getString(R.string.http_request_failed);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
                // isLoading is cleared before anything else, so a non-zero ret or an exception
                // below still leaves paging open.
                isLoading = false;
                super.onSuccess(result);
                try
                {
                    if (result.getRet() == 0)
                    {
                        int size = result.getData().size();
                        // Only page 1 replaces the list. Any later page appends.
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
                        // Any ret other than 0 sets footer state 3 and hides the empty view,
                        // keeping the rows already shown.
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
     * Acts only when the event's order equals this list's order, so several of these lists can
     * share the bus. Without scroll-to-top it reloads page 1 at once and the list is replaced when
     * the response arrives.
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

                // A list scrolled past item 20 jumps to 20 first, so the smooth scroll covers at
                // most 20 rows; 1000 ms later page returns to 1, the adapter is reset and page 1
                // requested.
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
     * 10 items make a full page: 10 or more keep hasMore true with footer state 4, while 0 to 9
     * end paging with footer state 2; for example 7 items give footer 2 and no further requests.
     */
    private void updateFooter(int size)
    {
        hasMore = size >= 10;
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
