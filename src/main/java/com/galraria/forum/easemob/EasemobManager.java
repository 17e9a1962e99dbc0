/*
 * A process-wide singleton holds the muted group ids. Both methods lock the instance, so a replace
 * and a lookup never interleave.
 */
package com.galraria.forum.easemob;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天的全局状态:屏蔽推送(免打扰)的群组
 */
public class EasemobManager {

    private static final EasemobManager instance = new EasemobManager();
    private final List<String> noPushGroups = new ArrayList<>();

    public static EasemobManager getInstance() {
        return instance;
    }

    /**
     * Replaces the list rather than merging into it, and a null argument simply clears it.
     * Duplicates are kept but do not change lookups.
     */
    public synchronized void setNoPushGroups(List<String> groups) {
        noPushGroups.clear();
        if (groups != null) {
            noPushGroups.addAll(groups);
        }
    }

    /**
     * A linear search. A null id matches only if the stored list contained null.
     */
    public synchronized boolean isNoPushGroup(String groupId) {
        return noPushGroups.contains(groupId);
    }
}
