/*
 * A popup that lists entrances in a RecyclerView below an anchor, with a translucent black mask
 * window behind it while open. showAsDropDown adds the mask using the anchor's window token before
 * showing, and the dismiss listener removes it. Rows behave like the flat icons: a share link
 * calls the ShareClickListener, any other link is opened through openDirect, and then the popup
 * closes.
 */
package com.galraria.forum.wedgit.MainTabBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.decoration.LinearDividerDecoration;

import java.util.List;

public class TakeUpPopupWindow extends PopupWindow {

    /**
     * Read directly by the adapter for its size and items, so the list must be non-null.
     */
    private List<Entrance> entrances;
    private Context context;

    private EntranceAdapter adapter;
    private RecyclerView recyclerView;

    private ShareClickListener shareClickListener;

    public TakeUpPopupWindow(Context context, List<Entrance> entrances) {
        super(context);

        this.context = context;
        this.entrances = entrances;

        // Needed to add and remove the mask window.
        windowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setupPopup();
    }

    private void setupPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_popup_take_up, null, false);

        adapter = new EntranceAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Adds a light gray divider between rows.
        LinearDividerDecoration decoration = new LinearDividerDecoration(Color.parseColor("#efefef"), 1, 0, 0);
        recyclerView.addItemDecoration(decoration);

        setContentView(recyclerView);
        setAnimationStyle(R.style.popup_window_fade);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
        // Focusable, outside-touchable and with a background set, the popup closes on an outside
        // tap or the back key, and that dismissal also removes the mask.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                removeMaskView();
            }
        });

        update();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        IBinder token = anchor.getWindowToken();

        // The mask is added first, so the popup window stacks above it. Both windows attach to the
        // anchor's window token.
        addMaskView(token);
        super.showAsDropDown(anchor, xoff, yoff);

    }

    private View maskView;
    private WindowManager windowManager;

    /**
     * 淡化背景
     */
    private void addMaskView(IBinder token) {
        WindowManager.LayoutParams lp= new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        // A panel window is attached to the window named by the token, so the mask sits over the
        // anchor's window.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.token = token;
        lp.windowAnimations = android.R.style.Animation_Toast;

        maskView = new View(context);

        // About half-opaque black, which dims the screen behind the popup.
        maskView.setBackgroundColor(0x7F000000);

        maskView.setFitsSystemWindows(false);

        windowManager.addView(maskView, lp);
    }

    private void removeMaskView() {
        if (maskView != null) {
            // Removed synchronously. Nulling the field stops a second dismiss from removing it
            // again.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    public void setOnShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    class EntranceAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // The count comes from the list given at construction, so later changes to that list
            // are not announced to the RecyclerView.
            return entrances.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindEntrance((BaseViewHolder) holder, position);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_take_up, parent, false);
            return new BaseViewHolder(view);
        }

        public void bindEntrance(BaseViewHolder viewHolder, int position) {

            final Entrance entrance = entrances.get(position);

            ImageView imvEntrance = (ImageView) viewHolder.getView(R.id.imv_entrance);
            LinearLayout llRoot = (LinearLayout) viewHolder.getView(R.id.ll_root);
            TextView tvEntrance = (TextView) viewHolder.getView(R.id.tv_entrance);

            Drawable drawable = TabBarDrawables.getTintedDrawable(context, entrance.getIcon(), entrance.getTintColor());
            imvEntrance.setImageDrawable(drawable);
            tvEntrance.setText(entrance.getText());

            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String direct = entrance.getDirect();

                    if (TabBarDrawables.isShowShareDialog(direct)) {
                        if (shareClickListener != null) {
                            shareClickListener.onShareClick();
                        }
                    } else {
                        AppUtils.openDirect(context, direct, false);
                    }
                    // Every row tap dismisses the popup, whichever branch ran, and the dismiss
                    // listener then removes the mask.
                    dismiss();
                }
            });

        }
    }

}
