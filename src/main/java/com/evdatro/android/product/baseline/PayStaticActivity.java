/*
 * Shows a static "coming soon" screen for one payment feature, chosen by an int extra in the
 * launching Intent. The base activity inflates the layout returned by setResLayoutId. initView
 * then looks up the icon and text views. initData reads the extra and sets the picture and the
 * message, so it needs initView to have run first because it writes through both fields. A click
 * closes the screen unless it comes too soon after the previous one.
 */
package com.evdatro.android.product.baseline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.product.baseline.payby.R;
import com.evdatro.android.widget.utils.CheckClickUtil;

public class PayStaticActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIcon;
    private TextView mBlackFirst;

    /**
     * Intent extra key; callers put one of the int constants below under it.
     */
    public static final String EXTRA_TYPE_COMING_SOON = "type";
    public static final int EXTRA_TYPE_COMING_SOON_DEFAULT = 0;
    public static final int EXTRA_TYPE_COMING_SOON_TOP_UP = 1;
    public static final int EXTRA_TYPE_COMING_SOON_ADD_CARD = 2;
    public static final int EXTRA_TYPE_COMING_SOON_CASH_GIFT = 3;
    public static final int EXTRA_TYPE_COMING_SOON_PAY_LATER = 4;
    public static final int EXTRA_TYPE_COMING_SOON_WITHDRAW = 5;
    public static final int EXTRA_TYPE_COMING_SOON_DEFAULT_SHOW_TWO = 6;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_static;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        mIcon = (ImageView) findViewById(R.id.icon);
        mBlackFirst = (TextView) findViewById(R.id.content_black_first);
    }

    @Override
    protected void initData() {
        // Starts at the default, so a missing Intent or an Intent without the extra both show the
        // generic screen.
        int type = EXTRA_TYPE_COMING_SOON_DEFAULT;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(EXTRA_TYPE_COMING_SOON, EXTRA_TYPE_COMING_SOON_DEFAULT);
        }
        switch (type) {
            case EXTRA_TYPE_COMING_SOON_TOP_UP:
                mBlackFirst.setText(R.string.static_coming_soon_connecting_with_banks);
                mIcon.setImageResource(R.drawable.static_top_up_comming_soon);
                mBlackFirst.setVisibility(View.VISIBLE);
                break;
            case EXTRA_TYPE_COMING_SOON_ADD_CARD:
                mBlackFirst.setText(R.string.static_coming_soon_connecting_with_banks);
                mIcon.setImageResource(R.drawable.static_bank_cards);
                mBlackFirst.setVisibility(View.VISIBLE);
                break;
            case EXTRA_TYPE_COMING_SOON_CASH_GIFT:
                mBlackFirst.setText(R.string.static_coming_soon_cash_gift);
                mIcon.setImageResource(R.drawable.static_lucky_cashgift);
                mBlackFirst.setVisibility(View.VISIBLE);
                break;
            case EXTRA_TYPE_COMING_SOON_PAY_LATER:
                mBlackFirst.setText(R.string.static_coming_soon_pay_later);
                mIcon.setImageResource(R.drawable.static_pay_later);
                mBlackFirst.setVisibility(View.VISIBLE);
                break;
            case EXTRA_TYPE_COMING_SOON_WITHDRAW:
                mBlackFirst.setText(R.string.static_coming_soon_merchants);
                mIcon.setImageResource(R.drawable.static_withdraw);
                mBlackFirst.setVisibility(View.VISIBLE);
                break;
            // Covers 0, 6 and any unlisted value. For example, type 6 shows the generic feature
            // icon with the message line set to GONE, so it takes no space.
            default:
                mIcon.setImageResource(R.drawable.static_feature);
                mBlackFirst.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click judged too soon after the previous one is dropped, so a quick double tap does
        // not call finish twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        finish();
    }
}
