/*
 * Types the result data as a list of BalanceData rows. amount and time are Strings, so no
 * arithmetic or date parsing happens here.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 打赏余额明细的一页
 */
public class MyRewardBalanceEntity extends BaseResultEntity<List<MyRewardBalanceEntity.BalanceData>> {

    public static class BalanceData {
        public String title;
        public String amount;
        public String time;
    }
}
