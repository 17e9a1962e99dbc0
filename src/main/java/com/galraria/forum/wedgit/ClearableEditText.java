/*
 * An edit text that shows a clear icon as its right compound drawable whenever it holds text and
 * removes the icon when it is empty. A touch released over the icon calls the clear listener,
 * which then decides what happens to the text. When no listener is set, the view clears the text
 * itself.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框:有内容时右侧显示清除图标,点击它回调 OnClickClearListener
 */
public class ClearableEditText extends AppCompatEditText {

    public interface OnClickClearListener {
        void onClear();
    }

    private OnClickClearListener clearListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickClearListener(OnClickClearListener listener) {
        clearListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        Drawable clear = text.length() > 0 ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        setCompoundDrawablesWithIntrinsicBounds(null, null, clear, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // The hit area is one intrinsic icon width measured inward from the right padding, and
        // only the release is tested.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            if (clearListener != null) {
                clearListener.onClear();
            } else {
                setText("");
            }
            // Consumes the release so that it does not also reach the normal edit text handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
