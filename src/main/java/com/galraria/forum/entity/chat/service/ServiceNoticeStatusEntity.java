/*
 * The response to a notice toggle. data carries only the resulting ignoreNotice, which can be
 * written back to ServiceDetailEntity.DataEntity through its setter.
 */
package com.galraria.forum.entity.chat.service;

import com.galraria.forum.entity.BaseResultEntity;

import java.io.Serializable;

/**
 * 切换服务号通知后的状态:ignoreNotice 1 为已关闭
 */
public class ServiceNoticeStatusEntity extends BaseResultEntity<ServiceNoticeStatusEntity.DataEntity> {

    public static class DataEntity implements Serializable {
        public int ignoreNotice;

        public int getIgnoreNotice() {
            return ignoreNotice;
        }
    }
}
