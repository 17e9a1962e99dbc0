/*
 * Serializable set of the fields an info shows in a list. Each field is wrapped in Var, so its
 * label and value arrive together. The value type differs per field: text for most, a list of
 * images for images and a list of strings for tags.
 */
package com.galraria.forum.classify.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表里显示的字段,每项为名称与值
 */
public class VarInListEntity implements Serializable {
    public Var<String> title;
    public Var<List<ImageEntity>> images;
    public Var<List<String>> tags;
    public Var<String> start;
    public Var<String> remarks;
    public Var<String> src;
    public Var<String> dest;
    public Var<String> mobile;

    public Var<String> getTitle() {
        return title;
    }

    public Var<List<ImageEntity>> getImages() {
        return images;
    }

    public Var<List<String>> getTags() {
        return tags;
    }

    public Var<String> getStart() {
        return start;
    }

    public Var<String> getRemarks() {
        return remarks;
    }

    public Var<String> getSrc() {
        return src;
    }

    public Var<String> getDest() {
        return dest;
    }

    public Var<String> getMobile() {
        return mobile;
    }

    /**
     * A generic pair of a display label and a value; T differs per field, so readers go by each
     * getter's declared type.
     */
    public static class Var<T> implements Serializable {
        public String name;
        public T val;

        public String getName() {
            return name;
        }

        public T getVal() {
            return val;
        }
    }

    /**
     * Only the image url is kept.
     */
    public static class ImageEntity implements Serializable {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
