/*
 * Types the avatar upload response so that its data is a DataEntity holding the new icon address.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 设置头像的结果:新头像地址
 */
public class ResultUploadAvatarEntity extends BaseResultEntity<ResultUploadAvatarEntity.DataEntity> {
    public static class DataEntity {
        public String icon;

        public String getIcon() {
            return icon;
        }
    }
}
