/*
 * A version-check response whose data carries the new version's name, its download url and its
 * release text.
 */
package com.galraria.forum.entity;

/**
 * 版本检查:有新版本时 ret 为 0
 */
public class CheckVersionEntity extends BaseResultEntity<CheckVersionEntity.DataEntity> {
    public static class DataEntity {
        public String version_name;
        /**
         * url and content are plain strings. No parsing or validation happens here.
         */
        public String url;
        public String content;

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
