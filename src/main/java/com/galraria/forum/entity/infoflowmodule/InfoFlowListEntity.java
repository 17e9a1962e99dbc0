/*
 * Extends the generic item with an ad id and a description. InfoFlowUserAssetEntity reuses this
 * type for its rows.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;

/**
 * 帖子列表项(无图、单图、宽图、横幅);advert_id 非 0 时为广告
 */
public class InfoFlowListEntity extends ItemEntity {
    public int advert_id;
    public String desc;

    public int getAdvert_id() {
        return advert_id;
    }

    public String getDesc() {
        return desc;
    }
}
