/*
 * Runs the launch splash screen: it clears notifications posted earlier, sets the font scale, asks
 * for runtime permissions, then either opens the guide or fetches the base settings and shows a
 * start ad. A server-supplied ad is either an image or a looping video, chosen at random among
 * those in their time range. It is shown under a SkipCountDownTimer, and when that timer finishes
 * it posts message 1 to the handler, which opens MainTabActivity. A GDT ad is handed to
 * AdViewHelper, and with no ad a one-second blank countdown runs instead. MainJumpTimer opens the
 * main screen if the ad media does not load within time_skip; the first video frame or any image
 * load result cancels it. Each exit path goes through finishWithScene, which first opens any
 * MobLink scene target recorded by onReturnSceneData.
 */
package com.galraria.forum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.cyrofen.ad.listener.SplashAdListener;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.miterix.utilslibrary.AppContextHolder;
import com.miterix.utilslibrary.LogUtil;
import com.miterix.utilslibrary.SpUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Chat.JoinGroupConfirmActivity;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.Forum.ForumPublishActivity;
import com.galraria.forum.activity.Forum.Forum_AllActivity;
import com.galraria.forum.activity.Forum.HomeHotActivity;
import com.galraria.forum.activity.Forum.PostActivity;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.activity.My.RedPacketListActivity;
import com.galraria.forum.activity.Pai.PaiDetailActivity;
import com.galraria.forum.activity.Pai.PaiFriendActivity;
import com.galraria.forum.activity.Pai.PaiFriendMeetActivity;
import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.Pai.PaiTagActivity;
import com.galraria.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.galraria.forum.api.SettingApi;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.GdtAdEntity;
import com.galraria.forum.entity.QfAdEntity;
import com.galraria.forum.entity.home.BaseSettingEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AdViewHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheDirUtils;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.util.MainTabChecker;
import com.galraria.forum.util.PushHelper;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.json.JsonParser;
import com.galraria.forum.wedgit.CountDownTimerBase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements SceneRestorable so MobLink can hand over scene data through onReturnSceneData, and
 * CancelAdapt so the autosize library leaves this screen unscaled.
 */
public class StartActivity extends BaseActivity implements SceneRestorable, CancelAdapt {

    /**
     * Handler that keeps only a weak reference to an activity; handleMessage just delegates to
     * super, so behaviour comes from the subclass that overrides dispatchMessage below.
     */
    public class WeakActivityHandler extends Handler {
        protected WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Settings API used once by jumpOrLoadAd to load the start-ad list.
     */
    private SettingApi<BaseSettingEntity> settingRequest = new SettingApi<BaseSettingEntity>();
    private Button skipButton;
    private CheckBox voiceCheckBox;
    private PLVideoTextureView videoView;
    private FrameLayout adContainer;
    private GdtAdEntity gdtAd;
    private QfAdEntity qfAd;
    private RelativeLayout rootLayout;
    private SimpleDraweeView startImage;
    private ImageView adImage;
    private ImageView logoImage;

    private AlertDialog permissionDialog;
    /**
     * Static, so it is shared by every StartActivity instance; it is filled from
     * HttpUtils.getOkHttpClient() on the first setSplashTimeout call, and the timeout setters then
     * change that same object.
     */
    private static OkHttpClient httpClient;
    //MobLink 场景路径
    private String scenePath;
    //MobLink 场景参数
    private HashMap<String, Object> sceneParams;
    /**
     * Built by openSceneTarget from scenePath and sceneParams, and started there only when a route
     * set it.
     */
    private Intent targetIntent;

    private boolean firstStart = true;
    /**
     * Read from the launch intent or onNewIntent and passed to MainTabActivity as
     * "account_removed"; when true, scene targets and ad links are not opened.
     */
    boolean accountRemoved;

    /**
     * The first rationale callback lets the request proceed and sets this; any later rationale
     * cancels the request and shows the settings dialog instead.
     */
    private boolean permissionRationaleShown;
    /**
     * Set in onPause and not cleared in this class, so every onResume after the first pause calls
     * requestPermissions again.
     */
    private boolean permissionCheckPending = false;
    /**
     * When true, the exit paths finish this screen without starting MainTabActivity, and init
     * leaves notifications in place.
     */
    boolean againOpenAd = false;
    /**
     * Length in milliseconds of the skip countdown: 1000 with no ad, the ad's time for an own ad,
     * or 3000 when that time is 0.
     */
    private int skipDelay = 1000;
    /**
     * Countdown that drives the skip button label and posts message 1 when it ends; every path
     * that exits early cancels it and sets it to null.
     */
    SkipCountDownTimer countdownTimer;
    /**
     * Fallback timer armed only when the ad's time_skip is positive; it opens the main screen if
     * no video frame or image result arrives in time.
     */
    private MainJumpTimer mainJumpTimer;
    /**
     * Flag for tryJumpToMain: onPause clears it, onResume sets it, and tryJumpToMain only
     * navigates when it is already true.
     */
    public boolean canJump = false;

    @SuppressLint("HandlerLeak")
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                Intent i = new Intent(StartActivity.this, MainTabActivity.class);
                if(!againOpenAd && !MainTabChecker.getInstance().isMainTabOpen()) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("account_removed", accountRemoved);
                    startActivity(i);
                    overridePendingTransition(0,0);
                }
                finishWithScene();
            }
        }
    };

    /**
     * The full set includes READ_PHONE_STATE, which onActivityResult checks again later.
     */
    String[] permissionsAll = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
    };

    /**
     * Same as permissionsAll without READ_PHONE_STATE; getPermissions chooses it for overseas
     * builds.
     */
    String[] permissionsOverseas = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    @Override
    protected void setAppTheme() {
        Log.e("setAppTheme", "setAppTheme");
        setTransparencyBar(false);
        setUseAutoSize(false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // When this activity is not the task root and was opened from the launcher with
        // ACTION_MAIN, the task already exists, so it finishes at once and the existing task comes
        // to the front instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        if (getIntent() != null) {
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
        }
        initViews();
        // A reopened ad splash leaves notifications alone; a normal launch cancels every id
        // recorded in MyApplication.
        if (!againOpenAd) {
            try {
                NotificationManager systemService = (NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE);
                if (systemService != null) {

                    // Copies the shared id list in reverse order while holding this activity's
                    // lock, then cancels the copies and empties the shared list.
                    List<Integer> notifications = new ArrayList<>();
                    synchronized (this) {
                        for (int i = MyApplication.getNotificationIdList().size() - 1; i >= 0; i--) {
                            notifications.add(MyApplication.getNotificationIdList().get(i));
                        }
                    }
                    for (int id : notifications) {
                        Log.e("ActivityLifecycle", "id=" + id);
                        systemService.cancel(id);

                    }
                    MyApplication.getNotificationIdList().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the real screen height when none is stored (value 0 or less), binds the views, sets
     * up push and analytics and the font scale, and finally requests permissions, which drives the
     * rest of the flow.
     */
    private void initViews() {
        if(MyApplication.getScreenRealHeight() <= 0){
            MyApplication.setScreenRealHeight(AppUtils.getScreenRealHeight(getWindowManager()));
        }
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        skipButton = (Button) findViewById(R.id.btn_pass);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_voice);
        logoImage = (ImageView) findViewById(R.id.img_logo);
        startImage = (SimpleDraweeView) findViewById(R.id.img_start);
        adImage = (ImageView) findViewById(R.id.imv_ad);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        adContainer = (FrameLayout) findViewById(R.id.fl_layout);
        initUmengNotificaiton();
        applyFontScale();
        requestPermissions();
    }

    /**
     * Runs only if the user has not picked a font size. It maps the configured flag 0 to 3 onto
     * scales that rise by 0.08 from 1.0, so flag 2 stores 1.16; any other value stores 1.0.
     */
    private void applyFontScale() {
        int fontLevel;
        if (!SpUtils.getInstance().getBoolean("isUserEditFont", false)) {
            fontLevel = ConfigProvider.getInstance(mContext).getConfig().getOther_setting().getFont_size_flag();
            switch (fontLevel) {
                case 0:
                    SpUtils.getInstance().putFloat("font", 1.0f);
                    break;
                case 1:
                    SpUtils.getInstance().putFloat("font", 1.08f);
                    break;
                case 2:
                    SpUtils.getInstance().putFloat("font", 1.16f);
                    break;
                case 3:
                    SpUtils.getInstance().putFloat("font", 1.24f);
                    break;
                default:
                    SpUtils.getInstance().putFloat("font", 1.0f);
                    break;
            }
        }
    }

    private void requestPermissions() {
        // Below Android M, permissions are granted at install time, so the flow goes straight on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            jumpOrLoadAd();
        } else {
            // Granted permissions continue to jumpOrLoadAd. A denial shows the settings dialog
            // only when a permission is marked "always denied"; otherwise nothing happens until
            // the next onResume asks again.
            AndPermission.with(this).runtime().permission(getPermissions()).rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                    LogUtil.d("AndPermission", "showRationale");
                    if (permissionRationaleShown) {
                        executor.cancel();
                        showPermissionDialog();
                    } else {
                        executor.execute();
                        permissionRationaleShown = true;
                    }
                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    jumpOrLoadAd();
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    LogUtil.d("AndPermission", "onDenied");
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        showPermissionDialog();
                    }
                }
            }).start();
        }
    }

    private String[] getPermissions() {
        // The site_from_oversea boolean resource decides whether READ_PHONE_STATE is requested.
        if (!AppUtils.getBoolean(R.bool.site_from_oversea)) {
            return permissionsAll;
        } else {
            return permissionsOverseas;
        }
    }

    private void showPermissionDialog() {
        // Built once and reused, and it cannot be cancelled. "去设置" opens the app's settings page
        // through AndPermission, and "取消" closes the splash.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle)
                    .setMessage(getString(R.string.permission_read_phone) + getString(R.string.app_name) + getString(R.string.permission_read_phone2)
                            + getString(R.string.app_name)).setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AndPermission.with((Context) mContext).runtime().setting().execute(1);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; it re-checks READ_PHONE_STATE alone and either
        // continues or shows the dialog again.
        if (requestCode == 200) {
            if (AndPermission.hasPermissions(mContext, "android.permission.READ_PHONE_STATE")) {
                jumpOrLoadAd();
            } else {
                showPermissionDialog();
            }
        }
    }

    private void jumpOrLoadAd() {
        // The "has_show_guide" flag is written before GuideActivity starts, so the guide appears
        // at most once; the splash then finishes without loading ads.
        if (shouldShowGuide()) {
            SpUtils.getInstance().putBoolean("has_show_guide", true);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Connect, read and write timeouts drop to 2 s while the settings request is sent and
            // go back to 15 s once it completes. On error the app opens MainTabActivity directly,
            // skipping scene handling.
            settingRequest.getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    onSettingLoaded(entity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    setSplashTimeout(2L);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    setSplashTimeout(15L);
                }

                // Turns the start_ad list back into JSON text so handleStartAd can parse it into
                // module items.
                public void onSettingLoaded(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    String array = JSONArray.toJSONString(entity.getData().getStart_ad());
                    handleStartAd(array);
                }

                @Override
                public void onError(Request request, Exception e, int type) {
                    super.onError(request, e, type);
                    Intent i = new Intent(StartActivity.this, MainTabActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }
        // Runs in both branches, so old cached videos are pruned on every start that gets this
        // far.
        clearOldVideos(2);
    }

    /**
     * Sets the same number of seconds for connect, write and read timeouts, and turns on retry
     * after connection failure.
     */
    private void setSplashTimeout(long second) {
        if (httpClient == null) {
            httpClient = HttpUtils.getOkHttpClient();
        }
        httpClient.setConnectTimeout(second, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(second, TimeUnit.SECONDS);
        httpClient.setReadTimeout(second, TimeUnit.SECONDS);
        httpClient.setRetryOnConnectionFailure(true);
    }

    private boolean shouldShowGuide() {
        // An empty list of normal guide images turns the guide off; otherwise it shows until the
        // flag is set.
        if (ConfigProvider.getInstance(mContext).getConfig().getBase_setting().getApp_guide_img().getStart_guide_normal().length == 0) {
            return false;
        } else {
            return !SpUtils.getInstance().getBoolean("has_show_guide", false);
        }
    }

    private void handleStartAd(String array) {
        List<ModuleItemEntity> list = null;
        // An empty string leaves list null, so no ad of either type is chosen.
        if (!TextUtils.isEmpty(array)) {
            list = JSON.parseArray(array, ModuleItemEntity.class);
        }
        List<QfAdEntity> qfAds = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ModuleItemEntity adEntityItem : list) {

                // Type 500 items become own ads, kept only if they are in their start/expire range
                // and their first attachment has a non-empty URL. Type 501 sets the GDT config,
                // with later items replacing earlier ones, and other types are ignored.
                switch (adEntityItem.getType()) {
                    case 500:
                        QfAdEntity qfAdEntity = JsonParser.parseObject(adEntityItem.getData(), QfAdEntity.class);
                        if (qfAdEntity != null && DateUtils.isInTimeRange(qfAdEntity.getStart_at(), qfAdEntity.getExpire_at())
                                && null != qfAdEntity.getAttach() && qfAdEntity.getAttach().size() > 0
                                && qfAdEntity.getAttach().get(0) != null
                                && !TextUtils.isEmpty(qfAdEntity.getAttach().get(0).getUrl())) {
                            qfAds.add(qfAdEntity);
                        }
                        break;
                    case 501:
                        gdtAd = JsonParser.parseObject(adEntityItem.getData(), GdtAdEntity.class);
                        break;
                }
            }
        }
        // Picks one valid own ad uniformly; with three candidates nextInt(3) returns index 0, 1 or
        // 2.
        Random r = new Random();
        if (qfAds.size() > 0) {
            qfAd = qfAds.get(r.nextInt(qfAds.size()));
        }
        // An own ad wins over a GDT ad, and the GDT ad is used only when the open_gdt resource is
        // true.
        if (qfAd != null) {

            Log.d(StartActivity.class.getSimpleName(), "qfAdEntity: getTime_skip" + qfAd.getTime_skip());
            Log.d(StartActivity.class.getSimpleName(), "qfAdEntity:getShow_pass_type " + qfAd.getShow_pass_type());
            Log.d(StartActivity.class.getSimpleName(), "qfAdEntity:getTime " + qfAd.getTime());

            // full_screen == 1 hides the bottom logo; show_ad == 1 shows the ad marker image.
            updateLogoVisibility(qfAd.getFull_screen() == 1);
            if (qfAd.getShow_ad() == 1) {
                adImage.setVisibility(View.VISIBLE);
            } else {
                adImage.setVisibility(View.GONE);
            }
            // For example, time 5000 gives a 5-second countdown that first reads "跳过 5s"; time 0
            // falls back to 3000.
            skipDelay = qfAd.getTime() != 0 ? qfAd.getTime() : 3000;
            int timeSkip = qfAd.getTime_skip();
            // show_pass_type 0 shows the skip button from the start; any other value hides it.
            if (qfAd.getShow_pass_type() == 0) {
                skipButton.setVisibility(View.VISIBLE);
            } else {
                skipButton.setVisibility(View.GONE);
            }

            // 附件类型 2 为视频
            if (2 == qfAd.getAttach().get(0).getType()) {
                // Video branch: the still image is hidden, and the video view and the voice toggle
                // are shown.
                startImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                voiceCheckBox.setVisibility(View.VISIBLE);

                if (videoView != null && !videoView.isPlaying()) {
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 3000);
                    options.setInteger("live-streaming", 0); // 1 -> live
                    options.setInteger("cache-buffer-duration", 10000);
                    options.setInteger("prefer-format", 2);
                    options.setInteger("video-data-callback", 1);
                    videoView.setAVOptions(options);
                    // Playback starts muted; the voice checkbox later switches the volume between
                    // 1 and 0.
                    videoView.setVolume(0, 0);
                    videoView.setOnInfoListener(new PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            if (what == 3) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // The first decoded frame cancels the fallback timer, so MainJumpTimer only
                    // fires when no frame arrives within timeSkip milliseconds.
                    videoView.setOnVideoFrameListener(new PLOnVideoFrameListener() {
                        @Override
                        public void onVideoFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
                            if (mainJumpTimer != null) {
                                mainJumpTimer.cancel();
                                mainJumpTimer = null;
                            }
                        }
                    });
                    videoView.setDisplayAspectRatio(1);
                    videoView.setLooping(true);
                    videoView.setVideoPath("" + qfAd.getAttach().get(0).getUrl());
                    // Any earlier fallback timer is cancelled before a new one is started, so only
                    // one can be running.
                    if(timeSkip > 0){
                        if(mainJumpTimer != null){
                            mainJumpTimer.cancel();
                            mainJumpTimer = null;
                        }
                        mainJumpTimer = new MainJumpTimer(timeSkip, 1000);
                        mainJumpTimer.start();
                    }
                    videoView.start();
                    voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                videoView.setVolume(1, 1);
                            } else {
                                videoView.setVolume(0, 0);
                            }
                        }
                    });
                }
            } else {
                // Image branch: Fresco decodes the attachment at screen size and plays animated
                // images automatically; AdImageControllerListener cancels the fallback timer on
                // either result.
                voiceCheckBox.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + qfAd.getAttach().get(0).getUrl()))
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(AppConfig.screenWidth, AppConfig.screenHeight))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(startImage.getController())
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(true)
                                .setControllerListener(new AdImageControllerListener())
                                .build();
                if(timeSkip > 0){
                    if(mainJumpTimer != null){
                        mainJumpTimer.cancel();
                        mainJumpTimer = null;
                    }

                    mainJumpTimer = new MainJumpTimer(timeSkip, 1000);
                    mainJumpTimer.start();

                }
                startImage.setController(controller);
            }
            // The whole ad container opens the ad's link when tapped; the skip countdown starts
            // last, after skipDelay is settled.
            setAdClickListener(adContainer);
            startCountdown();
        } else if (gdtAd != null && AppUtils.getBoolean(R.bool.open_gdt)) {
            boolean fullScreen = gdtAd.getFull_screen() == 1;
            updateLogoVisibility(fullScreen);
            // The GDT timeout is given in seconds and converted to milliseconds, so 5 becomes
            // 5000; 0 becomes 3000. The container is emptied before AdViewHelper renders into it
            // with the skip button.
            final int DELAY = gdtAd.getTimeout() != 0 ? gdtAd.getTimeout() * 1000 : 3000;
            adImage.setVisibility(View.GONE);
            adContainer.removeAllViews();
            AdViewHelper.loadGdtSplashAd(StartActivity.this, adContainer, skipButton, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id(), new SplashAdListener() {
            }, DELAY);

        } else {
            // No ad: every ad view is hidden and a one-second countdown leads to the main screen.
            logoImage.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
            skipDelay = 1000;
            startImage.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.GONE);
            startCountdown();
        }
    }

    private void updateLogoVisibility(boolean hide) {
        // The logo shows only when the config has a bottom-logo value and the ad is not full
        // screen.
        if (!StringUtils.isEmpty(ConfigProvider.getInstance(mContext).getConfig().getBase_setting().getApp_start_ad_logo_bottom())) {
            if (!hide) {
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }

    private void startCountdown() {
        // A skip tap cancels the countdown and exits the same way message 1 does, but without
        // overriding the transition; fast repeated taps are ignored.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                Intent i = new Intent(StartActivity.this, MainTabActivity.class);
                if(!againOpenAd && !MainTabChecker.getInstance().isMainTabOpen()) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("account_removed", accountRemoved);
                    startActivity(i);
                }

                finishWithScene();
            }
        });
        // Replaces any running countdown so two timers never post message 1; it ticks every second
        // for skipDelay milliseconds.
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new SkipCountDownTimer(skipDelay, 1000);
        countdownTimer.start();
    }

    /**
     * Runs on a new thread and deletes ".mp4" files in the video cache whose last change is older
     * than `day` days. For example, a file changed 3 days ago gives 259,200,000 ms / 86,400,000 =
     * 3.0, which is more than 2, so it is deleted. A file changed 1.5 days ago stays.
     */
    private void clearOldVideos(final float day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(CacheDirUtils.getVideoCachePath());
                if (dir.exists()) {
                    long now = System.currentTimeMillis();
                    for (File file : dir.listFiles()) {
                        if (file.getName().contains(".mp4")) {
                            long time = now - file.lastModified();
                            // 毫秒换算为天
                            float dayDiff = (1.0f * time) / 8.64E07F;
                            if (dayDiff > day) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Countdown for the skip button: it updates the label every tick and ends the splash by
     * sending message 1 to the handler.
     */
    class SkipCountDownTimer extends CountDownTimerBase {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds the remaining time up to whole seconds, so 2300 ms shows "跳过 3s" and 1 ms
                // shows "跳过 1s".
                int time = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                skipButton.setText("跳过 " + time + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // The label is reset before message 1 is posted, since the handler then starts the
            // main screen and finishes.
            skipButton.setText("跳过");
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * @Description :主页跳转的计时器
     */
    class MainJumpTimer extends CountDownTimerBase {

        /**
         * Tick hooks do nothing; only onFinish acts.
         */
        public MainJumpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Opens MainTabActivity with no flags or account_removed extra, and finishes without
            // opening a scene target.
            Intent i = new Intent(StartActivity.this, MainTabActivity.class);
            startActivity(i);
            finish();
        }
    }

    public void initUmengNotificaiton() {
        // Turns on encrypted analytics uploads and crash capture, enables push, and takes sound
        // and vibration from saved preferences, both off by default.
        MobclickAgent.enableEncrypt(true);


        MobclickAgent.setCatchUncaughtExceptions(true);
        PushHelper.setPushEnabled(true);
        //打开或关闭通知声音
        PushHelper.setSoundEnabled(SpUtils.getInstance().getBoolean("umeng_sound", false));
        //打开或关闭通知震动
        PushHelper.setVibrateEnabled(SpUtils.getInstance().getBoolean("umeng_sock", false));

        // Push resources are looked up under the package name held in a string resource.
        PushHelper.getPushAgent(AppContextHolder.getContext()).setResourcePackageName(AppUtils.getString(R.string.package_name));
    }

    /**
     * With canJump true it leaves like the skip button (without the transition override);
     * otherwise it only sets canJump, so a second call goes through.
     */
    private void tryJumpToMain() {
        if (canJump) {
            Intent intent = new Intent(this, MainTabActivity.class);
            if(!againOpenAd && !MainTabChecker.getInstance().isMainTabOpen()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("account_removed", accountRemoved);
                startActivity(intent);
            }
            finishWithScene();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A non-null intent refreshes accountRemoved; any exception while handling the intent ends
        // the splash through finishWithScene.
        super.onNewIntent(intent);
        try {
            Log.e("onNewIntent", "onNewIntent");
            if (intent != null) {
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            } else {
                if(countdownTimer != null){
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                countdownTimer = new SkipCountDownTimer(skipDelay, 1000);
                countdownTimer.start();
            }
        } catch (Exception e) {
            finishWithScene();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after any pause asks for permissions again; tryJumpToMain runs only if canJump
        // is already true at this point.
        if (permissionCheckPending) {
            requestPermissions();
        }
        if (canJump) {
            tryJumpToMain();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("onPause", "removeQfAdapterWithDivider runnable");
        // Marks the permission check for the next resume, blocks tryJumpToMain and pauses a
        // playing ad video.
        permissionCheckPending = true;
        canJump = false;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback on each start; videoView is bound in initViews, so it is set here.
        if(!videoView.isPlaying()){
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also cancels the skip countdown, so a stopped splash will not post message 1;
        // the fallback timer is left running.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the permission dialog if showing and cancels both timers so no callback
        // reaches a finished activity.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (mainJumpTimer != null) {
            mainJumpTimer.cancel();
            mainJumpTimer = null;
        }
    }

    /**
     * Acts only when the ad has a non-empty direct link. It cancels the countdown and reports the
     * click with type "1". With a scene waiting, it opens the scene first and the link 500 ms
     * later through the handler; with no scene, it opens the link at once. When the account is
     * removed it goes to the main tab instead. The splash finishes right after either path.
     */
    private void setAdClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (qfAd.getDirect() != null && !StringUtils.isEmpty("" + qfAd.getDirect())) {
                    if(countdownTimer != null){
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    AdStatHelper.reportAdClick(mContext, qfAd.getAd_type(), "1", String.valueOf(qfAd.getAd_id()));
                    if (!accountRemoved) {
                        if (scenePath != null) {
                            openSceneTarget();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.openDirect(StartActivity.this, qfAd.getDirect(), false);

                                }
                            }, 500);
                        } else {
                            AppUtils.openDirect(StartActivity.this, qfAd.getDirect(), false);
                        }
                    } else {
                        Intent i = new Intent(StartActivity.this, MainTabActivity.class);
                        if(!MainTabChecker.getInstance().isMainTabOpen()) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("account_removed", accountRemoved);
                            startActivity(i);
                        }
                    }
                    finish();
                }
            }
        });
    }

    /**
     * 有 MobLink 场景且账号未被移除时先打开场景页面，然后结束当前 Activity
     */
    final void finishWithScene() {
        if (!accountRemoved && scenePath != null) {
            openSceneTarget();
        }
        finish();
    }


    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            Log.e("MobLink", "MobLink 跳转");
            if (scene != null) {
                this.sceneParams = scene.params;
                this.scenePath = scene.path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MobLink", "MobLink" + e);
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Turns scenePath and sceneParams into a target Intent. Routes that need params do nothing
     * when sceneParams is null or the id is empty; only the thread route shows a toast for a
     * missing id. The webview route opens directly rather than through targetIntent, and
     * "/qianfan/startapp" or any unknown path opens nothing. Every exception, such as a bad cast
     * or number, is printed and swallowed.
     */
    private void openSceneTarget() {
        try {
            switch (scenePath) {
                case "/qianfan/thread":
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        if (StringUtils.isEmpty(tid)) {
                            Toast.makeText(mContext, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
                        } else {
                            targetIntent = new Intent(this, PostActivity.class);
                            targetIntent.putExtra("tid", "" + tid);
                        }
                    }
                    break;
                case "/qianfan/threadforum":
                    if (sceneParams != null) {
                        String fid = (String) sceneParams.get("fid");
                        String name = (String) sceneParams.get("fname");
                        if (name == null) {
                            name = "";
                        }
                        if (StringUtils.isEmpty(fid)) {
                        } else {
                            targetIntent = new Intent(mContext, ForumPlateActivity.class);
                            targetIntent.putExtra("fid", fid);
                            targetIntent.putExtra("FNAME", name);
                        }
                    }
                    break;
                case "/qianfan/todayhot":
                    targetIntent = new Intent(mContext, HomeHotActivity.class);
                    break;
                case "/qianfan/activity":
                    targetIntent = new Intent(mContext, HomeActivityActivity.class);
                    break;
                case "/qianfan/allforum":
                    targetIntent = new Intent(mContext, Forum_AllActivity.class);
                    break;
                case "/qianfan/envelopelist":
                    targetIntent = new Intent(mContext, RedPacketListActivity.class);
                    break;
                case "/qianfan/forumCompose":
                    targetIntent = new Intent(mContext, ForumPublishActivity.class);
                    break;
                case "/qianfan/friendmeet":
                    targetIntent = new Intent(mContext, PaiFriendMeetActivity.class);
                    break;
                case "/qianfan/friendrecommend":
                    targetIntent = new Intent(mContext, PaiFriendActivity.class);
                    break;
                case "/qianfan/group":
                    if (sceneParams != null) {
                        targetIntent = new Intent(mContext, JoinGroupConfirmActivity.class);
                        String joinGroup = (String) sceneParams.get("gid");
                        // The gid arrives as text; a non-numeric value throws
                        // NumberFormatException, which the catch below swallows.
                        int gid = Integer.valueOf(joinGroup);
                        targetIntent.putExtra("gid", gid);
                    }
                    break;
                case "/qianfan/localCompose":
                    targetIntent = new Intent(mContext, PaiPublishActivity.class);
                    break;
                case "/qianfan/locallist":
                    // Goes to the main screen with "toggle_pai" set instead of a separate page.
                    targetIntent = new Intent(mContext, MainTabActivity.class);
                    Bundle args = new Bundle();
                    args.putBoolean("toggle_pai", true);
                    targetIntent.putExtras(args);
                    break;
                case "/qianfan/paihot":
                    if (sceneParams != null) {
                        // The value is unboxed as an int; a value of another type throws
                        // ClassCastException, which is caught below.
                        int type = (int) sceneParams.get("type");
                        targetIntent = new Intent(mContext, Pai_WeekorMonthHotWithChooseActivity.class);
                        targetIntent.putExtra("type", type);
                    }
                    break;
                case "/qianfan/side":
                    if (sceneParams != null) {
                        String sid = (String) sceneParams.get("sid");
                        if (StringUtils.isEmpty(sid)) {
                        } else {
                            targetIntent = new Intent(mContext, PaiDetailActivity.class);
                            targetIntent.putExtra("id", "" + sid);
                            // Only this route adds NEW_TASK to its target.
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "/qianfan/sidetag":
                    if (sceneParams != null) {
                        String tid = (String) sceneParams.get("tid");
                        if (StringUtils.isEmpty(tid)) {
                        } else {
                            targetIntent = new Intent(mContext, PaiTagActivity.class);
                            targetIntent.putExtra("tag_id", tid);
                        }
                    }
                    break;
                case "/qianfan/user":
                    if (sceneParams != null) {
                        String uid = (String) sceneParams.get("uid");
                        if (StringUtils.isEmpty(uid)) {
                        } else {
                            targetIntent = new Intent(mContext, PersonHomeActivity.class);
                            targetIntent.putExtra("uid", uid);
                        }
                    }
                    break;
                case "/qianfan/webview":
                    if (sceneParams != null) {
                        String url = (String) sceneParams.get("url");
                        if (StringUtils.isEmpty(url)) {
                        } else {
                            AdJumpHelper.jumpToWebView(this, url, null);
                        }
                    }
                    break;
                case "/qianfan/zhuanti":
                    if (sceneParams != null) {
                        // Only positive ids open the topic page; 0 or less opens nothing.
                        int sid = (int) sceneParams.get("id");
                        if (sid > 0) {
                            targetIntent = new Intent(mContext, HomeSpecialTopicActivity.class);
                            targetIntent.putExtra("sid", sid);
                        }
                    }
                    break;
                case "/qianfan/startapp":
                default:
                    break;
            }
            // Each started target carries "isGoToMain" set to true.
            if (targetIntent != null) {
                targetIntent.putExtra("isGoToMain", true);
                startActivity(targetIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Image load callbacks: a final image or a failure both cancel the fallback timer, so
     * MainJumpTimer only fires when neither arrives in time.
     */
    class AdImageControllerListener implements ControllerListener {

        public AdImageControllerListener() {
        }

        @Override
        public void onFinalImageSet(String s, Object o, Animatable animatable) {
            if (mainJumpTimer != null) {
                mainJumpTimer.cancel();
                mainJumpTimer = null;
            }
            skipButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRelease(String s) {

        }

        @Override
        public void onSubmit(String s, Object o) {

        }

        @Override
        public void onIntermediateImageSet(String s, Object o) {

        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {

        }

        @Override
        public void onFailure(String s, Throwable throwable) {
            if (mainJumpTimer != null) {
                mainJumpTimer.cancel();
                mainJumpTimer = null;
            }
        }
    }
}
