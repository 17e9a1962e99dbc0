/*
 * Adapter for a share dialog's target grid, one row per platform name taken from the configured
 * share order. Each row is bound to an icon, a title and a click action. updateShareData must run
 * first: it copies a ShareEntity into the ShareManager (title and content fall back to each
 * other), rebuilds the platform list without any filtered targets, and refreshes every row. Each
 * share click goes through ShareManager, a browser intent or a chat jump, then posts empty message
 * 999 to the caller's Handler. The WeChat Moments row may first show a login dialog or a binding
 * dialog.
 */
package com.galraria.forum.wedgit.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.R;
import com.galraria.forum.activity.My.BindPhoneActivity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ShareManager;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialogAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating, strings, dialogs and startActivity. startActivity is called without
     * FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
     */
    private Context context;
    /**
     * Holds the share payload written by updateShareData. Every platform click reads it, so it
     * must be filled before the first click.
     */
    private ShareManager shareManager;
    /**
     * Null until updateShareData runs. Binding the Moments row and clicking browser or chat all
     * read it.
     */
    private ShareEntity shareEntity;

    private LayoutInflater inflater;
    //平台顺序数组
    private List<String> shareOrder;
    /**
     * The caller's handler. The adapter only ever sends it empty message 999, once per click that
     * reaches a share, browser or chat action.
     */
    private Handler handler;

    /**
     * Starts with the full, unfiltered configured order. updateShareData must still run before the
     * Moments row is bound, because binding that row reads shareEntity.
     */
    public ShareDialogAdapter(Context context, Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Arrays.asList returns a fixed-size view, which throws on remove, so it is copied into an
        // ArrayList.
        List list = Arrays.asList(ConfigHelper.getShareOrder(this.context));
        shareOrder = new ArrayList<>(list);

        this.shareManager = new ShareManager(context);
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareViewHolder) holder, position);
    }


    /**
     * There is a single view type, so viewType is ignored and every row inflates the same layout.
     */
    public ShareViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        ShareViewHolder holder = new ShareViewHolder(view);
        return holder;
    }

    /**
     * Compares the platform name with each localized string in turn. A name that matches no branch
     * gets nothing beyond being made visible.
     */
    public void bindItem(ShareViewHolder holder, final int position) {
        String plat = shareOrder.get(position);
        // Set on every bind so that a recycled row always shows.
        holder.itemLayout.setVisibility(View.VISIBLE);
        if (plat.equals(context.getString(R.string.share_qq))) {
            Uri uri = Uri.parse("res:///2131559233");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_qq));
            // Only the Moments row can show the red-packet badge. Every other branch hides it so
            // that a holder recycled from a Moments row does not keep the badge.
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToQQ();
                    // Posted after the share call returns. This is the same message that ends
                    // every share path in this adapter.
                    handler.sendEmptyMessage(999);
                }
            });
        } else if (plat.equals(context.getString(R.string.share_qq_zone))) {
            Uri uri = Uri.parse("res:///2131559234");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_qq_zone));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToQZone();
                    handler.sendEmptyMessage(999);
                }
            });
        } else if (plat.equals(context.getString(R.string.share_wechat))) {
            Uri uri = Uri.parse("res:///2131559237");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_wechat));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToWechat();
                    handler.sendEmptyMessage(999);
                }
            });
        } else if (plat.equals(context.getString(R.string.share_wechat_monent))) {
            Uri uri = Uri.parse("res:///2131559238");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_wechat_monent));
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is offered login. The cancel button still shares straight
                    // away without logging in, while the confirm button only opens login.
                    if (!LoginManager.getInstance().isLogin()) {
                        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
                        dialog.showInfo("请先登录", "登录后去分享，才能拿到现金红包哦！", "去登录", "继续分享");
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdJumpHelper.goToLogin();
                                dialog.dismiss();
                            }
                        });

                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareManager.shareToWechatMoment();
                                handler.sendEmptyMessage(999);
                                dialog.dismiss();
                            }
                        });
                    } else if (!AppUtils.hasBinding(5)) {
                        showBindDialog(shareManager);
                    } else {
                        shareManager.shareToWechatMoment();
                        handler.sendEmptyMessage(999);
                    }
                }
            });
            // Status 0 hides the badge, 2 shows the empty-packet icon, and any other value (for
            // example 1) shows the full packet icon.
            if (shareEntity.getRedPacketStatus() != 0) {
                holder.redPacketIcon.setVisibility(View.VISIBLE);
                if (shareEntity.getRedPacketStatus() == 2) {
                    holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                } else {
                    holder.redPacketIcon.setImageResource(R.mipmap.icon_pai_red_packet);
                }
            } else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
        } else if (plat.equals(context.getString(R.string.share_sina_weibo))) {
            Uri uri = Uri.parse("res:///2131559236");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_sina_weibo));
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareToWeibo();
                    handler.sendEmptyMessage(999);
                }
            });
        } else if (plat.equals(context.getString(R.string.open_in_browser))) {
            Uri uri = Uri.parse("res:///2131559232");
            holder.icon.setImageURI(uri);
            holder.title.setText("浏览器");
            holder.redPacketIcon.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String link = "";
                    // A from value of 3 opens the entity's webview URL, and any other value opens
                    // its share link. Appending to "" turns a null getter result into the text
                    // "null" instead of throwing.
                    if (shareEntity.getFrom() == 3) {
                        link += shareEntity.getWebviewUrl();
                    } else {
                        link += shareEntity.getLink();
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    // Checking resolveActivity avoids ActivityNotFoundException when no app
                    // handles the URL. In that case nothing opens, but the message is still sent.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    handler.sendEmptyMessage(999);
                }
            });
        } else if (plat.equals(context.getString(R.string.share_chat))) {
            Uri uri = Uri.parse("res:///2131559226");
            holder.icon.setImageURI(uri);
            holder.title.setText(context.getString(R.string.share_chat));
            holder.redPacketIcon.setVisibility(View.GONE);

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row exists only when the entity has a non-empty direct value, because
                    // updateShareData removes chat otherwise.
                    AdJumpHelper.shareToChat(context, shareEntity);
                    handler.sendEmptyMessage(999);
                }
            });
        }

    }

    /**
     * Looks up the row's views once per inflated layout, so bindItem can reuse them across
     * rebinds.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView title;
        LinearLayout itemLayout;
        ImageView redPacketIcon;
        ImageView newIcon;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            redPacketIcon = (ImageView) itemView.findViewById(R.id.imv_red_packet);
            newIcon = (ImageView) itemView.findViewById(R.id.imv_new);
        }

    }


    @Override
    public int getItemCount() {
        // Counts the filtered order, so the count changes only when the constructor or
        // updateShareData replaces the list.
        return shareOrder.size();
    }

    /**
     * Copies the entity into ShareManager, rebuilds the platform list and redraws every row. Empty
     * strings become "", and appending "" turns non-String values such as a numeric tid into text.
     */
    public void updateShareData(ShareEntity shareEntity, Bitmap bitmap, boolean isAdshowSharePic, boolean isSchoolTabShow) {
        this.shareEntity = shareEntity;
        shareManager.setShareWord(shareEntity.getShareWord());
        if (StringUtils.isEmpty(shareEntity.getTid())) {
            shareManager.setTid("");
        } else {
            shareManager.setTid(shareEntity.getTid() + "");
        }

        // Title falls back to content, and content (below) falls back to title. So title "" with
        // content "hi" gives both title and content "hi", and both empty give "" for each.
        if (StringUtils.isEmpty(shareEntity.getTitle())) {
            if (StringUtils.isEmpty(shareEntity.getContent())) {
                shareManager.setTitle("");
            } else {
                shareManager.setTitle(shareEntity.getContent() + "");
            }
        } else {
            shareManager.setTitle(shareEntity.getTitle() + "");
        }

        if (StringUtils.isEmpty(shareEntity.getImageUrl())) {
            shareManager.setImageUrl("");
        } else {
            shareManager.setImageUrl(shareEntity.getImageUrl() + "");
        }

        //分享链接
        if (StringUtils.isEmpty(shareEntity.getLink())) {
            shareManager.setLink("");
        } else {
            shareManager.setLink(shareEntity.getLink() + "");
        }

        if (StringUtils.isEmpty(shareEntity.getContent())) {
            if (StringUtils.isEmpty(shareEntity.getTitle())) {
                shareManager.setContent("");
            } else {
                shareManager.setContent(shareEntity.getTitle() + "");
            }
        } else {
            shareManager.setContent(shareEntity.getContent() + "");
        }

        shareManager.setFrom(shareEntity.getFrom());
        shareManager.setBitmap(bitmap);
        shareManager.setShareType(shareEntity.getShareType());
        shareManager.setWxParams(shareEntity.getWxParams());
        // This runs after the entity's share type is set, so an empty share word always forces
        // type 0 whatever type the entity carried.
        if (TextUtils.isEmpty(shareEntity.getShareWord())) {
            shareManager.setShareType(0);
        }

        //初始化顺序
        List list = Arrays.asList(ConfigHelper.getShareOrder(context));
        // Rebuilt from config on every call, so filters from an earlier call do not carry over.
        // For example, a school-tab call followed by a normal call brings QQ and WeChat back.
        shareOrder = new ArrayList<>(list);
        // Chat is dropped when the entity has no direct value. remove(Object) deletes only the
        // first equal entry.
        if (TextUtils.isEmpty(shareEntity.getDirect()) && shareOrder.contains(context.getResources().getString(R.string.share_chat))) {
            shareOrder.remove(context.getResources().getString(R.string.share_chat));
        }
        // The browser target is hidden when isAdshowSharePic is true.
        if (isAdshowSharePic && shareOrder.contains(context.getResources().getString(R.string.open_in_browser))) {
            shareOrder.remove(context.getResources().getString(R.string.open_in_browser));
        }

        // The school tab removes chat and the five social platforms. That leaves the browser
        // (unless it was removed above) and any other configured names, which bindItem does not
        // bind.
        if (isSchoolTabShow) {
            if (shareOrder.contains(context.getString(R.string.share_chat))) {
                shareOrder.remove(context.getString(R.string.share_chat));
            }
            if (shareOrder.contains(context.getString(R.string.share_wechat))) {
                shareOrder.remove(context.getString(R.string.share_wechat));
            }
            if (shareOrder.contains(context.getString(R.string.share_wechat_monent))) {
                shareOrder.remove(context.getString(R.string.share_wechat_monent));
            }
            if (shareOrder.contains(context.getString(R.string.share_sina_weibo))) {
                shareOrder.remove(context.getString(R.string.share_sina_weibo));
            }
            if (shareOrder.contains(context.getString(R.string.share_qq))) {
                shareOrder.remove(context.getString(R.string.share_qq));
            }
            if (shareOrder.contains(context.getString(R.string.share_qq_zone))) {
                shareOrder.remove(context.getString(R.string.share_qq_zone));
            }
        }


        // A full refresh is used because entries may have been removed anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter's own shareManager from the Moments click. Account mode 0 asks for a
     * phone number, and any other mode names the verify_mail string instead.
     */
    private void showBindDialog(final ShareManager shareManager) {
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        if (AccountModeUtil.getAccountMode() == 0) {
            dialog.showInfo("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "继续分享", "去绑定");
        } else {
            dialog.showInfo(String.format("请先绑定%s", context.getString(R.string.verify_mail)),
                    String.format("绑定%s后去分享，才能拿到现金红包哦！", context.getString(R.string.verify_mail)),
                    "继续分享", "去绑定");
        }

        // Here the cancel button opens binding and the confirm button shares. This is the reverse
        // of the login dialog, where confirm opens login and cancel shares.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareManager.shareToWechatMoment();
                handler.sendEmptyMessage(999);
                dialog.dismiss();
            }
        });

    }

}
