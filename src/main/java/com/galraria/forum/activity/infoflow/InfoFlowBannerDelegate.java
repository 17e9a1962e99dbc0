/*
 * Shows one banner ad row in a vlayout DelegateAdapter and lets it remove itself. Binding hands
 * the entity and a clicked flag to BannerHolder. Tapping the banner opens its target, sets the
 * flag, rebinds the row, and reports the click for entries with a nonzero advert id. When the
 * holder's close callback fires, removeSelf drops this delegate from the DelegateAdapter and from
 * each list that was supplied, along with a DividerCell that follows it.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.miterix.utilslibrary.AppContextHolder;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AppUtils;

import java.util.List;

/**
 * 加载banner广告
 */

public class InfoFlowBannerDelegate extends BaseDelegate {

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * The flag is set on the first tap and never cleared in this class. It is passed to
     * BannerHolder.bind on every bind, so the rebind that follows a tap sees true.
     */
    private boolean clicked = false;
    private DelegateAdapter helper;
    private List<BaseDelegate> delegates;
    private List<DelegateAdapter.Adapter> helperDelegates;

    /**
     * With this constructor the helper and both lists stay null, so removeSelf does nothing.
     */
    public InfoFlowBannerDelegate(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    public InfoFlowBannerDelegate(Context context, InfoFlowListEntity entity, DelegateAdapter helper, List<BaseDelegate> delegates,
                                  List<DelegateAdapter.Adapter> helperDelegates) {
        this.context = context;
        this.entity = entity;
        this.helper = helper;
        this.delegates = delegates;
        this.helperDelegates = helperDelegates;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    public BannerHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, parent, false);
        BannerHolder holder = new BannerHolder(view);
        return holder;
    }

    public void bindBanner(BannerHolder holder, int position, int offsetTotal) {
        // The holder's close callback removes this whole row through removeSelf.
        holder.bind(context, clicked, entity, new BannerHolder.AdClickListener() {
            @Override
            public void onCloseClick(View view) {
                removeSelf();
            }
        });

        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Rebinding this position makes BannerHolder.bind run again, now with clicked
                // true.
                notifyItemChanged(position);
                // Only entries with a nonzero advert id are reported. The key passed to
                // AdStatHelper depends on whether the top activity from AppContextHolder is a
                // ForumPlateActivity, and the entity id goes along as a string.
                if (entity.getAdvert_id() != 0) {
                    String idKey = "4_2";
                    if (AppContextHolder.getTopActivity() != null && AppContextHolder.getTopActivity() instanceof ForumPlateActivity) {
                        idKey = "8_3";
                    }
                    AdStatHelper.reportAdClick(context, 0, idKey, entity.getId() + "");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindBanner((BannerHolder) holder, position, offsetTotal);
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    /**
     * Both lists are handled the same way. A DividerCell directly after this delegate is removed
     * from the list and the DelegateAdapter first, then this delegate itself. This keeps a divider
     * from staying behind after its banner is gone.
     */
    public void removeSelf() {
        if (delegates != null) {
            int i = delegates.indexOf(this);
            // The item after this delegate is read only when there is one, so this delegate is
            // expected to be in the list.
            BaseDelegate nextDelegate = i + 1 < delegates.size() ? delegates.get(i + 1) : null;
            if (nextDelegate instanceof DividerCell) {
                delegates.remove(nextDelegate);
                helper.removeAdapter(nextDelegate);
            }
            delegates.remove(this);
            helper.removeAdapter(this);
        }

        if (helperDelegates != null) {
            int i = helperDelegates.indexOf(this);
            DelegateAdapter.Adapter nextDelegate = i + 1 < helperDelegates.size() ? helperDelegates.get(i + 1) : null;
            if (nextDelegate instanceof DividerCell) {
                helperDelegates.remove(nextDelegate);
                helper.removeAdapter(nextDelegate);
            }
            helperDelegates.remove(this);
            helper.removeAdapter(this);
        }
    }

}
