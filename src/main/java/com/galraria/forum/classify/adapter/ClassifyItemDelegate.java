/*
 * Renders one classify listing as a single row: start name and time, remarks, tags, a
 * source–destination title with an optional category tag, a done icon, a top label and a phone
 * button. All data comes from the ClassifyItemEntity given at construction, mostly through its
 * VarInListEntity. Tapping the row opens its direct link, marks it clicked in this delegate, posts
 * a ValueHolder with the info id on the application bus and greys the title. The phone button
 * sends signed-out users to LoginActivity; otherwise it shows the number in a reused
 * PhoneCallDialog.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.classify.entity.ClassifyItemEntity;
import com.galraria.forum.classify.entity.VarInListEntity;
import com.galraria.forum.classify.model.ValueHolder;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.wedgit.UserLevelLayout;
import com.galraria.forum.wedgit.dialog.PhoneCallDialog;
import com.galraria.forum.wedgit.drawable.TagDrawable;
import com.galraria.forum.wedgit.span.TagSpan;

public class ClassifyItemDelegate extends BaseDelegate<ClassifyItemEntity, BaseViewHolder> {

    private Context context;

    /**
     * The one entity this delegate shows, as getItemCount is always 1.
     */
    private ClassifyItemEntity entity;

    /**
     * Created on the first phone tap with a non-empty number, then reused.
     */
    private PhoneCallDialog callDialog;

    /**
     * Set by a row click and kept for the life of this delegate, so later binds keep the title
     * grey even if the entity's own flag is false.
     */
    private boolean clicked;

    public ClassifyItemDelegate(Context context, ClassifyItemEntity entity) {
        super();
        this.context = context;
        this.entity = entity;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // One row laid out linearly.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_carpool, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position, int offset) {

        // Any exception, such as a null start, remarks, src or mobile field, is printed and ends
        // binding. Views set before that point keep their new values.
        try {
            VarInListEntity entity1 = entity.getVarInList();
            // Without a var list nothing is bound and no click listeners are attached.
            if (entity1 == null) {
                return;
            }
            String placeName = entity1.getStart().getName();
            String time = "";
            // An empty start value gives an empty time, and a null from formatDate is shown as
            // empty too. A start named Start with no value displays "Start：".
            if (StringUtils.isEmpty(entity1.getStart().getVal())) {
                time = "";
            } else {
                time = DateUtils.formatDate(entity1.getStart().getVal(), "yyyy-MM-dd HH:mm");
            }
            viewHolder.setText(R.id.tv_company, (CharSequence) (placeName + "：" + (time == null ? "" : time)));
            String bak = entity1.getRemarks().getVal();
            String remarkTitle = entity1.getRemarks().getName();
            TextView tvBak = (TextView) viewHolder.getView(R.id.tv_bak);
            // The remarks row is hidden when its value is empty.
            if (StringUtils.isEmpty(bak)) {
                tvBak.setVisibility(View.GONE);
            } else {
                tvBak.setVisibility(View.VISIBLE);
                tvBak.setText(remarkTitle + "：" + bak);
            }

            ((UserLevelLayout) viewHolder.getView(R.id.ull_tags)).setTags(entity1 == null ? null : entity1.getTags() == null ? null : entity1.getTags().getVal(), entity.getRedpackage() == null ? false : true, false);

            String title = entity1.getSrc().getVal() + "—" + entity1.getDest().getVal();
            if (entity.getCategory() != null && !TextUtils.isEmpty(entity.getCategory().getName())) {
                // The leading '#' is a placeholder: the TagSpan over index 0..1 draws the category
                // tag in its place, and the space keeps the tag apart from the title. Title "A—B"
                // becomes "# A—B", with '#' drawn as the tag.
                SpannableStringBuilder text = new SpannableStringBuilder("#" + " " + title);
                TagDrawable drawable = new TagDrawable(context, entity.getCategory().getName(), -1, ConfigHelper.getColorMainInt(context), true);
                // Gives the drawable its intrinsic size. A drawable with empty bounds draws
                // nothing.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                text.setSpan(new TagSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.setText(R.id.tv_title, text);
            } else {
                viewHolder.setText(R.id.tv_title, (CharSequence) title);
            }
            // The title is grey when this delegate was clicked or the entity's clicked flag is
            // set.
            if (clicked || entity.isClicked()) {
                viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_8e8e8e));
            } else {
                viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_333333));
            }

            ImageView doneIcon = (ImageView) viewHolder.getView(R.id.iv_done);
            // Only done == 1 shows the icon.
            if (entity.getDone() == 1) {
                doneIcon.setVisibility(View.VISIBLE);
            } else {
                doneIcon.setVisibility(View.GONE);
            }

            // Read at bind time; the click handler uses this captured value.
            final String mobile = entity1.getMobile().getVal();

            ((ImageView) viewHolder.getView(R.id.iv_phone)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users are sent to login and no dialog is shown.
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    if (!StringUtils.isEmpty(mobile)) {
                        if (callDialog == null) {
                            callDialog = new PhoneCallDialog(context);
                        }
                        callDialog.showPhone(mobile);
                    }
                }
            });

            // The top label shows only while isTop_effective is true.
            if (entity.isTop_effective()) {
                ((TextView) viewHolder.getView(R.id.tv_set_top)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) viewHolder.getView(R.id.tv_set_top)).setVisibility(View.GONE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing when the direct link is empty.
                    if (!StringUtils.isEmpty(entity.getDirect())) {
                        // When isFastClick is true the tap returns before anything opens, and
                        // clicked stays unchanged.
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        //已点击
                        AppUtils.openDirect(context, entity.getDirect(), false);
                        // The field keeps the title grey on later binds, and the bus post passes
                        // the info id to any subscriber.
                        clicked = true;
                        MyApplication.getBus().post(new ValueHolder(entity.getInfo_id()));
                        viewHolder.setTextColor(R.id.tv_title, ContextCompat.getColor(context, R.color.color_8e8e8e));
                        // position is the one captured at bind time. The rebind applies the grey
                        // colour again through the clicked field.
                        notifyItemChanged(position);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ClassifyItemEntity getItem() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Each delegate shows exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the module type 315 that creates these items.
        return 315;
    }
}
