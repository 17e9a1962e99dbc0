/*
 * Types the result data as a list of MyMeetData rows, each with uid, nickname, faceurl and place
 * as public fields.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 我的遇见的一页
 */
public class MyMeetEntity extends BaseResultEntity<List<MyMeetEntity.MyMeetData>> {

    public static class MyMeetData {
        public int uid;
        public String nickname;
        public String faceurl;
        public String place;
    }
}
