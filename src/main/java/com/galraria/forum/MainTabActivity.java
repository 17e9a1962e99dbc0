package com.galraria.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.bean.config.Publish;
import com.cyrofen.skinlibrary.bean.config.Tab;
import com.samluys.statusbar.StatusBarManager;
import com.samluys.tablib.CustomTabEntity;
import com.samluys.tablib.OnTabSelectListener;
import com.samluys.tablib.QFBottomTabLayout;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.dbhelper.model.UserDataEntity;
import com.miterix.dbhelper.model.UserLoginEntity;
import com.miterix.utilslibrary.AppContextHolder;
import com.miterix.utilslibrary.LogUtil;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.api.JsonRequest;
import com.galraria.forum.activity.Chat.RadarActivity;
import com.galraria.forum.activity.Forum.ForumPublishActivity;
import com.galraria.forum.activity.Forum.PostActivity;
import com.galraria.forum.activity.HomeSpecialTopicActivity;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.activity.My.mypai.PaiMessageActivity;
import com.galraria.forum.activity.Pai.PaiDetailActivity;
import com.galraria.forum.activity.Pai.PaiFriendActivity;
import com.galraria.forum.activity.Pai.PaiNearActivity;
import com.galraria.forum.activity.Pai.PaiTagActivity;
import com.galraria.forum.activity.StartActivity;
import com.galraria.forum.activity.photo.CaptureActivity;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.base.DownloadManager;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.easemob.EasemobManager;
import com.galraria.forum.easemob.utils.EasemobUtils;
import com.galraria.forum.event.ApkDownloadEvent;
import com.galraria.forum.event.AvatarClickEvent;
import com.galraria.forum.event.EasemobLoginEvent;
import com.galraria.forum.event.ForumRefreshEvent;
import com.galraria.forum.event.HomeActionEvent;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.ScreenSizeEvent;
import com.galraria.forum.event.UmengPushEvent;
import com.galraria.forum.event.chat.UnreadCountEvent;
import com.galraria.forum.entity.BaseStringEntity;
import com.galraria.forum.entity.CheckVersionEntity;
import com.galraria.forum.entity.PosEntity;
import com.galraria.forum.entity.TabEntity;
import com.galraria.forum.entity.gold.ResultGoldLevelEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.entity.home.BaseSettingEntity;
import com.galraria.forum.entity.home.HomePrivacyPolicyEntity;
import com.galraria.forum.fragment.ChatFragment;
import com.galraria.forum.fragment.HomeFragment;
import com.galraria.forum.fragment.my.MyCenterFragment;
import com.galraria.forum.js.AndroidJsUtil;
import com.galraria.forum.js.system.SystemCookieUtil;
import com.galraria.forum.service.DraftService;
import com.galraria.forum.util.ActivityStack;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AdViewHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.CacheDirUtils;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.util.PermissionUtil;
import com.galraria.forum.util.PushHelper;
import com.galraria.forum.util.RandomUtil;
import com.galraria.forum.util.ResultHelper;
import com.galraria.forum.util.SessionManager;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.util.location.LocationUtil;
import com.galraria.forum.wedgit.AccountDeleteDialog;
import com.galraria.forum.wedgit.AccountDialog;
import com.galraria.forum.wedgit.CloseSiteDialog;
import com.galraria.forum.wedgit.DragLayout;
import com.galraria.forum.wedgit.MyRelativeLayout;
import com.galraria.forum.wedgit.TabFragmentFactory;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;
import com.galraria.forum.wedgit.dialog.NotificationDialog;
import com.galraria.forum.wedgit.dialog.PublishListDialog;
import com.galraria.forum.wedgit.dialog.UmengDialog;
import com.galraria.forum.wedgit.dialog.UpdateDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class MainTabActivity extends BaseActivity {
    public static int EMOJI_TAB_CONTENT;
    private final static String TAG = MainTabActivity.class.getSimpleName();

    private boolean isConflictDialogShown;
    private AccountDialog accountRemovedDialog;
    private android.app.AlertDialog.Builder tokenConflictDialog;
    private JsonRequest<CheckVersionEntity> versionRequest;
    private ActivityListApi<BaseSettingEntity> settingRequest;
    private ApiRequest<BaseStringEntity> loginRequest;
    private ActivityListApi<HomePrivacyPolicyEntity> privacyPolicyRequest;

    private CustomDialog privacyPolicyDialog;
    private ArrayList<BaseFragment> fragments = null;
    private String apkUrl = null;
    private String newVersionName;
    private String updateContent = null;
    private String localApkPath;
    private boolean hasNewVersion = false;
    private boolean isAccountRemoved = false;
    private Call downloadCall;
    public boolean isConflict = false;
    private UMessage pendingPushMessage;
    private UmengDialog umengDialog;
    private boolean hasLocalNewerApk = false;
    private QFBottomTabLayout bottomTabLayout;
    private MyCenterFragment myFragment;
    public DragLayout dragLayout;
    private MyRelativeLayout rootLayout;
    private CloseSiteDialog closeSiteDialog;
    PublishListDialog publishListDialog;
    private int deepShareType = 0;
    private boolean isDragMenuOpen = false;

    private MainHandler handler = new MainHandler(this);

    public boolean getCurrentAccountRemoved() {
        return isAccountRemoved;
    }

    @Override
    protected void setAppTheme() {
        setStatusBarIconDark(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { //Android4.4以上系统才进行此操作
            StatusBarManager.setTransparent(this);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        privacyPolicyRequest = new ActivityListApi<>();
        MyApplication.setColdStart(false);
        isMainTab = true;
        // 如果账号已经被移除

        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            SessionManager.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // 如果账号已经异地登录
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // APP 未关闭但是被清后台
        if (savedInstanceState != null) {
            Intent focusIntent = this.getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            focusIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(focusIntent);
            finish();
            LogUtil.info("\u5e94\u7528\u5728\u540e\u53f0\u65f6\u88ab\u6e05\uff0c\u91cd\u65b0\u542f\u52a8");
            return;
        } else {
            LogUtil.info("\u5e94\u7528\u6b63\u5e38\u542f\u52a8");
        }
        setIsShowLoadingView(false);
        setContentView(com.galraria.forum.R.layout.activity_maintab);

        if (MyApplication.getScreenRealHeight() <= 0) {
            MyApplication.setScreenRealHeight(AppUtils.getScreenRealHeight(this.getWindowManager()));
        }

        MyApplication.getBus().register(this);
        updateStatusBarIcon(0);
        handleIntentExtras();

        bindRootLayout();
        LogUtil.info("MainTabInit initViews" + System.currentTimeMillis());
        ActivityStack.getInstance().pushActivity(this);

        if (getIntent().getBooleanExtra("conflict", false)
                && !isConflictDialogShown) {
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            if (accountRemovedDialog == null ||
                    (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                showAccountRemovedDialog();
            }
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false)) {
            if (!isConflictDialogShown) {
                LogUtil.d("onNewIntent", "\u6267\u884c\u4e86\u8d26\u53f7\u5728\u5f02\u5730\u767b\u5f55");
                showConflictDialog(1);
            }
        }
        initBottomTabs();
        initDragLayout();
        LogUtil.info("MainTabInit initTab" + System.currentTimeMillis());
        loadBaseSetting();
        sendInitMessages();
        checkVersion();
        showPrivacyPolicy();

        LogUtil.info("MainTabInit end" + System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationDialog();
            }
        }, 1000);


        EMClient.getInstance().addClientListener(clientListener);

        // 初始化滴滴Sdk
        initDidiSdk();

        handleViewIntent();
        handleShortcut();

        AdViewHelper.adVisible = true;

        // 调测功能
        addDebugFunction(new com.hulab.debugkit.DebugFunction("\u6d4b\u8bd5\u8df3\u8f6c\u5c0f\u7a0b\u5e8f") {
            @Override
            public Object call() throws Exception {

                return a();
            }

            @Override
            public String a() throws Exception {
                AppUtils.openDirect(mContext, "exampleapp://gominiprogram?pid=gh_placeholder&path=pages/index/index", false); // 小程序id
                return null;
            }
        });

        // 此功能仅供测试
        addDebugFunction(new com.hulab.debugkit.DebugFunction("") {
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                startActivity(new Intent(mContext, CaptureActivity.class));
                return null;
            }
        });
        addDebugFunction(new com.hulab.debugkit.DebugFunction("") {
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                AppUtils.openDirect(mContext, AppUtils.getString(com.galraria.forum.R.string.app_name_pinyin) + "", false);
                return null;
            }
        });
    }

    /** 调测面板(DebugKit)不在本构建中,调测功能不显示 */
    private void addDebugFunction(com.hulab.debugkit.DebugFunction function) {
    }

    private void initDidiSdk() {
        if (!AppUtils.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(this, AppUtils.getString(R.string.didi_app_key), AppUtils.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "\u8bf7\u5728config\u6587\u4ef6\u4e2d\u586b\u5199\u6ef4\u6ef4\u6253\u8f66key", Toast.LENGTH_SHORT).show();
        }
    }
    private void handleIntentExtras() {
        if (getIntent() == null) return;
        deepShareType = getIntent().getIntExtra("deepshare_type", 0);

        String direct = getIntent().getStringExtra("direct");

        if (!TextUtils.isEmpty(direct)) {
            boolean needLogin = getIntent().getBooleanExtra("need_login", false);
            AppUtils.openDirect(this, direct, needLogin);
            return;
        }
            // 如果是推送进来的数据的话
        if (getIntent().getBooleanExtra("should_chat", false)) {
            // 直接打开聊天页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectTabByType("message");
                }
            }, 1500);

        } else if (getIntent().getBooleanExtra("account_freeze", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("account_freeze", true);
            intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
            startActivity(intent);
        }
    }

    private void showNotificationDialog() {
        if (!AppUtils.isNotificationEnabled(mContext)) {
            long time = SpUtils.getInstance().getLong("notificationTime", 0l);
            boolean showDialog = false;
            if (time == 0) {
                SpUtils.getInstance().putLong("notificationTime", System.currentTimeMillis());
            } else {
                long nowTime = System.currentTimeMillis();
                if (nowTime - (24l * 3600l * 1000l * 14l) >= time) {
                    SpUtils.getInstance().putLong("notificationTime", nowTime);
                    showDialog = true;
                }
            }
            if (showDialog) {
                new NotificationDialog(mContext).show();
            }

        }else{
            SpUtils.getInstance().putLong("notificationTime", 0l);
        }
    }


    /**
     *绑定布局
     */
    private void bindRootLayout(){
          rootLayout = (MyRelativeLayout) findViewById(R.id.rl_main);
    }



    /**
     * 处理深层分享数据
     */
    private void handleViewIntent() {
        if(getIntent()!=null) {
            if("android.intent.action.VIEW".equals(getIntent().getAction())) {
                Uri u = getIntent().getData();
                if (u != null && u.getHost() != null) {
                    if(u.getHost().equals("pos")) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            LocationUtil.getInstance().startLocation(MainTabActivity.this);
                        } else {
                            if (PermissionUtil.checkLocationPermission(MainTabActivity.this)) {
                                LocationUtil.getInstance().startLocation(MainTabActivity.this);
                            }
                        }
                    }else if(u.getHost().equals("didi")){
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                            HashMap<String, String> generalParams = new HashMap<>();
                            DIOpenSDK.showDDPage(mContext, generalParams);
                        } else {
                            if (PermissionUtil.checkLocationPermission(MainTabActivity.this, 128)) {

                                HashMap<String, String> generalParams = new HashMap<>();
                                DIOpenSDK.showDDPage(mContext, generalParams);
                            }
                        }
                    }
                }
            }
        }
    }


    private void sendInitMessages() {
        handler.sendEmptyMessage(1578); // 推送分组别名
        handler.sendEmptyMessage(1577); // 推送用户别名
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isAccountRemoved);

        super.onSaveInstanceState(outState);
    }

    /**
     * 自动登录到环信
     */
    private void loginEasemob(final boolean refreshOnExpired) {
        if(!LoginManager.getInstance().isLogin()) {
            LogUtil.d(TAG, "\u672a\u767b\u5f55\uff0c\u6682\u4e0d\u8fde\u63a5\u804a\u5929\u670d\u52a1\u5668");
            return;
        }

        if (!EasemobUtils.isSdkReady(this)) {
            return;
        }

        final String uid = "" + LoginManager.getInstance().getUid();
        final String password = "" + LoginManager.getInstance().getPassword();
        LogUtil.d(TAG, "uid==>" + uid);

        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(uid, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "\u73af\u4fe1\u767b\u5f55\u6210\u529f");
                    try {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EMClient.getInstance().pushManager().getPushConfigsFromServer();
                        EasemobManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                        onLoginReady();
                        handler.sendEmptyMessage(1578);
                        handler.sendEmptyMessage(1577);

                        if(!EMClient.getInstance().pushManager().updatePushNickname("" + LoginManager.getInstance().getUserName())) {
                            LogUtil.d(TAG, "update current user nick fail" + "==>username=>" + LoginManager.getInstance().getUserName());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final int unreadCount = getUnreadMsgCountTotal();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMessageBadge(unreadCount);
                        }
                    });
                }

                @Override
                public void onError(final int code, final String message) {
                    LogUtil.d(TAG, "" + message);
                    if (code == 204 && refreshOnExpired) {
                        refreshLoginInfo();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mContext != null) {
                                    Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }

            });
        } else {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            EasemobManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                        }
                        catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(1578);
                        handler.sendEmptyMessage(1577);
                        final int unreadCount = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateMessageBadge(unreadCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        EMClient.getInstance().pushManager().updatePushNickname("" + LoginManager.getInstance().getUserName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    private void updateMessageBadge(int unreadCount) {

        List<Module> moduleList = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getModules();

        for(int i = 0; i < moduleList.size(); i++) {
            if ("message".equals(moduleList.get(i).getType())) {
                if (unreadCount == 0) {
                    bottomTabLayout.hideMsg(i);
                } else {
                    bottomTabLayout.showMsg(i, unreadCount);
                }
            }
        }
    }

    private void clearMessageBadge() {
        List<Module> moduleList = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getModules();

        for(int i = 0; i < moduleList.size(); i++) {
            if ("message".equals(moduleList.get(i).getType())) {
                bottomTabLayout.hideMsg(i);
            }
        }
    }

    private void refreshLoginInfo() {
        if (loginRequest == null) {
            loginRequest = new ApiRequest<>();
        }
        loginRequest.refreshImPassword(new ResultCallback2<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    LoginManager.getInstance().setPassword(response.getData());
                    loginEasemob(false);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SystemCookieUtil.removeCookie();
        setIntent(intent);
        try {
            LogUtil.d(TAG, "");
            deepShareType = getIntent().getIntExtra("deepshare_type", 0);

            if (intent.getBooleanExtra("conflict", false)
                    && !isConflictDialogShown) {
                LogUtil.d("onNewIntent", "\u6267\u884c\u4e86\u8d26\u53f7\u5728\u5f02\u5730\u767b\u5f55");
                showConflictDialog(0);
            }

            // 处理被移除的情况
            else if (intent.getBooleanExtra("account_removed", false)) {
                if (dragLayout != null) {
                    if (dragLayout.getStatus() == DragLayout.Status.Open) {
                        dragLayout.close();
                    }
                }
                if (accountRemovedDialog == null ||
                        (accountRemovedDialog != null && !accountRemovedDialog.isShowing())) {
                    showAccountRemovedDialog();
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomTabLayout.setCurrentTab(0);
                    }
                });
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !isConflictDialogShown) {
                LogUtil.d("onNewIntent", "\u6267\u884c\u4e86\u8d26\u53f7\u5728\u5f02\u5730\u767b\u5f55");
                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("account_freeze", true);
                intent1.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(intent1);
                return;
            }

            Uri u = intent.getData();
            if (u != null && u.getHost() != null) {
                if(u.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LocationUtil.getInstance().startLocation(MainTabActivity.this);
                    } else {
                        if (PermissionUtil.checkLocationPermission(MainTabActivity.this)) {
                            LocationUtil.getInstance().startLocation(MainTabActivity.this);
                        }
                    }
                    return;
                }
                if(u.getHost().equals("didi")){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        HashMap<String, String> generalParams = new HashMap<>();
                        DIOpenSDK.showDDPage(mContext, generalParams);
                    } else {
                        if (PermissionUtil.checkLocationPermission(MainTabActivity.this, 128)) {

                            HashMap<String, String> generalParams = new HashMap<>();
                            DIOpenSDK.showDDPage(mContext, generalParams);
                        }
                    }
                    return;
                }
            }

            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }, 600);
            }

             if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtil.d("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectTabByType("quanzi");
                    }
                },500);
                return;
            }
             else if (intent.getBooleanExtra("should_chat", false)) {
                // 如果是推送进来的数据的话
                LogUtil.d("onNewIntent", "should_chat");
                if (isDragMenuOpen) {
                    dragLayout.close();
                }
                 // 直接打开聊天页
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                       selectTabByType("message");
                     }
                 }, 1500);

              }

            else {
                if (intent.getData() == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomTabLayout.setCurrentTab(0);
                        }
                    }, 1500);
                }
                else if ("android.intent.action.VIEW".equals(intent.getAction())) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            bottomTabLayout.setCurrentTab(0);
                        }
                    });
                }
            }

            if (intent.getBooleanExtra("restart", false)) {
                Intent i = getIntent();
                finish();
                startActivity(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void selectTabByType(String type ) {
        List<Module> moduleList = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getModules();

        int index = 0;
        for(int i = 0; i < moduleList.size(); i++) {
            if (type.equals(moduleList.get(i).getType())) {
                index = i;
                break;
            }
        }

        bottomTabLayout.setCurrentTab(index);
    }

    private void initDragLayout(){
        dragLayout = (DragLayout) findViewById(com.galraria.forum.R.id.dl);

        if(myFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_left", true);
            myFragment= MyCenterFragment.newInstance(bundle);
        }
        loadRootFragment(com.galraria.forum.R.id.ll_left_tab, myFragment);

        dragLayout.setDragListener(new DragLayout.DragListener(){

            @Override
            public void onOpen() {
                isDragMenuOpen = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { //Android4.4以上系统才进行此操作
                    StatusBarManager.setDarkIcons(MainTabActivity.this);
                }

                if (myFragment != null) {
                    myFragment.fetchUserCenter();
                }

            }

            @Override
            public void onDrag(float percent) {
            }

            @Override
            public void onClose() {
                isDragMenuOpen = false;
                myFragment.scrollToTop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { //Android4.4以上系统才进行此操作
                    updateStatusBarIcon(bottomTabLayout.getCurrentTab());
                }

                if(bottomTabLayout.getCurrentFragment().isAdded()) {
                    bottomTabLayout.getCurrentFragment().setUserVisibleHint(true);
                }
            }

        });


        dragLayout.setIsCanDrag(false);
    }

    private void updateStatusBarIcon(int moduleIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { //Android4.4以上系统才进行此操作
            List<Module> modules = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getModules();
            Module currentModule = modules.get(moduleIndex);
            String statusbar_icon_color = currentModule.getStatusbar_icon_color();
            if ("black".equals(statusbar_icon_color)) {
                StatusBarManager.setDarkIcons(this);
            } else {
                StatusBarManager.setLightIcons(this);
            }
        }
    }

    private void initBottomTabs() {
        try {
            final  ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
            final List<Module> modules = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getModules();
            ArrayList<BaseFragment2> tabFragments = new ArrayList<>();

            for (int i = 0; i < modules.size(); i++) {
                Module module = modules.get(i);
                BaseFragment2 tabFragment = TabFragmentFactory.createFragment(mContext, i);
                if (tabFragment != null) {
                    tabFragments.add(tabFragment);
                }
                if ("publish".equals(module.getType())) {
                    TabEntity entity = new TabEntity("", ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap", module.getPublish().getIcon()),
                            ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap",module.getPublish().getIcon()), 0, true);
                    mTabEntities.add(entity);
                } else if ("define".equals(module.getType()) && module.getDefine_direct_type() == 2) {
                    TabEntity entity = new TabEntity(module.getTab_name(),
                            ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap", module.getTab_icon().getSelect()),
                            ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap", module.getTab_icon().getUnselect()),
                            (module.isShow_publish() == 1) ? ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap", module.getPublish_icon()) : 0, false, true);
                    mTabEntities.add(entity);
                } else {
                    TabEntity entity = new TabEntity(module.getTab_name(),
                            ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap",module.getTab_icon().getSelect()),
                            ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap",module.getTab_icon().getUnselect()),
                            (module.isShow_publish() == 1) ? ConfigProvider.getInstance(mContext).getResIdByConfigValue("mipmap", module.getPublish_icon()) : 0, false);
                    mTabEntities.add(entity);
                }

            }

            bottomTabLayout = (QFBottomTabLayout) findViewById(com.galraria.forum.R.id.bottomTabLayout);
            Tab tab = ConfigProvider.getInstance(mContext).getConfig().getLayout_setting().getTab();

            //设置底部tab样式（1：icon+字体，2：icon，3：字体）
            switch (tab.getStyle()) {
                case 1://icon+字体
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 2://icon
                    bottomTabLayout.setTextVisible(false);
                    bottomTabLayout.setIconVisible(true);
                    break;
                case 3://字体
                    bottomTabLayout.setTextVisible(true);
                    bottomTabLayout.setIconVisible(false);
                    bottomTabLayout.setTextsize(18);
                    break;
                default:
                    break;
            }


            bottomTabLayout.setBackgroundColor(Color.parseColor(tab.getColor_bottom_bg()));
            bottomTabLayout.setTextSelectColor(Color.parseColor(tab.getColor_bottom_item_selected()));
            bottomTabLayout.setTextUnselectColor(Color.parseColor(tab.getColor_bottom_item_unselected()));


            fragments = new ArrayList<BaseFragment>(tabFragments);
            bottomTabLayout.setTabData(mTabEntities, this, R.id.fl_maintab, tabFragments);
            bottomTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    updateStatusBarIcon(position);
                }

                @Override
                public void onTabReselect(int position) {
                    Module currentModule = modules.get(position);
                    if (currentModule.isShow_publish() == 0) {
                        ((BaseFragment2)bottomTabLayout.getCurrentFragment()).onTabReselect();
                    }
                }

                @Override
                public void onTabUnselect(int position) {

                }

                // 点击发布按钮
                @Override
                public void onPublishClick(int position) {
                    Module currentModule = modules.get(position);
                    String currentType = currentModule.getType();

                    if ("publish".equals(currentType)) {
                        Publish publish = currentModule.getPublish();
                        if (publish.getType() == 1) {
                            List<Entrance> publishList = publish.getPublish_list();
                            showPublishList(publishList);
                        } else {
                            AppUtils.openDirect(mContext, publish.getDirect(), true);
                        }
                        return;
                    }

                    switch (currentType) {
                        case "community":
                            AppUtils.openDirect(mContext, AdJumpHelper.buildUrl("://forumpublish"), true);
                            break;
                        case "quanzi":
                            AppUtils.openDirect(mContext, AdJumpHelper.buildUrl("://paipublishvideo"), true);
                            break;
                        case "category_message":
                            AppUtils.openDirect(mContext, AdJumpHelper.buildUrl("://publishclassify"), true);
                            break;
                        case "tiny_video":
                            AppUtils.openDirect(mContext, AdJumpHelper.buildUrl("://paipublishvideo?photo_first=false"), true);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onDefineClick(int position) {
                    Module currentModule = modules.get(position);
                    AppUtils.openDirect(mContext, currentModule.getDefine_direct_url(), false);
                }

                @Override
                public boolean interceptTabSelect(int position) {

                    Module currentModule = modules.get(position);
                    String currentType = currentModule.getType();
                    if ("message".equals(currentType) && !LoginManager.getInstance().isLogin()) {
                        AdJumpHelper.goToLogin();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long lastClickTime = 0;
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        lastClickTime = time;

        return timeD <= 1000;

    }

    private void showPublishList(List<Entrance> entrances) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (publishListDialog == null) {
            publishListDialog = new PublishListDialog();
        }
        publishListDialog.setEntrances(entrances);
        publishListDialog.showDialog(getSupportFragmentManager(), this);

    }

    public void onEvent(LoginEvent event) {
        loginEasemob(true);
        loadBaseSetting(); //登录成功时也要获取setting接口
    }

    public void onEvent(ScreenSizeEvent event) {
        initScreenSize();
    }

    public void onEvent(EasemobLoginEvent event) {
        loginEasemob(true);

    }

    public void onEvent(AvatarClickEvent event) {
        showshawdon();
    }


    public void showshawdon() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        try {
            updateUnreadLabel();
            SessionManager.getInstance().register(MainTabActivity.this);
            SessionManager.getInstance().getNotifier().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        requestGoldLevel();
        showUmengMessage();
    }

    private void requestGoldLevel() {
        if (LoginManager.getInstance().isLogin() && TextUtils.isEmpty(LoginManager.getInstance().getLevelName())) {
            ApiRequest<ResultGoldLevelEntity> apiRequest = new ApiRequest<>();
            apiRequest.getGoldLevel("" + LoginManager.getInstance().getUid(), "" + LoginManager.getInstance().getUserName(), new ResultCallback2<ResultGoldLevelEntity>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                    LogUtil.d("RequestGoldLevel_Error","request_goldLevel_error...");
                }

                @Override
                public void onSuccess(ResultGoldLevelEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response.getRet() == 0 && response.getData() != null) {
                            UserDataEntity userDataEntity = LoginManager.getInstance().getUserDataEntity();
                            userDataEntity.setU_level(response.getData().getU_level());
                            userDataEntity.setU_level_name(response.getData().getU_level_name());
                            userDataEntity.setU_level_num(response.getData().getU_level_num());
                            UserDataManager.getDao().update(userDataEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            SessionManager.getInstance().unregister(MainTabActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            UserManager.getInstance().reset();
            MyApplication.getBus().unregister(this);
        } catch (Exception e){
            finish();
        }

        if (privacyPolicyDialog != null) {
            privacyPolicyDialog.dismiss();
        }
        super.onDestroy();
        if (closeSiteDialog!= null){
            closeSiteDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void refreshUnread() {
        LogUtil.d("refreshUI", "refreshUI");
        if (LoginManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        LogUtil.d(TAG, "\u6267\u884c\u4e86updateUnreadLabel");
        try {
            if(!LoginManager.getInstance().isLogin() || !EMClient.getInstance().isLoggedInBefore()) {
                clearMessageBadge();
                return;
            }
            int count = getUnreadMsgCountTotal();

            updateMessageBadge(count);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息数
     *
     * @return 去掉通知和免打扰群组后的未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int unreadNoticeCount  = 0;
        int unreadMsgCountTotal = 0;
        try {
            // 获取未读消息的数目
            unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation qEMConversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (qEMConversation.getLastMessage() != null && !TextUtils.isEmpty(qEMConversation.getLastMessage().getUserName()) && qEMConversation.getLastMessage().getUserName().equals("notice")) {
                    unreadNoticeCount += qEMConversation.getUnreadMsgCount();
                }
                if (qEMConversation.getLastMessage() != null && EasemobManager.getInstance().isNoPushGroup(qEMConversation.getLastMessage().getTo())) {
                    unreadNoticeCount += qEMConversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        unreadMsgCountTotal = unreadMsgCountTotal - unreadNoticeCount;
        return unreadMsgCountTotal;
    }

    private void showPrivacyPolicy(){
        boolean isAgree = SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false);
        if (!isAgree) {

            privacyPolicyRequest.getPrivacyPolicy(new ResultCallback2<HomePrivacyPolicyEntity>() {
                @Override
                public void onSuccess(HomePrivacyPolicyEntity privacyPolicyEntity) {
                    super.onSuccess(privacyPolicyEntity);
                    if (privacyPolicyEntity.getData() != null && privacyPolicyEntity.getRet() == 0) {
                        try{
                            privacyPolicyDialog = new CustomDialog(MainTabActivity.this, R.style.DialogTheme);
                            privacyPolicyDialog.setCanceledOnTouchOutside(false);
                            privacyPolicyDialog.setCancelable(false);
                            privacyPolicyDialog.getContentText().setGravity(Gravity.START);
                            privacyPolicyDialog.getContentLayout().getLayoutParams().height = 560;
                            LinearLayout myContent = privacyPolicyDialog.getRootLayout();
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) myContent.getLayoutParams();
                            lp.width = (int) ((double) AppUtils.getScreenWidth(mContext) * 0.826);
                            myContent.setLayoutParams(lp);
                            privacyPolicyDialog.getContentText().setLineSpacing(23, 1);
                            privacyPolicyDialog.getContentText().setPadding(23, 19, 27, 21);
                            privacyPolicyDialog.getContentLayout().setPadding(23, 19, 27, 21);
                            privacyPolicyDialog.showInfo(mContext.getString(R.string.privacy_policy_title), privacyPolicyEntity.getData()+"", mContext.getString(R.string.agree), mContext.getString(R.string.disagree_and_exist));
                            privacyPolicyDialog.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.color_999999));
                            privacyPolicyDialog.getConfirmButton().setTextColor(mContext.getResources().getColor(R.color.color_4c9ee8));
                            privacyPolicyDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", false);
                                    onBackPressed();
                                }
                            });
                            privacyPolicyDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
                                    privacyPolicyDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                }
            });
        } else {
            SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            refreshUnread();

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

            refreshUnread();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUnread();
        }
    };

    /**
     * 环信登录成功后调用
     */
    private void onLoginReady() {}

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            LogUtil.d(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnread();
            }
        }
    };

    private void showConflictDialog(int type) {
        LogUtil.d("showConflictDialog", "\u6267\u884c\u4e86showConflictDialog");
        final int userId = LoginManager.getInstance().getUid();
        if(LoginManager.getInstance().getUid() !=0) {
            SystemCookieUtil.removeCookie();

            try {
                PushHelper.getPushAgent(AppContextHolder.getContext()).deleteAlias("" + LoginManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        if (!success && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(!isConflictDialogShown) {

            isConflictDialogShown = true;
            DraftService.stopAll();
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();

            MyApplication.getBus().post(new ForumRefreshEvent());
            CacheCleaner.clearUserCache(userId);

            SessionManager.getInstance().logout(true, null);

            if (UserDataManager.getDao().loadAll().size() > 0) {
                LoginManager.getInstance().logout();
                MyApplication.getParentForumsList().clear();
            }

            final String st = getResources().getString(R.string.Logoff_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    final AccountDialog dialog = new AccountDialog(mContext);
                    if (type == 1) {
                        dialog.showInfo("", "", "", "");
                    } else {
                        dialog.showInfo("", "" + DateUtils.getCurrentTime() + "", "", "");
                    }

                    dialog.getContentText().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_content));
                    dialog.getCancelButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                            updateUnreadLabel();

                            isConflictDialogShown = false;
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    });

                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    dialog.getConfirmButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isConflictDialogShown = false;
                            final UserLoginEntity result = CacheCleaner.getLoginEntity(userId);
                            if (result != null) {
                                progressDialog.show();
                                CacheCleaner.autoLogin(mContext, result, new CacheCleaner.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "\u81ea\u52a8\u767b\u5f55\u5931\u8d25,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    isConflict = true;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }

            }

        }
    }

    private void showAccountRemovedDialog() {
        LogUtil.d("showAccountRemovedDialog", "\u6267\u884c\u4e86showAccountRemovedDialog");
        final int userId = LoginManager.getInstance().getUid();
        if(LoginManager.getInstance().getUid() !=0) {
            SystemCookieUtil.removeCookie();
            try {
                PushHelper.getPushAgent(AppContextHolder.getContext()).deleteAlias("" + LoginManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        if (!success && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            reloadSettings(0);

        }

        if (!isAccountRemoved) {
            isAccountRemoved = true;
            DraftService.stopAll();
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();
            CacheCleaner.clearUserCache(userId);
            SessionManager.getInstance().logout(true, null);
            if (UserDataManager.getDao().loadAll().size() > 0) {
                LoginManager.getInstance().logout();
                MyApplication.getParentForumsList().clear();
            }
            MyApplication.getBus().post(new ForumRefreshEvent());

            String st = getResources().getString(R.string.Remove_the_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new AccountDialog(mContext);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.showInfo(st, getResources().getString(R.string.em_user_remove), "", "");

                    accountRemovedDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    });

                    accountRemovedDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountRemovedDialog.dismiss();
                        }
                    });

                    updateUnreadLabel();
                    isAccountRemoved = false;
                } catch (Exception e) {
                    com.hyphenate.util.EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }

            }
        }
    }

    /**
     * 获取基础配置
     */
    private void loadBaseSetting() {
        if(UserManager.getInstance().needRequestBaseSetting()) {
            settingRequest = new ActivityListApi<>();
            settingRequest.getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    try {
                        if (response != null && response.getRet() == 0 && response.getData() != null) {
                            applyBaseSetting(response.getData());
                        } else {
                            LogUtil.d("getBaseSetting", "getBaseSetting\u5931\u8d25");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applyBaseSetting(UserManager.getInstance().getBaseSetting());
        }
    }

    private void applyBaseSetting(BaseSettingDataEntity baseSettingEntity) {
        if (baseSettingEntity != null) {
            // 登录状态为否时需要重新登录
            if(baseSettingEntity.getLogin_status() == 0) {
                Log.e(TAG, "\u767b\u5f55\u72b6\u6001\u8fc7\u671f");
                if(LoginManager.getInstance().isLogin()) {
                    UserManager.getInstance().reset();
                    showTokenConflictDialog();
                }
            } else {
                loginEasemob(true);
            }

            if(baseSettingEntity.getOpen_happy_dns() == 0) {
                SpUtils.getInstance().putBoolean("is_open_happydns", false);
            } else {
                SpUtils.getInstance().putBoolean("is_open_happydns", true);
            }
            UserManager.getInstance().setBaseSetting(baseSettingEntity);
            MyApplication.setIsAdmin(baseSettingEntity.getIs_admin());

            if(!StringUtils.isEmpty(baseSettingEntity.getSearch_url())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.getInstance().putBoolean("is_open_search", true);
                        MyApplication.setIsHasSearch(1);
                    }
                }, 2500);

            } else {
                MyApplication.setIsHasSearch(0); //0：没填写搜索，不显示搜索图标
                SpUtils.getInstance().putBoolean("is_open_search", false);
            }

            updateShortcuts();

            //下载JS文件
            SpUtils.getInstance().putString("js_version", "" + baseSettingEntity.getJs_version());
            checkAndDownloadApk("" + baseSettingEntity.getJs_version(), "" + baseSettingEntity.getJs_android_url());
            // 是否开启闭站功能,显示关闭弹窗
            showCloseSiteDialog();
        }
    }

    private void showCloseSiteDialog() {
        int openSite = UserManager.getInstance().getBaseSetting().getOpen_site();
        String closeSiteTip = UserManager.getInstance().getBaseSetting().getClose_site_tip();
        if (openSite == 0) {
            if (closeSiteDialog == null) {
                closeSiteDialog = new CloseSiteDialog(this);
            }
            closeSiteDialog.showInfo("", closeSiteTip, "");
            closeSiteDialog.setCancelable(false);
            closeSiteDialog.show();
            closeSiteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (Activity activity: AppContextHolder.getActivityList()) {
                        activity.finish();
                    }
                }
            });
        }
    }

    private void checkAndDownloadApk(String version, String url) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(url)) {
            return ;
        }
        if(!CacheDirUtils.fileExists(AppConfig.JS_DOWNLOAD_PATH + version)) {
            new DownloadTask().execute(new String[]{version, url});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(fragments != null && ((bottomTabLayout.getCurrentFragment()) instanceof HomeFragment)) {
                HomeFragment homeFragment = (HomeFragment)(bottomTabLayout.getCurrentFragment());
                if(homeFragment != null && homeFragment.shouldInterceptBack()) {
                    MyApplication.getBus().post(new HomeActionEvent("click_back"));
                    return true;
                }
            }


            if (isDragMenuOpen) {
                dragLayout.close();
                return true;
            }

            if (fragments != null && bottomTabLayout.getCurrentFragment() != null
                    && ((bottomTabLayout.getCurrentFragment()) instanceof ChatFragment)
                    && ((ChatFragment)(bottomTabLayout.getCurrentFragment())).isEditMode()) {
                ChatFragment homeFragment = (ChatFragment)(bottomTabLayout.getCurrentFragment());
                if(homeFragment != null && homeFragment.isEditMode()) {
                    homeFragment.exitEditMode();
                }
                return true;
            }

            if (exitDialog != null && exitDialog.isShowing()) {
                finish();
                return true;
            }
            if (hasNewVersion) {
                hasNewVersion = false;
                showLocalApkInstall();
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, com.galraria.forum.R.string.back_again, Toast.LENGTH_SHORT).show();
                return true;
            }

            reloadSettings(0);
            finish();

            return true;


        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime;
    private AccountDeleteDialog exitDialog;

    public void onEvent(UnreadCountEvent event) {
        updateUnreadLabel();
    }

    /**
     * APK自动升级代码部分
     */
    private void checkVersion() {
        if (!shouldShowDownloadToday()) {
            return;
        }

        if (versionRequest == null) {
            versionRequest = new JsonRequest<>();
        }

        versionRequest.checkVersion("430", AppUtils.getString(R.string.versionName), getVersionCode(), new ResultCallback2<CheckVersionEntity>() {
            @Override
            public void onSuccess(CheckVersionEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null) {
                        if (response.getRet() == 0) {
                            // 存储新版本的数据，用以下载
                            apkUrl = "" + response.getData().getUrl();
                            updateContent = "" + response.getData().getContent();
                            newVersionName = "" + response.getData().getVersion_name();

                            // 标记有新版本
                            hasNewVersion = true;
                            if (!TextUtils.isEmpty(apkUrl) && (apkUrl.contains(".apk")) && isNewerVersion(newVersionName)) {
                                startDownloadApk();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class DownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String[])objects);
        }

        protected Boolean downloadFile(String ...params) {
            AndroidJsUtil.downLoadFile("" + AppConfig.JS_DOWNLOAD_PATH, "" + params[0], params[1]);
            return true;
        }
    }

    /**
     * 每天最多只允许一次弹更新弹窗
     *
     * @return 今天是否还可以弹出
     */
    private boolean shouldShowDownloadToday() {
        String shouldShowTime = SpUtils.getInstance().getString("key_time_download_show", "");
        String nowTime;
        if (TextUtils.isEmpty(shouldShowTime)) {
            nowTime = DateUtils.formatNow("yyyy-MM-dd");
            SpUtils.getInstance().putString("key_time_download_show", nowTime);
            return true;
        } else {
            boolean isInvalid = DateUtils.isToday(shouldShowTime);
            if (isInvalid) {
                return false;
            } else {
                nowTime = DateUtils.formatNow("yyyy-MM-dd");
                SpUtils.getInstance().putString("key_time_download_show", nowTime);
            }
        }
        return true;
    }

    /**
     * 判断是否有更高版本的安装包
     *
     * @param newVersionName 服务器上的版本名
     * @return 是否需要下载
     */
    private boolean isNewerVersion(String newVersionName) {
        try {
            File openFile = new File(AppConfig.APK_DOWNLOAD_PATH);
            if (openFile.exists()) {
                File[] files = openFile.listFiles();
                if (files.length > 0) {

                    localApkPath = files[0].getPath();
                    if (localApkPath.endsWith(".apk.1")) {
                        openFile.delete();
                        return true;
                    } else {
                        LogUtil.info("loaclAppPath:"+localApkPath);
                        String localApkVersion = files[0].getName().split("_")[1].split(".apk")[0];
                        if (StringUtils.isEmpty(newVersionName)) {
                            return false;
                        } else {
                            if (compareVersion(newVersionName, localApkVersion) > 0) {
                                /** 如果有新的apk，那就下载*/
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /** 按版本号逐段比较:"1.10" 比 "1.9" 新 */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private void startDownloadApk() {
        if (isWifiConnected()) {
            clearApkDir();
            SpUtils.getInstance().putBoolean("downloadFinish", false);
            if (!StringUtils.isEmpty(apkUrl)) {
                downloadCall = DownloadManager.getInstance().downloadApk(apkUrl, getString(R.string.app_name_pinyin), newVersionName, AppConfig.APK_DOWNLOAD_PATH, new ResultCallback2() {
                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        clearApkDir();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            LogUtil.info("response : " + response.toString());
                            String finalPath = response.toString();
                            if(!StringUtils.isEmpty(finalPath)) {
                                if (finalPath.endsWith(".apk.1")) {
                                    finalPath = finalPath.replace(".apk.1", ".apk");
                                    File openFile = new File(AppConfig.APK_DOWNLOAD_PATH);
                                    if (openFile.exists()) {
                                        File[] files = openFile.listFiles();
                                        if (files.length > 0) {
                                            File oldFile = files[0];
                                            File newFile = new File(finalPath);
                                            oldFile.renameTo(newFile);
                                        }
                                    }
                                }
                            }

                            localApkPath = finalPath;
                            SpUtils.getInstance().putBoolean("downloadFinish", true);

                            new UpdateDialog(mContext).showInstallDialog(updateContent, finalPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else{
            clearApkDir();
        }

    }

    /**
     * 判断网络是否是Wi-Fi连接
     *
     * @return 当前是Wi-Fi网络则返回true,否则返回false
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getTypeName().equals("WIFI") &&
                            networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void reloadSettings(int delay) {
        loadBaseSetting();
    }

    private void showLocalApkInstall() {

        String versionName = getVersionName();

        File openFile = new File(AppConfig.APK_DOWNLOAD_PATH);
        if (openFile.exists()) {
            File[] files = openFile.listFiles();
            if (files.length > 0) {

                String nowName = files[0].getName();

                String localApkVersion = "";
                if (nowName.endsWith(".apk.1")) {
                    hasLocalNewerApk = false;
                } else {
                    if (!nowName.endsWith(".apk")) {
                        hasLocalNewerApk = false;
                    } else {
                        localApkVersion = files[0].getName().split("_")[1].split(".apk")[0];

                        if (!StringUtils.isEmpty(localApkVersion)) {
                            if (compareVersion(localApkVersion, versionName) > 0) {
                                hasLocalNewerApk = true;
                            } else {
                                hasLocalNewerApk = false;
                            }
                        }
                    }
                }
            } else {
                hasLocalNewerApk = false;
            }
        } else {
            hasLocalNewerApk = false;
        }

        UpdateDialog dialog = new UpdateDialog(mContext);

        if (hasLocalNewerApk && (!StringUtils.isEmpty(localApkPath))) {
            dialog.showInstallDialog(updateContent, localApkPath);
        } else {
            dialog.showUpdateDialog(updateContent, localApkPath);
        }

    }

    private String getVersionCode() {
        String versionCode;
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + AppUtils.getString(R.string.versionCode);
        }
        return versionCode;
    }

    private String getVersionName() {
        String versionName;
        try {
            versionName = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "" + AppUtils.getString(R.string.versionName);
        }
        return versionName;
    }

    private void showTokenConflictDialog() {
        try{
            UserManager.getInstance().reset();
            MyApplication.getParentForumsList().clear();

            MyApplication.getBus().post(new ForumRefreshEvent());

            SessionManager.getInstance().logout(true, null);
            if (UserDataManager.getDao().loadAll().size() > 0) {
                CacheCleaner.clearUserCache(LoginManager.getInstance().getUid());
                LoginManager.getInstance().logout();
                MyApplication.getParentForumsList().clear();
            }

            String st = getResources().getString(R.string.token_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    if (tokenConflictDialog == null) {
                        tokenConflictDialog = new AlertDialog.Builder(MainTabActivity.this);
                    }
                    tokenConflictDialog.setTitle(st);
                    tokenConflictDialog.setMessage(R.string.token_conflict);
                    tokenConflictDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie();

                            updateUnreadLabel();

                            dialog.dismiss();
                            tokenConflictDialog = null;
                        }
                    });
                    tokenConflictDialog.setCancelable(false);
                    tokenConflictDialog.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(PosEntity event) {
        if (AppContextHolder.getTopActivity() != null) {
            LocationUtil.getInstance().startLocation(AppContextHolder.getTopActivity());
        } else {
            LocationUtil.getInstance().startLocation(MainTabActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationUtil.getInstance().startLocation(MainTabActivity.this);
            } else {
                Toast.makeText(this, "\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650\u65e0\u6cd5\u8fdb\u884c\u64cd\u4f5c\u54e6",
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> generalParams = new HashMap<>();
                DIOpenSDK.showDDPage(mContext, generalParams);
            } else {
                Toast.makeText(this, "\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650\u65e0\u6cd5\u8fdb\u884c\u64cd\u4f5c\u54e6",
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode==>" + requestCode + "\n" + "resultCode==>" + resultCode);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String errInfo = data.getStringExtra("errInfo");
                    String errCode = data.getStringExtra("errCode");
                    if (!TextUtils.isEmpty(errInfo)) {
                        errCode.equals("0000");
                        Toast.makeText(MainTabActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 6321:
                ResultHelper.handleResult(this, data);
                break;
        }
    }


    /**
     * 及时取消apk更新请求
     *
     * @param event 下载控制事件
     */
    public void onEvent(ApkDownloadEvent event) {
        if (event.isRestart()) {
            LogUtil.info("");
            if(downloadCall != null){
                downloadCall.cancel();
            }
            checkVersion();
        } else {
            //停止所有的apk下载
            LogUtil.info("");
            if (downloadCall != null) {
                downloadCall.cancel();
                LogUtil.info("");
            }
            if(!SpUtils.getInstance().getBoolean("downloadFinish",false)) {
                clearApkDir();
            }


        }
    }


    /**
     * 接收通知点击状态
     * @param event 推送事件
     */
    public void onEvent(UmengPushEvent event) {
        if(pendingPushMessage == null) {
            if(event.getMessage() != null && event.getMessage().extra != null) {// extra 附加字段
                if(!TextUtils.isEmpty(event.getMessage().title) || !TextUtils.isEmpty(event.getMessage().text)) {
                    pendingPushMessage = event.getMessage();
                }
            }
        }
    }


    private void clearApkDir() {
        try {
            File openFile = new File(AppConfig.APK_DOWNLOAD_PATH);
            if (openFile.exists()) {
                File[] files = openFile.listFiles();

                for (File f : files) {
                    f.delete();
                }

            }
        } catch (Exception e) {

        }

    }

    private void updateShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { //动态Shortcuts
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            Intent intent1 = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            intent1.putExtra("shortcuts", 0);
            ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "forumPublish")
                    .setShortLabel("发帖")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{intent1})
                    .build();

            Intent intent2 = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            intent2.putExtra("shortcuts", 1);
            ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "publishPai")
                    .setShortLabel("发动态")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{intent2})
                    .build();
            Intent intent3;
            if (UserManager.getInstance().getNearbyType() == 1) {
            intent3 = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
            intent3.putExtra("shortcuts", 2);
            } else {
                intent3 = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                intent3.putExtra("shortcuts", 3);
            }
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "nearby")
                    .setShortLabel("附近")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{intent3})
                    .build();

            Intent intent4 = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            intent4.putExtra("shortcuts", 4);
            ShortcutInfo shortcut4 = new ShortcutInfo.Builder(this, "QrCode")
                    .setShortLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{intent4})
                    .build();
            List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
            shortcutInfoList.add(shortcut1);
            shortcutInfoList.add(shortcut2);
            shortcutInfoList.add(shortcut3);
            shortcutInfoList.add(shortcut4);
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcutInfoList);
            }
        }
    }

    private void handleShortcut() {
        int shortcuts = getIntent().getIntExtra("shortcuts", -1);
        switch (shortcuts) {
            case 0: {
                Intent intent = new Intent(this, ForumPublishActivity.class);
                startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, RadarActivity.class);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(this, PaiNearActivity.class);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示推送内容
     */
    private void showUmengMessage() {
        if (pendingPushMessage != null) {
            String title = pendingPushMessage.title;
            String text = pendingPushMessage.text;
            String type = null;
            String id = null;
            String tagname = null;
            for (Map.Entry<String, String> entry : pendingPushMessage.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key.equals("type") || key.equals("TYPE")) {
                    Log.e("type", value);
                    type = value;
                } else if (key.equals("id") || key.equals("ID")) {
                    id = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagname = value;
                }

            }
            pendingPushMessage = null;
            if (umengDialog == null) {
                umengDialog = new UmengDialog(mContext);
            }
            umengDialog.setContent(title, text);
            final String tmpType = type;
            final String tmpId = id;
            final String tmpTag = tagname;
            umengDialog.setButtons("", "", new UmengDialog.OnButtonClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    try {
                        openPushTarget(mContext, tmpType, tmpId, tmpTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelClick(View v) {

                }
            });
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /**
     * 打开推送目标
     * @param type 推送类型
     * @param id 目标id
     * @param tagname 标签名
     */
    public static void openPushTarget(Context mContext, String type, String id, String tagname) {
        Intent intent = null;
        /** 打开帖子*/
        if (type.equals("10")) {
            intent = new Intent(mContext, PostActivity.class);
            intent.putExtra("tid", id+"");
        }
        else if (type.equals("20")) {
            intent = new Intent(mContext, StartActivity.class);
        }
        /** 打开拍*/
        else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id+"");
            intent = new Intent(mContext, PaiDetailActivity.class);
            intent.putExtras(bundle);
        }
        /** 打开标签*/
        else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", id+"");
            bundle.putString("tag_name", tagname+"");
            intent = new Intent(mContext, PaiTagActivity.class);
            intent.putExtras(bundle);
        }
        else if (type.equals("50")) {
            intent = AppUtils.getJumpIntent(mContext, id + "", null);
        }
        else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(mContext, PaiMessageActivity.class);
            intent.putExtras(bundle);
        }
        /** 打开聊天*/
        else if (type.equals("70")) {
            intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if (type.equals("80")) {
            intent = new Intent(mContext, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            intent = new Intent(mContext, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("sid", Integer.parseInt(id));
            intent.putExtras(bundle);
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    public void onEvent(ForumRefreshEvent event) {}

    // 防止内存泄漏，处理的方法，用static来做
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            activityRef = new WeakReference<MainTabActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            MainTabActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1578:
                    // 设置推送分组别名
                    try {
                        String pushSet = "" + Math.abs(RandomUtil.nextInt() % 10);

                        PushHelper.getPushAgent(AppContextHolder.getContext()).addAlias(pushSet, "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean success, String message) {
                                if (!success && message != null) {
                                    Log.e(TAG, "addAlias--->" + message);
                                }
                            }
                        });
                        LogUtil.d("", "" + pushSet);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1577:
                    //更新友盟消息推送
                    try {
                        if(LoginManager.getInstance().isLogin()) {
                            PushHelper.getPushAgent(AppContextHolder.getContext()).addAlias("" + LoginManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean success, String message) {
                                    if (!success && message != null) {
                                        Log.e(TAG, "addAlias--->" + message);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
