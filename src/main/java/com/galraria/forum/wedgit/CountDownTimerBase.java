package com.galraria.forum.wedgit;

import android.os.CountDownTimer;

/**
 * 倒计时:start 后每隔 countDownInterval 毫秒回调 onTick,到时回调 onFinish;cancel 停止
 */
public abstract class CountDownTimerBase extends CountDownTimer {

    /**
     * Subclasses supply onTick and onFinish. Both times are in milliseconds.
     */
    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
