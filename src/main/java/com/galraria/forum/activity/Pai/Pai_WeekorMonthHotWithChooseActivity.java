package com.galraria.forum.activity.Pai;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 热门动态:type 0 今日,1 本周,2 本月,按赞数排列
 */
public class Pai_WeekorMonthHotWithChooseActivity extends PlainDetailActivity {

    private int type;

    @Override
    protected void onInitData() {
        type = getIntent().getIntExtra("type", 0);
        api.getWeekOrMonthHot(1, type, new Shown());
    }

    @Override
    protected void onData(Object data) {
        show(type == 0 ? "今日热门" : type == 1 ? "本周热门" : "本月热门", rows(data, "content", "zan_num"));
    }
}
