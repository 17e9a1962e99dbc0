/*
 * Shows an editable grid of photos and videos whose list can contain an "ADD" placeholder cell.
 * Binding tells apart three kinds of cell: the placeholder, items with a non-zero type loaded
 * through ImageLoader, and local items loaded through Fresco with a decode size. An uncompressed
 * local mp4 is posted to the supplied Handler. Deleting, dragging (through the ItemTouchAdapter
 * callbacks) and dismissing change the caller's photos list in place and notify the RecyclerView.
 * Several of these steps post EventMessage objects on the application bus, so the list's size and
 * order are shared with other code.
 */
package com.galraria.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.helper.itemtouch.ItemTouchAdapter;
import com.galraria.forum.event.common.EventMessage;
import com.galraria.forum.entity.my.PhotoInfoEntity;
import com.galraria.forum.util.StringUtils;

import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    private List<PhotoInfoEntity> photos;
    /**
     * layoutId is the layout inflated for every cell. itemWidth is used only to size the decoding
     * of local images.
     */
    private int layoutId, itemWidth;
    private Context context;
    /**
     * Receives a message with what set to 2 and a "video_path" entry for each local video that
     * needs compressing.
     */
    private Handler handler;

    public PhotoGridAdapter(int layoutId, int itemWidth, List<PhotoInfoEntity> photos, Handler handler) {
        this.photos = photos;
        this.layoutId = layoutId;
        this.itemWidth = itemWidth;
        this.handler = handler;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public void bindPhoto(final PhotoViewHolder holder, int position) {
        // the "ADD" entry is the placeholder cell for adding a new photo
        if ("ADD".equals(photos.get(position).getUrl())) {
            holder.photoView.setImageResource(R.mipmap.icon_add_photo);
            holder.deleteButton.setVisibility(View.GONE);
            holder.noPassIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            if (photos.get(position).getType() != 0) {
                holder.progressBar.setVisibility(View.GONE);
                PhotoInfoEntity item=photos.get(position);
                // Status 2 shows the no-pass badge, status 0 shows the reviewed badge, and any
                // other status hides the badge. Each branch sets visibility explicitly because
                // holders are recycled between items.
                if (item.getStatus() == 2){
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_no_pass);
                }else if (item.getStatus() == 0){
                    holder.noPassIcon.setVisibility(View.VISIBLE);
                    holder.noPassIcon.setBackgroundResource(R.mipmap.icon_reviewed);
                }else {
                    holder.noPassIcon.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(photos.get(position).getVideo_url())) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
                ImageLoader.displayResized(holder.photoView, photos.get(position).getUrl() + "", 100, 100);
            } else {
                String photoUri = photos.get(position).getLoaclUrl();

                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoUri))
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(itemWidth / 4 - 14, itemWidth / 4 - 14)).build();
                com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().
                        setOldController(holder.photoView.getController())).setImageRequest(imageRequest).build();
                holder.photoView.setController(controller);
                holder.noPassIcon.setVisibility(View.GONE);

                // a local video that is not compressed yet is handed to the handler for compression
                if (photoUri.endsWith(".mp4") && !photoUri.endsWith("comp.mp4")) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    MyApplication.setComressing(true);
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", photoUri);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    if (photoUri.endsWith("comp.mp4")){
                        holder.playIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
            // Every cell except the placeholder shows the delete button.
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The position is read from the holder at click time, not taken from the bound
                    // position, because earlier removals or moves can shift items after binding.
                    int position = holder.getLayoutPosition();
                    PhotoInfoEntity item = photos.get(position);
                    // The local path is saved before removal, so the event can carry it when the
                    // removed item was a local mp4.
                    String localUrl = item.getLoaclUrl();
                    removePhoto(position);
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setType(11);
                    eventMessage.setPhotoId(item.getId() + "");
                    if (!StringUtils.isEmpty(localUrl) && localUrl.endsWith(".mp4")) {
                        eventMessage.setVideoPath(localUrl);
                    }
                    MyApplication.getBus().post(eventMessage);
                    // When a deletion leaves 11 items, an ADD cell is inserted at index 11 unless
                    // the last item already is one. For example, 12 photos with no placeholder
                    // drop to 11 and get the placeholder back. But 11 photos plus ADD, minus one
                    // photo, leave 11 items with ADD already last, so nothing is added.
                    if (photos.size() == 11) {
                        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                        photoInfoEntity.setUrl("ADD");
                        if (!"ADD".equals(photos.get(photos.size() - 1).getUrl())) {
                            insertPhoto(photoInfoEntity, 11);
                        }
                    }
                } catch (final Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = photos.size();
        return count;
    }

    @Override
    public void onItemMove(final RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        // Moves that start or end on the placeholder are ignored, so it keeps its position.
        if ("ADD".equals(photos.get(fromPosition).getUrl()) || "ADD".equals(photos.get(toPosition).getUrl())) {
            return;
        }
        // Adjacent swaps shift the items in between by one. Moving from 1 to 3 swaps 1 with 2,
        // then 2 with 3, so the dragged item ends at 3 and the former items at 2 and 3 move to 1
        // and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // The destination cell is also rebound, and an event of type 13 is posted after every
        // accepted move.
        notifyItemChanged(toPosition);
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(13);
        MyApplication.getBus().post(eventMessage);
    }

    @Override
    public void onItemDismiss(int position) {
        // Unlike removePhoto, this posts no bus event.
        photos.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the cells whose positions shifted.
        notifyItemRangeChanged(position, photos.size());
    }

    public void removePhoto(int position) {
        photos.remove(position);
        // When only one item remains, an event of type 14 is posted before the removal is
        // notified.
        if (photos.size() == 1) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setType(14);
            MyApplication.getBus().post(eventMessage);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    public void insertPhoto(final PhotoInfoEntity photo, int position) {
        // The position may equal the current size, which appends the item at the end.
        photos.add(position, photo);
        notifyItemInserted(position);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photoView;
        private ImageView deleteButton;
        private ImageView noPassIcon;
        ProgressBar progressBar;
        ImageView playIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            noPassIcon = (ImageView) itemView.findViewById(R.id.iv_no_pass);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pgb_holder);
        }

    }
}
