/*
 * Shows the result of adding a payment card. initData reads the intent extras, and unless the 3DS
 * step already failed it starts a timer that polls the bind status on an IO thread about every two
 * seconds for fifteen seconds. renderStatus turns each polled status into a success, failure or
 * still-processing view, and stops the timer once the status is settled. On success it fetches a
 * CMS configuration once, parses it into BindCardSuccessBean and fills a ViewPager with up to two
 * fragments. It also schedules the screen to close after 30 seconds unless cancelAutoFinish runs
 * first.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.bindcard.BindCardId;
import com.evdatro.android.hundun.dto.bindcard.BindCardStatus;
import com.evdatro.android.hundun.dto.cms.SpecialConfig;
import com.evdatro.android.lego.cashdesk.view.bindcard.BindCardToolkitFragment;
import com.evdatro.android.lego.cashdesk.view.bindcard.PaymentMethodFragment;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.bgabanner.BannerIndicator;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BindCardResultActivity extends BaseActivity {

    private GBaseTitle tvResultTitle;
    private PaybyIconfontTextView ivBindStatus;
    private TextView tvBindResult;
    private TextView tvBindExplain;
    private TextView tvDone;
    /**
     * Set from the "is3DSFail" extra. When true, the failure view is shown straight away and no
     * status polling is started.
     */
    private boolean is3DSFail = false;
    /**
     * Only created on the polling path, so it stays null after a 3DS failure; onDestroy checks for
     * that.
     */
    private CountDownTimer countDownTimer;
    /**
     * Card id from the intent. It is sent with every status query and passed to
     * PaymentMethodFragment.
     */
    private String bindCardId;
    private LinearLayout bindCarding;
    private LinearLayout bindCardSuccess;
    private TextView bankCardAddSuccess;
    private TextView cardOrg;
    private TextView bindCardCardNumberTitle;
    private TextView bindCardCardNumber;
    private TextView bindCardHolderName;
    private ViewPager viewPager;
    private BannerIndicator indicator;
    private ImageView bindCardIcon;
    /**
     * Pages for the ViewPager. They are added once, when the CMS configuration arrives, and the
     * adapter reads this list directly.
     */
    List<Fragment> fragments = new ArrayList<>();
    private TextView yourToolkitBySide;
    /**
     * Intent extra that decides where the Done button leads: "LOGIN", any other non-empty value,
     * or nothing.
     */
    private String source;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_bind_card_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvResultTitle = findViewById(R.id.tv_result_title);
        ivBindStatus = findViewById(R.id.iv_bind_status);
        tvBindResult = findViewById(R.id.tv_bind_result);
        tvBindExplain = findViewById(R.id.tv_bind_explain);
        tvDone = findViewById(R.id.tv_done);
        // For "LOGIN" it finishes back to the first LoginActivity in the activity list, and the
        // click does nothing if none is open. Any other non-empty source closes the bind screens
        // and then opens the home route. A missing source only closes the bind screens.
        tvDone.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(source) && source.equals("LOGIN")) {
                for (Activity activity : ActivityUtils.getActivityList()) {
                    if (activity.getClass().getSimpleName().equals("LoginActivity")) {
                        ActivityUtils.finishToActivity(activity, false);
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(source)) {
                ActivityUtils.finishActivity(BindCardActivity.class);
                finish();
                // Routed after both screens are finished, so home opens without the bind flow left
                // on top of it.
                CapCtrl.processData("route://native/cms/home");
            } else {
                ActivityUtils.finishActivity(BindCardActivity.class);
                finish();
            }
        });

        bindCarding = findViewById(R.id.bind_carding);
        bindCardSuccess = findViewById(R.id.bind_card_success);
        bankCardAddSuccess = findViewById(R.id.bank_card_add_success);
        cardOrg = findViewById(R.id.cardOrg);
        bindCardIcon = findViewById(R.id.bind_card_icon);
        bindCardCardNumberTitle = findViewById(R.id.bind_card_card_number_title);
        bindCardCardNumber = findViewById(R.id.bind_card_card_number);
        bindCardHolderName = findViewById(R.id.bind_card_holderName);
        yourToolkitBySide = (TextView) findViewById(R.id.your_toolkit_by_side);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (BannerIndicator) findViewById(R.id.indicator);
        tvResultTitle.setTitle(StringResource.getStringByKey("bind_card_title", "Add Payment Card"));
    }

    @Override
    protected void initData() {
        is3DSFail = getIntent().getBooleanExtra("is3DSFail", false);
        bindCardId = getIntent().getStringExtra("bindCardId");
        source = getIntent().getStringExtra("source");
        // A 3DS failure is final, so Done is shown at once and no timer is created.
        if (is3DSFail) {
            ivBindStatus.setText(R.string.payby_iconf_state_failed);
            ivBindStatus.setTextColor(getResources().getColor(R.color.widget_black));
            tvDone.setVisibility(View.VISIBLE);
            tvDone.setText(StringResource.getStringByKey("bind_card_add_result_fail_btn", "Add Fail"));
            tvBindResult.setText(StringResource.getStringByKey("bind_card_add_result_fail", "Added Fail"));
        } else {
            ivBindStatus.setText(R.string.payby_iconf_state_waiting);
            ivBindStatus.setTextColor(getResources().getColor(R.color.widget_black));
            tvBindResult.setText(StringResource.getStringByKey("bind_card_add_result_process", "Processing"));
            // Ticks at the start and then about every 2000 ms until 15000 ms pass, which gives
            // roughly seven or eight queries. A tick does not wait for the previous response.
            // onFinish only cancels, so if no settled status arrives within 15 s, the screen stays
            // in the processing view.
            countDownTimer = new CountDownTimer(15000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    queryBindCardStatus();
                }
                @Override
                public void onFinish() {
                    cancel();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled, builds the request from bindCardId and runs
     * it on an IO thread. The result then goes to renderStatus, or its error is shown as a long
     * toast.
     */
    private void queryBindCardStatus() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardStatus>>() {
            @Override
            public ApiResult<BindCardStatus> doInBackground() throws Throwable {
                BindCardId request = new BindCardId();
                request.cardId = bindCardId;
                return HundunSDK.bindCardApi.queryBindCardStatus(request);
            }

            @Override
            public void onSuccess(ApiResult<BindCardStatus> bindCardStatusApiResult) {
                // Dismissed before the result is handled, so the dialog closes whether the call
                // succeeded or returned an error.
                LoadingDialog.finishLoading();
                bindCardStatusApiResult.onSuccess(bindCardStatus -> {
                    renderStatus(bindCardStatus);
                });
                bindCardStatusApiResult.onError(error -> {
                    ToastUtils.showLong(error.show());
                });
            }
        });
    }

    /**
     * A null status is ignored. NORMAL, DISABLED and LOCKED count as settled and stop polling. Any
     * other status hides Done, shows the longer-wait explanation and leaves the timer running.
     */
    private void renderStatus(BindCardStatus bindCardStatus) {
        if (bindCardStatus != null) {
            if (bindCardStatus.status.equals("NORMAL") || bindCardStatus.status.equals("DISABLED") || bindCardStatus.status.equals("LOCKED")) {
                // Stops further ticks. A response that is already in flight can still arrive and
                // render again, which is why initViewPager guards itself with isSuccess.
                countDownTimer.cancel();
                tvDone.setVisibility(View.VISIBLE);
                tvDone.setText(StringResource.getStringByKey("done", "Done"));
                if (bindCardStatus.status.equals("NORMAL")) {
                    ivBindStatus.setText(R.string.payby_iconf_state_success);
                    ivBindStatus.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
                    tvBindResult.setText(StringResource.getStringByKey("bind_card_add_result_success", "Added Successfully"));
                    bankCardAddSuccess.setText(StringResource.getStringByKey("bind_card_add_result_success", "Added Successfully"));
                    tvBindExplain.setText(StringResource.getStringByKey("bind_card_add_result_success_desc", "The pre-authorisation request of\n1 AED will be released immediately,shortly you will receive sms notice of refund, maximum to 7 working days depends on issuers."));
                    bindCarding.setVisibility(View.GONE);
                    bindCardSuccess.setVisibility(View.VISIBLE);
                    cardOrg.setText(bindCardStatus.cardOrg);
                    GlideUtils.display(this, bindCardStatus.iconUrl, bindCardIcon);
                    StringResource.setText(bindCardCardNumberTitle, "bind_card_num");

                    // Only numbers longer than five characters are shown, as their last four
                    // digits: "4111111111111111" becomes "1111". A shorter or empty number leaves
                    // both the number and the holder name blank.
                    if (!TextUtils.isEmpty(bindCardStatus.cardNo) && bindCardStatus.cardNo.length() > 5) {
                        bindCardCardNumber.setText(bindCardStatus.cardNo.substring(bindCardStatus.cardNo.length() - 4));
                        bindCardHolderName.setText(bindCardStatus.holderName);
                    }

                    StringResource.setText(yourToolkitBySide, "your_toolkit_by_side");
                    // Closes the screen 30 s after success unless isUserTouch has been set by
                    // then. cancelAutoFinish also removes the pending callback from this handler.
                    successHandler = new Handler();
                    successHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUserTouch) {
                                finish();
                            }
                        }
                    }, 30000);
                    //查询成功后
                    initViewPager();
                } else if (bindCardStatus.status.equals("DISABLED") || bindCardStatus.status.equals("LOCKED")) {
                    // DISABLED or LOCKED. The server's unityResultMsg is preferred, with the
                    // generic failure text used when it is empty.
                    ivBindStatus.setText(R.string.payby_iconf_state_failed);
                    ivBindStatus.setTextColor(getResources().getColor(R.color.widget_black));
                    tvBindExplain.setText("");
                    if (!TextUtils.isEmpty(bindCardStatus.unityResultMsg)) {
                        tvBindResult.setText(bindCardStatus.unityResultMsg);
                    } else {
                        tvBindResult.setText(StringResource.getStringByKey("bind_card_add_result_fail", "Added Fail"));
                    }
                }
            } else {
                // Not settled yet. Done stays hidden, so the user waits while the timer keeps
                // polling.
                tvDone.setVisibility(View.GONE);
                tvBindExplain.setText(StringResource.getStringByKey("bind_card_add_result_process_desc", "System might need further time for connecting to issuers. Result could be checked on your cards mainpage within 24 hours."));
            }
        }
    }

    /**
     * Set before the CMS request is sent, so only one fetch happens per screen even if several
     * NORMAL results arrive. A failed fetch is not retried.
     */
    boolean isSuccess = false;

    private void initViewPager() {
        if (isSuccess) {
            return;
        }
        isSuccess = true;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() throws Throwable {
                return HundunSDK.cmsApi.getConfiguration("bind_card_success_cms");
            }

            @Override
            public void onSuccess(ApiResult<String> stringApiResult) {
                stringApiResult.onSuccess((data) -> {
                    // The screen may have been closed by the 30 s auto-finish or by Done before
                    // the response arrives, and then nothing is built.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        // The config's content is serialised back to JSON and parsed as
                        // BindCardSuccessBean. Any exception here, including one from a null
                        // config, is only printed, and the pager stays empty.
                        SpecialConfig specialConfig = GsonUtils.fromJson(data, SpecialConfig.class);
                        BindCardSuccessBean bindCardSuccessBean = GsonUtils.fromJson(GsonUtils.toJson(specialConfig.content), BindCardSuccessBean.class);
                        if (bindCardSuccessBean != null) {
                            initViewPager(bindCardSuccessBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * The payment-methods page goes first if that list has entries, and the toolkit page follows
     * if route cards exist. With both lists filled there are two pages, and the toolkit page is at
     * index 1. With only route cards, the toolkit page sits at index 0.
     */
    private void initViewPager(BindCardSuccessBean bindCardSuccessBean) {
        if (bindCardSuccessBean.payment_methods != null && !bindCardSuccessBean.payment_methods.isEmpty()) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("bindCardSuccessBean", bindCardSuccessBean);
            // Only the payment-methods page receives the card id. Both pages get the whole bean.
            arguments.putString("cardId", bindCardId);
            fragments.add(Fragment.instantiate(mContext, PaymentMethodFragment.class.getName(), arguments));
        }
        if (bindCardSuccessBean.route_card != null && !bindCardSuccessBean.route_card.isEmpty()) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("bindCardSuccessBean", bindCardSuccessBean);
            fragments.add(Fragment.instantiate(mContext, BindCardToolkitFragment.class.getName(), arguments));
        }
        // The adapter returns the same prebuilt instances from the list instead of creating new
        // ones, and getCount follows the list size.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The heading changes only for index 1, which is the toolkit page when both pages
                // exist. Every other index keeps the "Your Toolkit by Side" text.
                if (position == 1) {
                    yourToolkitBySide.setText(StringResource.getStringByKey("card_recommend_trail", "Recommended Trail"));
                } else {
                    yourToolkitBySide.setText(StringResource.getStringByKey("your_toolkit_by_side", "Your Toolkit by Side"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after the adapter is set, so the indicator sees the final page count.
        indicator.setUpWidthViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling once the screen is gone. The check is needed because the timer is null
        // after a 3DS failure.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Shape of the CMS "bind_card_success_cms" content, with fields filled by Gson according to
     * their names. It is Parcelable so it can travel to the fragments inside their argument
     * Bundle.
     */
    public static class BindCardSuccessBean implements Parcelable {
        public List<PaymentMethods> payment_methods;
        public List<RouteCard> route_card;

        public BindCardSuccessBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, payment_methods then route_card, must match the read order in
            // readFromParcel and in the Parcel constructor.
            dest.writeList(this.payment_methods);
            dest.writeList(this.route_card);
        }

        /**
         * Replaces both lists with new ones and fills them in the order they were written, using
         * each element class's loader so the nested Parcelables can be recreated.
         */
        public void readFromParcel(Parcel source) {
            source.readList(this.payment_methods = new ArrayList<PaymentMethods>(), PaymentMethods.class.getClassLoader());
            source.readList(this.route_card = new ArrayList<RouteCard>(), RouteCard.class.getClassLoader());
        }

        /**
         * Used by CREATOR. It mirrors readFromParcel, so both lists always end up as new ArrayList
         * instances.
         */
        protected BindCardSuccessBean(Parcel in) {
            in.readList(this.payment_methods = new ArrayList<PaymentMethods>(), PaymentMethods.class.getClassLoader());
            in.readList(this.route_card = new ArrayList<RouteCard>(), RouteCard.class.getClassLoader());
        }

        public static final Creator<BindCardSuccessBean> CREATOR = new Creator<BindCardSuccessBean>() {
            @Override
            public BindCardSuccessBean createFromParcel(Parcel source) {
                return new BindCardSuccessBean(source);
            }

            @Override
            public BindCardSuccessBean[] newArray(int size) {
                return new BindCardSuccessBean[size];
            }
        };
    }

    /**
     * One payment-method entry from the CMS content, made of four strings that are parcelled in a
     * fixed order.
     */
    public static class PaymentMethods implements Parcelable {
        public String titleKey;
        public String imageTitleKey;
        public String imgUrl;
        public String preferenceCode;

        public PaymentMethods() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match readFromParcel and the Parcel constructor, because Parcel
            // strings are read back by position and not by name.
            dest.writeString(this.titleKey);
            dest.writeString(this.imageTitleKey);
            dest.writeString(this.imgUrl);
            dest.writeString(this.preferenceCode);
        }

        public void readFromParcel(Parcel source) {
            this.titleKey = source.readString();
            this.imageTitleKey = source.readString();
            this.imgUrl = source.readString();
            this.preferenceCode = source.readString();
        }

        protected PaymentMethods(Parcel in) {
            this.titleKey = in.readString();
            this.imageTitleKey = in.readString();
            this.imgUrl = in.readString();
            this.preferenceCode = in.readString();
        }

        public static final Creator<PaymentMethods> CREATOR = new Creator<PaymentMethods>() {
            @Override
            public PaymentMethods createFromParcel(Parcel source) {
                return new PaymentMethods(source);
            }

            @Override
            public PaymentMethods[] newArray(int size) {
                return new PaymentMethods[size];
            }
        };
    }

    /**
     * One route card from the CMS content, made of five strings that are read back in the same
     * positional order they are written.
     */
    public static class RouteCard implements Parcelable {
        public String color;
        public String imgUrl;
        public String title;
        public String target;
        public String tips;

        public RouteCard() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with readFromParcel and the Parcel constructor. Reordering
            // one without the others would put values into the wrong fields.
            dest.writeString(this.color);
            dest.writeString(this.imgUrl);
            dest.writeString(this.title);
            dest.writeString(this.target);
            dest.writeString(this.tips);
        }

        public void readFromParcel(Parcel source) {
            this.color = source.readString();
            this.imgUrl = source.readString();
            this.title = source.readString();
            this.target = source.readString();
            this.tips = source.readString();
        }

        protected RouteCard(Parcel in) {
            this.color = in.readString();
            this.imgUrl = in.readString();
            this.title = in.readString();
            this.target = in.readString();
            this.tips = in.readString();
        }

        public static final Creator<RouteCard> CREATOR = new Creator<RouteCard>() {
            @Override
            public RouteCard createFromParcel(Parcel source) {
                return new RouteCard(source);
            }

            @Override
            public RouteCard[] newArray(int size) {
                return new RouteCard[size];
            }
        };
    }

    /**
     * Holds the pending 30 s auto-finish. It is null before success and after cancelAutoFinish.
     */
    Handler successHandler;
    /**
     * Checked when the auto-finish runs. Once it is true, the screen stays open even if a callback
     * was already posted.
     */
    boolean isUserTouch = false;
    /**
     * Sets the flag first, so a later success still posts the callback but the callback will not
     * finish the screen. It then removes any callback that is already pending.
     */
    public void cancelAutoFinish() {
        isUserTouch = true;
        if (successHandler != null) {
            successHandler.removeCallbacksAndMessages(null);
            successHandler = null;
        }
    }
}
