/*
 * Wraps one int switch, open, as the data of a BaseResultEntity; if the value is absent it reads
 * as 0.
 */
package com.galraria.forum.entity.login;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 图片验证码设置:open 为 1 时需要图片验证码
 */
public class VerifyCodeEntiry extends BaseResultEntity<VerifyCodeEntiry.DataEntity> {
    public static class DataEntity {
        public int open;

        public int getOpen() {
            return open;
        }
    }
}
