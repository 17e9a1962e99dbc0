/*
 * Response of the my-consume request, holding a page of consume items and the cursor to send for
 * the next page. ConsumeAdapter shows each item's title, money and time as given, so no number or
 * date formatting happens on the client.
 */
package com.galraria.forum.classify.entity;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 我的消费:一页消费记录与翻页位置
 */
public class MyConsumeEntity extends BaseResultEntity<MyConsumeEntity.DataEntity> {
    public static class DataEntity {
        public List<ConsumeItem> feed;
        public int cursor;

        public List<ConsumeItem> getFeed() {
            return feed;
        }

        public int getCursor() {
            return cursor;
        }
    }

    public static class ConsumeItem {
        public String title;
        public String money;
        public String time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
