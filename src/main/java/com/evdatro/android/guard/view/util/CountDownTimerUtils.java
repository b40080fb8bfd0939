/*
 * Drives a countdown on a TextView, such as a resend button. While it ticks, the view is disabled
 * and shows the whole seconds left followed by a waiting suffix. On finish it shows the idle text
 * again and is re-enabled. onDestroy stops the timer and drops the view.
 */
package com.evdatro.android.guard.view.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.guard.view.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private String mText;
    private String waitingText;

    /**
     * Leaves waitingText null, so every tick uses the resource string as the suffix.
     */
    public CountDownTimerUtils(TextView textView, String mText, long millisInFuture,
                               long countDownInterval) {
        // 参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.mText = mText;

    }

    public CountDownTimerUtils(TextView textView, String text, String waitingText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        this.mText = text;
        this.waitingText = waitingText;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (mTextView != null) {
            mTextView.setEnabled(false);

            String defaultWaitingText = waitingText;
            if (TextUtils.isEmpty(defaultWaitingText)) {
                defaultWaitingText = mTextView.getContext().getResources().getString(R.string.pxr_common_second_resend);
            }
            // Integer division truncates: with 59500 ms left, the view shows 59 followed by the
            // suffix.
            mTextView.setText((String) (millisUntilFinished / 1000 + defaultWaitingText));
        }

    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }

    public void onDestroy() {
        cancel();
        mTextView = null;
    }
}
