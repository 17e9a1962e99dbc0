/*
 * Types one page of hot posts as a list of DataEntity rows under the base result. id, content and
 * nickname are only read through getters. zan_num and reply_num also have setters, so a shown
 * row's counts can be changed in place instead of reloading the page, e.g. reply_num 3 to 4.
 */
package com.galraria.forum.entity.pai;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 热门动态一页:按赞数排列
 */
public class Pai_WeekorMonthHotEntity extends BaseResultEntity<List<Pai_WeekorMonthHotEntity.DataEntity>> {

    public static class DataEntity {
        public int id;
        public String content;
        public String nickname;
        public int zan_num;
        public int reply_num;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }
    }
}
