/*
 * Shows and edits the user's privacy settings: who may see their list, how far back it reaches,
 * friend visibility and who may send private messages. On start, loadPrivateStatus fetches the
 * current state and handleStatusResult chooses which sections to show and ticks the current option
 * in each group. A tap in onClick sends one update request through updatePrivacySetting,
 * updateFriendPrivacy or updateChatPrivacy. Only when the server reports success do the show*
 * helpers re-tick the group, so the screen changes after confirmation, never before. userListWho
 * and userListHowLong hold the last confirmed values and are shared by the load and update
 * callbacks.
 */
package com.galraria.forum.activity.My;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SettingPrivacyEntity;
import com.galraria.forum.entity.my.PrivateStatusEntity;

/**
 * Acts as the click listener for every option view, so onClick tells them apart by view id.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ll_home_page)
    LinearLayout ll_home_page;
    @BindView(R.id.ll_time_range)
    LinearLayout ll_time_range;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    @BindView(R.id.tv_chat_all)
    TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans)
    TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow)
    TextView tvChatFollow;
    @BindView(R.id.tv_chat_none)
    TextView tvChatNone;
    /**
     * Shown only when the status response sets show_meet_vip_direct to 1. A tap opens
     * PayForMakeFriendsActivity.
     */
    @BindView(R.id.tv_open_vip_for_private_msg)
    TextView tv_open_vip_for_private_msg;
    /**
     * Sends all three kinds of update. statusRequester only loads the current state.
     */
    private ApiRequest<SettingPrivacyEntity> settingRequester;
    private ApiRequest<PrivateStatusEntity> statusRequester;
    /**
     * Created once in init and reused by every update request. onBefore shows it and onAfter
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Last confirmed codes for the list-audience, list-time-range and chat groups. They are filled
     * from the load response and, for the first two, replaced after a successful update.
     */
    private int userListWho, userListHowLong, chatPrivacyStatus;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        // Must run after setContentView so the annotated fields can be found, and before any of
        // them is touched below.
        ButterKnife.bind(this);
        // Removes the toolbar's default start and end insets so its content sits flush with the
        // edges.
        toolbar.setContentInsetsAbsolute(0,0);
        settingRequester = new ApiRequest<>();
        statusRequester = new ApiRequest<>();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The status request starts before listeners are attached. setOnClickListener also makes a
        // view clickable, so the setClickable(false) calls in handleStatusResult only hold if that
        // callback runs after bindListeners.
        loadPrivateStatus();
        bindListeners();
    }

    @Override
    protected void onInitData() {

    }

    /**
     * Also the retry action: bindListeners wires the loading view's failed-state click back to
     * this method, so each retry shows the loading state and requests the status again.
     */
    private void loadPrivateStatus() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        statusRequester.getPrivateStatus(new ResultCallback2<PrivateStatusEntity>() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onSuccess(PrivateStatusEntity obj) {
                PrivateStatusEntity bean = (PrivateStatusEntity) obj;
                handleStatusResult(bean);
            }

            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Puts the loading view into its failed state with the request's code, so the user
                // can tap it to retry.
                mLoadingView.showFailed(false, code);
            }

            // Takes the status response and sets up the whole screen from it. An exception while
            // reading the response, such as missing data, is caught and printed, which leaves the
            // screen as it was at that point.
            @SuppressLint("ResourceAsColor") public void handleStatusResult(PrivateStatusEntity bean) {
                super.onSuccess(bean);
                try {
                    // A ret of 0 means success. Any other value is passed to showFailed as the
                    // code, as on a network error.
                    if (bean.getRet() == 0) {
                        mLoadingView.dismissLoadingView();
                        // Two layouts: when admin_need_vip is 0, the friend and chat groups may be
                        // shown as well. Otherwise the friend section is hidden and only the two
                        // list groups are set here.
                        if (bean.getData().getAdmin_need_vip() == 0) {
                            showUserListWho(bean.getData().getUser_list_who());
                            userListWho = bean.getData().getUser_list_who();
                            showUserListHowLong(bean.getData().getUser_list_how_long());
                            userListHowLong = bean.getData().getUser_list_how_long();
                            tv_open_vip_for_private_msg.setVisibility(View.GONE);
                            // Join status 1 or 2 shows the friend section with its current tick,
                            // and 0 hides it. Any other value leaves its visibility as in the
                            // layout.
                            if (bean.getData().getJoin_status_me() == 1 || bean.getData().getJoin_status_me() == 2) {
                                llFriend.setVisibility(View.VISIBLE);
                                showPrivacyStatusIcon(bean.getData().getPrivacy_status());
                            }else if(bean.getData().getJoin_status_me() == 0){
                                llFriend.setVisibility(View.GONE);
                            }

                            // Chat ticks set here can be overwritten below: the
                            // show_meet_vip_direct block replaces them with the locked look when
                            // that flag is 1.
                            chatPrivacyStatus = bean.getData().getChat_privacy_status();
                            showChatPrivacy(bean.getData().getChat_privacy_status());
                            // An enterprise account hides the friend, home-page and time-range
                            // sections even when the checks above made them visible.
                            if( bean.getData().getIs_enterprise() == 1 ) {
                                llFriend.setVisibility(View.GONE);
                                ll_home_page.setVisibility(View.GONE);
                                ll_time_range.setVisibility(View.GONE);
                            }
                        } else {
                            llFriend.setVisibility(View.GONE);
                            showUserListWho(bean.getData().getUser_list_who());
                            userListWho = bean.getData().getUser_list_who();
                            showUserListHowLong(bean.getData().getUser_list_how_long());
                            userListHowLong = bean.getData().getUser_list_how_long();
                            if( bean.getData().getIs_enterprise() == 1 ) {
                                llFriend.setVisibility(View.GONE);
                                ll_home_page.setVisibility(View.GONE);
                                ll_time_range.setVisibility(View.GONE);
                            }
                        }
                        // A flag of 1 locks the chat group: each option is greyed out, loses its
                        // tick and stops being clickable, and the VIP link is shown instead. The
                        // stored chat status is still recorded.
                        if ( bean.getData().getShow_meet_vip_direct() == 1 ) {
                            SpannableString ss = new SpannableString("开通会员进行设置");
                            // Colours characters 0 to 3, the first four of the eight-character
                            // label. INCLUSIVE_EXCLUSIVE also extends the colour to text inserted
                            // at the start of that range.
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                                    SetPrivateInfoActivity.this, R.color.color_go_to_vip)),
                                    0,
                                    4,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_open_vip_for_private_msg.setText(ss);
                            tv_open_vip_for_private_msg.setVisibility(View.VISIBLE);

                            Drawable drawable = ContextCompat.getDrawable(SetPrivateInfoActivity.this, R.mipmap.icon_private_no_check);
                            // setCompoundDrawables draws with the drawable's bounds, so they must
                            // be set first or the icon has no size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            // Unlike the other three options, which are left with no icon, the
                            // first chat option gets an explicit unchecked icon.
                            tvChatAll.setCompoundDrawables(null, null, drawable, null);
                            tvChatAll.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this, R.color.color_cccccc));
                            tvChatAll.setClickable(false);

                            setCheckedDrawable(tvChatFollowFans,false);
                            tvChatFollowFans.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this, R.color.color_cccccc));
                            tvChatFollowFans.setClickable(false);

                            setCheckedDrawable(tvChatFollow,false);
                            tvChatFollow.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this, R.color.color_cccccc));
                            tvChatFollow.setClickable(false);

                            setCheckedDrawable(tvChatNone, false);
                            tvChatNone.setTextColor(ContextCompat.getColor(SetPrivateInfoActivity.this, R.color.color_cccccc));
                            tvChatNone.setClickable(false);

                            chatPrivacyStatus = bean.getData().getChat_privacy_status();
                        } else {
                            // Without the flag, the VIP link is hidden and the chat group is
                            // ticked from the server value. In the admin_need_vip path this is the
                            // only place it is ticked.
                            tv_open_vip_for_private_msg.setVisibility(View.GONE);
                            chatPrivacyStatus = bean.getData().getChat_privacy_status();
                            showChatPrivacy(bean.getData().getChat_privacy_status());
                        }

                    } else {
                        mLoadingView.showFailed(false, bean.getRet());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /* 设置当前选择进行提交请求，成功后则改变值状态 */
    private void updatePrivacySetting(final int type, final int value) {
        // type selects the group: 0 is who may see the list and 1 is its time range. value is the
        // option code sent to the server. For example, a tap on tv_ten_day sends type 1 and value
        // 3, and after success showUserListHowLong(3) ticks tvTenDay alone.
        settingRequester.setUserListPrivacy(type, value, new ResultCallback2<SettingPrivacyEntity>() {
            @Override public void onSuccess(SettingPrivacyEntity obj) {
                SettingPrivacyEntity bean = (SettingPrivacyEntity) obj;
                handleSettingResult(bean);
            }

            @Override public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            // Errors are not reported here. The progress dialog still closes in onAfter and the
            // ticks stay on the last confirmed option.
            @Override
            public void onError(Request request, Exception e, int statusCode) {

            }

            public void handleSettingResult(SettingPrivacyEntity bean) {
                super.onSuccess(bean);
                try {
                    // Needs both ret 0 and is_success. Only then is the shared field changed and
                    // the group redrawn. A type other than 0 or 1 changes nothing on screen.
                    if (bean.getRet() == 0 && bean.getData().isIs_success()) {
                        if (type == 0) {
                            userListWho = value;
                            showUserListWho(userListWho);
                        } else if (type == 1) {
                            userListHowLong = value;
                            showUserListHowLong(userListHowLong);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void updateFriendPrivacy(final int privacy) {
        // privacy is 0, 1 or 2 for the three friend rows. On ret 0 the matching check icon is
        // shown and the other two are hidden.
        settingRequester.setFriendPrivacy(privacy, new ResultCallback2<SettingPrivacyEntity>() {
            @Override public void onSuccess(SettingPrivacyEntity obj) {
                SettingPrivacyEntity bean = (SettingPrivacyEntity) obj;
                handleSettingResult(bean);
            }

            @Override public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleSettingResult(SettingPrivacyEntity bean) {
                super.onSuccess(bean);
                try {
                    // Unlike the list settings, only ret is checked here, not is_success.
                    if (bean.getRet() == 0) {
                        showPrivacyStatusIcon(privacy);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void updateChatPrivacy(final int privacy) {
        // privacy is 0, 1, 2 or 9, as sent by the four chat options in onClick. On ret 0 the same
        // code is passed to showChatPrivacy to move the tick.
        settingRequester.setChatPrivacy(privacy, new ResultCallback2<SettingPrivacyEntity>() {
            @Override public void onSuccess(SettingPrivacyEntity obj) {
                SettingPrivacyEntity bean = (SettingPrivacyEntity) obj;
                handleSettingResult(bean);
            }

            @Override public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleSettingResult(SettingPrivacyEntity bean) {
                super.onSuccess(bean);
                try {
                    // Only the tick moves. chatPrivacyStatus is not updated here.
                    if (bean.getRet() == 0) {
                        showChatPrivacy(privacy);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Every option row and the VIP link share this activity as listener, so onClick dispatches
     * them by id.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);
        tv_open_vip_for_private_msg.setOnClickListener(this);
        // Tapping the failed state reloads the whole status, giving the screen a retry path after
        // a load error.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadPrivateStatus();
            }
        });

    }
    /**
     * Closes the screen directly through finish.
     */
    @Override public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each option maps to a fixed code. Within the time-range group the codes run from 3 for
        // tv_ten_day down to 0 for tv_time_all, and the last chat option sends 9 rather than 3.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:    // 黑名单页面
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.tv_all_user:  // 所有用户可见
                updatePrivacySetting(0, 0);
                break;
            case R.id.tv_follow_fans:
                updatePrivacySetting(0, 2);
                break;
            case R.id.tv_follow:
                updatePrivacySetting(0, 3);
                break;
            case R.id.tv_self:
                updatePrivacySetting(0, 4);
                break;
            case R.id.tv_login: // 登录用户
                updatePrivacySetting(0, 1);
                break;
            case R.id.tv_ten_day:
                updatePrivacySetting(1, 3);
                break;
            case R.id.tv_one_month:
                updatePrivacySetting(1, 2);
                break;
            case R.id.tv_half_year:
                updatePrivacySetting(1, 1);
                break;
            case R.id.tv_time_all:
                updatePrivacySetting(1, 0);
                break;
            case R.id.rl_friend_open:
                updateFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                updateFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                updateFriendPrivacy(2);
                break;
            case R.id.tv_chat_all:  // 允许所有人
                updateChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                updateChatPrivacy(1);
                break;
            case R.id.tv_chat_follow: // 我关注的人
                updateChatPrivacy(2);
                break;
            case R.id.tv_chat_none: // 禁止所有人
                updateChatPrivacy(9);
                break;
            case R.id.tv_open_vip_for_private_msg:
                startActivity(new Intent(mContext, PayForMakeFriendsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Ticks exactly one of the five list-audience options for codes 0 to 4. Any other code clears
     * all five ticks.
     */
    private void showUserListWho(int type) {
        switch (type) {
            case 0:
                setCheckedDrawable(tvAllUser, true);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 1:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, true);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 2:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, true);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
            case 3:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, true);
                setCheckedDrawable(tvSelf, false);
                break;
            case 4:     // 只自己可见
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, true);
                break;
            default:
                setCheckedDrawable(tvAllUser, false);
                setCheckedDrawable(tvLogin, false);
                setCheckedDrawable(tvFollowFans, false);
                setCheckedDrawable(tvFollow, false);
                setCheckedDrawable(tvSelf, false);
                break;
        }
    }

    /**
     * The codes run in the opposite order to the views: 0 ticks tvTimeAll and 3 ticks tvTenDay.
     * Any other code clears all four.
     */
    private void showUserListHowLong(int type) {
        switch (type) {
            case 0:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, true);
                break;
            case 1:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, true);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 2:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, true);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            case 3:
                setCheckedDrawable(tvTenDay, true);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
            default:
                setCheckedDrawable(tvTenDay, false);
                setCheckedDrawable(tvOneMonth, false);
                setCheckedDrawable(tvHalfYear, false);
                setCheckedDrawable(tvTimeAll, false);
                break;
        }
    }

    /**
     * Friend privacy uses separate check images rather than a drawable beside the text. Codes 0 to
     * 2 show one image each, and any other code hides all three.
     */
    private void showPrivacyStatusIcon(int type) {
        switch (type) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Codes 0, 1, 2 and 9 each tick one chat option. Code 3 and any other value fall to default
     * and clear every tick.
     */
    private void showChatPrivacy(int type) {
        switch (type) {
            case 0: // 允许所有人
                setCheckedDrawable(tvChatAll, true);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 1:
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, true);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 2: // 我关注的人
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, true);
                setCheckedDrawable(tvChatNone, false);
                break;
            case 9: // 禁止所有人
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, true);
                break;
            default:
                setCheckedDrawable(tvChatAll, false);
                setCheckedDrawable(tvChatFollowFans, false);
                setCheckedDrawable(tvChatFollow, false);
                setCheckedDrawable(tvChatNone, false);
                break;
        }
    }

    /**
     * A true flag puts the check icon on the right side of the text. A false flag removes all
     * compound drawables, including an icon set elsewhere, such as the unchecked one
     * handleStatusResult gives tvChatAll.
     */
    private void setCheckedDrawable(TextView textView, boolean flag) {

        if (flag) {
            Drawable drawable;
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_private_check);
            // Bounds are set to the drawable's minimum size, since setCompoundDrawables draws with
            // the bounds it is given.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

}
