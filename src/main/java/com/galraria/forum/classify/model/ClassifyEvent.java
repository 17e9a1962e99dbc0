/*
 * Carries an event type, a record id, a list position and an optional extra value. It cannot be
 * changed after construction. The three-argument constructor leaves extra at 0, and the empty
 * constructor leaves all four at 0.
 */
package com.galraria.forum.classify.model;

public class ClassifyEvent {
    int type;//事件type
    int id; //信息id
    int position; //位置
    int extra; //扩展字段

    public ClassifyEvent(){

    }

    public ClassifyEvent(int type,int id,int position){
        this.type = type;
        this.id = id;
        this.position = position;
    }



    public ClassifyEvent(int type,int id,int position,int extra){
        this.type = type;
        this.id = id;
        this.position = position;
        this.extra = extra;
    }


    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getExtra() {
        return extra;
    }
}
