/*
 * A privacy-setting save response. The outcome lives in data.is_success, separately from the
 * envelope's ret.
 */
package com.galraria.forum.entity;

/**
 * 保存一项隐私设置的结果
 */
public class SettingPrivacyEntity extends BaseResultEntity<SettingPrivacyEntity.DataEntity> {
    public static class DataEntity {
        public boolean is_success;

        public boolean isIs_success() {
            return is_success;
        }
    }
}
