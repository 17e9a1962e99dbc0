package com.galraria.forum.event.common;

/**
 * 通用事件:type 区分内容,data 为携带的数据
 */
public class EventMessage {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
