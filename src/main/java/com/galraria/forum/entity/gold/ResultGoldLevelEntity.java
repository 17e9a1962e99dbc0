/*
 * A level response whose data gives the level twice, as text in u_level and as a number in
 * u_level_num, plus a display name.
 */
package com.galraria.forum.entity.gold;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 用户等级
 */
public class ResultGoldLevelEntity extends BaseResultEntity<ResultGoldLevelEntity.DataEntity> {
    public static class DataEntity {
        public String u_level;
        public String u_level_name;
        /**
         * Compare levels with u_level_num. u_level is a String, so comparing it as text would put
         * 10 before 9.
         */
        public int u_level_num;

        public String getU_level() {
            return u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public int getU_level_num() {
            return u_level_num;
        }
    }
}
