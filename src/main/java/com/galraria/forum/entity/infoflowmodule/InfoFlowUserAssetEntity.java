/*
 * Holds asset rows typed as InfoFlowListEntity, so each row carries an advert_id field besides the
 * title and desc it uses.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;
import java.util.List;

/**
 * 个人资产(金币等),title 为名称、desc 为数值
 */
public class InfoFlowUserAssetEntity {
    public List<InfoFlowListEntity> items;

    public List<InfoFlowListEntity> getItems() {
        return items;
    }
}
