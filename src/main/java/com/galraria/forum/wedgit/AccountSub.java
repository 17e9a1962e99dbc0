/*
 * A quantity stepper: the reduce and add icons move the shown number by step, and a move is
 * accepted only when the result stays within buyMin, inventory and buyMax. A rejected move leaves
 * the number unchanged and reports one bound, checking buyMin first, then inventory, then buyMax.
 * An accepted move updates the text, then notifies the change listener with position 0. The limits
 * are set through chainable setters and are read only when a click happens, so setting them never
 * clamps the current number.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.R;

import java.text.ParseException;

/**
 * 数量加减:在 buyMin 与 min(buyMax, inventory) 之间按 step 加减,越界时告警,变化时回调
 */
public class AccountSub extends LinearLayout implements View.OnClickListener {

    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int buyMax);

        void onWarningForBuyMin(int buyMin);
    }

    public interface OnChangeValueListener {
        void onChangeValue(int number, int position) throws ParseException;
    }

    private final TextView countText;
    private int buyMax = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private int buyMin = 1;
    private int step = 1;
    /**
     * Starts at 0, which is below the default buyMin of 1, until setCurrentNumber is called.
     * setCurrentNumber itself does no range check.
     */
    private int number;
    private OnWarnListener warnListener;
    private OnChangeValueListener changeListener;

    public AccountSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_account_sub, this);
        countText = findViewById(R.id.tv_count);
        findViewById(R.id.iv_reduce).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the add icon counts as reduce. Example: with number 3 and step 2,
        // reduce gives 1, which is accepted when buyMin is 1; reducing again gives -1, which
        // triggers the buyMin warning.
        int next = number + (v.getId() == R.id.iv_add ? step : -step);
        if (next < buyMin) {
            if (warnListener != null) warnListener.onWarningForBuyMin(buyMin);
        } else if (next > inventory) {
            if (warnListener != null) warnListener.onWarningForInventory(inventory);
        } else if (next > buyMax) {
            if (warnListener != null) warnListener.onWarningForBuyMax(buyMax);
        } else {
            setCurrentNumber(next);
            if (changeListener != null) {
                try {
                    changeListener.onChangeValue(number, 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getNumber() {
        return number;
    }

    public AccountSub setCurrentNumber(int number) {
        this.number = number;
        countText.setText(String.valueOf(number));
        return this;
    }

    public AccountSub setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public AccountSub setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public AccountSub setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        return this;
    }

    public AccountSub setStep(int step) {
        this.step = step;
        return this;
    }

    public AccountSub setOnWarnListener(OnWarnListener listener) {
        this.warnListener = listener;
        return this;
    }

    public void setOnChangeValueListener(OnChangeValueListener listener) {
        this.changeListener = listener;
    }
}
