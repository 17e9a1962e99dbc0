package com.miterix.dbhelper.model;

/**
 * A saved classify search keyword; DraftService lists them by search source.
 */
public class ClassifySearchHistoryEntity {
    /**
     * No setter exists, so callers assign this public field directly.
     */
    public String keyword;

    public String getKeyword() {
        return keyword;
    }
}
