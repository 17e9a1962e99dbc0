/*
 * The gift dialog response. Its data carries the user's gold balance as a string, together with
 * the gift list.
 */
package com.galraria.forum.entity.gift;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 礼物列表与当前用户的金币余额
 */
public class GiftDialogApiEntity extends BaseResultEntity<GiftDialogApiEntity.GiftData> {

    public static class GiftData {
        /**
         * gold is a String, so it must be parsed before any arithmetic.
         */
        public String gold;
        public List<GiftDialogEntity> gifts;

        public String getGold() {
            return gold;
        }

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        @Override
        public String toString() {
            // Prints the gift count instead of each gift, and a null list prints 0, for example
            // gold=50, gifts=3.
            return "gold=" + gold + ", gifts=" + (gifts == null ? 0 : gifts.size());
        }
    }
}
