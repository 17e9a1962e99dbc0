/*
 * Types the result data as a list of MyLikeData rows; each row has only public fields and no
 * getters.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 交友喜欢列表的一页
 */
public class MyLikeEntity extends BaseResultEntity<List<MyLikeEntity.MyLikeData>> {

    public static class MyLikeData {
        public int uid;
        public String nickname;
        public String faceurl;
        public String u_level_name;
    }
}
