/*
 * Shows up to two payment-method toggles for a newly bound card, taken from the first two entries
 * of payment_methods in the bean argument. Each switch change cancels the host's automatic close
 * and calls turnOnOffToolkit on an IO thread with the card id and that entry's preference code.
 * The reply sets the switch and its background to the status the server returns. isSwitchFail lets
 * the handler ignore the listener call that its own setChecked causes when the switch is
 * corrected.
 */
package com.evdatro.android.lego.cashdesk.view.bindcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.bindcard.BindCardToolkitStatus;
import com.evdatro.android.hundun.dto.bindcard.BindCardTurnTookKitRequest;
import com.evdatro.android.lego.cashdesk.view.BindCardResultActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class PaymentMethodFragment extends Fragment {
    View rootView;

    /**
     * Suffix 1 refers to payment_methods index 0 and suffix 2 to index 1, for the switches,
     * backgrounds, titles and images alike.
     */
    private  SwitchCompat switch1,switch2;
    private LinearLayout chooseBg1,chooseBg2;
    private TextView title1,title2,imageTitle1,imageTitle2;
    private ImageView img1,img2;
    private String cardId;
    BindCardResultActivity.BindCardSuccessBean bindCardSuccessBean;
    boolean isSwitchFail = false;//上一次switch开关是否设置失败

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and reused, while initView runs on every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bind_card_payment_method, container, false);
        }
        initView();
        return rootView;
    }


    private void initView() {
        title1 = rootView.findViewById(R.id.title1);
        chooseBg1 = rootView.findViewById(R.id.choose_bg1);
        imageTitle1 = rootView.findViewById(R.id.image_title1);
        img1 = rootView.findViewById(R.id.img1);
        switch1 = rootView.findViewById(R.id.switch1);

        title2 = rootView.findViewById(R.id.title2);
        chooseBg2 = rootView.findViewById(R.id.choose_bg2);
        imageTitle2 = rootView.findViewById(R.id.image_title2);
        img2 = rootView.findViewById(R.id.img2);
        switch2 = rootView.findViewById(R.id.switch2);
        // Both option backgrounds are clipped to an 8dp outline, so the backgrounds set later in
        // switchOnOrOff follow that shape.
        chooseBg1.setClipToOutline(true);
        chooseBg1.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
        chooseBg2.setClipToOutline(true);
        chooseBg2.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

        // Arguments are read here and only used later by onViewCreated and switchOnOrOff; without
        // them the switches get no listener.
        if(getArguments()!=null){
            bindCardSuccessBean = getArguments().getParcelable("bindCardSuccessBean");
            cardId = getArguments().getString("cardId");
        }
    }

    @Override
     public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         // A switch gets a listener only if its method entry exists. With one entry, the second
         // switch is never wired up.
         if(bindCardSuccessBean!=null && bindCardSuccessBean.payment_methods!=null){
             if(bindCardSuccessBean.payment_methods.size()>0){
                 BindCardResultActivity.PaymentMethods paymentMethods = bindCardSuccessBean.payment_methods.get(0);
                 StringResource.setText(title1,paymentMethods.titleKey);
                 StringResource.setText(imageTitle1,paymentMethods.imageTitleKey);
                 GlideUtils.display(getContext(),paymentMethods.imgUrl,img1);
                 switch1.setOnCheckedChangeListener((compoundButton, b) -> {
                     switchOnOrOff(b,1);
                 });
             }
             if(bindCardSuccessBean.payment_methods.size()>1){
                 BindCardResultActivity.PaymentMethods paymentMethods = bindCardSuccessBean.payment_methods.get(1);
                 StringResource.setText(title2,paymentMethods.titleKey);
                 StringResource.setText(imageTitle2,paymentMethods.imageTitleKey);
                 GlideUtils.display(getContext(),paymentMethods.imgUrl,img2);
                 switch2.setOnCheckedChangeListener((compoundButton, b) -> {
                     switchOnOrOff(b,2);
                 });
             }
         }
    }

    private void switchOnOrOff(boolean flag,int switchNum){
        ((BindCardResultActivity)getActivity()).cancelAutoFinish();
        // True means this call came from the setChecked correction below, not from the user. The
        // flag is consumed and no request is sent.
        if(isSwitchFail){
            isSwitchFail = false;
            return;
        }
        // The loading dialog stays up until onSuccess runs, on both the success and the error
        // branch.
        LoadingDialog.showLoading(getContext());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardToolkitStatus>>() {
            @Nullable
            @Override
            public ApiResult<BindCardToolkitStatus>  doInBackground() throws Throwable {
                BindCardTurnTookKitRequest bindCardTurnTookKitRequest = new BindCardTurnTookKitRequest();
                // The requested state is the switch's new checked value, sent as "ON" or "OFF".
                bindCardTurnTookKitRequest.switchFlag = flag?"ON":"OFF";
                bindCardTurnTookKitRequest.cardId = cardId;
                // Switch 2 uses entry 1's preference code, and any other number uses entry 0's.
                bindCardTurnTookKitRequest.preferenceCode = switchNum==2?bindCardSuccessBean.payment_methods.get(1).preferenceCode:
                        bindCardSuccessBean.payment_methods.get(0).preferenceCode;
                return HundunSDK.bindCardApi.turnOnOffToolkit(bindCardTurnTookKitRequest);
            }

            @Override
            public void onSuccess(@Nullable ApiResult<BindCardToolkitStatus> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(bean->{
                    ToastUtils.showLong(bean.tips);
                    // The toolkit counts as on only when currentStatus equals the name of
                    // HundunBool.Y; any other value, null included, counts as off.
                    boolean status = TextUtils.equals(bean.currentStatus,HundunBool.Y.name()) ;
                    // Example: the user turns switch 1 on (flag true) but the server reports off.
                    // The flag is set, setChecked(false) below fires the listener with false, and
                    // that call returns at the isSwitchFail check. When the status matches,
                    // setChecked does not change the state, so no listener call follows.
                    if(status!=flag){
                        isSwitchFail=true;
                    }
                    if(switchNum==2){
                        switch2.setChecked(status);
                        // On shows the open-state drawable; off falls back to the theme's
                        // pb_fill_special colour.
                        if(status){
                            chooseBg2.setBackgroundResource(R.drawable.bind_card_toolkit_open);
                        }else{
                            chooseBg2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_fill_special));
                        }
                    }else{
                        switch1.setChecked(status);
                        if(status){
                            chooseBg1.setBackgroundResource(R.drawable.bind_card_toolkit_open);
                        }else{
                            chooseBg1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_fill_special));
                        }
                    }

                });
                // The user has just moved the switch to flag, so setChecked(!flag) always changes
                // its state. It fires the listener once, and isSwitchFail makes that call return.
                // The background is left as it was.
                result.onError(error -> {
                    isSwitchFail=true;
                    ToastUtils.showLong(error.show());
                    if(switchNum==2){
                        switch2.setChecked(!flag);
                    }else{
                        switch1.setChecked(!flag);
                    }
                });
            }
        });

    }
}
