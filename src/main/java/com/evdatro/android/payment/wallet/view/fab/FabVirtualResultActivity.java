/*
 * Displays an outcome screen chosen by the KEY_STATUS extra. KEY_FROM tunes titles and texts, and
 * in several cases KEY_ERROR_MSG replaces the body text. initView reads the extras and looks up
 * the views. initData needs those views: it first resets the header, icon and image visibility,
 * then runs at most one matching status branch to set icon, title, body and button label. The
 * button and the header's back arrow both route to onBackPressed, which returns RESULT_OK and, for
 * two outcomes, also closes FABCloseConfirmActivity and BalanceManagementActivity.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.view.BalanceManagementActivity;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public class FabVirtualResultActivity extends BaseActivity {

    /**
     * Values compared against the KEY_STATUS extra. Any status other than these four and the
     * ERROR_ codes below keeps the defaults set at the start of initData.
     */
    public static final String STATUS_SUCCESS = "A";//成功
    public static final String STATUS_SUSPECT = "I";//疑似
    public static final String STATUS_CON_BLOCK = "CB";//冲突
    public static final String STATUS_EXIST = "exist";//已存在
    /**
     * Intent extra keys. KEY_STATUS selects the branch in initData, and KEY_ERROR_MSG, when
     * non-empty, replaces the body text in the success branch and in every ERROR_ branch.
     */
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_ERROR_MSG = "key_error_msg";//错误信息
    private ImageView imageStatus;
    private GBaseTitle gBaseTitle;
    private Button btnNext;
    private String status;
    private TextView content;
    private TextView text_title;
    private PaybyIconfontTextView paybyIconfontTextView;
    /**
     * Starts empty and becomes null if KEY_FROM is absent. The equals calls below still work then,
     * because the constant is always the receiver.
     */
    private  String from = "";

    /**
     * KEY_FROM carries KEY_FROM_ID_RENEW, KEY_FROM_ID_UPGRADE or some other value. Only the
     * success branch, the 60001 branch and onBackPressed look at it.
     */
    public static final String KEY_FROM = "key_from";
    public static final String KEY_FROM_ID_RENEW = "key_is_id_renew";
    public static final String KEY_FROM_ID_UPGRADE = "key_is_id_upgrade";
    /**
     * Status codes handled as separate branches in initData. They arrive through the same
     * KEY_STATUS extra as the letter statuses.
     */
    public static final String ERROR_60001 = "60001";
    public static final String ERROR_60002 = "60002";
    public static final String ERROR_60003 = "60003";
    public static final String ERROR_60004 = "60004";
    public static final String ERROR_60005 = "60005";


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_fab_virtual_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null){
            status = getIntent().getStringExtra(KEY_STATUS);
            from = getIntent().getStringExtra(KEY_FROM);
        }
        // finish() only schedules the close, so the view lookups below still run. initData then
        // matches no branch and keeps its defaults.
        if (TextUtils.isEmpty(status)) finish();
        paybyIconfontTextView = findViewById(R.id.paybyIconfontTextView);
        text_title = findViewById(R.id.text_title);
        content = findViewById(R.id.text_content);
        btnNext = findViewById(R.id.btn_next);
        gBaseTitle = findViewById(R.id.g_base_title);
        imageStatus = findViewById(R.id.image_status);
        gBaseTitle.setLeftClickListener(v -> {
            // Taps for which isFastClick returns true are dropped before onBackPressed runs.
            if (!CheckClickUtil.isFastClick()) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults shared by every branch: the header is hidden but still takes space, the icon
        // font is shown and the static image is hidden. Each branch then overrides only what it
        // needs.
        gBaseTitle.setVisibility(View.INVISIBLE);
        paybyIconfontTextView.setVisibility(View.VISIBLE);
        imageStatus.setVisibility(View.GONE);

        if (TextUtils.equals(status, STATUS_SUCCESS)) {
            // Coming from an upgrade, the success page shows the header with the
            // wallet_fab_renew_fail_title text. Any other source removes the header entirely with
            // GONE.
            if (KEY_FROM_ID_UPGRADE.equals(from)){
                gBaseTitle.setVisibility(View.VISIBLE);
                gBaseTitle.setTitle(StringResource.getStringByKey("wallet_fab_renew_fail_title",R.string.wallet_fab_renew_fail_title));
            }else {
                gBaseTitle.setVisibility(View.GONE);
            }
            paybyIconfontTextView.setText(getString(R.string.payby_iconf_state_success));
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_00A75D));

            if (getIntent() != null) {
                // A non-empty error message replaces the success body, and the button switches
                // from the OK label to the done label.
                String errorMsg = getIntent().getStringExtra(KEY_ERROR_MSG);
                if (!TextUtils.isEmpty(errorMsg))
                {
                    content.setText(errorMsg);
                    btnNext.setText(StringResource.getStringByKey("fab_result_done",getString(R.string.fab_result_done)));
                }
                else
                {
                    content.setText(StringResource.getStringByKey("fab_result_success",getString(R.string.fab_result_success)));
                    btnNext.setText( StringResource.getStringByKey("fab_result_ok", "OK"));
                }
            }else {
                // Same body and button as the no-message case above, used when there is no intent
                // to read.
                content.setText(StringResource.getStringByKey("fab_result_success",getString(R.string.fab_result_success)));
                btnNext.setText( StringResource.getStringByKey("fab_result_ok", "OK"));
            }
        }else if (TextUtils.equals(status, STATUS_SUSPECT)){
            // Suspect and conflict outcomes both show the header. Suspect keeps whatever title the
            // layout already holds, while conflict sets the fail title and a failed heading.
            gBaseTitle.setVisibility(View.VISIBLE);

            paybyIconfontTextView.setText(R.string.payby_iconf_state_waiting);
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.widget_black));

            content.setText(StringResource.getStringByKey("fab_result_suspect",getString(R.string.fab_result_suspect)));
            btnNext.setText(StringResource.getStringByKey("fab_result_done",getString(R.string.fab_result_done)));

        }else if (TextUtils.equals(status, STATUS_CON_BLOCK)){
            gBaseTitle.setVisibility(View.VISIBLE);
            gBaseTitle.setTitle(StringResource.getStringByKey("wallet_fab_renew_fail_title",R.string.wallet_fab_renew_fail_title));

            paybyIconfontTextView.setText(R.string.payby_iconf_state_error);
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.widget_black));
            text_title.setText(StringResource.getStringByKey("fab_failed",R.string.fab_failed));

            content.setText(StringResource.getStringByKey("fab_result_con_block",getString(R.string.fab_result_con_block)));
            btnNext.setText(StringResource.getStringByKey("fab_result_done", getString(R.string.fab_result_done)));

        }else if (TextUtils.equals(status, STATUS_EXIST)){
            // An existing record shows the completed image in place of the icon font and hides the
            // header.
            gBaseTitle.setVisibility(View.GONE);
            paybyIconfontTextView.setVisibility(View.GONE);
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setBackgroundResource(R.drawable.kyc_completed);

            content.setText(StringResource.getStringByKey("fab_result_exist",getString(R.string.fab_result_exist)));
            btnNext.setText(StringResource.getStringByKey("fab_result_ok", "OK"));

        } else if (TextUtils.equals(status, ERROR_60001)) {
            gBaseTitle.setVisibility(View.VISIBLE);
            // For 60001 the header title depends on the source: renew, upgrade, or an empty string
            // for any other value.
            if (KEY_FROM_ID_RENEW.equals(from)){
                gBaseTitle.setTitle(StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew));
            }else if (KEY_FROM_ID_UPGRADE.equals(from)){
                gBaseTitle.setTitle(StringResource.getStringByKey("wallet_fab_renew_fail_title",R.string.wallet_fab_renew_fail_title));
            }else {
                gBaseTitle.setTitle("");
            }
            paybyIconfontTextView.setText(R.string.payby_iconf_state_waiting);
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.widget_black));
            // Renew gets its own body text and an OK button, while other sources get the
            // suspect-style body and the done button. For example, 60001 from KEY_FROM_ID_RENEW
            // shows fab_result_60001_id_renew with OK, and onBackPressed later closes two more
            // activities.
            if (KEY_FROM_ID_RENEW.equals(from)){
                content.setText(StringResource.getStringByKey("fab_result_60001_id_renew",getString(R.string.fab_result_id_renew_suspect)));
                btnNext.setText(StringResource.getStringByKey("fab_result_ok", "OK"));
            }else {
                content.setText(StringResource.getStringByKey("fab_result_60001",getString(R.string.fab_result_suspect)));
                btnNext.setText(StringResource.getStringByKey("fab_result_done",getString(R.string.fab_result_done)));
            }

            // Applied last, so a non-empty caller message wins over either body chosen above.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ERROR_MSG))) {
                content.setText(getIntent().getStringExtra(KEY_ERROR_MSG));
            }
        } else if (TextUtils.equals(status, ERROR_60002)) {
            gBaseTitle.setVisibility(View.VISIBLE);

            paybyIconfontTextView.setText(R.string.payby_iconf_state_failed);
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.widget_black));
            content.setText(StringResource.getStringByKey("fab_result_60002",getString(R.string.fab_result_60002)));

            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ERROR_MSG))) {
                content.setText(getIntent().getStringExtra(KEY_ERROR_MSG));
            }
            btnNext.setText(StringResource.getStringByKey("fab_result_done", getString(R.string.fab_result_done)));

        } else if (TextUtils.equals(status, ERROR_60003)) {
            // This lookup returns the same header view held in gBaseTitle, hidden here as in the
            // exist case.
            findViewById(R.id.g_base_title).setVisibility(View.GONE);
            paybyIconfontTextView.setVisibility(View.GONE);
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setBackgroundResource(R.drawable.kyc_completed);
            content.setText(StringResource.getStringByKey("fab_result_60003",getString(R.string.fab_result_con_block)));

            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ERROR_MSG))) {
                content.setText(getIntent().getStringExtra(KEY_ERROR_MSG));
            }
            btnNext.setText(StringResource.getStringByKey("fab_result_ok", "OK"));
        }else if (TextUtils.equals(status, ERROR_60004)) {
            gBaseTitle.setVisibility(View.GONE);
            paybyIconfontTextView.setVisibility(View.GONE);
            imageStatus.setVisibility(View.VISIBLE);
            imageStatus.setBackgroundResource(R.drawable.kyc_completed);
            content.setText(StringResource.getStringByKey("fab_result_exist",getString(R.string.fab_result_exist)));

            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ERROR_MSG))) {
                content.setText(getIntent().getStringExtra(KEY_ERROR_MSG));
            }
            btnNext.setText(StringResource.getStringByKey("fab_result_done", "OK"));
        }else if (TextUtils.equals(status, ERROR_60005)) {
            // 60005 follows the conflict layout with the renew title and a sorry heading. Like the
            // renew case of 60001, leaving it also closes the two extra activities.
            gBaseTitle.setVisibility(View.VISIBLE);
            gBaseTitle.setTitle(StringResource.getStringByKey("wallet_fab_des_renew", R.string.wallet_fab_des_renew));
            paybyIconfontTextView.setText(R.string.payby_iconf_state_error);
            paybyIconfontTextView.setTextColor(ContextCompat.getColor(mContext, R.color.widget_black));
            text_title.setText(StringResource.getStringByKey("fab_sorry",R.string.fab_sorry));

            content.setText(StringResource.getStringByKey("fab_result_60005",getString(R.string.fab_id_renew_failed)));

            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ERROR_MSG))) {
                content.setText(getIntent().getStringExtra(KEY_ERROR_MSG));
            }
            btnNext.setText(StringResource.getStringByKey("fab_result_ok", "OK"));
        }

        // The action button shares onBackPressed with the header arrow and the system back key, so
        // every exit applies the same closing rules and RESULT_OK.
        btnNext.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Only 60001 reached from a renew, or 60005 from any source, also finishes
        // FABCloseConfirmActivity and BalanceManagementActivity. For example, 60001 from an
        // upgrade skips this and closes only this screen.
        if ((TextUtils.equals(status, ERROR_60001) && KEY_FROM_ID_RENEW.equals(from)) || TextUtils.equals(status, ERROR_60005)){
            ActivityUtils.finishActivity(FABCloseConfirmActivity.class);
            ActivityUtils.finishActivity(BalanceManagementActivity.class);
        }
        setResult(RESULT_OK);
        finish();
    }
}
