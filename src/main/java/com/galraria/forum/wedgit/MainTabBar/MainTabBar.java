/*
 * A header bar that inflates its layout, binds its child views through ButterKnife, and is then
 * configured by applyModule from a skin-config Module. The Module has left, center and right
 * sections. The left option chooses between hidden, a user avatar, a tinted icon with a link, or a
 * back area. The center option chooses between nothing, an icon, a title or a search box. The
 * right section is handed to MainTabBarRightView. setOnCenterDoubleClickListener must be called
 * before applyModule, because the listener is only read while the center section is being set up.
 */
package com.galraria.forum.wedgit.MainTabBar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrofen.skinlibrary.bean.config.Center;
import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.bean.config.Right;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumSearchActivity;
import com.galraria.forum.activity.Setting.ManagerAccountActivity;
import com.galraria.forum.event.AvatarClickEvent;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DraweeUtil;
import com.galraria.forum.wedgit.doubleclick.DoubleClickListener;
import com.galraria.forum.wedgit.doubleclick.DoubleTapImageView;
import com.galraria.forum.wedgit.doubleclick.DoubleTapTextView;

import java.util.List;

public class MainTabBar extends FrameLayout {

    // 左侧与中间共用的选项
    private static final int NONE = 1;
    /**
     * NONE and ICON are matched in both the left and the center switch. AVATAR and TITLE share the
     * value 2, which works because each is only compared in its own switch.
     */
    private static final int ICON = 3;
    // 左侧选项
    private static final int AVATAR = 2;
    private static final int BACK = 100;
    // 中间选项
    private static final int TITLE = 2;
    private static final int SEARCH = 4;

    /**
     * When true, onInterceptTouchEvent claims every touch, so the avatar, icons, search box and
     * right entrances receive no events.
     */
    private boolean interceptEvent = false;

    /**
     * Read only inside setupCenterView, so a listener set after applyModule is not attached until
     * applyModule runs again.
     */
    private DoubleClickListener centerDoubleClickListener;

    private Module module;
    private Left left;
    /**
     * Kept for starting activities and resolving drawables from click handlers that run later.
     */
    private Context context;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.imv_left)
    ImageView imvLeft;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.fl_left)
    FrameLayout flLeft;
    @BindView(R.id.imv_center_logo)
    DoubleTapImageView imvCenterLogo;
    @BindView(R.id.tv_center_logo)
    DoubleTapTextView tvCenterLogo;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rightView)
    MainTabBarRightView rightView;
    @BindView(R.id.fl_center)
    FrameLayout flCenter;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflated with attachToRoot false and then added explicitly, so the layout's root
        // parameters are resolved against this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_maintab_bar, this, false);

        addView(view);
        // The generated MainTabBar_ViewBinding looks up every annotated id in the inflated view,
        // so the layout must contain all of them.
        ButterKnife.bind(this, view);

        initView();
    }

    private void initView() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The module must be non-null. A null left, center or right section is skipped, and the views
     * of that section keep their previous state. Calling this again re-runs all three setups and
     * replaces the click listeners on the same views.
     */
    public void applyModule(Module module) {

        this.module = module;

        // Cached because updateAvatar reads the logged-out icon color from it later, outside
        // applyModule.
        this.left = module.getLeft();

        setupLeftView();
        setupCenterView();
        setupRightView();
    }

    private void setupLeftView() {
        if (left == null) {
            return;
        }

        // An option value that matches no case leaves the left views exactly as they were.
        switch (left.getLeft_option()) {
            case NONE:
                flLeft.setVisibility(GONE);
                sdvAvatar.setVisibility(GONE);
                break;
            case AVATAR:
                flLeft.setVisibility(VISIBLE);
                rlFinish.setVisibility(GONE);
                sdvAvatar.setVisibility(VISIBLE);
                imvLeft.setVisibility(GONE);

                updateAvatar();

                sdvAvatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getBus().post(new AvatarClickEvent());
                    }
                });
                sdvAvatar.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(LoginManager.getInstance().isLogin()){
                            Intent intent = new Intent(context, ManagerAccountActivity.class);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                });
                break;
            case ICON:
                flLeft.setVisibility(VISIBLE);
                sdvAvatar.setVisibility(GONE);
                rlFinish.setVisibility(GONE);

                // With an empty icon, imvLeft's visibility is not changed and no click listener is
                // attached.
                if (!TextUtils.isEmpty(left.getLeft_entrance().getIcon())) {

                    imvLeft.setVisibility(VISIBLE);
                    Drawable drawable = TabBarDrawables.getTintedDrawable(context, left.getLeft_entrance().getIcon(), left.getLeft_entrance().getTintColor());

                    ViewGroup.LayoutParams layoutParams = imvLeft.getLayoutParams();
                    // Keeps the drawable's aspect ratio at the layout's fixed height. For example,
                    // a height of 90 px and a 60×30 drawable give a width of 180 px.
                    layoutParams.width = (int) (layoutParams.height * ((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()));
                    imvLeft.setLayoutParams(layoutParams);

                    imvLeft.setImageDrawable(drawable);

                    final String direct = left.getLeft_entrance().getDirect();
                    // With no direct link configured, the icon is shown but does nothing when
                    // tapped.
                    if (!TextUtils.isEmpty(direct)) {
                        imvLeft.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openDirect(context, direct, false);

                            }
                        });

                    }

                }
                break;
            case BACK:
                flLeft.setVisibility(VISIBLE);
                rlFinish.setVisibility(VISIBLE);
                sdvAvatar.setVisibility(GONE);
                imvLeft.setVisibility(GONE);
                break;
        }
    }

    /**
     * Public so callers can refresh the avatar after a login change. When logged in, it loads the
     * user's avatar and removes any tint. When logged out, it loads a bundled image and tints it
     * with left_user_icon_color, if one is set.
     */
    public void updateAvatar(){
        if(LoginManager.getInstance().isLogin()) {
            DraweeUtil.loadImage(sdvAvatar, Uri.parse("" + LoginManager.getInstance().getAvatar()));
            // Clearing the filter is needed because an earlier logged-out state may have tinted
            // this same view.
            sdvAvatar.setColorFilter(null);
        }else {
            DraweeUtil.loadImage(sdvAvatar, Uri.parse("res:///2131558817"));
            if (left != null) {
                if (!TextUtils.isEmpty(left.getLeft_user_icon_color())) {
                    sdvAvatar.setColorFilter(Color.parseColor(left.getLeft_user_icon_color()));
                }
            }
        }
    }

    private void setupCenterView() {

        Center center = module.getCenter();

        if (center == null) {
            return;
        }

        switch (center.getCenter_option()) {
            case NONE:
                // 无任何内容
                tvCenterLogo.setVisibility(View.GONE);
                imvCenterLogo.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);

                break;
            case ICON:
                // 居中Icon显示
                tvSearch.setVisibility(View.GONE);
                imvCenterLogo.setVisibility(View.VISIBLE);
                tvCenterLogo.setVisibility(View.GONE);

                imvCenterLogo.setImageDrawable(TabBarDrawables.getDrawable(context, center.getIcon()));
                // Wraps the bar's listener rather than passing it directly, so each double tap
                // reaches centerDoubleClickListener.
                if (centerDoubleClickListener != null) {
                    imvCenterLogo.setOnDoubleClickListener(new DoubleClickListener() {
                        @Override
                        public void onDoubleClick() {
                            centerDoubleClickListener.onDoubleClick();
                        }
                    });
                }
                break;
            case TITLE:
                // 居中标题显示
                tvSearch.setVisibility(View.GONE);
                imvCenterLogo.setVisibility(View.GONE);
                tvCenterLogo.setVisibility(View.VISIBLE);
                tvCenterLogo.setText(center.getTitle());
                if (!TextUtils.isEmpty(center.getTitle_color())) {
                    // Color.parseColor throws IllegalArgumentException for a malformed color
                    // string.
                    tvCenterLogo.setTextColor(Color.parseColor(center.getTitle_color()));
                }

                if (centerDoubleClickListener != null) {
                    tvCenterLogo.setOnDoubleClickListener(new DoubleClickListener() {
                        @Override
                        public void onDoubleClick() {
                            centerDoubleClickListener.onDoubleClick();
                        }
                    });
                }
                break;
            case SEARCH:
                // 搜索样式显示
                tvCenterLogo.setVisibility(View.GONE);
                imvCenterLogo.setVisibility(View.GONE);
                // The stored flag defaults to true, so the search box shows unless the setting was
                // saved as false.
                tvSearch.setVisibility(SpUtils.getInstance().getBoolean("is_open_search", true) ? View.VISIBLE : View.GONE); // 站点未开搜索则不显示

                String hint;
                // A null or empty configured hint falls back to the default text.
                if (TextUtils.isEmpty(center.getSearch_hint())) {
                    hint = "搜索关键词";
                } else {
                    hint = center.getSearch_hint();
                }
                tvSearch.setText(hint);

                tvSearch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ForumSearchActivity.class));
                    }
                });

                break;
        }
    }

    private void setupRightView() {

        Right right = module.getRight();

        if (right == null) {
            return;
        }

        List<Entrance> flatEntrances = right.getFlat_entrances();
        List<Entrance> listEntrances = right.getList_entrances();
        // Either list may be null. The right view skips a null flat list, and adds no take-up icon
        // when the other list is null or empty.
        rightView.setEntrances(flatEntrances, listEntrances, right.getTake_up_icon());

    }

    /**
     * Adds extra content into the center frame next to the built-in logo, title and search views.
     */
    public void addCenterView(View view, FrameLayout.LayoutParams params) {
        flCenter.addView(view, params);
    }

    /**
     * Exposes the back area so the host can attach a click handler, since setupLeftView sets none
     * on it.
     */
    public View getBackView() {
        return rlFinish;
    }

    public void setIsInterceptEvent(boolean isInterceptEvent) {
        this.interceptEvent = isInterceptEvent;
    }

    public void setOnCenterDoubleClickListener(DoubleClickListener listener) {
        this.centerDoubleClickListener = listener;
    }

    public void setOnShareClickListener(ShareClickListener shareClickListener) {
        if (rightView != null) {
            // The listener is used by both the flat share icons and the rows of the take-up popup.
            rightView.setOnShareClickListener(shareClickListener);
        }
    }

    public MainTabBarRightView getRightView() {
        return rightView;
    }

    /**
     * 频道Title
     */
    public TextView getTvTitle() {
        return tvCenterLogo;
    }

    /**
     * 设置频道title
     */
    public void setTitle(String title) {
        if (null != tvCenterLogo) {
            tvCenterLogo.setText(title);
        }
    }

    /**
     * 获取频道title
     */
    public String getTitle() {
        if (null != tvCenterLogo) {
            // Returns the text currently shown, whether it came from the module's title or from
            // setTitle.
            return tvCenterLogo.getText().toString();
        }
        return "";
    }
}
