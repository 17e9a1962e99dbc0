/*
 * Label that shows a topic name wrapped in hash marks.
 */
package com.galraria.forum.wedgit.topicview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 已选的话题:显示为 #话题名#,未选时隐藏
 */
public class TopicView extends AppCompatTextView {

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopic(String name) {
        // Null clears the text and hides the view; an empty name is still shown, as "##".
        setText(name == null ? "" : "#" + name + "#");
        setVisibility(name == null ? GONE : VISIBLE);
    }
}
