/*
 * Carries a ModuleItemEntity that receivers read through getData; the field has no setter.
 */
package com.galraria.forum.event;

import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

/**
 * 头像已更换
 */
public class AvatarChangedEvent {

    private ModuleItemEntity data;

    public ModuleItemEntity getData() {
        return data;
    }
}
