/*
 * Downloads an APK on the shared OkHttp client and streams it to dir/appName_versionName.apk,
 * reporting through the same main-thread delivery that HttpUtils uses. The singleton holds no
 * state, and downloadApk returns the Call so the caller can cancel it.
 */
package com.galraria.forum.base;

import com.galraria.forum.config.ResultCallback2;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载安装包:保存为 目录/应用名_版本名.apk,成功时回调文件路径
 */
public class DownloadManager {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Call downloadApk(String url, String appName, String versionName, String dir, final ResultCallback2 callback) {
        // For example, appName "App" and versionName "2.1.0" give App_2.1.0.apk; an existing file
        // with that name is overwritten.
        final File file = new File(dir, appName + "_" + versionName + ".apk");
        final Request request = new Request.Builder().url(url).build();
        // onBefore runs on the calling thread, before the request is queued.
        callback.onBefore(request);
        Call call = HttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                // Network failures report code 0, since there is no response.
                HttpUtils.deliver(callback, request, null, e, 0);
            }

            @Override
            public void onResponse(Response response) {
                try (InputStream in = response.body().byteStream()) {
                    // The stream is opened first, so try-with-resources closes it even when the
                    // status is an error; that error is then reported with its status code.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    HttpUtils.deliver(callback, request, file.getPath(), null, response.code());
                } catch (IOException e) {
                    HttpUtils.deliver(callback, request, null, e, response.code());
                }
            }
        });
        return call;
    }
}
