/*
 * Drives a TextView as a resend-style countdown button: each tick disables it and shows the
 * remaining whole seconds plus a suffix, and finishing restores the given text and enables it
 * again. The caller starts the timer through the inherited CountDownTimer API.
 */
package com.ralrara.android.common.countdown;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.widget.view.R;

@Deprecated
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private String mText;
    private String waitingText;

    /**
     * This constructor leaves waitingText null, so every tick falls back to the
     * widget_second_resend resource string.
     */
    public CountDownTimerUtils(TextView textView, String text, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = text;
    }

    public CountDownTimerUtils(TextView textView, String text, String waitingText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = text;
        this.waitingText = waitingText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        String defaultWaitingText;
        if (TextUtils.isEmpty(waitingText)) {
            defaultWaitingText = mTextView.getContext().getResources().getString(R.string.widget_second_resend);
        } else {
            defaultWaitingText = waitingText;
        }
        // Integer division truncates, so 59400 ms left shows as "59" followed by the suffix.
        mTextView.setText(millisUntilFinished / 1000 + defaultWaitingText);
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
