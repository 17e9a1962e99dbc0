/*
 * Shows a paged, two-column staggered grid of hot posts for one of three periods. The period is
 * `dateType`, an index into `titles`. `init` registers on the event bus, builds the views, reads
 * `dateType` and `tabType` from the arguments and loads page 1. Pull-to-refresh resets to page 1,
 * and the scroll listener requests the next page near the end of the list. Each `loadData`
 * callback clears the list on page 1, appends results, updates the footer and rolls `page` back on
 * failure. The shared `idle` flag is cleared in `onBefore` and set again in `onAfter`, so a second
 * page request cannot start while one is in flight. `applySkin` places a period title in the tab
 * bar; tapping it offers the other two periods, and choosing one clears the list and reloads.
 */
package com.galraria.forum.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.bean.config.Right;
import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.activity.Pai.adapter.PaiHotAdapter;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.infoflow.ModuleUpdateEvent;
import com.galraria.forum.event.PaiZanEvent;
import com.galraria.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.galraria.forum.util.StaticUtil;
import com.galraria.forum.util.DrawableTintUtils;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

import java.util.ArrayList;
import java.util.List;

public class Pai_WeekorMonthHotWithChooseFragment extends BaseFragment2 {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;
    TextView titleView;

    private HttpRequester<Pai_WeekorMonthHotEntity> hotLoader;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Page number last requested: it is incremented before a scroll-triggered load and decremented
     * again when that load fails.
     */
    private int page = 1;
    private PaiHotAdapter adapter;
    /**
     * True only while no request is running; both scroll triggers require it, and the refresh and
     * scroll paths set it false before loading.
     */
    private boolean idle = true;
    /**
     * True after the most recent successful response contained at least one item; paging stops
     * once a page comes back empty.
     */
    private boolean hasMore = false;
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Indexed by `dateType`; the title switch and the popup only ever pass 0, 1 or 2.
     */
    private static final String[] titles = {"今日热门", "本周热门", "本月热门"};

    private int dateType;
    /**
     * Size of the last fetched page, reused by the scroll listener as the prefetch distance from
     * the end of the list.
     */
    private int lastPageSize;

    /**
     * `type` becomes the `dateType` argument, stored as a boxed `Integer`, which `init` unboxes
     * again.
     */
    public static Pai_WeekorMonthHotWithChooseFragment newInstance(int type, StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE tabType) {
        Pai_WeekorMonthHotWithChooseFragment fragment = new Pai_WeekorMonthHotWithChooseFragment();
        Bundle args = new Bundle();
        args.putSerializable("dateType", type);
        args.putSerializable("tabType", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE tabType = StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.HOME_TAB;

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        initViews();
        // Shown before the first request; the page-1 success callback dismisses it or replaces it
        // with the empty or failed state.
        loadingView.showLoading(true);
        if (getArguments() != null) {
            dateType = (int) getArguments().getSerializable("dateType");
            tabType = (StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE) getArguments().getSerializable("tabType");
        }
        loadData(page, dateType);
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai__weekor_month_hot_with_choose;
    }

    @Override
    public void onTabReselect() {

    }

    @Override
    public void onUserVisible() {

    }

    public void initViews() {
        hotLoader = new HttpRequester<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light
                , android.R.color.holo_red_light);
        // Refresh only reloads page 1; the page-1 success branch clears the adapter, so refreshed
        // data replaces the old list instead of appending.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking busy here keeps the scroll listener from starting a page-2 request while
                // the refresh is still running.
                idle = false;
                page = 1;
                loadData(page, dateType);
            }
        });


        // Two spans, so `findLastVisibleItemPositions` returns one position per column; the
        // maximum of the two is the furthest item shown.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
                int[] into = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(into[0], into[1]);
                // Before any page size is known, it is derived from the item count, capped at 10
                // once more than 2 items exist. For example, 7 items gives 7 and 25 items gives
                // 10.
                if (lastPageSize == 0) {
                    if (adapter.getItemCount()>2){
                        lastPageSize = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                    }
                }
                // Loads the next page only when scrolling down, not busy, with more pages
                // available, and the last visible item is within `lastPageSize` of the end and at
                // most 10 items from it. For example, with 30 items and `lastPageSize` 10,
                // position 19 gives 20 >= 20 but 30 - 19 = 11 > 10, so nothing happens; position
                // 20 passes both checks and triggers the load.
                if (lastVisibleItem + 1 >= adapter.getItemCount() - lastPageSize && adapter.getItemCount() - lastVisibleItem <= 10 && idle && hasMore && dy > 0) {
                    LogUtil.d("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    idle = false;
                    page++;
                    loadData(page, dateType);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fallback for when scrolling stops exactly on the last item after a downward
                // drag, in case `onScrolled` did not trigger the load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 == adapter.getItemCount()) && idle && hasMore && lastDy > 0) {
                    idle = false;
                    page++;
                    loadData(page, dateType);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });


        // The adapter is built over `dataList` and gets `handler`.
        adapter = new PaiHotAdapter(context, dataList, handler);
        recyclerView.setAdapter(adapter);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };

    /**
     * `first` and `second` are the two `titles` indexes other than the current `dateType`. The
     * popup is focusable and has a transparent background drawable, so it takes touches and can be
     * dismissed from outside.
     */
    private void showTabPopup(TextView view, final int first, final int second) {
        View pop_view = LayoutInflater.from(context).inflate(R.layout.popwindow_hot_with_choose, null);
        final TextView tv_first = (TextView) pop_view.findViewById(R.id.tv_first);
        final TextView tv_second = (TextView) pop_view.findViewById(R.id.tv_second);
        tv_first.setText(titles[first]);
        tv_second.setText(titles[second]);
        final PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(view);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the old period's items before reloading, and sets `dateType` before
                // `loadData`, so later refresh and scroll loads also use the new period.
                adapter.clear();
                page = 1;
                dateType = first;
                loadingView.showLoading(true);
                loadData(page,first);
                titleView.setText(titles[dateType]);
                popupWindow.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.clear();
                page = 1;
                dateType = second;
                loadingView.showLoading(true);
                loadData(page,second);
                titleView.setText(titles[dateType]);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The `page` and `dateType` parameters shadow the fields: the parameter is the page this
     * request asked for, while `Pai_WeekorMonthHotWithChooseFragment.this.page` is the current
     * field, which a refresh or period switch may have reset meanwhile.
     */
    private void loadData(final int page, final int dateType) {
        hotLoader.getWeekOrMonthHot(page, dateType, new ResultCallback2<Pai_WeekorMonthHotEntity>() {

            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int pageSize = response.getData().size();
                        // A page-1 response replaces the list; an empty page 1 shows the empty
                        // view instead of the grid.
                        if (page == 1) {
                            adapter.clear();
                            if (pageSize == 0) {
                                loadingView.showEmpty(true);
                            }
                        }
                        lastPageSize = pageSize;
                        if (pageSize > 0) {

                            hasMore = true;
                            adapter.setFooterState(1);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(2);
                        }
                        adapter.addData(response.getData(), adapter.getItemCount());

                        // Fewer than 5 items also sets footer state 2, the same state as an empty
                        // page, while `hasMore` stays true. For example, a page of 3 items leaves
                        // `hasMore` true and footer 2.
                        if (pageSize < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {

                        adapter.setFooterState(3);
                        // A full-screen failure with retry is shown only when the current field is
                        // page 1; the retry reuses the field's page and the captured `dateType`.
                        if (Pai_WeekorMonthHotWithChooseFragment.this.page == 1) {
                            loadingView.showFailed(true, response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(true);
                                    loadData(Pai_WeekorMonthHotWithChooseFragment.this.page, dateType);
                                }
                            });
                        }
                        // Rolls the field back only if no later action has changed it. For
                        // example, a failed page 3 with the field still at 3 sets it to 2, so the
                        // next scroll asks for page 3 again; after a refresh has reset it to 1, it
                        // stays 1.
                        if (page > 1 && Pai_WeekorMonthHotWithChooseFragment.this.page == page) {
                            Pai_WeekorMonthHotWithChooseFragment.this.page = page - 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Busy from the moment the request is issued, for every request path including the
                // popup and retry ones.
                idle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables paging after every request, whether it succeeded or failed.
                idle = true;
                try {
                    // Wrapped so an exception from the view, for example a field nulled when the
                    // bindings are cleared, does not escape the callback.
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Here the parameter decides: a failed first page gets the full-screen failure and
                // retry, while a failed later page only changes the footer and rolls the page
                // number back under the same rule as the success branch.
                if (page == 1) {
                    loadingView.showFailed(true, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            loadData(Pai_WeekorMonthHotWithChooseFragment.this.page, dateType);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                    if (Pai_WeekorMonthHotWithChooseFragment.this.page == page) {
                        Pai_WeekorMonthHotWithChooseFragment.this.page = page - 1;
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bus registration made in `init`.
        MyApplication.getBus().unregister(this);
    }


    /**
     * Passes the event's tab type and like value to the adapter.
     */
    public void onEventMainThread(PaiZanEvent cmd) {
        int tabType = cmd.getTabType();
        int zan = cmd.getZan();
        adapter.updateZan(tabType, zan);
    }

    public void onResume() {
        super.onResume();
        refreshMainTabBar();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    /**
     * Forwards a module update, by id and data, to the adapter, if the adapter has been created.
     */
    public void onEvent(ModuleUpdateEvent event) {
        if (adapter != null) {
            adapter.updateItem(event.getId(), event.getData());
        }
    }

    private void refreshMainTabBar() {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Rebuilds the centre title each time it is called. With no module, it builds a default one:
     * left option 100, a back button that finishes the hosting activity, one publish entrance on
     * the right, and a black title. Otherwise the title colour comes from the module's centre
     * config. The drop-down arrow is tinted with the same colour.
     */
    @Override
    public void applySkin(Module module) {
        if (mainTabBar != null) {
            titleView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_pai_hot_top, null, false);
            int color = 0;
            if (module == null) {
                module = new Module();
                Left left = new Left();
                left.setLeft_option(100);
                module.setLeft(left);
                mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Activity) context).finish();
                    }
                });
                Right right = new Right();
                List<Entrance> list = new ArrayList<>();
                Entrance entrance = new Entrance();
                entrance.setIcon("ic_pai_photo");
                entrance.setTintColor("#666666");
                entrance.setDirect(AppUtils.getString(R.string.app_name_pinyin)+"://paipublish");
                list.add(entrance);
                right.setFlat_entrances(list);
                module.setRight(right);
                color = Color.BLACK;
            } else {
                color = Color.parseColor(module.getCenter().getTitle_color());
            }
            titleView.setTextColor(color);
            Drawable src = ContextCompat.getDrawable(context, R.mipmap.icon_arrow_below);
            Drawable arrow = DrawableTintUtils.tintDrawable(src, color);
            // `setCompoundDrawables` needs explicit bounds, so the arrow is sized to its own
            // minimum width and height.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, arrow, null);
            // Any `dateType` outside 0 to 2 leaves the title text unset.
            switch (dateType) {
                case 0:
                    titleView.setText(titles[0]);
                    break;
                case 1:
                    titleView.setText(titles[1]);
                    break;
                case 2:
                    titleView.setText(titles[2]);
                    break;
            }

            // Reads `dateType` at click time, so after a period switch the popup offers the two
            // periods not currently shown.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (dateType) {
                        case 0:
                            showTabPopup(titleView, 1, 2);
                            break;
                        case 1:
                            showTabPopup(titleView, 0, 2);
                            break;
                        case 2:
                            showTabPopup(titleView, 0, 1);
                            break;
                    }
                }
            });

            // The module is applied before the title is added as the centre view, which is centred
            // at its wrapped size.
            mainTabBar.applyModule(module);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mainTabBar.addCenterView(titleView, fl);
        }
    }
}
