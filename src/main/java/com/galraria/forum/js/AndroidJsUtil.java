/*
 * Downloads a URL to dir/fileName with a blocking OkHttp call on the shared client, streaming the
 * body to disk in 8 KB chunks.
 */
package com.galraria.forum.js;

import com.galraria.forum.base.HttpUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 网页调用的本地 JS 文件
 */
public class AndroidJsUtil {

    /**
     * 同步下载 url 到 dir/fileName,须在后台线程调用
     */
    public static void downLoadFile(String dir, String fileName, String url) {
        File file = new File(dir, fileName);
        try {
            Response response = HttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-success status returns before any file is created.
            if (!response.isSuccessful()) {
                return;
            }
            // Parent folders are made first, because FileOutputStream fails when they are missing.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception deletes what was written, so a half-downloaded file is not left
            // behind.
            file.delete();
        }
    }
}
