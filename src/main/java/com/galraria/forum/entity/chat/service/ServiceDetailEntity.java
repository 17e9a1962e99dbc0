/*
 * The response for one service account. Its data is the only level with setters, so followers,
 * follow state and notice state can be changed in place after parsing. The message list is
 * read-only.
 */
package com.galraria.forum.entity.chat.service;

import com.galraria.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务号:名字、简介、主人、关注数,我是否关注、是否关了通知,以及一页消息
 */
public class ServiceDetailEntity extends BaseResultEntity<ServiceDetailEntity.DataEntity> {

    public static class DataEntity implements Serializable {
        public String name;
        public String desc;
        public int uid;
        public int followers;
        /**
         * ignoreNotice matches the field of the same name in ServiceNoticeStatusEntity, whose
         * value can be copied in through setIgnoreNotice.
         */
        public int isFollow;
        public int ignoreNotice;
        /**
         * message is one page of pushes, and each ServiceMessageEntity carries its own items.
         */
        public List<ServiceMessageEntity> message;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getUid() {
            return uid;
        }

        public int getFollowers() {
            return followers;
        }

        /**
         * Overwrites the count as given. Any adjustment is the caller's job, for example 10
         * becoming 11 after a follow.
         */
        public void setFollowers(int followers) {
            this.followers = followers;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getIgnoreNotice() {
            return ignoreNotice;
        }

        public void setIgnoreNotice(int ignoreNotice) {
            this.ignoreNotice = ignoreNotice;
        }

        public List<ServiceMessageEntity> getMessage() {
            return message;
        }
    }
}
