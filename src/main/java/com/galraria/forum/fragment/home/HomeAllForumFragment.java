/*
 * Shows a two-column forum directory: parent forums in one list and the selected parent's
 * sub-forums in the other. A Handler receives numbered messages from both adapters and drives the
 * flow. Message 0 selects a parent, 1 records a favour change and posts it on the bus, and 2 loads
 * the next page of sub-forums. forumList is the working model, and after each change it is copied
 * into MyApplication's shared store through addAllForumData. The fragment registers on the bus in
 * init and unregisters in onDestroy, and it refreshes the tab bar avatar on resume and on user
 * events.
 */
package com.galraria.forum.fragment.home;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrofen.skinlibrary.bean.config.Center;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.activity.Forum.adapter.ChildForumAdapter;
import com.galraria.forum.activity.Forum.adapter.ParentForumAdapter;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.ForumFavorEvent;
import com.galraria.forum.event.ForumRefreshEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.forum.ResultAllForumEntity;
import com.galraria.forum.entity.forum.ResultSubForumEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

import java.util.ArrayList;
import java.util.List;

public class HomeAllForumFragment extends BaseFragment2 {

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;

    ChildForumAdapter childAdapter;
    ParentForumAdapter parentAdapter;
    ForumListApi<ResultAllForumEntity> allForumLoader;
    ForumListApi<ResultSubForumEntity> subForumLoader;
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forumList;
    /**
     * Index into forumList of the highlighted parent; loadSubForums and the favour messages both
     * read it.
     */
    private int selectedParentIndex = 0;
    /**
     * Next sub-forum page to request; it is reset to 1 whenever a parent is selected.
     */
    private int subForumPage = 1;
    private String publishFlag = "1";

    /**
     * Both adapters are given this handler. arg1 and arg2 carry positions or values, depending on
     * what.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Re-selects by clearing every selection flag and setting the one at arg1.
                    // Both adapters are then rebuilt from the model, so an arg1 outside forumList
                    // throws.
                    selectedParentIndex = msg.arg1;

                    for (ResultAllForumEntity.DataEntity.ForumsEntity newsItem : forumList) {
                        newsItem.setIsSelected(false);
                    }

                    forumList.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forumList);
                    MyApplication.addAllForumData(forumList);
                    childAdapter.clear();
                    childAdapter.addData(forumList.get(selectedParentIndex).getSubforum());
                    childAdapter.setShowExtra(forumList.get(selectedParentIndex).getShowextra());
                    // Sub-forum paging restarts for the newly selected parent, which also
                    // invalidates any request still in flight for the old one.
                    subForumPage = 1;
                    break;

                case 1:

                    //update the data source

                    int index = msg.arg1;
                    // arg1 is the sub-forum position inside the selected parent, and arg2 is the
                    // new favour value.
                    int isFav = msg.arg2;
                    forumList.get(selectedParentIndex).getSubforum().get(index).setIsfavor(isFav);
                    MyApplication.addAllForumData(forumList);

                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity item = forumList.get(selectedParentIndex).getSubforum().get(index);
                    String fId = item.getFid();
                    String fName = item.getName();
                    String fImage = item.getLogo();

                    //update the bus data
                    ForumFavorEvent event = new ForumFavorEvent();
                    // The fid string is parsed to an int, so a non-numeric fid throws
                    // NumberFormatException inside the handler.
                    event.setFid(Integer.valueOf(fId));
                    event.setName(fName);
                    event.setLogo(fImage);
                    event.setType(isFav);
                    event.setChildPlatIndex(index);
                    // fromAllPlat false keeps this fragment's own event handler from applying the
                    // change a second time.
                    event.setFromAllPlat(false);
                    MyApplication.getBus().post(event);

                    break;
                case 2:
                    loadSubForums();
                    break;

                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });

    public void initView() {

    }

    @Override
    protected void init() {
        // Registration here is paired with unregister in onDestroy; event methods below are only
        // called in between.
        MyApplication.getBus().register(this);
        allForumLoader = new ForumListApi<>();
        subForumLoader = new ForumListApi<>();
        forumList = new ArrayList<>();
        initRecyclerViews();
        // Empties the shared parent list before the fresh load, so the event handler does not act
        // on a list left over from before.
        if (MyApplication.getParentForumsList().size() != 0) {
            MyApplication.getParentForumsList().clear();
        }
        loadParentForums();

        UserManager.getInstance().refresh();
    }

    private void initRecyclerViews() {
        parentAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager parentManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(parentManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childManager = new LinearLayoutManager(context, LinearLayout.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(childManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);

        // Publishing is shown only when the bbs_publish string resource is exactly "1". The same
        // check decides whether the scroll listener may show the button again.
        publishFlag = AppUtils.getString(R.string.bbs_publish);
        if("1".equals(publishFlag)){
            iv_publish.show();
        }else{
            iv_publish.hide();
        }
        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement hides the publish button; the null check covers scrolls
                // after the views are unbound.
                if(dy != 0){
                    if (iv_publish != null) {
                        iv_publish.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE && iv_publish != null && "1".equals(publishFlag)){
                    iv_publish.show();
                }
            }
        });

    }

    private void loadParentForums() {

        // Shows a loading view before the request, and on failure offers a retry that calls this
        // method again.
        allForumLoader.getAllForums(0, 1, new ResultCallback2<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(true);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e,int ret) {

                loadingView.dismissLoadingView();
                loadingView.showFailed(ret);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadParentForums();
                    }
                });
            }

            public void handleSuccess(ResultAllForumEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // The response replaces the whole list, and index 0 is marked selected. An
                    // empty forums list therefore throws here.
                    forumList.clear();
                    forumList.addAll(response.getData().getForums());
                    forumList.get(0).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forumList);

                    MyApplication.addAllForumData(forumList);
                    // Selecting index 0 through the handler runs the same code as a user tap,
                    // which fills the sub-forum list and resets paging.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);

                } else {
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadParentForums();
                        }
                    });
                }
            }
        });
    }

    private void loadSubForums() {

        // Parent index and page are captured at request time so a late response can be matched
        // against the current state.
        final int requestedParentIndex = selectedParentIndex;
        final int requestedPage = subForumPage;
        subForumLoader.getSubForums(forumList.get(selectedParentIndex).getFid() + "", subForumPage + "", new ResultCallback2<ResultSubForumEntity>() {
            @Override
            public void onSuccess(ResultSubForumEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The buttons the child adapter hands over are disabled for the duration of the
                // request and enabled again in onAfter.
                childAdapter.applyButtonState(new ChildForumAdapter.ButtonStateCallback() {
                    @Override
                    public void apply(Button button) {
                        button.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childAdapter.applyButtonState(new ChildForumAdapter.ButtonStateCallback() {
                    @Override
                    public void apply(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e,int ret) {
                // A failure only shows a toast; subForumPage is not advanced, so the next request
                // asks for the same page.
                String tips = context.getString(R.string.http_request_failed);
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            }

            public void handleSuccess(ResultSubForumEntity response) {
                super.onSuccess(response);
                // Drops the response if the user switched parents or paging was reset meanwhile.
                // Example: a request for parent 2, page 3 is ignored once a tap on parent 1 has
                // set the index to 1 and the page to 1.
                if (requestedParentIndex != selectedParentIndex || requestedPage != subForumPage) {
                    return;
                }
                if (response.getRet() == 0) {
                    // The page advances only on ret 0; a non-zero ret leaves everything unchanged.
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> entities = response.getData();
                    if (entities != null && entities.size() > 0) {
                        for (ResultSubForumEntity.SubForumEntity entity : entities) {
                            // Each SubForumEntity from the page is copied into the model type the
                            // adapter holds, then appended to the selected parent.
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForum = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            subForum.setFid(entity.getFid());
                            subForum.setLogo(entity.getLogo());
                            subForum.setIsfavor(entity.getIsfavor());
                            subForum.setFavors(entity.getFavors());
                            subForum.setName(entity.getName());

                            forumList.get(selectedParentIndex).getSubforum().add(subForum);
                        }
                        MyApplication.addAllForumData(forumList);
                        childAdapter.clear();
                        childAdapter.addData(forumList.get(selectedParentIndex).getSubforum());
                    } else {
                        // An empty page clears the parent's showextra flag in both the model and
                        // the adapter.
                        forumList.get(selectedParentIndex).setShowextra(0);
                        MyApplication.addAllForumData(forumList);
                        childAdapter.setShowExtra(0);
                    }

                }
            }
        });
    }

    @OnClick({R.id.iv_publish})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_publish:
               AppUtils.startPublish(context);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTabReselect() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Events this fragment posted itself carry fromAllPlat false and are ignored here.
     */
    public void onEventMainThread(ForumFavorEvent event) {
        try {
            if (event.isFromAllPlat()) {
                // Looks up the item in the shared MyApplication list, the store forumList is
                // copied to; a bad position throws and is only printed.
                ResultAllForumEntity.DataEntity.ForumsEntity parentForum = MyApplication.getParentForumsList().get(selectedParentIndex);
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForumEntity = parentForum.getSubforum().get(event.getChildPlatIndex());
                subForumEntity.setIsfavor(event.getType());
                childAdapter.updateFavor(event.getChildPlatIndex(), event.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always wires the tab bar's back view to the activity's back press. With no module, a default
     * one is built; with a module, the publish button is removed from its parent view.
     */
    @Override
    public void applySkin(Module skinTagCommand2) {
        if (mainTabBar != null) {
            mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            if (skinTagCommand2 == null) {
                skinTagCommand2 = new Module();
                Left left = new Left();
                left.setLeft_option(100);
                skinTagCommand2.setLeft(left);
                Center center = new Center();
                center.setTitle("全部板块");
                center.setCenter_option(2);
                skinTagCommand2.setCenter(center);
            }else {
                ((ViewGroup)iv_publish.getParent()).removeView(iv_publish);
            }
            mainTabBar.applyModule(skinTagCommand2);
        }

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_forum;
    }

    /**
     * Like onEvent and onResume below, this only refreshes the tab bar avatar, skipping it when
     * the view is unbound.
     */
    public void onEventMainThread(ForumRefreshEvent event) {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

    public void onEvent(UpdateUserInfoEvent event) {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

}
