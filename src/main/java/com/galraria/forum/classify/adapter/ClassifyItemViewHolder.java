/*
 * Holds the views of a classify list row and fills them from a ClassifyItemEntity in bind. Every
 * view is null-checked, so layouts that lack some of these ids can share this holder. The type
 * argument decides the meta area. Type 2 clears the top text. Types -1, 100 and 101 show the 置顶
 * label or the operate time, plus the view count. Other types show up to two recent log lines. The
 * content text is greyed once the item counts as clicked.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.classify.entity.ClassifyItemEntity;
import com.galraria.forum.classify.entity.VarInListEntity;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.wedgit.UserLevelLayout;
import com.galraria.forum.wedgit.lineSpacetextview.LineSpaceExtraTextView;

public class ClassifyItemViewHolder extends RecyclerView.ViewHolder {
  SimpleDraweeView image;
  TextView readNum;
  LineSpaceExtraTextView content;
  TextView setTopText;
  UserLevelLayout userLayout;
  ConstraintLayout container;
  TextView logs;
  TextView tag;
  ImageView doneIcon;

  public ClassifyItemViewHolder(View itemView) {
    super(itemView);
    image = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
    readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
    content = (LineSpaceExtraTextView) itemView.findViewById(R.id.tv_content);
    setTopText = (TextView) itemView.findViewById(R.id.tv_set_top);
    userLayout = (UserLevelLayout) itemView.findViewById(R.id.userLayout);
    container = (ConstraintLayout) itemView.findViewById(R.id.cl_container);
    doneIcon = (ImageView) itemView.findViewById(R.id.iv_done);
    logs = (TextView) itemView.findViewById(R.id.tv_logs);
    tag = (TextView) itemView.findViewById(R.id.tv_tag);
  }

  public void bind(Context context, ClassifyItemEntity classifyItemEntity, boolean clicked, int type) {

    // When the entity, the context or its var list is null, no view is touched, so a recycled
    // holder keeps its previous content.
    if (classifyItemEntity == null || context == null || classifyItemEntity.getVarInList() == null)
      return;
    VarInListEntity varInListEntity = classifyItemEntity.getVarInList();
    // Uses the first image URL. A missing or empty URL sets an empty URI, which clears any
    // recycled image.
    if (image != null && varInListEntity.getImages() != null && varInListEntity.getImages().getVal() != null && varInListEntity.getImages().getVal().size() > 0 && !TextUtils.isEmpty(varInListEntity.getImages().getVal().get(0).getUrl())) {
      image.setImageURI(Uri.parse(varInListEntity.getImages().getVal().get(0).getUrl()));
    } else if (image != null) {
      image.setImageURI("");
    }

    if (content != null) {
      content.setText(varInListEntity.getTitle().getVal());
      // clicked comes from the caller, and the entity's own flag also greys the text.
      if (clicked || classifyItemEntity.isClicked()) {
        content.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
      } else {
        this.content.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
      }

    }

    if (userLayout != null)
      userLayout.setTags(varInListEntity == null ? null : varInListEntity.getTags() == null ? null : varInListEntity.getTags().getVal(), classifyItemEntity.getRedpackage() == null ? false : true, false);

    // Top items show 置顶 in orange for every type except 2. Otherwise types -1, 100 and 101 show
    // operate_time in grey and other types clear the text. An empty operate_time also clears it.
    if (type != 2 && setTopText != null) {
      if (classifyItemEntity.isTop_effective()) {
        setTopText.setText("置顶");
        setTopText.setTextColor(context.getResources().getColor(R.color.color_ffa103));
      } else if (type == -1 || type == 100 || type == 101) {
        if (StringUtils.isEmpty(classifyItemEntity.getOperate_time())) {
          setTopText.setText("");
        } else {
          setTopText.setText(classifyItemEntity.getOperate_time());
          setTopText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
      } else {
        setTopText.setText("");
      }
    } else if (setTopText != null) {
      setTopText.setText("");
    }

    // Types other than -1, 100 and 101 show log lines and clear the read count.
    if (type != -1 && type != 101 && type != 100 && logs != null) {
      StringBuilder builder = new StringBuilder();
      if (classifyItemEntity.getNewestLogs() != null && classifyItemEntity.getNewestLogs().size() > 0) {
        // i indexes all logs, not the lines appended, so an empty entry at index 0 or 1 uses up a
        // slot. With logs "a", "", "c" only "a" is shown, because "c" sits at index 2 and stops
        // the loop. i is always below the size here, so each appended line ends with a newline.
        for (int i = 0; i < classifyItemEntity.getNewestLogs().size(); i++) {
          if (!TextUtils.isEmpty(classifyItemEntity.getNewestLogs().get(i).getPretty_content())) {
            //展示1-2条
            if (i < 2) {
              builder.append(classifyItemEntity.getNewestLogs().get(i).getPretty_content());
              if (i < classifyItemEntity.getNewestLogs().size()) {
                builder.append("\n");
              }
            } else {
              break;
            }
          }
        }
      }

      // Both branches set the same log text; a category only adds the tag text.
      if (classifyItemEntity.getCategory() != null && !TextUtils.isEmpty(classifyItemEntity.getCategory().getName())) {
        String text = classifyItemEntity.getCategory().getName();
        if (tag != null) tag.setText(text);
        logs.setText(builder);
      } else {
        logs.setText(builder);
      }
      if (readNum != null) readNum.setText("");

    } else if ((type == -1 || type == 101 || type == 100) && readNum != null) {
      // Reached for types -1, 100 and 101 only when readNum exists. The logs are cleared and the
      // view count is shown.
      if (logs != null) logs.setText("");
      if (classifyItemEntity.getCategory() != null && !TextUtils.isEmpty(classifyItemEntity.getCategory().getName())) {
        String text = classifyItemEntity.getCategory().getName();
        if (tag != null) tag.setText(text);
        readNum.setText(classifyItemEntity.getViews());
      } else {
        readNum.setText(classifyItemEntity.getViews());
      }

    } else {
      // Reached for types -1, 100 and 101 when readNum is missing, or for other types when logs is
      // missing.
      if (logs != null) logs.setText("");
      if (readNum != null) readNum.setText("");//不显示阅读数
    }

    // The done icon is touched only when the layout has both the container and the icon, and done
    // == 1 shows it.
    if (container != null && doneIcon != null) {
      if (classifyItemEntity.getDone() == 1) {
        doneIcon.setVisibility(View.VISIBLE);
      } else {
        doneIcon.setVisibility(View.GONE);
      }
    }

  }
}
