/*
 * Lists nearby points of interest for choosing a post location. Row 0 is a fixed option for not
 * showing a location, and every later row shows pois[position - 1]. Tapping either kind of row
 * puts the choice in a result intent, sets it on the activity and finishes the activity. addPois
 * appends each page of results and stores the coordinates that every chosen row returns.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiPublishChoosePoiActivity;
import com.galraria.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

public class PoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;
    private Context context;
    private Handler handler;
    private PaiPublishChoosePoiActivity activity;
    /**
     * Empty until addPois runs, so a choice made before that returns empty coordinates.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Passed back unchanged in every result intent.
     */
    private String jsCallbackName;

    public PoiChooseAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Context context, Handler handler, PaiPublishChoosePoiActivity activity, String jsCallbackName) {
        this.inflater = LayoutInflater.from(context);
        this.pois = pois;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
        this.jsCallbackName = jsCallbackName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0 in getItemViewType, so only the first row uses the
        // header layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_choosepoi_head, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_choosepoi, parent, false);
            return new PoiViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PoiViewHolder) {
            final PoiChooseAdapter.PoiViewHolder poiViewHolder = (PoiChooseAdapter.PoiViewHolder) holder;
            // Minus one because the header occupies position 0.
            PaiLocationPoiEntity.ResultEntity.PoisEntity entity = pois.get(position - 1);
            // Addresses longer than 18 characters keep 17 plus "...". Example: a 25-character
            // address shows its first 17 characters followed by "...", 20 in all.
            String addrStr = entity.getAddr().length() <= 18 ? entity.getAddr() : entity.getAddr().substring(0, 17) + "...";
            poiViewHolder.location.setText(addrStr);
            // Names longer than 12 characters keep 11 plus "...". Example: a 15-character name
            // shows 11 characters and the ellipsis.
            String nameStr = entity.getName().length() <= 12 ? entity.getName() : entity.getName().substring(0, 11) + "...";
            poiViewHolder.title.setText(nameStr);
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = entity;
            poiViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The result carries the full name, not the shortened text shown in the row.
                    Intent data = new Intent();
                    data.putExtra("poi_name", poi.getName());
                    // The coordinates are the point that the list was looked up for.
                    data.putExtra("latitude", "" + latitude);
                    data.putExtra("lontitude", "" + longitude);
                    data.putExtra("jsCallbackName", jsCallbackName);
                    // The result is set before finish so the calling screen receives it.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        } else if(holder instanceof HeadViewHolder) {

            final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header always looks selected: fixed label, blue text, check icon shown, divider
            // hidden.
            headViewHolder.title.setText("不显示位置");
            headViewHolder.title.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
            headViewHolder.divider.setVisibility(View.GONE);
            headViewHolder.chooseIcon.setVisibility(View.VISIBLE);

            headViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // The no-location choice returns the header label as the name and empty
                    // coordinates.
                    data.putExtra("poi_name", "不显示位置");
                    data.putExtra("latitude", "");
                    data.putExtra("lontitude", "");
                    data.putExtra("jsCallbackName", jsCallbackName);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
    }

    /**
     * pageNo is the item count before the page, so the position of its first row.
     */
    public void addPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois,int pageNo, String latitude, String longitude) {
        // Each page overwrites the coordinates, so every row returns the ones from the latest
        // page.
        this.latitude = latitude;
        this.longitude = longitude;
        // Appends to the same list object given to the constructor, so that caller's list grows
        // too. Example: 10 rows already shown make 11 items with the header, so the next page
        // starts at 11.
        this.pois.addAll(pois);
        notifyItemRangeInserted(pageNo, pois.size());
    }

    /**
     * The header row stays, leaving a count of 1.
     */
    public void clearPois() {
        this.pois.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty list still gives 1 for the header row.
     */
    @Override
    public int getItemCount() {
        //add head view
        return pois.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 ) {
            return 1;
        }
        return 0;
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout container;
        ImageView chooseIcon;
        View divider;

        public HeadViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.poi_info);
            container = (RelativeLayout) view.findViewById(R.id.poi_ll);
            divider = view.findViewById(R.id.line);
            chooseIcon = (ImageView) view.findViewById(R.id.ic_choose);
        }
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout container;
        TextView location;
        ImageView chooseIcon;

        public PoiViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.poi_info);
            container = (RelativeLayout) view.findViewById(R.id.poi_ll);
            location = (TextView) view.findViewById(R.id.poi_location);
            chooseIcon = (ImageView) view.findViewById(R.id.ic_choose);
        }
    }
}
