/*
 * Shows deposit limit details from a DepositQueryLimitResp passed in the launching Intent, on a
 * full-screen page that slides in from the bottom. startWalletLimit packs the response and a title
 * into extras. initView reads them back to fill a list of limit items and a maximum row.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.widget.adapter.CashLimitAdapter;
import com.ralrara.android.common.util.NumberFormatUtil;

public class CashLimitActivity extends BaseActivity {

    private DepositQueryLimitResp resp;

    public static final String CASH_LIMIT_KEY = "CASH_LIMIT_KEY";
    public static final String CASH_LIMIT_TITLE_KEY = "CASH_LIMIT_TITLE_KEY";

    /**
     * Does nothing for a null response. The response goes in as a Parcelable extra, so
     * DepositQueryLimitResp must implement Parcelable or the cast throws ClassCastException.
     */
    public static void startWalletLimit(Activity activity, DepositQueryLimitResp resp,String title) {
        if (resp == null) return;
        Intent i = new Intent(activity, CashLimitActivity.class);
        i.putExtra(CASH_LIMIT_KEY, (Parcelable) resp);
        i.putExtra(CASH_LIMIT_TITLE_KEY, title);
        activity.startActivity(i);
    }


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_limit;
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void setTransition() {
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is replaced only when one was passed; otherwise the layout's own text stays.
        if(getIntent() != null && getIntent().getStringExtra(CASH_LIMIT_TITLE_KEY) != null){
            TextView text_title = findViewById(R.id.text_title);
            text_title.setText(getIntent().getStringExtra(CASH_LIMIT_TITLE_KEY));
        }
        if (getIntent() != null && getIntent().getParcelableExtra(CASH_LIMIT_KEY) != null) {
            DepositQueryLimitResp resp = getIntent().getParcelableExtra(CASH_LIMIT_KEY);
            if (resp != null) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // Without limitItems the list gets no adapter and stays empty, but the maximum row
                // is still filled.
                if (resp.limitItems != null) {
                    CashLimitAdapter adapter = new CashLimitAdapter(mContext, resp.limitItems);
                    recyclerView.setAdapter(adapter);
                }
                TextView text_maximum_key = findViewById(R.id.text_maximum_key);
                text_maximum_key.setText(StringResource.getStringByKey("payby_common_maximum", R.string.wallet_limit_maximum));
                TextView text_maximum_value = findViewById(R.id.text_maximum_value);
                // A null limitMaximumAmount shows the unlimited label instead of currency and
                // amount.
                if (resp.limitMaximumAmount != null) {
                    text_maximum_value.setText(resp.limitMaximumAmount.currency + " " + NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.limitMaximumAmount.amount.doubleValue()), true));
                } else {
                    text_maximum_value.setText(StringResource.getStringByKey("wallet_limit_unlimit", R.string.wallet_limit_unlimit));
                }

            }
        }
    }

    @Override
    protected void initData() {

    }
}
