/*
 * Shows a configurable result page built from a CommonResultEntity passed as the "type" extra,
 * copying its titles, icon, button texts and visibility flags onto CommonResultLayout. The back
 * arrow, the Yes button and the system back key all set RESULT_OK and finish, so the caller gets
 * the same result whichever way the user leaves. No does nothing.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayout;
import com.evdatro.android.payment.wallet.view.widget.CommonResultLayoutListener;
import com.evdatro.android.widget.view.GBaseTitle;

public class FABResultActivity extends BaseActivity {
    private CommonResultLayout layout_fab_result;
    private CommonResultEntity entity;
    private GBaseTitle title;
    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_result;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        layout_fab_result = findViewById(R.id.layout_com_fab_result);
        title = findViewById(R.id.title_fab_result);
        entity = (CommonResultEntity)getIntent().getSerializableExtra("type");
        // Gson serialises a null entity as "null", so this log line also covers a missing extra.
        Log.d("LIB_WALLET","CommonResultEntity: "+ new Gson().toJson(entity));
        // Without an entity the layout keeps its own defaults and the title is not set, but the
        // listeners below are still installed.
        if (entity !=null ){
            layout_fab_result.visibleTitle(entity.showTitle? View.VISIBLE: View.GONE);
            layout_fab_result.setResultTitle(entity.title);
            layout_fab_result.setResultSubTitle(entity.subTitle);
            layout_fab_result.setIconFontImage(entity.iconString,entity.imageColor);
            layout_fab_result.setYesText(entity.yesText);
            layout_fab_result.setNoText(entity.noText);
            layout_fab_result.visibleLayoutBtn(entity.showBtnLayout?View.VISIBLE: View.GONE);

            // When showNo is false only the Yes button remains, even though both button texts were
            // assigned above.
            if (!entity.showNo){
                layout_fab_result.showYesOnly();
            }
            title.setTitle(entity.mainTitle);
        }

        title.setLeftClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        layout_fab_result.setCommonResultLayoutListener(new CommonResultLayoutListener() {
            @Override
            public void onYesClick() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onNoClick() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected void initData() {

    }
}
