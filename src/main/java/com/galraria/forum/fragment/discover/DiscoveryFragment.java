/*
 * Shows the discovery feed. init registers the fragment on the application bus, shows the loading
 * view, builds the RecyclerView and the tab bar listeners, updates the avatar and makes the first
 * request. loadData asks DataRequest3 for module data; a ret of 0 replaces the adapter's whole
 * contents, while any other ret or a network error puts the loading view into its failed state.
 * Pull-to-refresh, the failed and empty views, a reselected tab, a double tap on the tab bar
 * centre and login or forum-refresh events all lead back to loadData. The registration made in
 * init is released in onDestroy.
 */
package com.galraria.forum.fragment.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.infoflow.DiscoveryAdapter;
import com.galraria.forum.activity.photo.CaptureActivity;
import com.galraria.forum.api.DataRequest3;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.ForumRefreshEvent;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.wedgit.LoadingView;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.doubleclick.DoubleClickListener;

public class DiscoveryFragment extends BaseFragment2
{

    /**
     * Filled by DiscoveryFragment_ViewBinding from the inflated layout and set back to null by its
     * unbind, which is why several methods check these fields for null.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;

    private DiscoveryAdapter adapter;
    private VirtualLayoutManager layoutManager;

    private DataRequest3<ModuleDataEntity> loader;
    /**
     * Built in initRecyclerView, so it is null until init has run; the bus handlers check it
     * before calling onRefresh, which goes straight to loadData.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public static DiscoveryFragment newInstance(Bundle args)
    {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init()
    {
        // Paired with the unregister in onDestroy, so the event handlers below keep receiving
        // events for the fragment's whole lifetime, including after its view is destroyed.
        MyApplication.getBus().register(this);
        // A failure while creating or showing the loading view is only printed; init carries on
        // with the recycler setup and the request.
        try
        {
            if (loadingView == null)
            {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.showLoading(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Order matters: the loader must exist before loadData, and initRecyclerView must run
        // first so the adapter the callback fills and the loading view's click listeners are in
        // place.
        loader = new DataRequest3<>();
        initRecyclerView();
        updateTabBar();
        loadData();
    }

    private void initRecyclerView()
    {

        layoutManager = new VirtualLayoutManager(context);
        // The layout manager recycles its child views when the RecyclerView is detached from the
        // window, returning them to the pool the adapter also receives.
        layoutManager.setRecycleChildrenOnDetach(true);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        };

        // The adapter gets the RecyclerView's view pool and the layout manager built above, so
        // layoutManager must be created before this line.
        adapter = new DiscoveryAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The scan icon of the bar asks for the camera first; onRequestPermissionsResult opens capture.
        mainTabBar.findViewById(R.id.imv_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request code is 120 + 5, that is 125; onRequestPermissionsResult compares
                // against the same expression, so both must change together.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 120 + 5);
            }
        });
        mainTabBar.setOnCenterDoubleClickListener(new DoubleClickListener()
        {

            @Override
            public void onDoubleClick()
            {
                scrollToTopAndRefresh();
            }
        });
        // Both the failed and the empty state retry the same way: the loading view returns to its
        // loading state and the feed is requested again.
        loadingView.setOnFailedClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadingView.showLoading(true);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadingView.showLoading(true);
                loadData();
            }
        });
    }

    /**
     * Only request code 125 is handled. The camera counts as granted only when at least one result
     * came back and the first is PERMISSION_GRANTED; an empty result array falls to the toast
     * branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 120 + 5)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onFirstUserVisible()
    {

    }

    /**
     * mainTabBar is null before binding and after unbind, and bus events can call this then, so
     * the update is skipped in that case.
     */
    private void updateTabBar()
    {
        if (mainTabBar != null)
        {
            mainTabBar.updateAvatar();
        }
    }

    private void loadData()
    {
        loader.requestDiscoverData(new ResultCallback2<ModuleDataEntity>()
        {
            @Override
            public void onSuccess(ModuleDataEntity entity)
            {
                handleEntity(entity);

            }

            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
                try
                {
                    // The swipe layout may already be unbound when the response arrives, hence the
                    // null check; the spinner is stopped only if it is running.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode)
            {
                // The HTTP status code goes to the loading view's failed state; the list keeps
                // whatever it showed before.
                loadingView.showFailed(true, statusCode);
            }

            // A ret of 0 dismisses the loading view and clears the adapter before adding the new
            // data, so a refresh never stacks a second copy of the feed onto the first. Any other
            // ret is shown through the failed state with that ret as its code. Exceptions are
            // printed and leave the view as it was.
            public void handleEntity(ModuleDataEntity result)
            {
                super.onSuccess(result);
                try
                {
                    if (result.getRet() == 0)
                    {
                        if (loadingView.isShowing())
                        {
                            loadingView.dismissLoadingView();
                        }
                        adapter.clearData();
                        adapter.addData(result.getData());
                    }
                    else
                    {
                        loadingView.showFailed(true, result.getRet());
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateTabBar();
    }

    /**
     * A login reloads the feed with the loading view shown; before initRecyclerView has built the
     * listener the event is ignored.
     */
    public void onEventMainThread(LoginEvent event)
    {
        if (refreshListener != null)
        {
            loadingView.showLoading(true);
            refreshListener.onRefresh();
        }

    }

    public void onEventMainThread(ForumRefreshEvent event)
    {
        updateTabBar();
        if (refreshListener != null)
        {
            loadingView.showLoading(true);
            refreshListener.onRefresh();
        }
    }

    public void onEvent(UpdateUserInfoEvent event)
    {
        updateTabBar();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Smooth-scrolls to the top and, unless a refresh is already showing, turns the spinner on and
     * calls loadData 1000 ms later through a Handler on the calling thread. The isRefreshing check
     * keeps repeated reselects from queuing extra reloads, since the spinner stays on until
     * onAfter stops it.
     */
    @Override
    public void onTabReselect()
    {
        if (recyclerView != null && swipeRefreshLayout != null)
        {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing())
            {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Same as onTabReselect but jumps to position 0 without animation; the tab bar's centre double
     * tap calls this.
     */
    public void scrollToTopAndRefresh()
    {
        if (recyclerView != null)
        {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing())
            {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void applySkin(Module module)
    {
        if (mainTabBar != null)
        {
            mainTabBar.applyModule(module);
        }
    }

    public void onLazyLoad()
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }
}
