/*
 * Types a post-reply response: data is the new PaiReplyEntity, and the int line sits beside it.
 */
package com.galraria.forum.entity.pai.newpai;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 发表回复的结果:新回复与其后的分隔线类型
 */
public class PaiReplyResultEntity extends BaseResultEntity<PaiReplyEntity> {
    public int line;

    public int getLine() {
        return line;
    }
}
