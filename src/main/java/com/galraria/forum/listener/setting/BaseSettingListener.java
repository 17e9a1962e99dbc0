/*
 * Callback through which a caller receives the base-setting load outcome as a boolean.
 */
package com.galraria.forum.listener.setting;

/**
 * 基础配置加载结果
 */
public interface BaseSettingListener {

    void onBaseSettingSucceed(boolean result);
}
