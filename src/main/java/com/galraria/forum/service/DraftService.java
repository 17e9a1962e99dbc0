/*
 * Keeps two static in-memory draft lists, pending and failed, guarded by the class lock; callers
 * get copies, and stopAll moves every pending draft to failed. It also stores classify search
 * history in SpUtils as a JSON array, under one key per search source.
 */
package com.galraria.forum.service;

import com.alibaba.fastjson.JSON;
import com.miterix.dbhelper.model.ClassifySearchHistoryEntity;
import com.miterix.dbhelper.model.MyDraftEntity;
import com.miterix.utilslibrary.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿的后台发布:发布中与发布失败的草稿
 */
public class DraftService {

    private static final List<MyDraftEntity> pendingDrafts = new ArrayList<>();
    private static final List<MyDraftEntity> failedDrafts = new ArrayList<>();

    public static synchronized List<MyDraftEntity> getPendingDrafts() {
        // Returns a copy, so callers can iterate while other threads change the list.
        return new ArrayList<>(pendingDrafts);
    }

    public static synchronized List<MyDraftEntity> getFailedDrafts() {
        return new ArrayList<>(failedDrafts);
    }

    /**
     * 停止全部发布(账号下线时),未发完的草稿记为失败
     */
    public static synchronized void stopAll() {
        // Both steps run under the class lock, so no reader sees a draft in both lists or in
        // neither.
        failedDrafts.addAll(pendingDrafts);
        pendingDrafts.clear();
    }

    /** 分类搜索历史(按搜索来源分开保存),新的在前,同一关键词只留一条 */
    public static List<ClassifySearchHistoryEntity> getHistory(int searchFrom) {
        // A missing key falls back to "[]", which parses as an empty list.
        return JSON.parseArray(SpUtils.getInstance().getString("classify_search_history_" + searchFrom, "[]"), ClassifySearchHistoryEntity.class);
    }

    public static void save(int searchFrom, String keyword) {
        List<ClassifySearchHistoryEntity> history = getHistory(searchFrom);
        ClassifySearchHistoryEntity entity = new ClassifySearchHistoryEntity();
        entity.keyword = keyword;
        // Walks backwards so that removing an entry does not shift entries still to be checked;
        // every earlier copy of the keyword is dropped.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (keyword.equals(history.get(i).getKeyword())) {
                history.remove(i);
            }
        }
        history.add(0, entity);
        SpUtils.getInstance().putString("classify_search_history_" + searchFrom, JSON.toJSONString(history));
    }
}
