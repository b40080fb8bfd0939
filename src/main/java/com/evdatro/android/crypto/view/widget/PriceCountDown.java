/*
 * Repeating countdown that ticks once per interval and asks for a fresh price whenever the count
 * passes zero, then restarts from the total. start posts the first tick at once, and each tick
 * reports the remaining seconds, decrements, and reposts itself after the interval until cancel.
 * With the defaults of 5 and 1, the listener sees 5, 4, 3, 2, 1, 0, then onRequestCurrentPrice,
 * then 5 again, one second apart.
 */
package com.evdatro.android.crypto.view.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PriceCountDown {

    public static final String TAG = "PriceCountDown";


    // 剩余倒计时（秒）
    private int mMillisInFuture;
    // 间隔时间（秒）
    private int mCountdownInterval;
    // 调用cancel方法时设为 true，调用start方法时设为 false
    private boolean mCancelled = false;

    /**
     * Value the count resets to after each price request and on cancel.
     */
    private int mMillisTotal;

    private OnPriceCountDownListener listener;


    public PriceCountDown(int millisInFuture, int countDownInterval, OnPriceCountDownListener onCountDown) {
        mMillisInFuture = millisInFuture;
        mMillisTotal = millisInFuture;
        mCountdownInterval = countDownInterval;
        listener = onCountDown;
    }
    public PriceCountDown(OnPriceCountDownListener onCountDown) {
        mMillisInFuture = 5;
        mMillisTotal = 5;
        mCountdownInterval = 1;
        listener = onCountDown;
    }

    /**
     * 开始计时方法
     */
    public final synchronized PriceCountDown start() {
        mCancelled = false;
        // A negative remaining count is reset to the total, and the method returns without posting
        // a tick.
        if (mMillisInFuture < 0) {
            mMillisInFuture = mMillisTotal;
            return this;
        }
        Log.e(TAG, "start.....");
        // Pending ticks are not removed here, so cancel should be called before starting again, or
        // each start adds its own chain of ticks.
        mHandler.sendMessage(mHandler.obtainMessage(0));
        return this;
    }

    /**
     * 取消计时(立即停止)
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(0);
        mMillisInFuture = mMillisTotal;
        Log.e(TAG, "cancel.....");
    }

    // 定时信息
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (PriceCountDown.this) {
                // Stops a tick that was already dispatched when cancel removed the queued
                // messages.
                if (mCancelled) {
                    return;
                }
                listener.onUpdateTime(mMillisInFuture);
                mMillisInFuture = mMillisInFuture - 1;

                if (mMillisInFuture < 0) {
                    mMillisInFuture = mMillisTotal;
                    listener.onRequestCurrentPrice();
                    Log.e(TAG, "onRequestCurrentPrice: .....");
                }
                // The interval is in seconds and is converted to milliseconds here.
                sendMessageDelayed(obtainMessage(0), mCountdownInterval * 1000);
            }
        }
    };
}
