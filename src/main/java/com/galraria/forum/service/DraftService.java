package com.galraria.forum.service;

import com.miterix.dbhelper.model.MyDraftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿的后台发布:发布中与发布失败的草稿
 */
public class DraftService {

    private static final List<MyDraftEntity> pendingDrafts = new ArrayList<>();
    private static final List<MyDraftEntity> failedDrafts = new ArrayList<>();

    public static synchronized List<MyDraftEntity> getPendingDrafts() {
        return new ArrayList<>(pendingDrafts);
    }

    public static synchronized List<MyDraftEntity> getFailedDrafts() {
        return new ArrayList<>(failedDrafts);
    }

    /**
     * 停止全部发布(账号下线时),未发完的草稿记为失败
     */
    public static synchronized void stopAll() {
        failedDrafts.addAll(pendingDrafts);
        pendingDrafts.clear();
    }
}
