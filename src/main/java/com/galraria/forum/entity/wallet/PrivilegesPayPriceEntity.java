/*
 * Types the dating-membership price response. Its data is a PriceData holding the price strings
 * per period, the per-month equivalents for year and quarter, and the user's current membership
 * fields. The prices are strings, so parse them before doing any arithmetic.
 */
package com.galraria.forum.entity.wallet;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 交友会员价格与当前会员状态
 */
public class PrivilegesPayPriceEntity extends BaseResultEntity<PrivilegesPayPriceEntity.PriceData> {

    public static class PriceData {
        public String vip_year_price;
        public String vip_quarter_price;
        public String vip_month_price;
        public String vip_year_price_per_month;
        public String vip_quarter_price_per_month;
        /** unix 秒 */
        public long vip_validity_time;
        public int is_meet_vip;
        public int join_status_me;

        public String getVip_year_price() {
            return vip_year_price;
        }

        public String getVip_quarter_price() {
            return vip_quarter_price;
        }

        public String getVip_month_price() {
            return vip_month_price;
        }

        public String getVip_year_price_per_month() {
            return vip_year_price_per_month;
        }

        public String getVip_quarter_price_per_month() {
            return vip_quarter_price_per_month;
        }

        public long getVip_validity_time() {
            return vip_validity_time;
        }

        public int getIs_meet_vip() {
            return is_meet_vip;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }
    }
}
