/*
 * Wraps one module of a page. data is declared as Object, so callers must cast or convert it to
 * the class that matches type before reading it.
 */
package com.galraria.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/**
 * 信息流模块:type 决定 data 的结构,line 为其后的分隔线
 */
public class ModuleItemEntity implements Serializable {
    public int type;
    public int line;
    public Object data;

    public int getType() {
        return type;
    }

    public int getLine() {
        return line;
    }

    public Object getData() {
        return data;
    }
}
