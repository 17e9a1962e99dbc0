package com.galraria.forum.base.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.Pai.infoflow.InfoFlowPaiAdapter;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.InfoFlowBannerDelegate;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The card list rules the pai feed rests on: where cards go, finding them, and taking one out with its divider. */
@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdapterTest {

    private static ModuleItemEntity item(int type, int line, JSONObject data) {
        ModuleItemEntity item = new ModuleItemEntity();
        item.type = type;
        item.line = line;
        item.data = data;
        return item;
    }

    @Test
    public void cardsGoWhereAskedAndLeaveWithTheirDivider() {
        InfoFlowPaiAdapter adapter = new InfoFlowPaiAdapter(RuntimeEnvironment.getApplication(), new RecyclerView.RecycledViewPool(),
                new VirtualLayoutManager(RuntimeEnvironment.getApplication()), null);
        // a banner (114) lands in the list it is built for, not in the shown cards
        List<BaseDelegate> head = new ArrayList<>();
        adapter.addCardsFor(head, item(114, 1, new JSONObject().fluentPut("title", "版规")));
        assertTrue(head.get(0) instanceof InfoFlowBannerDelegate && head.get(1) instanceof DividerCell);
        assertEquals(0, adapter.getCards().size());
        // -1 means no card of that class is among the shown cards.
        assertEquals(-1, adapter.indexOfCard(InfoFlowBannerDelegate.class));

        // two posts, the second without a divider: removing either keeps the other card whole
        adapter.addCardsFor(adapter.getCards(), item(121, 1, new JSONObject().fluentPut("id", 1).fluentPut("content", "a")));
        adapter.addCardsFor(adapter.getCards(), item(121, 0, new JSONObject().fluentPut("id", 2).fluentPut("content", "b")));
        // Removal acts on the feed items, so they are filled from the cards first.
        adapter.getFeedItems().addAll(adapter.getCards());
        // Removing post 2, which has no divider, leaves post 1 and its divider: 2 cards.
        adapter.removePai(2);
        assertEquals(2, adapter.getCards().size());
        // Removing at 0 takes post 1 together with its divider, leaving none.
        adapter.removeItemAt(0);
        assertEquals(0, adapter.getCards().size());
    }
}
