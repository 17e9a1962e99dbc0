/*
 * Shows a list of publish entrances, each an icon and a title, inside a publish dialog, and turns
 * a completed press on an item into navigation. One row layout is inflated per item, and each row
 * is bound to its text and to a drawable from the skin library's config. Each holder listens to
 * raw touch events instead of clicks. A press scales the row with one shared animation, and a drag
 * outside the icon-to-title area marks the entity cancelled. A release that is not cancelled
 * dismisses the dialog and opens the entrance's target. The cancel flag is stored on the
 * EntranceEntity, not in the holder.
 */
package com.galraria.forum.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.R;
import com.galraria.forum.entity.EntranceEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.dialog.PublishListDialog;

import java.util.List;

public class EntranceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<EntranceEntity> entrances;
    private PublishListDialog publishDialog;
    /**
     * One animation instance is loaded once and reused by every row. Fill-after keeps a row in its
     * scaled state until clearAnimation is called.
     */
    private Animation slideAnimation;

    public EntranceAdapter(List<EntranceEntity> entrances, Context context, PublishListDialog publishDialog) {
        this.entrances = entrances;
        this.context = context;
        this.publishDialog = publishDialog;
        slideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.scale_big_slow);
        slideAnimation.setFillAfter(true);
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceViewHolder(parent, viewType);
    }

    public EntranceViewHolder createEntranceViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_publish_list_rc_item, parent, false);
        EntranceViewHolder holder = new EntranceViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntrance((EntranceViewHolder) holder, position);
    }

    public void bindEntrance(final EntranceViewHolder holder, int position) {
        holder.title.setText(entrances.get(position).getEntrance().getText());
        // The icon is resolved through the skin library's ConfigProvider from the entrance's icon
        // config value, not from a fixed resource id.
        Drawable drawable = ConfigProvider.getInstance(context)
                .getDrawableFromConfigValue(entrances.get(position).getEntrance().getIcon());
        holder.icon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    public class EntranceViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        public ImageView icon;
        public TextView title;

        public EntranceViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv);
            title = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View itemView, MotionEvent motionEvent) {
            // The entity is looked up from the holder's current position on every event, so its
            // cancel flag carries across the down, move and up events of one gesture.
            EntranceEntity entranceEntity = entrances.get(getPosition());
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    itemView.startAnimation(slideAnimation);
                    entranceEntity.setCancel(false);
                    break;
                case MotionEvent.ACTION_UP:
                    itemView.clearAnimation();
                    // Only a release whose gesture never left the hit area, or came back into it,
                    // triggers navigation. The dialog is dismissed before the target is opened.
                    if (!entranceEntity.isCancel()) {
                        publishDialog.dismiss();
                        AppUtils.openDirect(context, entranceEntity.getEntrance().getDirect(), true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    itemView.clearAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // moving out of the icon/title area cancels the click
                    if (motionEvent.getX() >= icon.getLeft() && motionEvent.getX() <= icon.getRight() &&
                            motionEvent.getY() >= icon.getTop() && motionEvent.getY() <= title.getBottom()) {
                        // Only a change of side toggles the state, so repeated moves inside or
                        // outside the area do nothing. Coming back in clears the flag and restarts
                        // the scale animation.
                        if (entranceEntity.isCancel()) {
                            entranceEntity.setCancel(false);
                            itemView.startAnimation(slideAnimation);
                        }
                    } else {
                        if (!entranceEntity.isCancel()) {
                            entranceEntity.setCancel(true);
                            itemView.clearAnimation();
                        }
                    }
                    break;
            }
            // Returning true consumes every touch event, so the row receives the whole gesture
            // sequence without a separate click listener.
            return true;
        }
    }
}
