/*
 * One tab of my classify infos. It loads pages by status and cursor, binds the first page, appends
 * the rest and drives the footer by code: 1103 loading, 1104 more, 1105 none, 1106 failed. Each
 * page's per-status counts go out on the event bus. A long press fetches management data and adds
 * ClassifyManagerFragment over the activity, which reports back through a Handler. Refresh and top
 * actions from the panel, and done and off events from the bus, go to the server, and success
 * reloads from cursor 0.
 */
package com.galraria.forum.classify.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.classify.adapter.ClassifyItemAdapter316;
import com.galraria.forum.classify.adapter.ClassifyListAdapter;
import com.galraria.forum.classify.entity.ClassifyBottomEntity;
import com.galraria.forum.classify.entity.ClassifyListEntity;
import com.galraria.forum.classify.entity.MyClassifyResultEntity;
import com.galraria.forum.classify.model.ClassifyEvent;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

/**
 * 我的分类信息的一个 Tab(参数 position:1 审核中,2 展示中,3 未支付,4 已过期),滑到底部加载下一页;
 * 各状态的条数以 ClassifyCountExt 发出;长按一条打开管理面板 ClassifyManagerFragment,成交与下架的事件到来后重新加载
 */
public class ClassifyListFragment extends BaseFragment {

    /**
     * The tab's status from the arguments (1 to 4). It is sent as the list type and used to match
     * bus events.
     */
    private int position;
    /**
     * Cursor for the next page; 0 means the first page, which binds fresh data instead of
     * appending.
     */
    private int cursor;
    /**
     * Stays true from the request start until onAfter, so the scroll listener cannot start a
     * second page load.
     */
    private boolean loading;
    private ClassifyListAdapter adapter;
    /**
     * The panel that is currently added, kept so onManage can remove it; it is null when none is
     * shown.
     */
    private ClassifyManagerFragment managerFragment;
    /**
     * The info in the open panel; onManage reads its id, so it must be set before the panel can
     * send a message.
     */
    private ClassifyBottomEntity managed;
    private final DataRequest2<ClassifyListEntity> request = new DataRequest2<>();
    private final DataRequest2<MyClassifyResultEntity> manageRequest = new DataRequest2<>();

    public static ClassifyListFragment newInstance(Bundle args) {
        ClassifyListFragment fragment = new ClassifyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_list;
    }

    @Override
    protected void initData() {
        // getArguments must not be null here, so create the fragment through newInstance with a
        // bundle that holds position.
        position = getArguments().getInt("position");
        // The check keeps a second call from registering this fragment on the bus twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        RecyclerView rv = getRootView().findViewById(R.id.rv_content);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        adapter = new ClassifyListAdapter(context, rv.getRecycledViewPool(), layoutManager, true);
        adapter.setOnItemLongClickListener(new ClassifyListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(DelegateAdapter.Adapter info, int index) {
                // Only type-316 info rows open the manager; long presses on other delegates do
                // nothing.
                if (info instanceof ClassifyItemAdapter316) {
                    openManager(((ClassifyItemAdapter316) info).getEntity().getInfo_id(), index);
                }
            }
        });
        rv.setAdapter(adapter);
        adapter.setOnFooterActionListener(new ClassifyListAdapter.OnFooterActionListener() {
            @Override
            public void onFooterAction(int action) {
                // 1106 is the failed footer. Tapping it retries the same cursor, because the
                // cursor only advances on success.
                if (action == 1106) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, no request is pending, the
                // adapter allows more and the last row is visible. For example, with 21 rows, a
                // last visible position of 20 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.isLoadMore()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        // The full-page loader covers only the first load; later pages show progress in the
        // footer.
        statusView.showLoading();
        loadData();
    }

    private void loadData() {
        // Set before the request, so a scroll during the request cannot start another one.
        loading = true;
        request.getMyClassifyList(position, cursor, new ResultCallback2<ClassifyListEntity>() {
            @Override
            public void onSuccess(ClassifyListEntity response) {
                statusView.dismissLoadingView();
                ClassifyListEntity.DataEntity data = response.getData();
                // Posted for every page, so the counts follow each response; ext and its count
                // must be present.
                MyApplication.getBus().post(data.getExt().getCount());
                // The cursor is still the value that was sent, so 0 means this response is the
                // first page and replaces the list.
                if (cursor == 0) {
                    adapter.bindData(data);
                } else {
                    adapter.appendItems(data.getFeed());
                }
                // A non-empty page keeps paging open and an empty later page ends it, while an
                // empty first page leaves the footer state unchanged.
                if (data.getFeed() != null && data.getFeed().size() > 0) {
                    adapter.setFooterState(1104);
                } else if (cursor != 0) {
                    adapter.setFooterState(1105);
                }
                // Advanced only here, so errors and retries reuse the old cursor.
                cursor = data.getCursor();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A first-page failure replaces the whole view with the failure state; a later
                // failure only turns the footer into a retry.
                if (cursor == 0) {
                    statusView.showFailed(code);
                } else {
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onAfter() {
                // The only place where loading is cleared; until it runs, the scroll listener
                // starts no request.
                loading = false;
            }
        });
    }

    private void openManager(int infoId, final int index) {
        new DataRequest2<BaseResultEntity<ClassifyBottomEntity>>().getManageInfo(infoId, new ResultCallback2<BaseResultEntity<ClassifyBottomEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<ClassifyBottomEntity> response) {
                // Stops on a server error or when the fragment is detached, since the panel is
                // added through the activity.
                if (response.getRet() != 0 || getActivity() == null) {
                    return;
                }
                managed = response.getData();
                // The names are swapped on purpose: the entity's position gets the row index, and
                // its index gets this tab's status.
                managed.position = index;
                managed.index = position;
                Bundle args = new Bundle();
                args.putSerializable("bottomEntity", managed);
                // The Handler binds to the looper of the thread running this callback, and each
                // panel message runs onManage there.
                managerFragment = ClassifyManagerFragment.newInstance(args, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        onManage(msg.what);
                    }
                });
                // Added over android.R.id.content, so the panel covers the whole activity rather
                // than only this fragment's view.
                getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, managerFragment).commit();
            }
        });
    }

    /** 管理面板的消息:0 关闭,1 没有剩余刷新次数,2 置顶,3 刷新 */
    private void onManage(int what) {
        if (what == 1) {
            Toast.makeText(context, R.string.classify_refresh_none, Toast.LENGTH_SHORT).show();
        } else if (what == 2 || what == 3) {
            // managed was set when the panel opened, so this is the id of the info shown in it.
            manage(managed.getInfo_id(), what == 2 ? "top" : "refresh");
        }
        // Every code except 1 closes the panel. For example, 3 sends refresh and then removes the
        // panel, while 1 leaves it open after the toast.
        if (what != 1 && managerFragment != null && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(managerFragment).commit();
            // Cleared so a later message does not try to remove a panel that is already gone.
            managerFragment = null;
        }
    }

    /** 操作发给服务器,提示它的回答,成功后重新加载 */
    private void manage(int infoId, String action) {
        manageRequest.manageInfo(infoId, action, new ResultCallback2<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity response) {
                // The server's text is shown whether the operation succeeded or not.
                Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                if (response.getRet() == 0) {
                    // Reset to 0, so the reload binds the first page again instead of appending.
                    cursor = 0;
                    loadData();
                }
            }
        });
    }

    /** 成交(type 2)与下架(type 3),只处理本 Tab 发出的 */
    public void onEvent(ClassifyEvent event) {
        // Events carry their tab in extra, so only the tab that raised an event acts on it; other
        // types are ignored.
        if (event.getExtra() == position && (event.getType() == 2 || event.getType() == 3)) {
            // For example, type 2 sends done and type 3 sends off, and a successful reply reloads
            // this tab.
            manage(event.getId(), event.getType() == 2 ? "done" : "off");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so the bus stops delivering events to this destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
    }
}
