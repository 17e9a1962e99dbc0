/*
 * Update prompt with two flows on one dialog. showInstallDialog points confirm at a local package
 * file, and showUpdateDialog points it at this app's store page. Each call rebinds confirm before
 * showInfo, so the last call decides what confirm does; cancel only dismisses.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

import java.io.File;

/**
 * 新版本提示:已下载的安装包直接安装,否则到应用市场更新
 */
public class UpdateDialog extends CustomDialog {

    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        getCancelButton().setOnClickListener(v -> dismiss());
    }

    public void showInstallDialog(String content, final String apkPath) {
        getConfirmButton().setOnClickListener(v -> {
            dismiss();
            // NEW_TASK is required when the dialog's context is not an activity, and the read
            // grant lets the installer open the content URI.
            Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus .fileprovider, which must match a provider
            // declared for this app, and apkPath must lie under a path that provider shares.
            intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
            getContext().startActivity(intent);
        });
        showInfo(getContext().getString(R.string.update_title), content, getContext().getString(R.string.update_install), getContext().getString(R.string.cancel));
    }

    public void showUpdateDialog(String content, String apkPath) {
        getConfirmButton().setOnClickListener(v -> {
            dismiss();
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        showInfo(getContext().getString(R.string.update_title), content, getContext().getString(R.string.update_now), getContext().getString(R.string.cancel));
    }
}
