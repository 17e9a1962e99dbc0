/*
 * Runs the password login screen. It fills the form from stored accounts, sends the credentials
 * through RequestClient, and then either opens the main tab screen, shows the server's message, or
 * offers SMS login in a dialog. initData registers on the app bus and, only when arguments are
 * present, builds the views through initViews. initViews also wires the listeners and the
 * stored-account dropdown. After the first layout, two input panels are blurred over a snapshot of
 * the background. Third-party sign-in either opens a web page or starts SsoLoginHelper, and a
 * ThirdLoginEvent tagged "from_login" on the bus becomes requestThirdLogin. setViewsEnabled locks
 * the form while a request is running, and onDestroy unregisters from the bus and recycles the
 * snapshot.
 */
package com.galraria.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.squareup.okhttp.Request;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.dbhelper.model.UserDataEntity;
import com.miterix.dbhelper.model.UserLoginEntity;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.activity.adapter.LoginDropDownAdapter;
import com.galraria.forum.activity.login.LoginSmsActivity;
import com.galraria.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galraria.forum.activity.login.RegistUserInfoActivity;
import com.galraria.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galraria.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.AccountRemovedEvent;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.webview.login.ThirdLoginEvent;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.FindPasswordUtils;
import com.galraria.forum.util.MainTabChecker;
import com.galraria.forum.util.SsoLoginHelper;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.ClearableEditText;
import com.galraria.forum.wedgit.WarningView;
import com.galraria.forum.wedgit.dialog.SecurityAlertDialog;
import com.galraria.forum.wedgit.AccountDeleteDialog;
import com.galraria.forum.wedgit.LoginFailDialog;

import java.util.List;

/**
 * 登录主fragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ButterKnife binds these fields to views of the layout from getLayoutId. The methods below
     * use them without null checks, so they must be bound before initData runs.
     */
    @BindView(R.id.et_user_name)
    ClearableEditText etUserName;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.regist)
    TextView tvRegister;
    @BindView(R.id.forget)
    TextView tvForget;
    @BindView(R.id.tv_service)
    VariableStateButton tvService;
    @BindView(R.id.tv_privacy)
    VariableStateButton tvPrivacy;
    /**
     * Arrow icon that turns up when the account popup opens and back down in the popup's dismiss
     * listener.
     */
    @BindView(R.id.imageview_dropdown)
    ImageView imageDropdown;
    @BindView(R.id.linear_dropdown)
    LinearLayout linearName;
    @BindView(R.id.ll_input_password)
    LinearLayout llInputPassword;
    @BindView(R.id.third_linearlayout)
    LinearLayout llThird;
    /**
     * Tapping it toggles the account popup. It is hidden when no stored accounts exist, or when
     * the last one is deleted.
     */
    @BindView(R.id.rl_drop)
    RelativeLayout rlDrop;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rlThirdloginTip;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    /**
     * Shows the empty-field messages that login raises.
     */
    @BindView(R.id.warning_view)
    WarningView warningView;
    /**
     * Captured once, after the first layout, into blurBitmap. It is also the background passed to
     * each blur.
     */
    @BindView(R.id.imv_login_bg)
    ImageView imvBg;

    /**
     * Both dialogs are created in initViews, so they stay null unless the fragment was given
     * arguments.
     */
    private ProgressDialog loginDialog, thirdLoginDialog;

    /**
     * The first failed password login shows a snackbar and sets this flag. The shown code never
     * resets it, so in account mode 0 every later failure opens loginFailDialog instead.
     */
    private boolean hasShownLoginError = false;/// 是否展示过登录失败提示

    /**
     * Replaced with a new helper on each native third-party button click.
     */
    private SsoLoginHelper ssoLoginHelper;
    /**
     * Used only by requestThirdLogin. Password login builds its own RequestClient per call.
     */
    private RequestClient<UsersEntity> userRequester;
    /**
     * Built in initAccountDropdown only when stored accounts exist. The rl_drop click case checks
     * it for null.
     */
    private PopupWindow accountDropdownPopup;
    /**
     * One snapshot shared by both blurred panels. onDestroy recycles it.
     */
    private Bitmap blurBitmap;

    /**
     * Created on first use and reused for every later failure.
     */
    private LoginFailDialog loginFailDialog;

    /**
     * Read from the "fill_account" argument, default true. When false, the fields are not
     * prefilled, but the dropdown is still built.
     */
    private boolean fillAccount = true;//是否填充默认账号
    /**
     * Created on the first accepted ThirdLoginEvent and reused after that. requestThirdLogin's
     * onAfter cancels it.
     */
    private Toast toast;


    /**
     * initData reads the "fill_account" and "username" keys from this bundle. A null bundle means
     * initViews never runs.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // Must pair with the unregister in onDestroy. This registration is how onEvent receives
        // ThirdLoginEvent.
        MyApplication.getBus().register(this);

        // View setup, listener wiring and userRequester all depend on arguments being present.
        // Without arguments the fields stay empty and no listeners are attached.
        if (getArguments() != null) {
            fillAccount = getArguments().getBoolean("fill_account", true);
            String userName = getArguments().getString("username", "");
            // initViews runs first so that a non-empty "username" argument overwrites the account
            // prefilled from storage and clears its password.
            initViews();
            if (!StringUtils.isEmpty(userName)) {
                etUserName.setText(userName);
                etUserName.setSelection(userName.length());
                etPassword.setText("");
            }
            // Runs after the prefill, because it only changes the hint and the SMS link's
            // visibility.
            setupAccountHint();
        }

        //截取背景
        imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                blurBitmap = com.cyrofen.blurlib.core.BlurHelper.captureBitmap(imvBg);

                // Both panels blur over the same captured bitmap.
                applyBlur(linearName);
                applyBlur(llInputPassword);

            }
        });
    }

    /**
     * Views that are GONE are skipped. Otherwise the view's background is blurred from the
     * snapshot with a 28dp radius (converted to pixels), a fixed overlay color and a fixed scale.
     */
    private void applyBlur(View view) {
        if (view.getVisibility() != View.GONE) {
            com.cyrofen.blurlib.core.BlurHelper.blur(com.cyrofen.blurlib.config.BlurConfig.with(view)
                    .background(imvBg)
                    .bitmap(blurBitmap)
                    .radius((float) AppUtils.dp2px(context, 28.0F))
                    .overlayColor(Color.parseColor("#8A0A0A09"))
                    .scale(0.5F).build());
        }
    }

    /**
     * In account mode 0, the hint depends on whether the login hint type is 0, and the SMS login
     * link is shown. In any other mode, the hint is the username string joined with the
     * mail-verification string, and the SMS link is hidden.
     */
    private void setupAccountHint() {
        if (AccountModeUtil.getAccountMode() == 0) {
            if (UserManager.getInstance().getLoginHintType() == 0) {
                etUserName.setHint(R.string.login_account_hint);
            } else {
                etUserName.setHint(R.string.login_account_no_phone_hint);
            }
            tvSmsLogin.setVisibility(View.VISIBLE);
        } else {
            etUserName.setHint(getString(R.string.enter_username) + getString(R.string.verify_mail));
            tvSmsLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the requester and both progress dialogs, keeps the soft keyboard hidden, and shows
     * the forget-password link only if FindPasswordUtils allows it. It then sets up the
     * third-party row, wires listeners and prefills from stored accounts, in that order.
     */
    private void initViews() {
        userRequester = new RequestClient<UsersEntity>();
        thirdLoginDialog = new ProgressDialog(context);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");
        loginDialog = new ProgressDialog(context);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("登录中...");
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        if (FindPasswordUtils.isFindPasswordEnabled(context)) {
            tvForget.setVisibility(View.VISIBLE);
        } else {
            tvForget.setVisibility(View.GONE);
        }

        //第三方登录按钮显示隐藏处理
        boolean has_qq = AppUtils.getBooleanConfig(R.string.has_qq);
        boolean has_weixin = AppUtils.getBooleanConfig(R.string.has_weixin);
        boolean has_weibo = AppUtils.getBooleanConfig(R.string.has_weibo);
        // The tip and button row are hidden only when all three flags are false. Otherwise each
        // button follows its own flag; for example, only has_qq true leaves the QQ button alone in
        // the row.
        if (!has_qq && !has_weixin && !has_weibo) {
            rlThirdloginTip.setVisibility(View.GONE);
            llThird.setVisibility(View.GONE);
        } else {
            rlThirdloginTip.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            if (!has_weixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }

            if (!has_qq) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }

            if (!has_weibo) {
                btnWeibo.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached before the prefill below, so the text watchers also fire on those
        // setText calls and refresh the button state.
        initListeners();
        // Sets the initial clickable state while both fields are still empty.
        updateLoginButtonState();


        List<UserLoginEntity> accounts = CacheCleaner.getLoginAccounts();
        // The account that is currently logged in is left out of both the prefill and the
        // dropdown. The loop keeps the last matching index, so at most one entry is removed.
        if (LoginManager.getInstance().isLogin()) {
            int loginIndex = -1;
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getUid() == LoginManager.getInstance().getUid()) {
                    loginIndex = i;
                }
            }
            if (loginIndex >= 0) {
                accounts.remove(loginIndex);
            }
        }

        // When prefilling, an expired account fills only the user name. A valid one also gets its
        // decoded stored password, with the cursor placed at the end of each field.
        if (accounts != null && accounts.size() > 0) {//展示最近登录过的一个账号
            if (fillAccount) {
                UserLoginEntity entity = accounts.get(0);
                etUserName.setText(entity.getUserName());
                etUserName.setSelection(entity.getUserName().length());
                if (CacheCleaner.isAccountExpired(entity.getUid())) {//账号过期
                    etPassword.setText("");
                } else {
                    etPassword.setText(entity.getDecodeUserPassword());
                    if (entity.getDecodeUserPassword() != null)
                        etPassword.setSelection(entity.getDecodeUserPassword().length());
                }
            }
            // Built whether or not fillAccount is set, so earlier accounts stay selectable.
            initAccountDropdown(accounts);
        } else {
            // With no stored accounts, the toggle is hidden and accountDropdownPopup stays null.
            rlDrop.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);
        // Any editor action on the password field, whatever its actionId, calls login, even though
        // the button may not be clickable. Returning false leaves the event unconsumed.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login();
                return false;
            }
        });
        // Clearing the user name also clears the password, because the password belongs to that
        // account.
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClear() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });
        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClear() {
                etPassword.setText("");
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the user name drops the password for the same reason. Every edit then
                // recomputes the button state.
                if (StringUtils.isEmpty(s.toString())) {
                    etPassword.setText("");
                }
                updateLoginButtonState();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button's clickable state in step with password edits.
                updateLoginButtonState();
            }
        });
    }


    /**
     * 监听两个输入框的输入状态，改变登录按钮的状态
     */
    private void updateLoginButtonState() {
        String name = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(password)) {
            btnLogin.setClickable(true);
        } else {
            btnLogin.setClickable(false);
        }
    }

    /**
     * Callbacks index into the same accounts list passed to the adapter, so a position from the
     * adapter must refer to the current contents of that list.
     */
    private void initAccountDropdown(final List<UserLoginEntity> accounts) {
        LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, accounts);
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null, false);
        ListView listView = (ListView) popView.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        adapter.setOnAccountSelectListener(new LoginDropDownAdapter.AccountSelectListener() {
            @Override
            public void onAccountSelected(int position) {

                // Selecting an account fills its user name. If CacheCleaner reports it expired,
                // the password is cleared and a security alert is shown; otherwise the decoded
                // password is filled.
                UserLoginEntity entity = accounts.get(position);
                etUserName.setText(entity.getUserName());
                etUserName.setSelection(entity.getUserName().length());
                if (CacheCleaner.isAccountExpired(entity.getUid())) {
                    etPassword.setText("");
                    final SecurityAlertDialog alertDialog = SecurityAlertDialog.create(context);
                    alertDialog.setTitleText("安全提示").setContentText("账号信息已失效，请重新登录")
                            .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                            .setConfirmText("确定").setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    alertDialog.show();

                    alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(entity.getDecodeUserPassword());
                    if (entity.getDecodeUserPassword() != null)
                        etPassword.setSelection(entity.getDecodeUserPassword().length());
                }
                // Dismissing triggers the dismiss listener below, which resets the arrow icon.
                accountDropdownPopup.dismiss();
            }
        });

        // Deletion asks for confirmation first. Only the confirm button changes any state.
        adapter.setOnDeleteAccountListener(new LoginDropDownAdapter.DeleteAccountListener() {
            @Override
            public void onDeleteAccount(final int position) {
                final String userName = accounts.get(position).getUserName();
                final AccountDeleteDialog deleteDialog = new AccountDeleteDialog(context);
                deleteDialog.showInfo("确定删除账号" + userName + "?", "确定", "取消");
                deleteDialog.getContentTextView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                deleteDialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the account being deleted is the one currently typed, both fields are
                        // cleared.
                        if (userName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }

                        // The uid is read by position before accounts.remove shifts the list. The
                        // event is posted and the stored account is removed for that same entry.
                        AccountRemovedEvent removedEvent = new AccountRemovedEvent();
                        removedEvent.setUid(accounts.get(position).getUid());
                        MyApplication.getBus().post(removedEvent);
                        CacheCleaner.removeAccount(accounts.get(position).getUid());
                        accounts.remove(position);
                        accountDropdownPopup.dismiss();
                        // After the last account is deleted, the toggle is hidden. The popup
                        // object itself is kept.
                        if (accounts.size() == 0) {
                            rlDrop.setVisibility(View.GONE);
                        }
                        deleteDialog.dismiss();
                    }
                });
            }
        });
        // More than four accounts caps the popup at 200dp tall, so five accounts scroll inside the
        // list. Four or fewer use wrap_content.
        if (accounts.size() > 4) {
            accountDropdownPopup = new PopupWindow(popView,
                    WindowManager.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 200.0F), true);
        } else {
            accountDropdownPopup = new PopupWindow(popView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        // Outside touches dismiss the popup. The second setBackgroundDrawable call replaces the
        // first, so the ColorDrawable is the one in effect.
        accountDropdownPopup.setTouchable(true);
        accountDropdownPopup.setOutsideTouchable(true);
        accountDropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable drawable = new ColorDrawable(0xC6C2C2);
        accountDropdownPopup.setBackgroundDrawable(drawable);

        // Runs on every dismissal path (selection, deletion, outside tap or the toggle), so the
        // arrow always returns to pointing down.
        accountDropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageDropdown.setImageResource(R.mipmap.icon_login_arrow_down);
            }
        });

    }


    /**
     * Dispatches all of this fragment's clicks by view id. Only the views wired in initListeners
     * are registered here.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_service:
                AdJumpHelper.openServiceAgreement(context);
                break;
            case R.id.tv_privacy:
                AdJumpHelper.openPrivacyPolicy(context);
                break;
            case R.id.btn_qq:
                // When the qq_web string is "true", login goes through a web page, passing
                // "from_login", the same string onEvent filters on. Otherwise the native helper is
                // used, which needs an attached activity.
                if (getString(R.string.qq_web).equals("true")) {
                    String qq_web_url = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    AdJumpHelper.jumpToWebView(context, qq_web_url, bundle);
                } else {
                    if (getActivity() != null) {
                        String support_sso_qq = getString(R.string.support_sso_qq);
                        // Boolean.valueOf is true only for "true", ignoring case, so the helper's
                        // flag is the negation. For example, "false" or any other text passes
                        // true.
                        ssoLoginHelper = new SsoLoginHelper(QQ.NAME, context, !Boolean.valueOf(support_sso_qq), getActivity());
                        ssoLoginHelper.login();
                    }

                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String weibo_web_url = getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    AdJumpHelper.jumpToWebView(context, weibo_web_url, bundle);
                } else {
                    if (getActivity() != null) {
                        String support_sso_weibo = getString(R.string.support_sso_weibo);
                        ssoLoginHelper = new SsoLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(support_sso_weibo), getActivity());
                        ssoLoginHelper.login();
                    }
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String weixin_web_url = getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("CAMERA_USE_MODE", "from_login");
                    AdJumpHelper.jumpToWebView(context, weixin_web_url, bundle);
                } else {
                    if (getActivity() != null) {
                        // The native WeChat path stops with a toast when the WeChat package is not
                        // installed.
                        if (!AppUtils.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String support_sso_weixin = getString(R.string.support_sso_weixin);
                        ssoLoginHelper = new SsoLoginHelper(Wechat.NAME, context, !Boolean.valueOf(support_sso_weixin), getActivity());
                        ssoLoginHelper.login();
                    }
                }
                break;
            case R.id.forget:
                FindPasswordUtils.openFindPassword(context);
                break;
            case R.id.regist:
                // Registration proceeds only when interceptRegister returns false. open_phone_reg
                // == 1 goes to phone verification and any other value to the user-info form. If no
                // base setting is loaded, it also defaults to phone verification.
                if (!CacheCleaner.interceptRegister(context)) {
                    BaseSettingDataEntity baseSettingDataEntity = UserManager.getInstance().getBaseSetting();
                    if (baseSettingDataEntity != null) {
                        if (baseSettingDataEntity.getOpen_phone_reg() == 1) {
                            Intent intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RegistUserInfoActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_drop:
                LogUtil.d("linear_dropdown", "linear_dropdown");
                // With no stored accounts the popup is null and the tap does nothing. Otherwise
                // the popup opens 15dp below the user name field, or closes if it is already
                // showing.
                if (accountDropdownPopup != null) {
                    if (!accountDropdownPopup.isShowing()) {
                        accountDropdownPopup.showAsDropDown(etUserName, 0, AppUtils.dp2px(context, 15.0F));
                        imageDropdown.setImageResource(R.mipmap.icon_login_arrow_up);
                    } else {
                        accountDropdownPopup.dismiss();
                    }
                }
                break;
            case R.id.tv_sms_login:
                Intent intent = new Intent(context, LoginSmsActivity.class);
                startActivity(intent);

                // After starting SMS login, this screen is closed. A LoginActivity host closes
                // through its own finishActivity.
                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).finishActivity();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String userName = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();

        // These checks use trimmed text, so they also cover the IME path, which bypasses the
        // button's clickable state.
        if (StringUtils.isEmpty(userName)) {
            warningView.showWarning("用户名不能为空！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
            return;
        }
        // A true result from interceptLogin blocks the request. The request then sends the
        // untrimmed field text, so "alice " passes the check as "alice" but is sent as "alice ".
        if (!CacheCleaner.interceptLogin(context, userName)) {
            // Views are locked before the request. Only the failure paths and onError unlock them.
            setViewsEnabled(false);
            requestLogin(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }


    private void requestLogin(String username, final String password) {

        // Each call makes a fresh RequestClient and shows loginDialog until a result path
        // dismisses it.
        RequestClient<UsersEntity> request = new RequestClient<UsersEntity>();
        loginDialog.show();
        request.login(username, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);

                // The result is handled 1000 ms later, on the UI thread, through
                // btnLogin.postDelayed.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 is success. ret 4 just unlocks the form without a message. Any
                            // other code shows the server's text.
                            if (entity.getRet() == 0) {//登录成功
                                UserManager.getInstance().reset();
                                // An existing session is logged out first. Success and failure
                                // both continue to saving the account and finishing; onCancel
                                // takes no action.
                                if (LoginManager.getInstance().isLogin()) {
                                    CacheCleaner.logout(new CacheCleaner.LoginAccountCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Stores the account with the password passed into
                                            // requestLogin, which is what later prefills read
                                            // back.
                                            CacheCleaner.saveLoginAccount(entity.getData(), password);
                                            CacheCleaner.saveUserInfo(entity);
                                            loginDialog.dismiss();
                                            finishLogin();
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            CacheCleaner.saveLoginAccount(entity.getData(), password);
                                            CacheCleaner.saveUserInfo(entity);
                                            loginDialog.dismiss();
                                            finishLogin();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    CacheCleaner.saveLoginAccount(entity.getData(), password);
                                    CacheCleaner.saveUserInfo(entity);
                                    loginDialog.dismiss();
                                    finishLogin();
                                }
                            } else if (entity.getRet() == 4) {
                                setViewsEnabled(true);
                                loginDialog.dismiss();
                            } else {
                                // The first failure shows a centered snackbar and sets
                                // hasShownLoginError. The next failure in account mode 0 opens the
                                // SMS-login dialog; in other modes the snackbar is shown again.
                                if (hasShownLoginError && AccountModeUtil.getAccountMode() == 0) {
                                    showLoginFailDialog(entity.getText());
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    hasShownLoginError = true;
                                }
                                setViewsEnabled(true);
                                loginDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception in the delayed handler is only printed.
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();

                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A transport error unlocks the form and hides the dialog without any message.
                setViewsEnabled(true);
                loginDialog.dismiss();
                Log.d("QfResultCallback", "onerror");
            }
        });
    }

    /**
     * 登录失败时提示改用短信快捷登录
     */
    private void showLoginFailDialog(String text) {
        // The dialog is created once, but its texts and button listeners are set again on each
        // call. Confirm opens SMS login without closing this screen.
        if (loginFailDialog == null) {
            loginFailDialog = new LoginFailDialog(context);
        }
        loginFailDialog.showInfo("登录失败，尝试短信快捷登录\n" + text, "确定", "取消");
        loginFailDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginFailDialog.dismiss();
            }
        });
        loginFailDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                startActivity(intent);
                loginFailDialog.dismiss();
            }
        });
    }

    /**
     * 登录成功后展示主页面
     */
    private void finishLogin() {
        // The main tab screen is started only if MainTabChecker says it is not open. The host
        // activity is closed either way.
        if (!MainTabChecker.getInstance().isMainTabOpen()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).finishActivity();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 给登录失败提示的文字设置位置
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        // Looks up the Snackbar's message TextView by the design library's snackbar_text id to
        // center its text.
        View view = snackbar.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setGravity(gravity);
    }

    /**
     * Locks or unlocks the same seven views: both fields, the register and forget links, and the
     * three third-party buttons. btnLogin is not among them. Exceptions are caught and printed.
     */
    private void setViewsEnabled(boolean enable) {
        try {
            if (enable) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                tvRegister.setEnabled(true);
                tvForget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                tvRegister.setEnabled(false);
                tvForget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEvent(ThirdLoginEvent event) {
        // Only events whose from value is "from_login" are handled. A ThirdLoginEvent with any
        // other origin is ignored.
        if ("from_login".equals(event.getFrom())) {
            final String type = event.getType();
            final String openid = event.getOpenid();
            final String unionId = event.getUnionId();
            final String username = event.getUsername();
            LogUtil.d("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openid
                    + "; unionId: " + unionId + "; etUserName: " + username);
            // One toast is kept and shown again for later events, so requestThirdLogin's onAfter
            // can cancel it.
            if (toast == null)
                toast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
            toast.show();
            requestThirdLogin(type, openid, unionId, username);
        }
    }

    /**
     * Sends the openid, type and unionId to the server. The username is only forwarded to the
     * registration screens.
     */
    private void requestThirdLogin(final String type, final String openid, final String unionId, final String username) {
        userRequester.thirdLogin(openid, type, unionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                super.onSuccess(entity);
                try {
                    // On ret 0, cached user state and the parent forums list are reset, the old
                    // session is logged out and the new user data saved. finishLogin then runs,
                    // and a LoginEvent carries has_received.
                    if (entity.getRet() == 0) {//登录成功，直接进入首页
                        UserManager.getInstance().reset();
                        MyApplication.getParentForumsList().clear();
                        LoginManager.getInstance().logout();
                        UserDataEntity mUserDataEntity = entity.getData();
                        UserDataManager.getInstance().saveUserData(mUserDataEntity);
                        finishLogin();
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setHasReceived(mUserDataEntity.getHas_received());
                        MyApplication.getBus().post(loginEvent);
                    } else if (entity.getRet() == 1008) {//用户没有绑定第三方账号，需要注册登录
                        Intent intent;
                        if (UserManager.getInstance().getThirdLoginBindMode() == 1) {//直接绑定手机号
                            intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        } else {//填写用户信息
                            intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                        }

                        intent.putExtra("third_login_open_id", openid);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The form is locked and the dialog shown before the request. The isShowing check
                // prevents showing it twice.
                setViewsEnabled(false);
                if (thirdLoginDialog != null && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.d("requestThirdLogin", "onAfter");
                // Unlocks the form, hides the dialog and cancels the authorization toast.
                // Exceptions are caught and printed.
                try {
                    setViewsEnabled(true);
                    if (thirdLoginDialog != null && thirdLoginDialog.isShowing()) {
                        thirdLoginDialog.dismiss();
                    }
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Only logs. Any restoring of the views is left to onAfter.
                LogUtil.d("thirdLogin", "requestError");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery to onEvent, pairing with the register call in initData.
        MyApplication.getBus().unregister(this);

        // Recycles the background snapshot unless it is null or already recycled.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }
}
