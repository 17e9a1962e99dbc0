/*
 * Shows a fixed screen titled 扫一扫 with one line saying no camera is available; nothing is scanned
 * or returned.
 */
package com.galraria.forum.activity.photo;

import com.galraria.forum.activity.PlainDetailActivity;

import java.util.Collections;

/**
 * 扫一扫:此处没有相机可用,界面只作说明,不返回结果
 */
public class CaptureActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        show("扫一扫", Collections.singletonList("没有可用的相机"));
    }
}
