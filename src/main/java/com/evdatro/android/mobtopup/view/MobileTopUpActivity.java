/*
 * Runs the mobile top-up screen. The user types or picks a nine-digit number that is sent with the
 * fixed +971 prefix, sees either category groups or the goods for the detected operator and plan,
 * and pays for a chosen product through the cash desk. The number field's text watcher drives the
 * flow: a complete number with an accepted prefix asks the presenter for the package, whose
 * callback loads goods, and anything else falls back to group lists cached per category in mMap.
 * Presenter answers arrive through the View callbacks ending in Back, and mCategoryCode,
 * mServiceProviderCode, mPackageTypeCode and isInputEnd carry the selection between them. A
 * success either opens the result screen directly or arrives later by broadcast.
 */
package com.evdatro.android.mobtopup.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.mobtopup.MobileTopUpManager;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileListBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpInitBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderRequest;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.mobtopup.domain.value.quota.CacheAccount;
import com.evdatro.android.mobtopup.domain.value.quota.HelpCenterUrl;
import com.evdatro.android.mobtopup.domain.value.quota.QuotaUrl;
import com.evdatro.android.mobtopup.presenter.MobileTopUpPresenter;
import com.evdatro.android.mobtopup.view.contants.MobileTopUpContans;
import com.evdatro.android.mobtopup.view.dialog.MobTopUpDialogUtils;
import com.evdatro.android.mobtopup.view.widget.DropDownLayout;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.bgabanner.BGABannerUtil;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.MarqueeView;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, radio-check and presenter view listener, so every callback below
 * reads and writes the same activity fields.
 */
public class MobileTopUpActivity extends BaseActivity implements View.OnClickListener, MobileTopUpPresenter.View,
        CompoundButton.OnCheckedChangeListener, PageDyn {

    /**
     * Fetches CMS texts for pageId(). It is built with the activity but only started in initData,
     * and most lookups pass a bundled resource string next to the key.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    EditText mEdit;
    TextView mEditLine;
    TextView mTvCode;
    TextView mTvMatch;
    ImageView mIvClear;
    protected MobileTopUpPresenter mobileTopUpPresenter;
    private ImageView ivNotice;

    RecyclerView mRecyclerView;
    private LinearLayout layout_root;
    MobileTopUpAdapter mAdapter;
    View mEmptyView;
    List<MobileListBean> mList;
    DropDownLayout dropDownLayout;
    /**
     * Last KYC status from queryKycStatusBack; toQuotaH5 chooses the verified or unverified quota
     * page from it.
     */
    boolean mIsKyc = false;
    RadioButton mRbBundle;
    private TextView mGoodsTitle;

    private HistoryAdapter adapter;
    private PopupWindow window;

    /**
     * Request code for the app-settings screen opened after a permanent contacts denial;
     * onActivityResult retries the picker when the user comes back with permission granted.
     */
    private static final int REQ_CONTACT_PERMISION = 100;
    /**
     * Request code for the contact picker, whose result onActivityResult parses.
     */
    private static final int REQUEST_CONTACT = 1001;
    /**
     * Receiver for cash-desk result broadcasts. It is created in registPayresult and unregistered
     * in onDestroy, and stays null until a payment ends without success.
     */
    MobileTopUpReceiver mReceiver;
    /**
     * Result kept from the non-success payment path, so the receiver can pass its cash-desk order
     * number to the result screen when a later success broadcast arrives.
     */
    PayResultWrap mPayResultWrap;
    BGABanner mobtopup_banner;
    ImageView mobtopup_image_1;
    ImageView mobtopup_image_2;
    TextView explore_more;
    View mBannerLayout;
    View mImageLayout;
    private TextView separator_banner;
    private LoadingDialog mProcessDialog;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. Banner and explore images
     * load only while it is true, so an init response handled before attach leaves those image
     * views empty.
     */
    private boolean isAttached = false;
    private boolean needShow = false;
    /**
     * Digits of the number an order was last created for. After a successful payment they are
     * saved into the history cache together with the operator code.
     */
    private String mobile = "";
    private String TAG = "LIB_TOPUP";

    @Override
    protected int setResLayoutId() {
        return R.layout.mobtopup_top_up_aty;
    }

    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        mobileTopUpPresenter = new MobileTopUpPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // The presenter must exist before setEdit below, which may call queryCurrentMobile on it.
        initPresenter();
        mTvCode = findViewById(R.id.mobtopup_code);
        mEdit = findViewById(R.id.mobtopup_edit);
        layout_root = findViewById(R.id.layout_root);
        mEditLine = findViewById(R.id.mobtopup_edit_line);
        mTvMatch = findViewById(R.id.mobtopup_match);
        mIvClear = findViewById(R.id.mobtopup_clear);
        mRecyclerView = findViewById(R.id.mobtopup_recycler);
        mEmptyView = findViewById(R.id.mobtopup_empty);
        dropDownLayout = findViewById(R.id.mobtopup_operator);
        mobtopup_banner = findViewById(R.id.mobtopup_banner);
        separator_banner = findViewById(R.id.separator_banner);
        mobtopup_image_1 = findViewById(R.id.mobtopup_image_1);
        mobtopup_image_2 = findViewById(R.id.mobtopup_image_2);
        explore_more = findViewById(R.id.mobtopup_more);
        mContent = findViewById(R.id.mobtopup_content);
        mRbBundle = findViewById(R.id.mobtopup_radio2);
        mGoodsTitle = findViewById(R.id.pxr_sdk_topup_goods_title);
        mBannerLayout = findViewById(R.id.mobtopup_banner_layout);
        mImageLayout = findViewById(R.id.mobtopup_image_layout);

        // Besides installing the field listeners, this asks for the account's own number when no
        // number has been topped up before.
        setEdit();

        findViewById(R.id.mobtopup_mobile).setOnClickListener(this);
        findViewById(R.id.mobtopup_clear).setOnClickListener(this);
        findViewById(R.id.mobtopup_quota).setOnClickListener(this);
        findViewById(R.id.mobtopup_contacts).setOnClickListener(this);
        findViewById(R.id.pxr_sdk_top_up_help).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.mobtopup_radio1)).setOnCheckedChangeListener(this);
        mRbBundle.setOnCheckedChangeListener(this);
        dropDownLayout.setOnClickListener(this);

        mList = new ArrayList<>();

        // The list starts as a two-column grid; freshRecycler replaces the layout manager with a
        // single-column one while the data bundle category is active.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new MobileTopUpAdapter.TopUpItemDecoration((int) getResources().getDimension(R.dimen.dimens_4dp)));
        mRecyclerView.setAdapter(mAdapter = new MobileTopUpAdapter(this));
        mAdapter.setPageDynDelegate(pageDynDelegate);
        // Tapping a product stores it as the selection and creates an order. Items whose
        // autoRenewalFlag is "Y" first show a confirmation dialog, where only the right button,
        // which has the listener, creates the order. The analytics label depends on whether the
        // data bundle category is current.
        mAdapter.setListener(new MobileTopUpAdapter.TopUpItemDecoration.MobileTopUpItemClickListener() {
            @Override
            public void clickItem(MobileListBean item) {
                mGoodsListBean = item;
                if (StringUtil.strEquals("Y", item.autoRenewalFlag)) {
                    DialogUtils.showDialog(MobileTopUpActivity.this,
                            /*title=*/null,
                            /*content=*/pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/autoRenew", getString(R.string.mobtopup_auto_renew)),
                            /*leftTitle=*/pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/cancel", getString(R.string.mobtopup_cancel)),
                            /*rightTitle=*/pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/confirm", getString(R.string.mobtopup_confirm)),
                            true,
                            null,
                            new CheckFastClickListener() {
                                @Override
                                public void onCheckClick(View v) {
                                    createMobileTopUpOrder();
                                }
                            }
                    );
                } else {
                    createMobileTopUpOrder();
                }
                // Category codes are kept as the radio buttons' tags, so comparing mCategoryCode
                // with mRbBundle's tag tells whether data bundle is the current category.
                if (StringUtil.strEquals(mCategoryCode, (String) mRbBundle.getTag())) {
                    setTrackInfoActionForClick("select_content", "data bundle product");
                } else {
                    setTrackInfoActionForClick("select_content", "recharge product");
                }
            }
        });

        ((GBaseTitle) findViewById(R.id.pxr_sdk_top_up_title)).setRightTextClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                setTrackInfoActionForClick("select_content", "history");
                // The history link comes only from CMS; with no value nothing opens and only a
                // debug line is logged.
                String url = pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/historyUrl");
                if (!TextUtils.isEmpty(url)) {
                    CapCtrl.processDataWithTrust(url);
                } else {
                    Log.d("LIB_MOBTOPUP", "/sdk/home/mobileTopUp/historyUrl not found in cms");
                }
            }
        });

        rlMarquee = findViewById(R.id.rl_marquee);
        ivNotice = findViewById(R.id.iv_notice);
        tvMarquee = findViewById(R.id.tv_marquee);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The CMS delegate starts here. mMap must be created before queryMobileTopUpGroup below,
        // which reads it.
        pageDynDelegate.onCreate(this);
        mMap = new HashMap<>();
        setTrackInfoActionForDisplay("show_content", "None");
        mobileTopUpPresenter.initMobileTopUp();
        // The first radio button's category (recharge) is the default, so the first group query
        // uses its tag.
        mCategoryCode = (String) findViewById(R.id.mobtopup_radio1).getTag();
        queryMobileTopUpGroup();
    }

    /**
     * Shows the recent-numbers popup under the anchor, and does nothing when the history cache is
     * empty. A new content view is inflated on every call, but an existing window object is
     * reused; disMissPop sets the window to null so that the next call builds a new one.
     */
    private void showPop(View v) {

        List<CacheAccount> list = MobileTopUpManager.getInstance(this).getCacheNumTopUp();
        if (list.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop, null, false);
        // The window is created without focus, so the number field keeps the keyboard while the
        // popup is open.
        if (window == null) {
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(rootLayoutParams);
        ListView lv = view.findViewById(R.id.lv);
        lv.setAdapter(adapter = new HistoryAdapter(list, this));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cached numbers are stored without spaces. Inserting at index 2 and then at 6
                // gives the field format: 501234567 becomes "50 1234567" and then "50 123 4567".
                // Setting the text fires the watcher, which starts a package query for a complete
                // number.
                CacheAccount item = adapter.getItem(position);
                StringBuilder sb = new StringBuilder(item.mobile);
                sb.insert(2, " ");
                sb.insert(6, " ");
                mEdit.setText(sb.toString());

                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                // Shows the group list for the current category again, from mMap when it is
                // cached.
                queryMobileTopUpGroup();
            }
        });
        adapter.notifyDataSetChanged();
        TextView tv = view.findViewById(R.id.tv);
        // The clear row removes every cached number and closes the popup.
        tv.setOnClickListener(v1 -> {
            MobileTopUpManager.getInstance(this).clearCacheNumTopUp();
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        });
        // Waits for the next layout pass so the anchor's screen position is known. The listener
        // removes itself, so it runs only once.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int yPostion[] = new int[2];
                v.getLocationOnScreen(yPostion);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv.getLayoutParams();

                // Only the x coordinate is used. The list's left padding is set to the anchor's
                // screen x so the rows start in line with the underline.
                lv.setPadding(yPostion[0], lv.getPaddingTop(), lv.getPaddingEnd(), lv.getPaddingBottom());
                showPopView(v);
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Shows the popup below v unless no window has been built or it is already showing. Placement
     * comes from showAsDropDown alone.
     */
    public void showPopView(View v) {
        int yPostion[] = new int[2];
        v.getLocationOnScreen(yPostion);
        if (window != null && !window.isShowing()) {
            window.showAsDropDown(v);
        }
    }

    /**
     * Installs the focus, click and text listeners that drive number entry. When the history cache
     * is empty, the presenter is asked for the account's number, which arrives in onGetAccount and
     * is written into the field.
     */
    private void setEdit() {
        List<CacheAccount> temList = MobileTopUpManager.getInstance(this).getCacheNumTopUp();
        Log.e(TAG, "queryCurrentMobile: empty list:" + temList.isEmpty());
        if (temList.isEmpty()) {
            mobileTopUpPresenter.queryCurrentMobile();
        }


        // A tap opens the history only when the field already has focus, so the first tap that
        // gives it focus does not. The popup is closed first so showPop builds a new window.
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: focus: " + mEdit.hasFocus());
                if (mEdit.hasFocus()) {
                    disMissPop();
                    showPop(mEditLine);
                }
            }
        });

        // The code label is made visible in every branch; only the hint changes. It is cleared
        // while the field is focused or has text, and restored from CMS when the field is
        // unfocused and empty.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    mTvCode.setVisibility(View.VISIBLE);
                    mEdit.setHint("");
                } else {
                    if (StringUtil.isEmpty(mEdit.getText().toString())) {
                        mTvCode.setVisibility(View.VISIBLE);
                        mEdit.setHint(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/hint", getString(R.string.mobtopup_mobile_hint)));
                    } else {
                        mTvCode.setVisibility(View.VISIBLE);
                        mEdit.setHint("");
                    }
                }
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {

            // Length after the previous change. It is compared with the new length to tell a
            // deletion from typing, and it lives in this one watcher instance.
            int lastContentLength = 0;
            boolean isDelete = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field hides the keyboard, reopens the history popup and turns the
                // underline grey. Any text turns it green, which afterTextChanged may then turn
                // red for a prefix that is not accepted.
                if (s.length() <= 0) {
                    disMissPop();
                    hideKeyBoard(MobileTopUpActivity.this);
                    showPop(mEditLine);
                    mEditLine.setBackgroundResource(R.color.mobtopup_view_color_gray_e0);
                } else {
                    mEditLine.setBackgroundResource(R.color.mobtopup_view_color_00a75d);
                }
                // Formats the number as "XX XXX XXXX" while typing
                StringBuffer sb = new StringBuffer(s);
                // Typing the third character of "501" gives "50 1", and the seventh character of
                // "50 1234" gives "50 123 4". Deleting back to length 3 or 7 ("50 " or "50 123 ")
                // also removes the trailing space. setContent re-enters this watcher before this
                // call returns, so lastContentLength is taken from sb afterwards so that it
                // matches the field.
                isDelete = s.length() <= lastContentLength;
                if (!isDelete && (s.length() == 3 || s.length() == 7)) {
                    if (s.length() == 3) {
                        sb.insert(2, " ");
                        setContent(sb);
                    } else {
                        sb.insert(6, " ");
                        setContent(sb);
                    }
                }
                if (isDelete && (s.length() == 3 || s.length() == 7)) {
                    sb.deleteCharAt(sb.length() - 1);
                    setContent(sb);
                }
                lastContentLength = sb.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change clears isInputEnd and the operator display. They are set again only
                // when a complete number gets its package answer.
                Log.e(TAG, "afterTextChanged: " + s.toString());
                isInputEnd = false;
                dropDownLayout.setView(0, null);

                // An empty field restores the hint and shows the category groups, from the cache
                // when present.
                if (StringUtil.isEmpty(mEdit.getText().toString())) {
                    mTvMatch.setVisibility(View.GONE);
                    mIvClear.setVisibility(View.GONE);
                    mEdit.setHint(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/hint", getString(R.string.mobtopup_mobile_hint)));
                    queryMobileTopUpGroup();
                } else {
                    mTvMatch.setVisibility(View.VISIBLE);
                    mTvCode.setVisibility(View.VISIBLE);
                    mIvClear.setVisibility(View.VISIBLE);
                    mEdit.setHint("");
                    // A lone "5" is accepted while typing; otherwise the text must start with one
                    // of the same two-digit prefixes that isMobileValid checks.
                    if (StringUtil.strEquals(mEdit.getText().toString(), "5")
                            || mEdit.getText().toString().startsWith("50")
                            || mEdit.getText().toString().startsWith("52")
                            || mEdit.getText().toString().startsWith("54")
                            || mEdit.getText().toString().startsWith("55")
                            || mEdit.getText().toString().startsWith("56")
                            || mEdit.getText().toString().startsWith("58")) {
                        // Nine digits once the spaces are removed is a complete number. The
                        // keyboard is hidden, and the lookup is sent as "+971-" plus the digits,
                        // e.g. "50 123 4567" becomes "+971-501234567". The boolean is true for any
                        // server environment other than production.
                        if (s.toString().replace(" ", "").length() == 9) {
                            if (MobileTopUpActivity.this.getCurrentFocus() != null) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MobileTopUpActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            MobilePackageRequest request = new MobilePackageRequest();
                            request.phone = String.format("%s-%s", "+971", mEdit.getText().toString().replace(" ", ""));
                            // Set before the request so that onCheckedChanged loads goods instead
                            // of groups once the package callback has filled the operator and plan
                            // codes.
                            isInputEnd = true;
                            mobileTopUpPresenter.queryMobilePackage(request, Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT);
                            setTrackInfoActionForClick("type_content", "enter_no");
                            disMissPop();
                        } else {
                            // An accepted prefix but fewer than nine digits: show groups and the
                            // history popup while the user keeps typing.
                            queryMobileTopUpGroup();
                            showPop(mEditLine);
                        }
                        mTvMatch.setVisibility(View.GONE);
                    } else {
                        // Prefix not accepted: show the mismatch text and a red underline, and
                        // close the popup.
                        queryMobileTopUpGroup();
                        mTvMatch.setVisibility(View.VISIBLE);
                        mEditLine.setBackgroundResource(R.color.mobtopup_view_color_red_ff3b30);
                        disMissPop();
                    }
                    if (StringUtil.isEmpty(mEdit.getText().toString())) {
                        mIvClear.setVisibility(View.GONE);
                    } else {
                        mIvClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Replaces the text and puts the cursor at the end; setting the text runs the text watcher
     * again.
     */
    private void setContent(StringBuffer sb) {
        mEdit.setText(sb.toString());
        mEdit.setSelection(sb.length());
    }

    /**
     * Closes a showing popup and drops the window, so the next showPop creates a new one. A window
     * that exists but is hidden is kept.
     */
    private void disMissPop() {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped. The same check also runs for the onClick(mIvClear)
        // calls made after payment.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.mobtopup_mobile) {
            setTrackInfoActionForClick("select_content", "copy_my_number");
            // The member's number is fetched with deciphered set to "Y" and stored in mMobile by
            // the callback, so later taps reuse it without a request.
            if (StringUtil.isEmpty(mMobile)) {
                MemberInfoRequest request = new MemberInfoRequest();
                request.deciphered = "Y";
                mobileTopUpPresenter.memberInfoQuery(request);
            } else {
                setContacePhone(mMobile);
            }

        } else if (v.getId() == R.id.mobtopup_quota) {
            // The quota page opens through the KYC query; queryKycStatusBack chooses which page to
            // open.
            mobileTopUpPresenter.queryKycStatus();

        } else if (v.getId() == R.id.mobtopup_operator) {
            showOperatorView();
        } else if (v.getId() == R.id.mobtopup_clear) {
            // Clearing the text runs the watcher's empty branch, which shows groups and opens the
            // history popup.
            mEdit.setText("");
            hideKeyBoard(MobileTopUpActivity.this);
        } else if (v.getId() == R.id.iv_close) {
            rlMarquee.setVisibility(View.GONE);
            setTrackInfoActionForClick("select_content", "close notice board");
        } else if (v.getId() == R.id.mobtopup_contacts) {
            startContact();
            setTrackInfoActionForClick("select_content", "address book");
        } else if (v.getId() == R.id.pxr_sdk_top_up_help) {
            toHelpCenter();
        }
    }

    /**
     * Passes mList and the selected SKU (an empty string when none is selected) to the adapter and
     * chooses the layout. Data bundle uses a single-column list with the linear item layout and
     * hides the goods title; any other category uses a two-column grid with the title. A new
     * layout manager is created on every call.
     */
    private void freshRecycler() {
        mAdapter.setSkuCode(mGoodsListBean == null ? "" : mGoodsListBean.skuCode);
        mAdapter.setList(mList);
        if (StringUtil.strEquals(mCategoryCode, (String) findViewById(R.id.mobtopup_radio2).getTag())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter.setLayoutId(MobileTopUpAdapter.MOBTOPUP_TOP_UP_ITEM_LINEAR);
            mGoodsTitle.setVisibility(View.GONE);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            mAdapter.setLayoutId(MobileTopUpAdapter.MOBTOPUP_TOP_UP_ITEM_GRID);
            mRecyclerView.setLayoutManager(layoutManager);
            mGoodsTitle.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Product last tapped. It is cleared when a new goods list arrives and read by
     * createMobileTopUpOrder.
     */
    MobileListBean mGoodsListBean;


    /**
     * Order number from the create-order response, passed on to the result screen.
     */
    String mOrderNo;

    MobileTopUpOrderRequest mOrderRequest;

    /**
     * Builds the order from the selected product, the field's digits behind "+971-", and the
     * current operator and plan codes, then sends it with the non-production flag. mGoodsListBean
     * must already be set, which the item click does.
     */
    public void createMobileTopUpOrder() {
        mOrderRequest = new MobileTopUpOrderRequest();
        mOrderRequest.goodsCode = mGoodsListBean.goodsCode;
        mOrderRequest.skuCode = mGoodsListBean.skuCode;
        mOrderRequest.targetPhone = String.format("+971-%s", mEdit.getText().toString().replace(" ", ""));
        mOrderRequest.serviceProvider = mServiceProviderCode;
        mOrderRequest.packageType = mPackageTypeCode;
        mobileTopUpPresenter.createMobileTopUpOrder(mOrderRequest, Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT);
        mobile = mEdit.getText().toString().replace(" ", "");
    }

    /**
     * create order back
     */

    @Override
    public void createMobileTopUpOrderBack(MobileTopUpOrderBean bean) {
        // The order token is parsed as a URI and only its "ft" query parameter goes to the cash
        // desk; a token ending in "?ft=abc" boots the desk with "abc".
        Uri uri = Uri.parse(bean.token);
        String token = uri.getQueryParameter("ft");
        mOrderNo = bean.orderNo;
        CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder().setToke(token).build();
        // On a success status the result screen opens with "2" for recharge and "3" otherwise, the
        // field is cleared, the number joins the history when both it and the operator code are
        // known, and the cash desk's own activity (the callback context) is finished. Any other
        // status opens the cash desk's result view and registers the receiver, because success can
        // still be reported from there.
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, bootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                if (StringUtil.strContain(payResultWrap.paymentStatus.code, MobileTopUpContans.CashDeskResult.RESULT_SUCCESS)) {
                    MobileTopUpResultActivity.startMobileTopUpResult(
                            MobileTopUpActivity.this,
                            payResultWrap.orderNo,
                            mOrderNo,
                            StringUtil.strEquals(mCategoryCode, (String) findViewById(R.id.mobtopup_radio1).getTag()) ? "2" : "3");
                    onClick(mIvClear);
                    mobile = mobile.replace(" ", "");
                    if (!TextUtils.isEmpty(mServiceProviderCode) && !TextUtils.isEmpty(mobile)) {
                        CacheAccount cacheAccount = new CacheAccount(mobile, mServiceProviderCode);
                        Log.e("LIB_TOPUP", "topup new: " + new Gson().toJson(cacheAccount));
                        MobileTopUpManager.getInstance(MobileTopUpActivity.this).saveNumTopUp(cacheAccount);
                    }
                    ((Activity) context).finish();
                } else {
                    mPayResultWrap = payResultWrap;
                    ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(MobileTopUpActivity.this, payResultWrap);
                    registPayresult();
                }
            }

            // Cancelling the cash desk leaves the screen and its selection unchanged.
            @Override
            public void onCancel() {

            }
        }, null);
    }

    @Override
    public void createMobileTopUpOrderBackFail(ModelError error) {
        // The code is matched as text containing 17403. That case gets a dialog whose second
        // button opens the quota page through a KYC query; any other error shows only its message.
        String errorCode = String.valueOf(error.code);
        if (StringUtil.strContain(errorCode, "17403")) {
            DialogUtils.showDialog(this,
                    error.message,
                    pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/close", getString(R.string.pxr_sdk_close)),
                    pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/viewQuota", getString(R.string.pxr_sdk_view_quota)),
                    true,
                    null,
                    new CheckFastClickListener() {
                        @Override
                        public void onCheckClick(View v) {
                            mobileTopUpPresenter.queryKycStatus();
                        }
                    });
        } else {
            DialogUtils.showDialog(this, error.message);
        }
    }

    /**
     * Top up product list back
     */
    @Override
    public void queryMobileTopUpGoodsBack(MobileTopUpGoodsBean bean) {
        // The previous selection is dropped because it may not be in the new list. An empty list
        // replaces the content with the empty view.
        mGoodsListBean = null;
        mList.clear();
        mList.addAll(bean.goodsList);
        freshRecycler();
        showEmptyView(mList.isEmpty());
    }

    /**
     * Top up group list back
     */
    @Override
    public void queryMobileTopUpGroupBack(MobileTopUpGroupBean bean) {
        // The group answer replaces mList. The content is shown even for an empty group list.
        Log.e(TAG, "queryMobileTopUpGroupBack: " + new Gson().toJson(bean));
        mList.clear();
        mList.addAll(bean.groupList);
        // Only the first answer for a category is cached, so later group queries for it are served
        // from mMap without the presenter.
        if (!mMap.containsKey(mCategoryCode)) {
            mMap.put(mCategoryCode, bean);
        }
        freshRecycler();
        showEmptyView(false);
    }

    /**
     * Account number from the member-info query, kept so repeated taps need no request.
     */
    String mMobile;

    /**
     * member info back
     */
    @Override
    public void memberInfoQueryBack(MemberInfoBean bean) {
        // An empty number leaves the field unchanged.
        if (StringUtil.isEmpty(bean.mobile)) {
            return;
        }
        mMobile = bean.mobile;
        setContacePhone(bean.mobile);
    }

    /**
     * kyc status back
     */
    @Override
    public void queryKycStatusBack(boolean isKyc) {
        // Stores the KYC status before toQuotaH5 reads it.
        mIsKyc = isKyc;
        toQuotaH5();
    }

    /**
     * Current category code, taken from the checked radio button's tag.
     */
    String mCategoryCode;

    /**
     * Plan code, set by the package lookup or the operator dialog and cleared when the lookup
     * finds no operator.
     */
    String mPackageTypeCode;

    /**
     * Operator code, set and cleared in the same places as the plan code; after payment it is also
     * saved with the number in the history.
     */
    String mServiceProviderCode;

    @Override
    public void queryMobilePackageBack(MobilePackageBean bean) {
        Log.e("LIB_TOPUP", "queryMobilePackageBack: " + new Gson().toJson(bean));
        // A package with an operator code fills the operator and plan and loads goods. Otherwise
        // both codes are cleared, the drop-down asks the user to select an operator, groups are
        // shown, and the loading dialog is closed here.
        if (bean != null && bean.serviceProviderCode != null) {
            Log.e("LIB_TOPUP", "queryMobileTopUpGoods: visible");
            mServiceProviderCode = bean.serviceProviderCode;
            mPackageTypeCode = bean.packageTypeCode;
            dropDownLayout.setView(bean.serviceProviderIconPath, bean.packageTypeTitle);
            queryMobileTopUpGoods();

        } else {
            Log.e("LIB_TOPUP", "queryMobileTopUpGroup: gone");
            mServiceProviderCode = null;
            mPackageTypeCode = null;
            dropDownLayout.setView(0, pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/selectOperator", getString(R.string.mobtopup_select_operator)));
            queryMobileTopUpGroup();
            finishLoading();
        }
    }

    @Override
    public void onGetAccount(Account account) {
        Log.e(TAG, "onGetAccount: " + account.mobile);
        // The account number is expected as "prefix-number": "+971-501234567" splits into "+971"
        // and "501234567". The second piece is used, formatted like history entries, but only when
        // its prefix is accepted. A number without a dash changes nothing.
        String mobile = account.mobile;
        if (mobile.indexOf("-") != -1) {
            String[] split = mobile.split("-");
            if (!(mEdit == null)) {
                String result = split[1];
                if (isMobileValid(result)) {
                    StringBuilder sb = new StringBuilder(result);
                    sb.insert(2, " ");
                    sb.insert(6, " ");
                    mEdit.setText(sb.toString());
                }
            }
        }
    }

    /**
     * True when the number starts with 50, 52, 54, 55, 56 or 58. Length is not checked here.
     */
    private boolean isMobileValid(String mobile) {
        return mobile.startsWith("50")
                || mobile.startsWith("52")
                || mobile.startsWith("54")
                || mobile.startsWith("55")
                || mobile.startsWith("56")
                || mobile.startsWith("58");
    }

    /**
     * Picks one of four quota URLs from the KYC status and whether the server environment is
     * production. The CMS title is then added as pbw_title, joined with "?" or "&" depending on
     * whether the URL already has a query. Any exception is only printed.
     */
    public void toQuotaH5() {
        try {
            String title = pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/quota", getString(R.string.mobtopup_mobile_top_up_quota));
            String url;
            if (mIsKyc) {
                if (Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT) {
                    url = QuotaUrl.QUOTA_TEST_VERIFY_URL.getUrl();
                } else {
                    url = QuotaUrl.QUOTA_RELEASE_VERIFY_URL.getUrl();
                }

            } else {
                if (Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT) {
                    url = QuotaUrl.QUOTA_TEST_UNVERIFY_URL.getUrl();
                } else {
                    url = QuotaUrl.QUOTA_RELEASE_UNVERIFY_URL.getUrl();
                }
            }
            // URLEncoder encodes spaces as "+", which is then replaced by %20; "Top Up Quota"
            // becomes "Top%20Up%20Quota".
            title = URLEncoder.encode(title, "utf-8").replaceAll("\\+", "%20");
            if (url.indexOf("?") == -1) {
                CapCtrl.processDataWithTrust(url + "?pbw_title=" + title);
            } else {
                CapCtrl.processDataWithTrust(url + "&pbw_title=" + title);
            }
            setTrackInfoActionForClick("select_content", "mobile_top_up_quota");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the title the same way as toQuotaH5, but always appends it with "?pbw_title=".
     */
    public void toHelpCenter() {
        try {
            String title = pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/helpCenter", getString(R.string.mobtopup_help_center));
            String url;
            if (Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT) {
                url = HelpCenterUrl.HELP_CENTER_URL_DEBUG.getUrl();
            } else {
                url = HelpCenterUrl.HELP_CENTER_URL_RELEASE.getUrl();
            }
            title = URLEncoder.encode(title, "utf-8").replaceAll("\\+", "%20");
            CapCtrl.processDataWithTrust(url + "?pbw_title=" + title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one of the empty view and the content.
     */
    private void showEmptyView(boolean isEmptyShow) {
        mEmptyView.setVisibility(isEmptyShow ? View.VISIBLE : View.GONE);
        mContent.setVisibility(isEmptyShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports a page display event.
     */
    private void setTrackInfoActionForDisplay(String eventType, String iconPosition) {
        setTrackInfo(eventType, "top_up_home_page", "Page Display", null, iconPosition);
    }

    /**
     * Reports a click event.
     */
    private void setTrackInfoActionForClick(String eventType, String iconPosition) {
        setTrackInfo(eventType, "top_up_home_page", "click", null, iconPosition);
    }

    /**
     * Fills a report model and sends it to the report listener. The partner channel is set only
     * when the current host app resolves.
     */
    private void setTrackInfo(String eventType, String pagePosition, String action, String pageValue, String iconPosition) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(eventType);
        reportModel.setPage_position(pagePosition);
        reportModel.setEventAction(action);
        reportModel.setPage_value(pageValue);
        reportModel.setIcon_position(iconPosition);
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> reportModel.setPartner_channel(hostApp.value));
        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a non-success payment, so it may still be null here.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        if (window != null) window.dismiss();
    }

    /**
     * Called after the cash desk shows a non-success result, so that a later success broadcast on
     * the custom action can still open the result screen.
     */
    private void registPayresult() {
        if (mReceiver != null) unregisterReceiver(mReceiver);
        mReceiver = new MobileTopUpReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdatro.www.action");
        // Where the platform takes the flag (API 33), it is registered not exported, so only
        // broadcasts sent from inside this app reach the receiver; below it the sender must hold the
        // manifest's signature permission, which only apps signed with this app's key hold. Each
        // call unregisters any earlier receiver before creating a new one. (The served
        // androidx.core, 1.6.0, has no ContextCompat.registerReceiver; the platform call takes the
        // same flag.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void startLoading() {
        // One loading dialog is created on first use and reused. It is made non-cancelable, so it
        // stays until finishLoading.
        if (mProcessDialog == null) {
            mProcessDialog = new LoadingDialog(this);
        }
        mProcessDialog.setCancelable(false);
        mProcessDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Does nothing when no dialog has been created.
        if (mProcessDialog != null) {
            mProcessDialog.dismissDialog();
        }
    }

    @Override
    public void showModelError(String code, String msg) {
        // Model errors are only logged; nothing is shown to the user.
        Log.e(TAG, "showModelError: code: " + code + ", msg: " + msg);
    }

    /**
     * Reacts to a broadcast whose "result_pay" extra matches the success value by opening the
     * result screen with the stored order numbers and clearing the field. The category argument is
     * "3" for data bundle and "2" otherwise, as on the direct success path. Any other broadcast is
     * ignored.
     */
    class MobileTopUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.strContain(intent.getStringExtra("result_pay"), MobileTopUpContans.CashDeskResult.RESULT_SUCCESS)) {
                MobileTopUpResultActivity.startMobileTopUpResult(
                        MobileTopUpActivity.this,
                        mPayResultWrap.orderNo,
                        mOrderNo,
                        StringUtil.strEquals(mCategoryCode, (String) mRbBundle.getTag()) ? "3" : "2");
                onClick(mIvClear);
            }
        }
    }

    @Override
    public void initMobileTopUpBack(MobileTopUpInitBean mobileTopUpInitBean) {
        Log.e("LIB_TOPUP", "initMobileTopUpBack: " + new Gson().toJson(mobileTopUpInitBean));
        // The init bean is kept for the notice bar, the banner sections and the operator dialog,
        // which does nothing until it is set.
        mMobileTopUpInitBean = mobileTopUpInitBean;
        setNotice();
        setSection();
    }

    @Override
    public void initMobileTopUpBackFail(ModelError modelError) {
        // Unlike the order failure, this code is compared exactly. Choosing view quota here also
        // closes this screen before the KYC query.
        if (StringUtil.strEquals(modelError.code, "17403")) {
            DialogUtils.showDialog(this,
                    modelError.message,
                    pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/close", getString(R.string.pxr_sdk_close)),
                    pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/viewQuota", getString(R.string.pxr_sdk_view_quota)),
                    true,
                    null,
                    new CheckFastClickListener() {
                        @Override
                        public void onCheckClick(View v) {
                            finish();
                            mobileTopUpPresenter.queryKycStatus();
                        }
                    });
        } else {
            DialogUtils.showDialog(this, modelError.message);
        }
    }

    private MarqueeView tvMarquee;
    private ImageView ivClose;
    private RelativeLayout rlMarquee;
    private boolean isInitShow = false;

    /**
     * With no notices the bar keeps its layout visibility and no click listener is set. A single
     * notice is shown as one text and several as a rotating list of titles. A click opens the
     * matching notice's target URL only when the position is inside the list.
     */
    private void setNotice() {
        if (mMobileTopUpInitBean.noticeList == null || mMobileTopUpInitBean.noticeList.isEmpty()) {
            return;
        } else {
            rlMarquee.setVisibility(View.VISIBLE);
            if (mMobileTopUpInitBean.noticeList.size() > 1) {
                List<String> notice = new ArrayList<>();
                for (MobileTopUpInitBean.Notice n : mMobileTopUpInitBean.noticeList) {
                    notice.add(n.title);
                }
                tvMarquee.startWithList(notice);
            } else {
                tvMarquee.startWithText(mMobileTopUpInitBean.noticeList.get(0).title);
            }
        }
        tvMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (mMobileTopUpInitBean != null && mMobileTopUpInitBean.noticeList != null && mMobileTopUpInitBean.noticeList.size() >= position + 1) {
                    CapCtrl.processDataWithTrust(mMobileTopUpInitBean.noticeList.get(position).targetUrl);
                    setTrackInfoActionForClick("select_content", "notice board");
                }
            }
        });
    }

    /**
     * init Section
     */
    private void setSection() {
        // The first section feeds the banner and the second the two explore images. The checks
        // size - 1 >= 0 and size - 1 >= 1 mean at least one and at least two sections.
        if (mMobileTopUpInitBean.sectionList == null || mMobileTopUpInitBean.sectionList.isEmpty()) {
            return;
        } else {
            Log.e("LIB_TOPUP", "setSection, bannerSize: " + mMobileTopUpInitBean.sectionList.size() + ", moreSize: " + mMobileTopUpInitBean.sectionList.size());
            if (mMobileTopUpInitBean.sectionList.size() - 1 >= 0) {
                setBanner();
            }
            if (mMobileTopUpInitBean.sectionList.size() - 1 >= 1) {
                setExploreMore();
            }
        }
    }

    /**
     * Builds one rounded-image view per banner item and hides the banner and its separator when
     * the first section has no items. Autoplay runs only for more than one item, and the indicator
     * count is taken before the list is doubled.
     */
    private void setBanner() {
        if (mMobileTopUpInitBean.sectionList.get(0).items == null || mMobileTopUpInitBean.sectionList.get(0).items.isEmpty()) {
            mBannerLayout.setVisibility(View.GONE);
            separator_banner.setVisibility(View.GONE);
            return;
        } else {
            mBannerLayout.setVisibility(View.VISIBLE);
            separator_banner.setVisibility(View.VISIBLE);
        }
        List<View> views = new ArrayList<>();
        int bannerSize = mMobileTopUpInitBean.sectionList.get(0).items.size();
        mobtopup_banner.setAutoPlayAble(bannerSize > 1);
        mobtopup_banner.setIndicatorSize(bannerSize);
        // realData is the same list object as the section's items, so doubling it for two or three
        // items also grows the stored list. Three items give six views and three dots, and clicks
        // index into the grown list.
        List<MobileTopUpInitBean.InitMobileTopUpPageSectionInfo.ItemsBean> realData = mMobileTopUpInitBean.sectionList.get(0).items;
        if (bannerSize > 1 && bannerSize < 4) {
            realData.addAll(mMobileTopUpInitBean.sectionList.get(0).items);
        }
        for (int i = 0; i < realData.size(); i++) {
            final ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.mobiletopup_home_banner_layout_trasnfer, null, false);
            ImageView imageView = (ImageView) view.getChildAt(0);

            RoundedCorners roundedCorners = new RoundedCorners(BGABannerUtil.dp2px(this, 4.0F));
            RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners);
            // Images load only while the activity is attached and neither finishing nor destroyed;
            // otherwise the view is added without an image.
            if (isAttached && isValidContextForGlide(this)) {
                Glide.with(this)
                        .load(getNonNullString(realData.get(i).icon))
                        .apply(requestOptions)
                        .into(imageView);
            }

            views.add(view);
        }
        // The banner's tag is set to the same list object as realData.
        mobtopup_banner.setTag(mMobileTopUpInitBean.sectionList.get(0).items);
        mobtopup_banner.setDelegate(new BGABanner.Delegate<ImageView, MobileTopUpInitBean.InitMobileTopUpPageSectionInfo.ItemsBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, MobileTopUpInitBean.InitMobileTopUpPageSectionInfo.ItemsBean model, int position) {
                CapCtrl.processDataWithTrust(mMobileTopUpInitBean.sectionList.get(0).items.get(position).targetUrl);
                setTrackInfoActionForClick("select_content", "banner long");
            }
        });
        mobtopup_banner.setData(views);
    }


    /**
     * Turns null into an empty string so the image load gets a non-null source.
     */
    private String getNonNullString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * The second section fills up to two image slots, and the explore label is shown together with
     * the first slot. Items beyond the second are ignored. A missing or empty list hides the image
     * row and the label.
     */
    private void setExploreMore() {
        if (mMobileTopUpInitBean.sectionList.get(1).items == null || mMobileTopUpInitBean.sectionList.get(1).items.isEmpty()) {
            mImageLayout.setVisibility(View.GONE);
            explore_more.setVisibility(View.GONE);
            return;
        } else {
            mImageLayout.setVisibility(View.VISIBLE);
        }
        // After the empty check above, this branch is always taken.
        if (mMobileTopUpInitBean.sectionList.get(1).items.size() > 0) {
            explore_more.setVisibility(View.VISIBLE);
            if (isAttached && isValidContextForGlide(this)) {
                GlideUtils.display(this, mMobileTopUpInitBean.sectionList.get(1).items.get(0).icon, mobtopup_image_1);
            }
            mobtopup_image_1.setOnClickListener(v -> {
                CapCtrl.processDataWithTrust(mMobileTopUpInitBean.sectionList.get(1).items.get(0).targetUrl);
                setTrackInfoActionForClick("select_content", "banner short left");
            });
        } else {
            explore_more.setVisibility(View.GONE);
            mobtopup_image_1.setVisibility(View.GONE);
        }
        // With a single item the second image is hidden.
        if (mMobileTopUpInitBean.sectionList.get(1).items.size() > 1) {
            if (isAttached && isValidContextForGlide(this)) {
                GlideUtils.display(this, mMobileTopUpInitBean.sectionList.get(1).items.get(1).icon, mobtopup_image_2);
            }
            mobtopup_image_2.setOnClickListener(v -> {
                CapCtrl.processDataWithTrust(mMobileTopUpInitBean.sectionList.get(1).items.get(1).targetUrl);
                setTrackInfoActionForClick("select_content", "banner short right");
            });
        } else {
            mobtopup_image_2.setVisibility(View.GONE);
        }
    }

    /**
     * Content container that showEmptyView shows or hides opposite the empty view.
     */
    View mContent;

    MobileTopUpInitBean mMobileTopUpInitBean;

    /**
     * Title of the operator last picked in the dialog.
     */
    String serviceProviderTitle;

    /**
     * Needs the init response with both operator and plan lists; until then a tap does nothing.
     * Picking sets the drop-down, the operator and plan codes, loads goods for them, and reports
     * both codes.
     */
    private void showOperatorView() {
        if (mMobileTopUpInitBean == null || mMobileTopUpInitBean.serviceProviderList == null || mMobileTopUpInitBean.packageTypeList == null) {
            return;
        }
        MobTopUpDialogUtils.showDialog(MobileTopUpActivity.this, pageDynDelegate, mMobileTopUpInitBean.serviceProviderList, mMobileTopUpInitBean.packageTypeList, new MobTopUpDialogUtils.selectOperatorAndPlanCallBack() {
            @Override
            public void setOperatorAndPlan(MobileTopUpInitBean.ServiceProvider serviceProvider, MobileTopUpInitBean.PackageType packageType) {
                dropDownLayout.setView(serviceProvider.iconPath, packageType.packageTypeTitle);
                mServiceProviderCode = serviceProvider.serviceProviderCode;
                serviceProviderTitle = serviceProvider.serviceProviderTitle;
                mPackageTypeCode = packageType.packageTypeCode;
                queryMobileTopUpGoods();
                setTrackInfoActionForClick("select_content", serviceProvider.serviceProviderCode);
                setTrackInfoActionForClick("select_content", packageType.packageTypeCode);
            }
        });
        setTrackInfoActionForClick("select_content", "select operator and plan");
    }

    /**
     * Serves the current category's groups from mMap when cached, calling the same callback
     * directly; otherwise the presenter is asked and its answer is then cached.
     */
    private void queryMobileTopUpGroup() {
        Log.e("LIB_TOPUP", "mCategoryCode: " + mCategoryCode + ", contain: " + mMap.containsKey(mCategoryCode));
        if (mMap.containsKey(mCategoryCode)) {
            queryMobileTopUpGroupBack(mMap.get(mCategoryCode));
        } else {
            MobileTopUpGroupRequest request = new MobileTopUpGroupRequest();
            request.categoryCode = mCategoryCode;
            mobileTopUpPresenter.queryMobileTopUpGroup(request);
        }
    }

    /**
     * Always asks the presenter for the current category's groups, without checking mMap.
     */
    private void initQueryMobileTopup() {
        MobileTopUpGroupRequest request = new MobileTopUpGroupRequest();
        request.categoryCode = mCategoryCode;
        mobileTopUpPresenter.queryMobileTopUpGroup(request);
    }


    /**
     * Requests goods for the field's digits behind "+971-", together with the operator, plan and
     * category codes, the host app value, and the non-production flag.
     */
    private void queryMobileTopUpGoods() {
        MobileTopUpGoodsRequest request = new MobileTopUpGoodsRequest();
        request.phone = String.format("%s-%s", "+971", mEdit.getText().toString().replace(" ", ""));
        request.serviceProvider = mServiceProviderCode;
        request.packageType = mPackageTypeCode;
        request.categoryCode = mCategoryCode;
        request.hostApp = Env.findCurrentHostApp().rightValue().unsafeGet().value;
        mobileTopUpPresenter.queryMobileTopUpGoods(request, Env.findCurrentServerEnv().rightValue().unsafeGet() != ServerEnv.PRODUCT);
    }

    /**
     * Group answers cached per category code for the life of the activity; created in initData.
     */
    Map<String, MobileTopUpGroupBean> mMap;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked acts; the unchecked one's callback does nothing.
        // Goods load when a complete number already has an operator and plan; otherwise groups
        // load for the new category.
        if (isChecked) {
            if (buttonView == mRbBundle) {
                setTrackInfoActionForClick("select_content", "data bundle");
            } else {
                setTrackInfoActionForClick("select_content", "recharge");
            }
            mCategoryCode = (String) buttonView.getTag();
            if (isInputEnd && mServiceProviderCode != null && mPackageTypeCode != null) {
                queryMobileTopUpGoods();
            } else {
                queryMobileTopUpGroup();
            }
        }
    }

    /**
     * True once a complete number with an accepted prefix has been sent for package lookup; every
     * text change resets it.
     */
    boolean isInputEnd;

    /**
     * With READ_CONTACTS granted, opens the phone-number picker if an app can handle it. Without
     * the permission, an explanation dialog comes first, and its OK button requests the permission
     * with request code 1.
     */
    private void startContact() {
        if (hasReadContactPermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/phone_v2");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CONTACT);
            }
        } else {
            new CommonDialog(this)
                    .setCustomTitle(pageDynDelegate.getStringByKey("read_contact_dialog_title", "\u201cWalletApp\u201d Would Like to Access Your Contacts"))
                    .setCustomMessage(pageDynDelegate.getStringByKey("read_contact_dialog_message", "WalletApp would like to access your contacts for transferring money to family and friends."))
                    .setLeft(pageDynDelegate.getStringByKey("permission_dont_allow", "DON\u2019T ALLOW"))
                    .setRight(pageDynDelegate.getStringByKey("permission_ok", "OK"))
                    .setRightClickListener(view ->
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1))
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted permission retries the picker. If none is granted and a denied permission
        // has a false rationale flag, this is taken as permanent denial and a dialog links to this
        // app's settings page; otherwise nothing more happens.
        if (requestCode == 1) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perm);
                } else {
                    denied.add(perm);
                }
            }
            if (!granted.isEmpty()) {
                startContact();
            } else if (somePermissionPermanentlyDenied(denied)) {
                new CommonDialog(this)
                        .setCustomTitle(pageDynDelegate.getStringByKey("read_contact_dialog_title", "\u201cWalletApp\u201d Would Like to Access Your Contacts"))
                        .setCustomMessage(pageDynDelegate.getStringByKey("read_contact_dialog_message", "WalletApp would like to access your contacts for transferring money to family and friends."))
                        .setLeft(pageDynDelegate.getStringByKey("permission_later", "LATER"))
                        .setRight(pageDynDelegate.getStringByKey("permission_setup", "SET UP"))
                        .setRightClickListener(v -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, REQ_CONTACT_PERMISION);
                        }).show();
            }
        }
    }

    /**
     * True when any listed permission has a false rationale flag; false for an empty list.
     */
    public boolean somePermissionPermanentlyDenied(List<String> perms) {
        for (String deniedPermission : perms) {
            if (permissionPermanentlyDenied(deniedPermission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a denial, a false shouldShowRequestPermissionRationale means the system will not show
     * the prompt again.
     */
    public boolean permissionPermanentlyDenied(String perms) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(this, perms);
    }

    private boolean hasReadContactPermission() {
        // Before API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) return true;
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked contact's URI is queried for its number, which setContacePhone checks and
        // formats. The cursor is closed even if reading fails.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            if (data == null) return;
            Uri contactUri = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(numberIndex);
                    setContacePhone(number);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // Returning from settings retries the picker only if the permission is now granted.
        if (requestCode == REQ_CONTACT_PERMISION && hasReadContactPermission()) {
            startContact();
        }
    }

    // Keeps only the digits, strips the 971 prefix and formats as "XX XXX XXXX"
    private void setContacePhone(String number) {
        // "+971 50-123 4567" yields the digits "971501234567". Twelve digits starting with 971
        // become "501234567", and a space at 5 and then at 2 gives "50 123 4567". Any length other
        // than 9 or 12, or 12 digits without 971, shows the UAE-only dialog and leaves the field
        // unchanged. The prefix itself is checked later by the text watcher.
        String str_yes_or_no = number;
        String regEx_space = "\\d*";
        Pattern p = Pattern.compile(regEx_space);
        Matcher m = p.matcher(str_yes_or_no);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // The pattern \d* also matches empty strings between non-digits; those matches are
            // skipped.
            if (!"".equals(m.group())) {
                sb.append(m.group());
            }
        }
        str_yes_or_no = sb.toString();
        if (str_yes_or_no.length() == 12) {
            if (str_yes_or_no.startsWith("971")) {
                str_yes_or_no = str_yes_or_no.substring(3);
            } else {
                showNoUAEPhone();
                return;
            }
        } else if (str_yes_or_no.length() != 9) {
            showNoUAEPhone();
            return;
        }
        if (str_yes_or_no.length() > 5) {
            str_yes_or_no = String.format("%s%s%s", str_yes_or_no.substring(0, 5), " ", str_yes_or_no.substring(5));
        }
        if (str_yes_or_no.length() > 2) {
            str_yes_or_no = String.format("%s%s%s", str_yes_or_no.substring(0, 2), " ", str_yes_or_no.substring(2));
        }
        mEdit.setText(str_yes_or_no);
        // A formatted number is 11 characters, so the cursor goes to its end. Focus is requested
        // in a posted runnable, so it runs after the current message.
        mEdit.setSelection(Math.min(11, str_yes_or_no.length()));
        mEdit.post(new Runnable() {
            @Override
            public void run() {
                mEdit.requestFocus();
            }
        });

    }

    private void showNoUAEPhone() {
        DialogUtils.showDialog(MobileTopUpActivity.this,
                pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/numberOnly", getString(R.string.mobtopup_uae_mobile_number_only)));
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    @Override
    public PageID pageId() {
        // CMS page whose keys provide the texts set in updateUIElements.
        return PageID.with("/sdk/home/mobileTopUp");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful load changes the UI, and only keys present in it replace texts; the
        // other views keep their layout values.
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/home/mobileTopUp/history").foreach(((TextView) ((GBaseTitle) findViewById(R.id.pxr_sdk_top_up_title)).getTextRight())::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/mobileTopUp").foreach(((GBaseTitle) findViewById(R.id.pxr_sdk_top_up_title))::setTitle);
            els.elementOfKey("/sdk/home/mobileTopUp/supports").foreach(((TextView) findViewById(R.id.pxr_sdk_supports))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/number").foreach(((TextView) findViewById(R.id.pxr_sdk_mobile_number))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/hint").foreach(((TextView) findViewById(R.id.mobtopup_edit))::setHint);
            els.elementOfKey("/sdk/home/mobileTopUp/choose").foreach(((TextView) findViewById(R.id.pxr_sdk_topup_goods_title))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/quota").foreach(((TextView) findViewById(R.id.mobtopup_quota))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/copyNumber").foreach(((TextView) findViewById(R.id.mobtopup_mobile))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/recharge").foreach(((TextView) findViewById(R.id.mobtopup_radio1))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/dataBundle").foreach(((TextView) findViewById(R.id.mobtopup_radio2))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/helpCenter").foreach(((TextView) findViewById(R.id.pxr_sdk_top_up_help))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/weWorking").foreach(((TextView) findViewById(R.id.mobtopup_help_working))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/stayTuned").foreach(((TextView) findViewById(R.id.mobtopup_stay_tuned))::setText);
            els.elementOfKey("/sdk/home/mobileTopUp/exploreMore").foreach(explore_more::setText);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enables banner and explore image loading; see isAttached.
        isAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on, image loads in setBanner and setExploreMore are skipped.
        isAttached = false;
    }

    /**
     * False for null, finishing or destroyed activities; Glide refuses to start a load for a
     * destroyed activity.
     */
    private boolean isValidContextForGlide(Activity activity){
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Toggles the soft keyboard only while the input method manager reports that it is active.
     */
    public void showKeyBoard(Context context) {
        InputMethodManager imm  = (InputMethodManager) context.getSystemService(MobileTopUpActivity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard using the window token of the view focused in this activity, whatever
     * context is passed. With no focused view, nothing happens.
     */
    public void hideKeyBoard(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
