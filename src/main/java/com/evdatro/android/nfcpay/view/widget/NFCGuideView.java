/*
 * Presents fixed guide texts with two buttons. The first button logs a no_thanks click and closes
 * the top activity. The second logs check_this_out and asks UPIManagerPresenter to check the UPI
 * card, with this view as the callback. The presenter's callbacks show and hide a loading dialog
 * and toast any failure. They open the activation screen when the card is not active and the
 * entrance screen when it is. updateUi does nothing, so CMS data does not change this screen.
 */
package com.evdatro.android.nfcpay.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.nfcpay.view.R;
import com.evdatro.android.nfcpay.view.UnionCardActiveActivity;
import com.evdatro.android.nfcpay.view.UnionCardEntranceActivity;
import com.evdatro.android.nfcpay.view.countly.NfcPayBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class NFCGuideView extends BaseCmsView<NFCGuideView.NFCGuideLayout, NFCGuideView.NFCGuideViewAttr> implements UPIManagerPresenter.UPIActiveView{
    public static final String TYPE = "NFCGuideView";
    private View root;
    private UPIManagerPresenter presenter;
    private Button btnThanks;
    private Button btnCheckout;
    private View.OnClickListener checkoutClickListener;
    private View.OnClickListener cancelClickListener;
    private LinearLayout layoutGrandient;
    private ImageView ivCardSmall;
    private TextView tvHceCardErrorDes3;
    private TextView tvHceCardErrorSubTitle;
    private TextView tvHceCardErrorDes1;
    private TextView tvHceCardErrorDes2;

    public NFCGuideView(Context context) {
        this(context, null);
    }

    public NFCGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        presenter = new UPIManagerPresenter();
        root = View.inflate(context, R.layout.layout_nfc_view_open_guide, this);
        layoutGrandient = root.findViewById(R.id.layout_grandient);
        ivCardSmall = root.findViewById(R.id.iv_card_small);
        tvHceCardErrorDes3 = root.findViewById(R.id.tv_hce_card_error_des_3);
        tvHceCardErrorSubTitle = root.findViewById(R.id.tv_hce_card_error_sub_title);
        tvHceCardErrorDes1 = root.findViewById(R.id.tv_hce_card_error_des_1);
        tvHceCardErrorDes2 = root.findViewById(R.id.tv_hce_card_error_des_2);
        btnThanks = root.findViewById(R.id.btn_thanks);
        btnCheckout = root.findViewById(R.id.btn_checkout);
        tvHceCardErrorSubTitle.setText(StringResource.getStringByKey("hce_union_card_error_sub_title", R.string.hce_union_card_error_sub_title));
        tvHceCardErrorDes1.setText(StringResource.getStringByKey("hce_union_card_error_des1", R.string.hce_union_card_error_des1));
        tvHceCardErrorDes2.setText(StringResource.getStringByKey("hce_union_card_error_des2", R.string.hce_union_card_error_des2));
        tvHceCardErrorDes3.setText(StringResource.getStringByKey("hce_union_card_error_des3", R.string.hce_union_card_error_des3));
        btnThanks.setText(StringResource.getStringByKey("hce_union_set_wallet_cancel", R.string.hce_union_set_wallet_cancel));
        btnCheckout.setText(StringResource.getStringByKey("hce_union_card_checkout", R.string.hce_union_card_checkout));
        btnThanks.setOnClickListener(view -> {
            NfcPayBuryingPoint.commonClickEvent("activate_result", "no_thanks");
            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
        });
        btnCheckout.setOnClickListener(view -> {
            NfcPayBuryingPoint.commonClickEvent("activate_result", "check_this_out");
            // Passes this view as the UPIActiveView, so the result arrives in the callbacks below.
            presenter.checkAndOpenUpi(this);
        });
    }

    @Override
    protected void updateUi(NFCGuideLayout nfcGuideLayout) {
    }

    /**
     * Empty: this view reads no CMS attributes.
     */
    public class NFCGuideViewAttr extends CmsAttributes {

    }

    public class NFCGuideLayout extends CmsBaseLayout<NFCGuideViewAttr> {

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(ActivityUtils.getTopActivity(), "", true);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void checkAndOpenUpiFail(HundunError error) {
        // Shows the error's own message text as a short toast.
        ToastUtils.showShort(error.show());
    }

    @Override
    public void onUpiNotActived() {
        // Starts the next screen from the top activity rather than from this view's context.
        ActivityUtils.getTopActivity().startActivity(new Intent(ActivityUtils.getTopActivity(), UnionCardActiveActivity.class));
    }

    @Override
    public void onUpiActived() {
        ActivityUtils.getTopActivity().startActivity(new Intent(ActivityUtils.getTopActivity(), UnionCardEntranceActivity.class));
    }

    /**
     * Only stores the two listeners. The buttons keep the listeners set in initView.
     */
    public void setOnClickListener(View.OnClickListener cancelClickListener, View.OnClickListener checkoutClickListener) {
        this.cancelClickListener = cancelClickListener;
        this.checkoutClickListener = checkoutClickListener;
    }
}
