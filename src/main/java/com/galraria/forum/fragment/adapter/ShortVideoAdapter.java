/*
 * Feeds a RecyclerView with short-video cards followed by a single footer row that shows load-more
 * status. Videos enter through replaceVideos or appendVideos, and every bind reads the shared
 * videos list, so the footer always sits one position past the last video. Tapping a card's like
 * area plays an animation, flips the like state and count locally, and then calls requestLike,
 * which reverts the list entry if the server replies with a non-zero ret. updateLikeState and
 * removeVideo let other screens change a row by video id. setFooterState redraws only the footer
 * through a payload bind, and onViewAttachedToWindow makes that footer span every column of a
 * staggered grid.
 */
package com.galraria.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.common.CommonAttachEntity;
import com.galraria.forum.entity.common.CommonUserEntity;
import com.galraria.forum.entity.infoflowmodule.ShortVideoEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ContentFormatter;
import com.galraria.forum.util.DraweeUtil;
import com.galraria.forum.util.DrawableTintUtils;
import com.galraria.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<BannerHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ShortVideoEntity> videos;
    //点赞
    private HttpRequester<SimpleReplyEntity> likeRequester;
    /**
     * The footer starts in state 1107, which hides the progress bar, retry text, no-more text and
     * load-more text; the bind methods recognise only 1103 to 1107, and any other value leaves
     * those views as they were.
     */
    private int footerState = 1107;
    /**
     * This may stay null, and then tapping the footer's retry text does nothing.
     */
    private ShortVideoAdapter.OnRetryListener retryListener;
    /**
     * This is off by default, and because setShowVideoTime sends no notify call, only rows bound
     * after a change show the new setting.
     */
    private boolean showVideoTime = false;

    /**
     * The list starts empty, so before any data arrives getItemCount is 1 and position 0 is the
     * footer.
     */
    public ShortVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a video card, and every other type, in practice only 2 from
        // getItemViewType, gets the footer layout.
        if (viewType == 1) {
            return new BannerHolder(inflater.inflate(R.layout.layout_short_video, parent, false));
        } else {
            return new BannerHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, final int position, List<Object> payloads) {
        // An empty payload list means a full bind. A payload of 2 comes only from setFooterState
        // and redraws just the footer's visibility, without rebinding a card.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The payload is the Integer boxed by notifyItemChanged, so this cast unboxes it.
            // Payloads other than 2 fall through and leave the row untouched.
            if ((int) payloads.get(0) == 2) {
                TextView no_more = (TextView) holder.getView(R.id.tv_footer_nomore);
                TextView again = (TextView) holder.getView(R.id.tv_footer_again);
                ProgressBar loading = (ProgressBar) holder.getView(R.id.pro_footer);
                LinearLayout load_more = (LinearLayout) holder.getView(R.id.ll_footer);
                TextView tv_footer_loadmore = (TextView) holder.getView(R.id.tv_footer_loadmore);
                // This switch matches the one in the full bind, so a footer drawn either way ends
                // in the same state for the same footerState.
                switch (footerState) {
                    case 1107:
                        loading.setVisibility(View.GONE);
                        again.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        tv_footer_loadmore.setVisibility(View.GONE);
                        break;
                    case 1103:
                        loading.setVisibility(View.VISIBLE);
                        again.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        tv_footer_loadmore.setVisibility(View.GONE);
                        break;
                    case 1105:
                        loading.setVisibility(View.GONE);
                        again.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                        tv_footer_loadmore.setVisibility(View.GONE);
                        break;
                    case 1106:
                        loading.setVisibility(View.GONE);
                        again.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                        tv_footer_loadmore.setVisibility(View.GONE);
                        break;
                    case 1104:
                        loading.setVisibility(View.GONE);
                        again.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        tv_footer_loadmore.setVisibility(View.VISIBLE);
                        break;
                }
                // The listener is set again on each bind so that retryListener is read at click
                // time, which means a listener registered later still takes effect.
                again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null)
                            retryListener.onRetry();
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, final int position) {
        // A video card reads videos.get(position), which holds because the only position that is
        // not type 1 is the last one, and that index equals videos.size().
        if (getItemViewType(position) == 1) {
            final ShortVideoEntity video = videos.get(position);
            SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
            SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
            TextView name = (TextView) holder.getView(R.id.tv_username);
            final TextView like_number = (TextView) holder.getView(R.id.tv_like_num);
            final ImageView like = (ImageView) holder.getView(R.id.imv_like);
            TextView content = (TextView) holder.getView(R.id.tv_content);
            RoundedImageView bottom = (RoundedImageView) holder.getView(R.id.imv_bottom_bg);
            TextView ad = (TextView) holder.getView(R.id.tv_ad);
            ImageView is_friend = (ImageView) holder.getView(R.id.imv_friend);
            final LinearLayout ll_like = (LinearLayout) holder.getView(R.id.ll_like);
            final LinearLayout ll_user = (LinearLayout) holder.getView(R.id.ll_user);
            final TextView video_time = (TextView) holder.getView(R.id.tv_video_time);
            // Tapping anywhere on the card opens the video's direct target, while the user row and
            // the like area below set their own listeners for their regions.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick is checked first, so a second tap that comes too soon after the
                    // first is dropped before any navigation starts.
                    if (AppUtils.isFastClick()) return; // 防止快速点击
                    AppUtils.openDirect(context, video.getDirect(), false);
                }
            });
            // Every rounded corner in this card uses the same 4dp radius, converted to pixels for
            // the device's density.
            int radius = AppUtils.dp2px(context, 4f);
            //内容
            if (StringUtils.isEmpty(video.getContent())) {
                content.setVisibility(View.GONE);
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
                cover.getHierarchy().setRoundingParams(roundingParams);
                bottom.setCornerRadius(0, 0, radius, radius);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(ContentFormatter.format(context, content, new SpannableStringBuilder(video.getContent())));
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, 0, 0);
                cover.getHierarchy().setRoundingParams(roundingParams);
                bottom.setCornerRadius(0);
            }
            //封面
            if (video.getAttaches() != null && video.getAttaches().size() > 0) {
                CommonAttachEntity entity = video.getAttaches().get(0);
                ImageLoader.display(cover, entity.getUrl());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
                // The height is computed from the attachment's pixel size so that the staggered
                // grid can place cards of different heights.
                layoutParams.height = calculateCoverHeight(entity.getWidth(), entity.getHeight());
                cover.setLayoutParams(layoutParams);
            }
            //是否是广告
            if (video.getShow_ad() == 1) {
                ad.setVisibility(View.VISIBLE);
            } else {
                ad.setVisibility(View.GONE);
            }
            //头像
            CommonUserEntity user = video.getAuthor();
            if (!StringUtils.isEmpty(user.getAvatar())) {
                ImageLoader.display(avatar, user.getAvatar());
            }
            name.setText(user.getUsername());
            //是否是好友
            if (video.getAuthor().getTags().getIs_join_meet() == 1) {
                is_friend.setVisibility(View.VISIBLE);
            } else {
                is_friend.setVisibility(View.GONE);
            }
            //点赞数
            like_number.setText(video.getLike_num() + "");
            ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openDirect(context, video.getAuthor().getDirect(), false);
                }
            });
            // A liked card gets the same icon tinted with the skin's main colour, and an unliked
            // one gets the plain icon.
            if (video.getIs_liked() == 1) {
                like.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_short_video_list_like), ConfigHelper.getColorMainInt(context)));
            } else {
                like.setImageResource(R.mipmap.icon_short_video_list_like);
            }
            // The duration is hidden for an empty value or an ad, and otherwise it appears only
            // when showVideoTime is set.
            if (StringUtils.isEmpty(video.getVideo_time()) || video.getShow_ad() == 1) {
                video_time.setVisibility(View.GONE);
            } else {
                if (showVideoTime) {
                    video_time.setVisibility(View.VISIBLE);
                    video_time.setText(video.getVideo_time());
                } else
                    video_time.setVisibility(View.GONE);
            }
            // 点赞
            final LinearLayout layout = ll_like;
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks stay blocked until requestLike's onAfter restores them. If
                    // isFastClick returns early, the layout is made clickable again first.
                    layout.setClickable(false);
                    // A user who is not logged in is sent to LoginActivity and the like area
                    // becomes clickable again, so the like state is never changed locally without
                    // a session.
                    if (LoginManager.getInstance().isLogin()) {
                        if (AppUtils.isFastClick()) { // 防止快速点击
                            layout.setClickable(true);
                            return;
                        }
                        layout.setEnabled(false);
                        // The state is read before the animation runs, and the end listener uses
                        // this snapshot to decide which way to toggle.
                        final int liked = video.getIs_liked();
                        // The click animation loaded from resources runs on the heart icon, and
                        // the local update and the network call wait for its end.
                        AnimatorSet like_click = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                        like_click.setTarget(like);
                        like_click.start();
                        like_click.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The count before the toggle is kept as a string and passed to
                                // requestLike, so a failed request can restore both the text and
                                // the model.
                                final String now_like_num = video.getLike_num() + "";
                                try {
                                    if (!(video.getLike_num() + "").contains("w")) {
                                        int nowLike = video.getLike_num();
                                        // A liked video loses one and an unliked one gains one, so
                                        // 12 becomes 11 on an unlike. An is_liked value other than
                                        // 0 or 1 leaves the count unchanged.
                                        if (liked == 1)
                                            nowLike = nowLike - 1;
                                        else if (liked == 0)
                                            nowLike = nowLike + 1;
                                        video.setLike_num(nowLike);
                                        like_number.setText(nowLike + "");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The icon and the flag are flipped together, and this happens
                                // before the request is sent, so the user sees the new state right
                                // away.
                                if (liked == 1) {
                                    like.setImageResource(R.mipmap.icon_short_video_list_like);
                                    video.setIs_liked(0);
                                } else if (liked == 0) {
                                    like.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_short_video_list_like), ConfigHelper.getColorMainInt(context)));
                                    video.setIs_liked(1);
                                }
                                // The request carries the video's id, and requestLike looks the
                                // row up by that id when rolling back.
                                requestLike(video.getId(), layout, like_number, now_like_num, position);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });
                        // This runs right after the animation starts, not when it ends, so the
                        // disabled state set above lasts only through this click handler.
                        layout.setEnabled(true);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        layout.setClickable(true);
                    }

                }
            });
        } else if (getItemViewType(position) == 2) {
            TextView no_more = (TextView) holder.getView(R.id.tv_footer_nomore);
            TextView again = (TextView) holder.getView(R.id.tv_footer_again);
            ProgressBar loading = (ProgressBar) holder.getView(R.id.pro_footer);
            LinearLayout load_more = (LinearLayout) holder.getView(R.id.ll_footer);
            TextView tv_footer_loadmore = (TextView) holder.getView(R.id.tv_footer_loadmore);
            // Each footer state shows at most one of the four status views: 1103 shows the
            // progress bar, 1104 the load-more text, 1105 the no-more text, 1106 the retry text,
            // and 1107 none of them.
            switch (footerState) {
                case 1107:
                    loading.setVisibility(View.GONE);
                    again.setVisibility(View.GONE);
                    no_more.setVisibility(View.GONE);
                    tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case 1103:
                    loading.setVisibility(View.VISIBLE);
                    again.setVisibility(View.GONE);
                    no_more.setVisibility(View.GONE);
                    tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case 1105:
                    loading.setVisibility(View.GONE);
                    again.setVisibility(View.GONE);
                    no_more.setVisibility(View.VISIBLE);
                    tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case 1106:
                    loading.setVisibility(View.GONE);
                    again.setVisibility(View.VISIBLE);
                    no_more.setVisibility(View.GONE);
                    tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case 1104:
                    loading.setVisibility(View.GONE);
                    again.setVisibility(View.GONE);
                    no_more.setVisibility(View.GONE);
                    tv_footer_loadmore.setVisibility(View.VISIBLE);
                    break;
            }
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null)
                        retryListener.onRetry();
                }
            });
        }
    }

    // 1: video item, 2: footer (always the last position)
    @Override
    public int getItemViewType(int position) {
        // Because getItemCount is always one more than the video count, this test marks exactly
        // one footer row, including when the list is empty.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Callers use this to switch the footer between loading, retry and end states. Payload 2 sends
     * the rebind to the partial onBindViewHolder, so only the footer redraws.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1, 2);
    }

    public void setRetryListener(ShortVideoAdapter.OnRetryListener listener) {
        retryListener = listener;
    }

    private int calculateCoverHeight(int w, int h) {
        // Two columns share the screen width minus 35dp of gaps. For example, a 1080px screen at
        // density 3 gives (1080 − 105) / 2 = 487.5px per card.
        float itemWidth = (AppUtils.getScreenWidth(context) - AppUtils.dp2px(context, 35f)) / 2f;
        // The floor is 70% of the card width, so a wide image cannot make a card too short. A
        // 1000×500 image gives 243.75px, which is raised to 341.25 and returned as 341.
        float itemMinHeight = itemWidth * 0.7f;
        // A 720×1280 portrait image scales to 487.5 × 1.777… ≈ 866.7px and is cut to 866 by the
        // int cast.
        float itemHeight = itemWidth * ((float) h / w);
        return (int) (itemHeight < itemMinHeight ? itemMinHeight : itemHeight);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so the footer's index always equals videos.size().
        return videos.size() + 1;
    }

    public void appendVideos(List<ShortVideoEntity> list) {
        // The footer's old index becomes the first inserted index, so the footer moves down after
        // the new range.
        int start = videos.size();
        videos.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void replaceVideos(List<ShortVideoEntity> list) {
        videos.clear();
        videos.addAll(list);
        // A full refresh rebinds the footer as well, so the current footerState is drawn again.
        notifyDataSetChanged();
    }

    public void setShowVideoTime(boolean showVideoTime) {
        this.showVideoTime = showVideoTime;
    }

    /**
     * This lets another screen sync a like by id. An id that is not in the list is ignored, and an
     * unlike on a count of 0 would give −1, which the clamp keeps at 0.
     */
    public void updateLikeState(int videoId, boolean isLiked) {
        int index = indexOfVideoId(videoId);
        if (index >= 0) {
            int likeNum = videos.get(index).getLike_num();

            if (isLiked) {
                videos.get(index).setIs_liked(1);
                likeNum++;
            } else {
                videos.get(index).setIs_liked(0);
                likeNum--;
            }
            if (likeNum < 0) likeNum = 0;
            videos.get(index).setLike_num(likeNum);
            notifyItemChanged(index);
        }
    }

    /**
     * Only the first row with that id is removed, and the footer shifts up one position through
     * notifyItemRemoved.
     */
    public void removeVideo(int videoId) {
        int index = indexOfVideoId(videoId);
        if (index >= 0) {
            videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * The list is scanned in order, so with duplicate ids the earliest match wins, and −1 means
     * the id was not found.
     */
    private int indexOfVideoId(int videoId) {
        for (int i = 0; i < videos.size(); i++)
            if (videoId == videos.get(i).getId())
                return i;
        return -1;
    }

    /**
     * This returns the adapter's own list, so changes made through it bypass the notify calls that
     * the methods above make.
     */
    public List<ShortVideoEntity> getVideos() {
        return videos;
    }

    /**
     * This is fired from the footer's retry text in both bind paths.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    // 点赞
    private void requestLike(int uniqId, final LinearLayout layout, final TextView like_number, final String now_like_num, final int position) {
        // The requester is created on first use and then reused for every later like from this
        // adapter.
        if (likeRequester == null)
            likeRequester = new HttpRequester<>();
        // The id is sent as a string, and the constant 2 is passed unchanged with each like
        // request.
        likeRequester.like(uniqId + "", 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(final SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // 服务器返回的错误处理
                if (entity.getRet() != 0) {
                    like_number.setText(now_like_num);
                    // The video is looked up by id: rows may have moved since the click.
                    int index = indexOfVideoId(uniqId);
                    if (index >= 0) {
                        ShortVideoEntity video = videos.get(index);
                        // now_like_num was built by concatenating an int, so it parses back to the
                        // count from before the tap.
                        video.setLike_num(Integer.parseInt(now_like_num));
                        // The flag is inverted, not set from a snapshot, which undoes the single
                        // toggle made in onAnimationEnd.
                        if (video.getIs_liked() == 1)
                            video.setIs_liked(0);
                        else
                            video.setIs_liked(1);
                    }
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // The like area stays disabled while the request is in flight, so a second tap
                // cannot start another toggle.
                layout.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter restores both enabled and clickable, which ends the click block set at
                // the start of the click handler.
                layout.setEnabled(true);
                layout.setClickable(true);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BannerHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only a layout managed by StaggeredGridLayoutManager has the full-span setting, so other
        // layout managers skip this step.
        if (isStaggeredItem(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The instanceof test also guards the cast that setFullSpan makes on the same layout
        // params.
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    // the footer spans all columns of a staggered grid
    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        // The footer is detected by view type at its layout position, so it spans every column
        // whatever the span count is.
        if (getItemViewType(position) == 2) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

}
