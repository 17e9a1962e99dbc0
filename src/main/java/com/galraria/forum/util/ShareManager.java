/*
 * Holds share fields set through its setters and sends them through ShareSDK to the platform named
 * by whichever shareTo method is called. Each call builds fresh share params from the current
 * fields, so setters must run before the share, and their values stay for later shares on the same
 * instance. The platform reports back to this object, which turns success, failure and cancel into
 * a toast.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 把内容分享到 QQ、QQ空间、微信、朋友圈、微博(经 ShareSDK);结果以 Toast 告知
 */
public class ShareManager implements PlatformActionListener {

    private final Context context;
    private String shareWord, tid, title, imageUrl, link, content, wxParams;
    private int from, shareType;
    private Bitmap bitmap;

    public ShareManager(Context context) {
        this.context = context;
    }

    public void shareToQQ() {
        share("QQ");
    }

    public void shareToQZone() {
        share("QZone");
    }

    public void shareToWechat() {
        share("Wechat");
    }

    public void shareToWechatMoment() {
        share("WechatMoments");
    }

    public void shareToWeibo() {
        share("SinaWeibo");
    }

    private void share(String platformName) {
        // The same title, link, image URL and bitmap go to every platform; only the text varies,
        // being shareWord when shareType is 1 and content otherwise.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(shareType == 1 ? shareWord : content);
        params.setUrl(link);
        params.setImageUrl(imageUrl);
        params.setImageData(bitmap);
        // The name passed in must match a ShareSDK platform name; the five public methods supply
        // them.
        Platform platform = ShareSDK.getPlatform(platformName);
        // Set on every share so that the result of this share reaches the callbacks below.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The throwable's message is appended as is; one without a message shows as null.
        toast("分享失败:" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("取消分享");
    }

    /** ShareSDK calls back on its own thread; the toast is shown on the main one. */
    private void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(String wxParams) {
        this.wxParams = wxParams;
    }
}
