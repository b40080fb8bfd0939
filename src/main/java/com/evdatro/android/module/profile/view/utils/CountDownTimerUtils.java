/*
 * Drives a TextView as a countdown button once the caller calls start(). On each tick it disables
 * the view and shows the whole seconds left followed by waitingText. When it finishes it restores
 * mText and enables the view again.
 */
package com.evdatro.android.module.profile.view.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * describe：CountDownTimer
 */

public class CountDownTimerUtils extends CountDownTimer {

    //显示倒计时的TextView
    private TextView mTextView;
    private String waitingText;

    private String mText;
    /**
     * @param mTextView          显示倒计时的TextView
     * @param mText              倒计时结束后显示的文字
     * @param waitingText        倒计时期间显示在剩余秒数后的文字
     * @param millisInFuture     从开始调用start()到倒计时完成并且onFinish()方法被调用的毫秒数
     * @param countDownInterval  接收 onTick(long)回调的间隔时间
     */
    public CountDownTimerUtils(TextView mTextView, String mText, String waitingText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
        this.waitingText = waitingText;
        //设置倒计时按钮上显示的文字
        this.mText = mText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        mTextView.setEnabled(false);
        StringBuilder sb = new StringBuilder();
        //设置倒计时时间
        String textString = sb.append(millisUntilFinished / 1000).append(waitingText).toString();
        mTextView.setText(textString);
    }

    @Override
    public void onFinish() {
        //重新设置TextView文字
        mTextView.setText(mText);
        //设置重新可点击
        mTextView.setEnabled(true);
    }

}
