/*
 * Uploads one image per start request. The type extra picks the file: the crop path for 4, the
 * path extra for 1. The bytes are read whole, Base64-encoded and sent through
 * ApiRequest.uploadImage. Results reach the app only as bus events, and each path ends in stopSelf
 * with that request's startId; any other type stops the service at once.
 */
package com.galraria.forum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.galraria.forum.MyApplication;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.event.upload.AvatarUploadEvent;
import com.galraria.forum.event.upload.AvatarUploadFailedEvent;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 上传服务:type 4 上传裁好的头像(AppConfig.AVATAR_CROP_PATH),type 1 上传 path 指的动态图片,结果以 AvatarUploadEvent(带 from_type 与文件地址)
 * 或 AvatarUploadFailedEvent 发出
 */
public class UpLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String fromType = intent.getStringExtra("from_type");
        final int type = intent.getIntExtra("type", 0);
        if (type != 4 && type != 1) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        byte[] file;
        try {
            file = Files.readAllBytes(new File(type == 4 ? AppConfig.AVATAR_CROP_PATH : intent.getStringExtra("path")).toPath());
        } catch (IOException e) {
            // A read failure is reported before any request is made, with a message chosen by
            // type.
            MyApplication.getBus().post(new AvatarUploadFailedEvent(type == 4 ? "找不到裁剪后的头像" : "找不到图片"));
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // NO_WRAP keeps the encoded string on one line with no line breaks inside or at the end.
        new ApiRequest<BaseResultEntity<String>>().uploadImage(type, Base64.encodeToString(file, Base64.NO_WRAP), new ResultCallback2<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> response) {
                // Only ret 0 carries the uploaded file's address in getData; any other ret
                // forwards the server's text in a failure event.
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new AvatarUploadEvent(fromType, true, response.getData()));
                } else {
                    MyApplication.getBus().post(new AvatarUploadFailedEvent(response.getText()));
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A network error is posted as an AvatarUploadEvent with success false and no
                // address, not as a failure event.
                MyApplication.getBus().post(new AvatarUploadEvent(fromType, false, null));
            }

            @Override
            public void onAfter() {
                // stopSelf(startId) stops the service only if no later start request has arrived,
                // so an overlapping upload is not cut short.
                stopSelf(startId);
            }
        });
        // START_NOT_STICKY: a killed service is not recreated just to redeliver this intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
