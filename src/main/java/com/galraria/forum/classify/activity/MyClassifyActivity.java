/*
 * Shows the signed-in user's classify entries in four status tabs, each backed by a
 * ClassifyListFragment, and sends a user who is not signed in to the login screen instead. init
 * and onNewIntent both read the starting tab and a new_refresh count from the intent and rebuild
 * the pager. Tab titles start with zero counts and are replaced when a ClassifyCountExt event
 * arrives on the application bus, which this activity registers with. onResume shows a
 * congratulation dialog once whenever the intent carried a non-zero new_refresh.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.dialog.CongratsDialog;
import com.galraria.forum.classify.entity.ClassifyCountExt;
import com.galraria.forum.classify.fragment.ClassifyListFragment;
import com.galraria.forum.wedgit.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyClassifyActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    // 进入时选中的Tab页
    private int tabPosition = 1;

    /**
     * Taken from the "new_refresh" extra; a non-zero value makes onResume show the dialog with
     * this number in its text.
     */
    private int newRefresh;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_classify);
        // Without a login the screen finishes at once, so bus registration and initViews are
        // skipped.
        if (!LoginManager.getInstance().isLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else {
            setSlidrCanBack();
            // The isRegistered check avoids registering twice when init or onNewIntent runs again
            // for the same instance.
            if (!MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().register(this);
            }
            if (getIntent() != null) {
                tabPosition = getIntent().getIntExtra("TAB_POSITION", 1);
                newRefresh = getIntent().getIntExtra("new_refresh", 0);
            }
            initViews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (intent != null) {
            // Defaults to 1 as in init, so a new intent without the extra opens the same tab.
            tabPosition = intent.getIntExtra("TAB_POSITION", 1);
            newRefresh = intent.getIntExtra("new_refresh", 0);
        }
        // Builds a new pager adapter, so fragments cached by the previous adapter are not reused.
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        initToolbar(toolbar, "我的分类");

        viewPager.setAdapter(new ClassifyPagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // Pager and tab strip both get tabPosition so the highlighted tab matches the page shown;
        // the default 1 opens the second tab.
        viewPager.setCurrentItem(tabPosition);
        tabLayout.setCurrentTab(tabPosition);
        tabLayout.setIsFirstDraw(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Titles are added in page order 0 to 3, so each count lands on the tab whose fragment shows
     * that status.
     */
    public void onEvent(ClassifyCountExt eventCount) {
        if (eventCount != null) {
            List<String> titles = new ArrayList<>();
            titles.add("审核中(" + eventCount.getPending() + ")");
            titles.add("显示中(" + eventCount.getAlive() + ")");
            titles.add("未支付(" + eventCount.getWaitPay() + ")");
            titles.add("已过期(" + eventCount.getOutdate() + ")");
            tabLayout.setTitles(titles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in init or onNewIntent.
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void onInitData() {

    }

    private CongratsDialog firstPublishDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // newRefresh is reset once the dialog shows, so it shows once.
        if (newRefresh != 0) {
            if (firstPublishDialog == null) {
                // Created on the first resume that needs it and reused afterwards.
                firstPublishDialog = new CongratsDialog(this);
            }
            String confirmTitle = getResources().getString(R.string.first_publish_title);
            // newRefresh is turned into text for the string resource's placeholder, e.g. 3 becomes
            // "3".
            String confirmContent = getResources().getString(R.string.first_publish_content, "" + newRefresh);
            firstPublishDialog.showContent(confirmTitle, confirmContent);
            newRefresh = 0;
            firstPublishDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstPublishDialog.dismiss();
                }
            });
        }
    }

    // 各Tab页的ViewPager适配器
    class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
        ClassifyListFragment pendingFragment;
        ClassifyListFragment aliveFragment;
        ClassifyListFragment waitPayFragment;
        ClassifyListFragment outdateFragment;
        /**
         * Starting labels with zero counts; onEvent sets new ones through the tab layout, while
         * getPageTitle keeps returning these.
         */
        private String[] titles = new String[]{"审核中(0)", "显示中(0)", "未支付(0)", "已过期(0)"};

        public ClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Page index maps to the fragment's "position" argument plus one: 0 gives 1, 1 gives
            // 2, 2 gives 3, 3 gives 4, with default covering index 0. Each fragment is cached in
            // its field, so later calls for the same page return the same instance.
            switch (position) {
                case 1:
                    // 显示中
                    if (aliveFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 2);
                        aliveFragment = ClassifyListFragment.newInstance(bundle);
                    }
                    return aliveFragment;
                case 2:
                    if (waitPayFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 3);
                        waitPayFragment = ClassifyListFragment.newInstance(bundle);
                    }
                    return waitPayFragment;
                case 3:
                    if (outdateFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 4);
                        outdateFragment = ClassifyListFragment.newInstance(bundle);
                    }
                    return outdateFragment;
                default:
                    if (pendingFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 1);
                        pendingFragment = ClassifyListFragment.newInstance(bundle);
                    }
                    return pendingFragment;
            }
        }

        @Override
        public int getCount() {
            // Four pages, fixed by the length of titles.
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Besides the adapter's own handling, the fragment is removed from its manager in a
            // separately committed transaction.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

}
