/*
 * Wraps one int, type, as the data of a BaseResultEntity; if the value is absent it reads as 0,
 * which is the SMS-code mode.
 */
package com.galraria.forum.entity.login;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 验证已绑手机的方式:0 短信验证码,1 输入原手机号,2 直接绑定新号
 */
public class VerifyMyPhoneTypeEntity extends BaseResultEntity<VerifyMyPhoneTypeEntity.DataEntity> {
    public static class DataEntity {
        public int type;

        public int getType() {
            return type;
        }
    }
}
