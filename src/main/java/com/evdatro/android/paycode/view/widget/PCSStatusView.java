/*
 * Renders the pay-code screen as one inflated layout whose regions are switched between states:
 * code not enabled, loading, code shown and no network. It draws barcode and QR bitmaps from
 * encoded strings, and shows a menu dialog, a payment-method list dialog and full-screen preview
 * overlays. Clicks from the child views and from the dialogs it builds all go to onClick, which
 * forwards most of them to the OnPCSStatusViewListener. The preview overlays are added to the
 * activity's content view, so initRootView and inflatePreView must run before showCodeView or any
 * show/hide preview call. mIsPayBy decides which texts, logos and menu items appear.
 */
package com.evdatro.android.paycode.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.paycode.domain.value.NewMethodList;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.presenter.PayCodePresenter;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.adapter.PaymentMethodViewHolder;
import com.evdatro.android.paycode.view.countly.PayCodeBuryingPoint;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.NoMultiClickButton;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself so every clickable child, including rows inside the dialogs it
 * creates, shares the single id-based dispatch in onClick.
 */
public class PCSStatusView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private TextView curPayMethod, tv_default_method;
    private ImageView iv_payment_method, bg_qrcode_circle;
    private ImageView ivBarCode;
    private ImageView ivQrCode;
    private ImageView barPreViewIv;
    private ImageView iv_pcs_payby_logo;
    private ImageView qrCodePreviewIv;
    private final boolean codeTimerRun = false;
    private final boolean tradeResultTimerRun = false;


    private Timer codeRefreshTimer;
    private TimerTask codeRefreshTimerTask;
    private Timer tradeResultTimer;
    private TimerTask tradeResultTimerTask;
    /**
     * QR payload from the last showCodeView call; it is encoded into both the inline QR image and
     * the larger preview QR image.
     */
    private String pccEmvcoQrCode = null;
    /**
     * Wall-clock milliseconds stamped at the start of each showCodeView call.
     */
    private long timeCreateCode = 0;
    private View pcs_arrow_method;

    private View showCodeLayout;
    private RelativeLayout pcs_bar_rl, safeRl;
    private TextView pcs_bar_got_it, tv_code_num_pre;

    private View openCodeLayout;
    private RelativeLayout layoutStatusTop;
    private LinearLayout layout_card_code, layout_net_tip, layout_paycode_logo, layout_union_logo;

    private TextView pcs_text_status_top_title;
    private ImageView pcs_money_menu_item;

    private FrameLayout payMoneyFrameLayout;
    private RelativeLayout layout_status_middle;
    private View layout_status_bottom;
    private RelativeLayout layout_bottom_parent;
    private TextView notifyTitleTv, notifyExplainTv;
    private TextView tv_net_weak, tv_pcs_stores, tv_pcs_stores_union, tv_pcs_pay_in_union, tv_pcs_pay_in;
    private View qrCodePreview, barPreview;
    private NoMultiClickButton openCodeBtn;
    private View pcs_line;
    private TextView mBarCodeNumTv;
    /**
     * Flipped on each tap of the area-toggle menu item and sent to onTogglePayCodeArea; it also
     * picks the item's label, so true shows the outside-China text.
     */
    private boolean isChinaCode = false;
    private PaybyRecyclerAdapter adapter;
    /**
     * dialogMenu is rebuilt on every showMoneyCodeMenuDialog call, while methodDialog is built
     * once in showPayMethodListDialog and then reused.
     */
    private DialogPlus dialogMenu, methodDialog;

    /**
     * May stay null; each branch in onClick that forwards an event checks it first, so taps are
     * silently ignored until it is set.
     */
    private OnPCSStatusViewListener listener;

    public void setOnPCSStatusViewListener(OnPCSStatusViewListener onPCSStatusViewListener) {
        listener = onPCSStatusViewListener;
    }

    private ObjectAnimator animator;

    /**
     * Used for XML inflation; all child lookups and click wiring happen here, so setters and state
     * methods can be called right after construction.
     */
    public PCSStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void setPresenter(PayCodePresenter presenter) {
        this.presenter = presenter;
    }

    public PCSStatusView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // inflate with this as root attaches the layout to this view, so the returned view is this
        // and the lookups below search its own subtree.
        View view = inflate(context, R.layout.v2_layout_paycode_status, this);
        pcs_money_menu_item = view.findViewById(R.id.pcs_money_menu_item);
        layout_card_code = view.findViewById(R.id.layout_card_code);
        layout_paycode_logo = view.findViewById(R.id.layout_paycode_logo);
        iv_pcs_payby_logo = view.findViewById(R.id.iv_pcs_payby_logo);
        // Only in the PayBy host app is the logo tinted, using the theme's primary color attribute
        // resolved from this view's context.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
            int primaryColor = ThemeUtils.getColor(getContext(), R.attr.pb_primary_default);
            iv_pcs_payby_logo.setImageTintList(ColorStateList.valueOf(primaryColor));
        }
        layout_union_logo = view.findViewById(R.id.layout_union_logo);
        layout_net_tip = view.findViewById(R.id.layout_net_tip);
        tv_net_weak = view.findViewById(R.id.tv_pcs_net_tip);
        tv_pcs_stores = view.findViewById(R.id.tv_pcs_stores);
        tv_pcs_pay_in_union = view.findViewById(R.id.tv_pcs_pay_in_union);
        tv_pcs_stores_union = view.findViewById(R.id.tv_pcs_stores_union);
        tv_pcs_pay_in = view.findViewById(R.id.tv_pcs_pay_in);

        tv_pcs_stores.setText(StringResource.getStringByKey("pcs_text_stores", R.string.pcs_text_stores));
        tv_pcs_stores_union.setText(StringResource.getStringByKey("pcs_text_stores", R.string.pcs_text_stores));

        StringResource.setText(tv_pcs_pay_in, "pcs_text_pay_in");
        StringResource.setText(tv_pcs_pay_in_union, "pcs_text_pay_in");
        layoutStatusTop = view.findViewById(R.id.layout_status_top);
        pcs_text_status_top_title = view.findViewById(R.id.pcs_text_status_top_title);
        // Each text is looked up by a key, with a bundled string resource passed alongside it.
        String str_pcs_text_status_top_title = StringResource.getStringByKey("sdk/home/pay/like_to_pay", R.string.pcs_text_status_top_title);
        tv_net_weak.setText(StringResource.getStringByKey("pcs_text_tip_net_weak", R.string.pcs_text_tip_net_weak));
        pcs_text_status_top_title.setText(str_pcs_text_status_top_title);
        pcs_money_menu_item.setOnClickListener(this);


        layout_status_middle = view.findViewById(R.id.layout_status_middle);
        showCodeLayout = view.findViewById(R.id.pcs_money_show_code);
        openCodeLayout = view.findViewById(R.id.pcs_money_open_code);

        // These views live inside the code area, which is shown and hidden as one unit opposite
        // openCodeLayout.
        ivQrCode = showCodeLayout.findViewById(R.id.pcs_iv_qr_code);
        bg_qrcode_circle = showCodeLayout.findViewById(R.id.bg_qrcode_circle);
        pcs_arrow_method = view.findViewById(R.id.pcs_arrow_method);
        ivQrCode.setOnClickListener(this);
        ivBarCode = showCodeLayout.findViewById(R.id.pcs_iv_bar_code);
        ivBarCode.setOnClickListener(this);
        mBarCodeNumTv = showCodeLayout.findViewById(R.id.pcs_tv_bar_code_num);

        ivBarCode = view.findViewById(R.id.pcs_iv_bar_code);
        ivBarCode.setOnClickListener(this);
        ivQrCode = view.findViewById(R.id.pcs_iv_qr_code);
        ivQrCode.setOnClickListener(this);
        notifyTitleTv = view.findViewById(R.id.pcs_notify_title);
        notifyExplainTv = view.findViewById(R.id.pcs_notify_explain);
        openCodeBtn = view.findViewById(R.id.pxr_money_open_code_btn);
        openCodeBtn.setOnClickListener(this);

        // No-network block with its own retry button, which is routed to onTryCheckStatus through
        // onClick.
        layoutUpiNoNetwork = view.findViewById(R.id.layout_upi_no_network);
        pcs_union_no_network_title = layoutUpiNoNetwork.findViewById(R.id.pcs_union_no_network_title);
        pcs_union_no_network_tip = layoutUpiNoNetwork.findViewById(R.id.pcs_union_no_network_tip);
        pcs_union_no_network_try = layoutUpiNoNetwork.findViewById(R.id.pcs_union_no_network_try);
        pcs_union_no_network_title.setText(StringResource.getStringByKey("pcs_union_no_network_title", R.string.pcs_union_no_network_title));
        pcs_union_no_network_tip.setText(StringResource.getStringByKey("pcs_union_no_network_tip", R.string.pcs_union_no_network_tip));
        pcs_union_no_network_try.setText(StringResource.getStringByKey("pcs_union_no_network_try", R.string.pcs_union_no_network_try));

        layout_status_bottom = view.findViewById(R.id.layout_status_bottom);
        layout_bottom_parent = view.findViewById(R.id.layout_bottom_parent);
        curPayMethod = view.findViewById(R.id.tv_payment_method);
        iv_payment_method = view.findViewById(R.id.iv_payment_method);
        tv_default_method = view.findViewById(R.id.tv_default_method);
        pcs_line = view.findViewById(R.id.pcs_line);
        pcs_arrow_method.setOnClickListener(this);
        layout_status_bottom.setOnClickListener(this);

        pcs_union_no_network_try.setOnClickListener(this);

    }

    private boolean mIsPayBy;

    @Override
    public void onClick(View v) {
        // When CheckClickUtil.isFastClick reports true, the click is dropped before any id is
        // checked, so no listener call or dialog action happens for it.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pcs_money_menu_item) {
            if (null != listener) {
                listener.onMoreClick();
            }
        } else if (id == R.id.pcs_iv_bar_code) {
            //点击条形码
            if (null != listener) {
                listener.onBarPreViewClick();
            }
        } else if (id == R.id.pcs_iv_qr_code) {
            //点击二维码
            if (null != listener) {
                listener.onCodePreViewClick();
            }

        } else if (id == R.id.pxr_money_open_code_btn) {
            //点击开通支付码
            if (null != listener) {
                listener.onOpenCodeClick();
            }
        } else if (id == R.id.pcs_money_menu_item_update) {
            //点击更新支付码
            if (null != listener) {
                // Update forwards first and then closes the menu.
                listener.onRequestPayCodeRefresh();
            }
            dismissCodeMenuDialog();


        } else if (id == R.id.pcs_money_menu_item_suspend) {
            //点击暂时禁用
            dismissCodeMenuDialog();
            if (null != listener) {
                listener.onShowDisableCodeDialog();
            }
        } else if (id == R.id.pcs_money_menu_item_cancel) {
            //点击取消
            dismissCodeMenuDialog();
        } else if (id == R.id.pcs_money_menu_item_outside) {
            //点击切换
            dismissCodeMenuDialog();
            // Flipped before the listener call, so the listener receives the new area: starting at
            // false, a tap sends true.
            isChinaCode = !isChinaCode;
            if (null != listener) {
                listener.onTogglePayCodeArea(isChinaCode);
            }
        } else if (id == R.id.pcs_sdk_scan) {
            //扫一扫
            WeakReference<PCSStatusView> instance = new WeakReference<>(this);
            Option<PCSStatusView> currentView = Option.lift(instance.get());
            CapCtrl.processDataWithTrust("native://payby/payby/scan", currentView);
        } else if (id == R.id.pcs_arrow_method || id == R.id.layout_status_bottom) {
            PayCodeBuryingPoint.commonClickEvent("scan_and_pay", "pay_methods");
            // Both the presenter (from setPresenter or initRootView) and the listener must be set,
            // or the tap does nothing.
            if (presenter != null && null != listener) {
                listener.onShowPayMethodDialog();
            }
        } else if (id == R.id.iconRight) {
            dismissMethodDialog();
            if (null != listener) {
                listener.onOpenPaymentManagePage();
            }
        } else if (id == R.id.pcs_union_no_network_try) {
            if (null != listener) {
                listener.onTryCheckStatus();
            }
        }
    }


    public void dismissCodeMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }

    /**
     * Builds a fresh menu dialog on each call; its update, suspend, toggle and cancel rows all
     * route back into onClick by id.
     */
    public void showMoneyCodeMenuDialog(Activity activity) {
        // true 表示中国
        ViewHolder viewHolder = new ViewHolder(R.layout.layout_item_money_menu);
        dialogMenu = DialogPlus.newDialog(activity)
                .setContentHolder(viewHolder)
                .setShowTitle(false).setOnClickListener(null)
                .create();
        View view = viewHolder.getInflatedView();
        TextView pcs_money_menu_item_update = view.findViewById(R.id.pcs_money_menu_item_update);
        pcs_money_menu_item_update.setText(StringResource.getStringByKey("/sdk/home/pay/payCodeUpdate", activity.getString(R.string.pcs_payment_code_update)));
        pcs_money_menu_item_update.setOnClickListener(this);
        TextView pcs_money_menu_item_suspend = view.findViewById(R.id.pcs_money_menu_item_suspend);
        pcs_money_menu_item_suspend.setOnClickListener(this);
        pcs_money_menu_item_suspend.setText(StringResource.getStringByKey("/sdk/home/pay/disable", activity.getString(R.string.pcs_disable)));
        TextView pcs_money_menu_item_cancel = view.findViewById(R.id.pcs_money_menu_item_cancel);
        pcs_money_menu_item_cancel.setText(StringResource.getStringByKey("/sdk/home/pay/cancel", activity.getString(R.string.pcs_country_code_dialog_cancel)));
        TextView pcs_money_menu_item_outside = view.findViewById(R.id.pcs_money_menu_item_outside);
        View line_out = view.findViewById(R.id.line_out);
        String outsideChinaText = StringResource.getStringByKey("pcs_text_code_outside_china", R.string.pcs_text_code_outside_china);
        String inChinaText = StringResource.getStringByKey("pcs_text_code_in_china", R.string.pcs_text_code_in_china);
        // The label names the other area: with isChinaCode false it shows the in-China text, and
        // tapping it switches isChinaCode to true.
        pcs_money_menu_item_outside.setText(isChinaCode ? outsideChinaText : inChinaText);
        // In PayBy mode the area toggle and its divider are removed from the layout entirely.
        pcs_money_menu_item_outside.setVisibility(mIsPayBy ? GONE : VISIBLE);
        line_out.setVisibility(mIsPayBy ? GONE : VISIBLE);
        pcs_money_menu_item_outside.setOnClickListener(this);
        pcs_money_menu_item_cancel.setOnClickListener(this);
        dialogMenu.show();
    }

    /**
     * Must run before showCodeView, which writes bitmaps into the preview image views created
     * here.
     */
    public void inflatePreView(Activity context) {
        inflateBarPreview(context);
        inflateQrCodePreview(context);
    }

    public void inflateBarPreview(Activity activity) {
        // Inflated without a parent; it is attached to rootView only by showBarCodePreView.
        barPreview = LayoutInflater.from(activity).inflate(R.layout.layout_pay_code_bar_preview, null, false);
        safeRl = barPreview.findViewById(R.id.pcs_safe_rl);
        pcs_bar_rl = barPreview.findViewById(R.id.pcs_bar_rl);
        tv_code_num_pre = (TextView) barPreview.findViewById(R.id.tv_code_num_pre);
        Log.e("LIB_PCS", "inflateBarPreview: barPreview: "+ barPreview.hashCode() );
        // Tapping anywhere on the bar preview removes the overlay and re-applies the rotation.
        barPreview.setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                hideBarCodePreView(activity);
                showPortraitView(true);
            }
        });

        TextView pcs_bar_hint_tv = barPreview.findViewById(R.id.pcs_bar_hint_tv);
        TextView pcs_tv_1 = barPreview.findViewById(R.id.pcs_tv_1);
        TextView pcs_bar_got_it = barPreview.findViewById(R.id.pcs_bar_got_it);
        String pcs_bar_preview_hint = StringResource.getStringByKey("pcs_bar_preview_hint", R.string.pcs_bar_preview_hint);
        // Keyed strings may hold a literal backslash-n pair; replacing it with a real newline lets
        // the hint wrap onto two lines.
        pcs_bar_preview_hint = pcs_bar_preview_hint.replace("\\n", "\n");
        pcs_bar_hint_tv.setText(pcs_bar_preview_hint);
        pcs_bar_got_it.setText(StringResource.getStringByKey("pcs_got_it", R.string.pcs_got_it));
        pcs_tv_1.setText(pcs_bar_preview_hint);

        barPreViewIv = barPreview.findViewById(R.id.iv_bar_preview);
        pcs_bar_got_it = barPreview.findViewById(R.id.pcs_bar_got_it);
        Log.e("LIB_PCS", "inflateBarPreview: pcs_bar_got_it: "+ pcs_bar_got_it.hashCode() );
        // "Got it" hides the cover over the code and reveals the full code number;
        // initPayCodeLayout makes the cover visible again for the next preview.
        pcs_bar_got_it.setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                safeRl.setVisibility(View.GONE);
                tv_code_num_pre.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Rotation is absolute, so calling this again leaves both views at 90 degrees instead of
     * adding another quarter turn.
     */
    private void showPortraitView(boolean isPortrait) {
        ViewCompat.animate(safeRl).rotation(90);
        ViewCompat.animate(pcs_bar_rl).rotation(90);
    }

    public void inflateQrCodePreview(Activity activity) {

        // Inflated without a parent like the bar preview; only its inner layout closes it on tap.
        qrCodePreview = LayoutInflater.from(activity).inflate(R.layout.layout_pay_qrcode_preview, null, false);

        qrCodePreviewIv = qrCodePreview.findViewById(R.id.iv_qrcode_preview);
        TextView pcs_qrcode_hint = qrCodePreview.findViewById(R.id.pcs_qrcode_hint);
        String pcs_qrcode_hint_txt = StringResource.getStringByKey("pcs_qrcode_hint", R.string.pcs_qrcode_hint);
        pcs_qrcode_hint_txt = pcs_qrcode_hint_txt.replace("\\n", "\n");
        pcs_qrcode_hint.setText(pcs_qrcode_hint_txt);

        qrCodePreview.findViewById(R.id.pcs_qrcode_rl).setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                hideQrCodePreview(activity);
            }
        });

    }

    /**
     * Adds the bar overlay and removes the QR one, so at most one overlay is attached; barPreview
     * must not already have a parent, since addView throws for such a view.
     */
    public void showBarCodePreView(Activity activity) {
        showPortraitView(false);
        rootView.addView(barPreview);
        // removeView on a view that is not a child of rootView does nothing, so this is harmless
        // when the QR overlay is not showing.
        rootView.removeView(qrCodePreview);
    }

    /**
     * Removes both overlays, so either hide method leaves no preview on screen.
     */
    public void hideBarCodePreView(Activity activity) {
        rootView.removeView(barPreview);
        rootView.removeView(qrCodePreview);
    }

    public void showQrCodePreview(Activity activity) {
        rootView.addView(qrCodePreview);
        rootView.removeView(barPreview);
    }

    public void hideQrCodePreview(Activity activity) {
        rootView.removeView(qrCodePreview);
        rootView.removeView(barPreview);
    }

    /**
     * Resets the previews when returning to this screen. Once the bar preview exists, both
     * overlays are removed, the rotation is re-applied and the cover is shown again; otherwise
     * only the QR overlay is removed.
     */
    public void initPayCodeLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        if (barPreview != null && activity != null) {
            hideBarCodePreView(activity);
            showPortraitView(true);
            if (safeRl != null) {
                safeRl.setVisibility(View.VISIBLE);
            }
        } else {
            if (qrCodePreview != null) {
                hideQrCodePreview(activity);
            }
        }
    }

    /**
     * Changes only the texts; which layout is visible is set by the other state methods.
     */
    public void showPsdNotSetNotify() {
        openCodeBtn.setText(StringResource.getStringByKey("/sdk/home/pay/set", context.getString(R.string.pcs_set)));
        notifyTitleTv.setText(StringResource.getStringByKey("/sdk/home/pay/pwdNotSet", context.getString(R.string.pcs_money_code_not_set_psd_notify)));
        notifyExplainTv.setText(StringResource.getStringByKey("/sdk/home/pay/psdExplain", context.getString(R.string.pcs_money_code_not_set_psd_explain)));
    }


    /**
     * Not-enabled bottom row: a grey bold hint on a white background with 8dp left padding, with
     * the arrow and icon hidden. The row is made non-clickable, so tapping it cannot open the
     * method dialog.
     */
    private void showMethodNotOpenView() {
        openCodeLayout.setVisibility(VISIBLE);
        showCodeLayout.setVisibility(INVISIBLE);
        curPayMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        String notOpenTip = StringResource.getStringByKey("/sdk/home/pay/notOpenTip", context.getString(R.string.pcs_code_not_open_notify_str));
        curPayMethod.setText(notOpenTip);
        curPayMethod.setTypeface(Typeface.DEFAULT_BOLD);
        curPayMethod.setCompoundDrawables(null, null, null, null);
        // ARGB color whose alpha byte 0x40 is 64 of 255, about 25 percent opaque black.
        curPayMethod.setTextColor(Color.parseColor("#40000000"));
        curPayMethod.setVisibility(VISIBLE);
        layout_bottom_parent.setBackgroundColor(Color.WHITE);
        layout_bottom_parent.setPadding(MeasureUtil.dip2px(8), layout_bottom_parent.getPaddingTop(), layout_bottom_parent.getPaddingRight(), layout_bottom_parent.getPaddingBottom());
        pcs_line.setVisibility(VISIBLE);
        tv_default_method.setVisibility(GONE);
        pcs_arrow_method.setVisibility(GONE);
        iv_payment_method.setVisibility(GONE);
        layout_status_bottom.setClickable(false);
    }

    /**
     * Loading state: the code area stays visible for the placeholder, the method text is hidden
     * and the bottom row shows the loading drawable instead of content.
     */
    public void showMethodViewWhenLoading() {
        openCodeLayout.setVisibility(INVISIBLE);
        showCodeLayout.setVisibility(VISIBLE);
        curPayMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        String notOpenTip = StringResource.getStringByKey("/sdk/home/pay/notOpenTip", context.getString(R.string.pcs_code_not_open_notify_str));
        curPayMethod.setText(notOpenTip);
        curPayMethod.setTypeface(Typeface.DEFAULT_BOLD);
        curPayMethod.setCompoundDrawables(null, null, null, null);
        curPayMethod.setTextColor(Color.parseColor("#40000000"));
        curPayMethod.setVisibility(GONE);
        layout_bottom_parent.setBackgroundResource(R.drawable.pcs_icon_loading_upi);
        pcs_line.setVisibility(GONE);
        tv_default_method.setVisibility(GONE);
        pcs_arrow_method.setVisibility(GONE);
        iv_payment_method.setVisibility(GONE);
        layout_status_bottom.setClickable(false);
    }

    /**
     * m is a View visibility constant applied to the three-dots menu button.
     */
    private void showThreePoints(int m) {
        pcs_money_menu_item.setVisibility(m);
    }


    /**
     * The keys depend on mIsPayBy, so callers must set that flag first; when Util reports no
     * connection, the explanation is replaced by the offline text.
     */
    private void showCodeNotOpenView() {
        openCodeBtn.setText(StringResource.getStringByKey(mIsPayBy ? "/sdk/home/pay/enableNow" : "pcs_text_btn_active", context.getString(R.string.pcs_text_btn_active)));
        notifyTitleTv.setText(StringResource.getStringByKey(mIsPayBy ? "/sdk/home/pay/enableQuickPay" : "pcs_text_title_enable", context.getString(R.string.pcs_text_title_enable)));
        String content = StringResource.getStringByKey(mIsPayBy ? "/sdk/home/pay/enableExplain" : "pcs_text_sub_title_enable", context.getString(R.string.pcs_text_sub_title_enable));
        if (!Util.getInstance().isConnected(getContext())) {
            content = StringResource.getStringByKey("/sdk/home/pay/enableExplain/offline", R.string.pcs_trade_offline);
        }
        notifyExplainTv.setText(content);
        pcs_text_status_top_title.setVisibility(VISIBLE);
    }

    /**
     * Resets the bottom row to its interactive look: 14sp black text, arrow shown and clickable,
     * row clickable, 16dp left padding. Callers then fill in the actual method.
     */
    public void showPayMethodEditView() {
        curPayMethod.setText(StringResource.getStringByKey("/sdk/home/pay/payMethod", context.getString(R.string.pcs_money_payment_method_txt)));
        curPayMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        curPayMethod.setTextColor(context.getResources().getColor(R.color.widget_black));
        curPayMethod.setVisibility(VISIBLE);

        pcs_arrow_method.setVisibility(VISIBLE);
        pcs_arrow_method.setClickable(true);
        layout_status_bottom.setClickable(true);
        pcs_line.setVisibility(GONE);
        tv_default_method.setVisibility(VISIBLE);
        tv_default_method.setText(StringResource.getStringByKey("pcs_default_paymethod", context.getString(R.string.pcs_default_paymethod)));
        layout_bottom_parent.setBackgroundResource(R.drawable.bg_layout_drawable_method);
        layout_bottom_parent.setPadding(MeasureUtil.dip2px(16), layout_bottom_parent.getPaddingTop(), layout_bottom_parent.getPaddingRight(), layout_bottom_parent.getPaddingBottom());
        pcs_text_status_top_title.setVisibility(GONE);
    }

    private ViewGroup rootView;
    private PayCodePresenter presenter;

    /**
     * android.R.id.content is the window's content frame, so overlays added there cover the whole
     * content area of the activity.
     */
    public void initRootView(Activity activity, PayCodePresenter presenter) {
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.presenter = presenter;
    }

    /**
     * Holds the barcode payload from the last showCodeView call; it is an empty string when there
     * is none.
     */
    private String pccFinalEncode = "";

    /**
     * Stamps the time, switches to the code state and unwraps the barcode payload to an empty
     * string when absent. It then encodes all bitmaps on the calling thread and hands only the
     * view updates to runOnUiThread, which runs them at once when already on the UI thread. A
     * WriterException from any encode skips the remaining steps, while the visibility changes made
     * before it remain.
     */
    public void showCodeView(Activity activity, Option<String> pccFinalEncode, String pccEmvcoQrCode) {
        try {
            timeCreateCode = System.currentTimeMillis();
            openCodeLayout.setVisibility(INVISIBLE);
            showCodeLayout.setVisibility(VISIBLE);
            visibleUpiNetWorkView(GONE);
            showThreePoints(VISIBLE);

            this.pccFinalEncode = pccFinalEncode.getOrElse(() -> "");
            Log.e("NEW1", "showCodeView,pccFinalEncode empty: " + TextUtils.isEmpty(this.pccFinalEncode));
            this.pccEmvcoQrCode = pccEmvcoQrCode;
            Bitmap bitMapBar;
            if (!TextUtils.isEmpty(this.pccFinalEncode)) {
                // Inline barcode is 296 by 76 dp, converted to pixels for the current density.
                bitMapBar = CodeCreator.createQRCode(
                        this.pccFinalEncode,
                        BarcodeFormat.CODE_128,
                        MeasureUtil.dip2px(activity, 296),
                        MeasureUtil.dip2px(activity, 76)
                );

                ivBarCode.setImageBitmap(bitMapBar);
                ivBarCode.setVisibility(VISIBLE);

            } else {
                ivBarCode.setVisibility(GONE);
            }
            // The preview barcode is drawn larger, at 538 by 132 dp, for the full-screen overlay.
            Bitmap barCodePreViewIvBitmap = CodeCreator.createQRCode(
                    this.pccFinalEncode,
                    BarcodeFormat.CODE_128,
                    MeasureUtil.dip2px(activity, 538),
                    MeasureUtil.dip2px(activity, 132)
            );

            // Inline QR code at 176 dp square, with the preview version following at 200 dp
            // square.
            Bitmap qrCodeBitmap = CodeCreator.createQRCode(
                    this.pccEmvcoQrCode,
                    BarcodeFormat.QR_CODE,
                    MeasureUtil.dip2px(activity, 176),
                    MeasureUtil.dip2px(activity, 176),
                    true
            );
            Bitmap qrCodePreview = CodeCreator.createQRCode(
                    this.pccEmvcoQrCode,
                    BarcodeFormat.QR_CODE,
                    MeasureUtil.dip2px(activity, 200),
                    MeasureUtil.dip2px(activity, 200),
                    true
            );
            activity.runOnUiThread(() -> {


                String postfix = StringResource.getStringByKey("pcs_text_code_num", R.string.pcs_text_code_num);
                barPreViewIv.setImageBitmap(barCodePreViewIvBitmap);
                ivQrCode.setImageBitmap(qrCodeBitmap);
                qrCodePreviewIv.setImageBitmap(qrCodePreview);
                if (!TextUtils.isEmpty(this.pccFinalEncode)) {
                    mBarCodeNumTv.setVisibility(VISIBLE);
                    // Shows the first four characters followed by a mask and the keyed suffix, so
                    // "12345678" becomes "1234**** " plus the suffix; the payload must have at
                    // least four characters here.
                    mBarCodeNumTv.setText(this.pccFinalEncode.substring(0, 4) + "**** " + postfix);
                } else mBarCodeNumTv.setVisibility(GONE);
                // The full number goes only to the preview overlay; tv_code_num_pre is null until
                // inflateBarPreview has run.
                if (!TextUtils.isEmpty(this.pccFinalEncode) && this.tv_code_num_pre != null) {
                    this.tv_code_num_pre.setText(this.pccFinalEncode);
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the normal typeface and the interactive row first. A method that fails
     * Util.hasValidPayMethodV2 shows red warning text; otherwise its display text is used, and its
     * icon is loaded when a URL is present. Glide is given the application context, so the load
     * follows the application's lifecycle rather than an activity's.
     */
    public void showPayMethodBottomView(NewPayMethodItem defaultPayMethodItem) {
        curPayMethod.setTypeface(Typeface.DEFAULT);
        showPayMethodEditView();
        if (!Util.hasValidPayMethodV2(defaultPayMethodItem)) {
            curPayMethod.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            curPayMethod.setText(StringResource.getStringByKey("/sdk/home/pay/noPaymethod", R.string.pcs_password));
        } else {
            NewPayMethodItem.CommonItem.NewMethodDisplay methodDisplay = defaultPayMethodItem.common.display;
            if (methodDisplay!=null) {
                curPayMethod.setText(methodDisplay.mainText);
                if (!TextUtils.isEmpty(methodDisplay.preIconUrl)) {
                    iv_payment_method.setVisibility(VISIBLE);
                    Glide.with(getContext().getApplicationContext()).load(methodDisplay.preIconUrl).into(iv_payment_method);
                }
            }
        }
    }

    /**
     * Returns the screen Y of the middle region's top edge, or -1 if the region was not found; the
     * value is only meaningful once the view has been laid out.
     */
    public int getStep1StartY() {
        if (layout_status_middle == null) return -1;
        int[] position = new int[2];
        layout_status_middle.getLocationOnScreen(position);
        return position[1];
    }

    /**
     * Same as getStep1StartY, for the bottom method row.
     */
    public int getStep2StartY() {
        int[] position = new int[2];
        findViewById(R.id.layout_status_bottom).getLocationOnScreen(position);
        return position[1];
    }

    /**
     * Same measurement for the card-code block.
     */
    public int getStep3StartY() {
        int[] position = new int[2];
        findViewById(R.id.layout_card_code).getLocationOnScreen(position);
        return position[1];
    }

    public void setArrowVisible(int visible) {
        if (pcs_arrow_method != null) pcs_arrow_method.setVisibility(visible);
    }

    public RelativeLayout getMiddleView() {
        return layout_status_middle;
    }

    public View getBottomView() {
        return layout_status_bottom;
    }

    public void dismissMethodDialog() {
        if (methodDialog != null && methodDialog.isShowing()) {
            methodDialog.dismiss();
        }
    }

    /**
     * Shows the dialog only if it exists and is not already on screen, so repeated calls do not
     * stack it.
     */
    public void showMethodDialog() {
        if (methodDialog != null && !methodDialog.isShowing()) {
            methodDialog.show();
        }
    }

    /**
     * The first call builds the dialog, wires its title and fetches the adapter; later calls reuse
     * them and only refresh the list. If the adapter is null, the list is never filled.
     */
    public void showPayMethodListDialog(Activity activity, NewMethodList data) {

        ViewHolder viewHolder = new ViewHolder(R.layout.layout_pcs_method_list);
        PaybyRecyclerView recyclerView;
        if (methodDialog == null) {
            methodDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(viewHolder)
                    .setShowTitle(false).setOnClickListener(null)
                    .create();
            View view = viewHolder.getInflatedView();
            GBaseTitle title = view.findViewById(R.id.pcs_title);
            title.removeStatusBarHeight();
            title.setRightIconClickListener(this);
            title.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMethodDialog();
                }
            });
            title.setTitle(StringResource.getStringByKey("pcs_dialog_method_title", R.string.pcs_dialog_method_title));
            TextView titleSub = view.findViewById(R.id.tv_method_title_sub);
            titleSub.setText(StringResource.getStringByKey("pcs_dialog_method_title_sub", R.string.pcs_dialog_method_title_sub));
            recyclerView = view.findViewById(R.id.pcs_recycler_view);
            adapter = recyclerView.getAdapter();

        }
        showMethodDialog();
        if (adapter != null) {
            updateMethodList(adapter, data);

        }

    }

    /**
     * Clears the adapter and adds one row per method, each with a callback keyed by action type.
     * Type 0 closes the dialog and follows the display redirect URL if present; type 1 asks the
     * listener to set the default and refreshes the rows; type 2 closes the dialog and follows the
     * spec redirect link.
     */
    private void updateMethodList(PaybyRecyclerAdapter adapter, NewMethodList newMethodList) {
        adapter.clearData();
       for (NewPayMethodItem item : newMethodList.paymentMethods) {
            adapter.add(item, PaymentMethodViewHolder.class, (type, position, data, objects) -> {
                if (data instanceof NewPayMethodItem) {
                    NewPayMethodItem methodItem = (NewPayMethodItem) data;
                    if (type == 0) {
                        if (methodItem.common.display != null) {
                            dismissMethodDialog();
                            if (methodItem.common.display != null) {
                                if (!TextUtils.isEmpty(methodItem.common.display.redirectUrl)) {
                                    CapCtrl.processDataWithTrust(methodItem.common.display.redirectUrl);
                                }

                            }
                        }
                    } else if (type == 1) {
                        if (null != listener) {
                            listener.onSelectDefaultMethod(methodItem);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (type == 2) {
                        dismissMethodDialog();
                        CapCtrl.processDataWithTrust(methodItem.spec.RedirectLink.redirectUrl);
                    }
                }


            });
        }
        // A single refresh after all rows are added redraws the list once.
        adapter.notifyDataSetChanged();
    }

    /**
     * PayBy shows its own logo and hides the union logo and the circle behind the QR code; other
     * hosts get the reverse. INVISIBLE keeps the circle's space in the layout.
     */
    public void showPayByLogo(boolean isPayBy) {
        if (isPayBy) {
            layout_paycode_logo.setVisibility(VISIBLE);
            layout_union_logo.setVisibility(GONE);
            bg_qrcode_circle.setVisibility(INVISIBLE);
        } else {
            layout_paycode_logo.setVisibility(GONE);
            layout_union_logo.setVisibility(VISIBLE);
            bg_qrcode_circle.setVisibility(VISIBLE);
        }
    }


    /**
     * When the network is weak, the tip is shown only in PayBy mode; other hosts get INVISIBLE,
     * which keeps its space. When it is not weak, the tip is GONE.
     */
    public void isWeakNet(boolean isWeak) {
        if (isWeak) {
            if (mIsPayBy) {
                layout_net_tip.setVisibility(VISIBLE);
            } else {
                layout_net_tip.setVisibility(INVISIBLE);
            }
        } else {
            layout_net_tip.setVisibility(GONE);
        }

    }

    private View layoutUpiNoNetwork;
    private TextView pcs_union_no_network_title, pcs_union_no_network_tip;
    private NoMultiClickButton pcs_union_no_network_try;

    /**
     * The flag is stored before dispatch because showCodeNotOpenView reads mIsPayBy to pick its
     * texts.
     */
    public void showEnableCodeView(boolean isPayBy) {
        mIsPayBy = isPayBy;
        dispatchShowEnableCodeView();
    }

    /**
     * Shows a placeholder QR image with no barcode or number. tv_code_num_pre is used directly, so
     * inflateBarPreview must have run first.
     */
    public void showLoadingUpiView(boolean isPayBy) {
        mIsPayBy = isPayBy;
        layout_paycode_logo.setVisibility(VISIBLE);
        pcs_text_status_top_title.setVisibility(GONE);
        mBarCodeNumTv.setVisibility(GONE);
        openCodeLayout.setVisibility(INVISIBLE);
        showCodeLayout.setVisibility(VISIBLE);
        visibleUpiNetWorkView(GONE);
        showThreePoints(VISIBLE);
        ivBarCode.setVisibility(GONE);
        ivQrCode.setVisibility(VISIBLE);
        tv_code_num_pre.setVisibility(GONE);
        ivQrCode.setImageResource(R.drawable.pcs_icon_qrcode_placeholder);
        showMethodViewWhenLoading();
    }




    /**
     * Shows the enable-code state: bottom row and notify texts are switched to not enabled, and
     * the three-dots menu is hidden but keeps its space.
     */
    private void dispatchShowEnableCodeView() {
        layout_paycode_logo.setVisibility(GONE);
        pcs_text_status_top_title.setVisibility(GONE);
        mBarCodeNumTv.setVisibility(GONE);
        showMethodNotOpenView();
        showCodeNotOpenView();
        showThreePoints(INVISIBLE);
        visibleUpiNetWorkView(INVISIBLE);
    }

    private void visibleUpiNetWorkView(int visible) {
        layoutUpiNoNetwork.setVisibility(visible);
    }

    /**
     * Fades the card block to half opacity or back to full, animated rather than set at once.
     */
    public void darkView(boolean hasDarken) {
        if (hasDarken)
            layout_card_code.animate().alpha(0.5f).start();
        else
            layout_card_code.animate().alpha(1f).start();
    }

    public void setIsPayBy(boolean galaxyPay) {
        mIsPayBy = galaxyPay;
    }

    /**
     * Hides both code layouts and shows the retry block, while the bottom row switches to the
     * loading look.
     */
    public void showUpiNoNetWorkView() {
        layout_net_tip.setVisibility(INVISIBLE);
        layout_status_bottom.setVisibility(VISIBLE);
        layoutUpiNoNetwork.setVisibility(VISIBLE);
        openCodeLayout.setVisibility(INVISIBLE);
        showCodeLayout.setVisibility(INVISIBLE);
        showBotimLoadingView();
    }

    /**
     * Same bottom-row setup as showMethodViewWhenLoading, without touching the open-code or
     * show-code layouts.
     */
    private void showBotimLoadingView() {
        curPayMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        String notOpenTip = StringResource.getStringByKey("/sdk/home/pay/notOpenTip", context.getString(R.string.pcs_code_not_open_notify_str));
        curPayMethod.setText(notOpenTip);
        curPayMethod.setTypeface(Typeface.DEFAULT_BOLD);
        curPayMethod.setCompoundDrawables(null, null, null, null);
        curPayMethod.setTextColor(Color.parseColor("#40000000"));
        curPayMethod.setVisibility(GONE);
        layout_bottom_parent.setBackgroundResource(R.drawable.pcs_icon_loading_upi);
        pcs_line.setVisibility(GONE);
        tv_default_method.setVisibility(GONE);
        pcs_arrow_method.setVisibility(GONE);
        iv_payment_method.setVisibility(GONE);
        layout_status_bottom.setClickable(false);
    }


}
