/*
 * Renders pay-code cards in a RecyclerView, one card per PayCodeViewData, with position 0 treated
 * as the "pay by" card and the others showing UPI codes. onBindViewHolder sizes each card from the
 * screen width and then calls the PCSStatusView method that matches the item's PayCodeState. It
 * then wires the card's actions either to the host's OnDispatchPCSStatusViewListener or to
 * PayCodePresenter calls. The first card's pre-draw pass records the Y positions of the guide
 * steps, which the getters expose, and shows the new-user guide once.
 */
package com.evdatro.android.paycode.view.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.paycode.domain.value.CodeRegion;
import com.evdatro.android.paycode.domain.value.NewMethodList;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.PayCodeState;
import com.evdatro.android.paycode.presenter.PayCodePresenter;
import com.evdatro.android.paycode.view.NewGuideManager;
import com.evdatro.android.paycode.view.PayCodeManager;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.paycode.view.widget.OnDispatchPCSStatusViewListener;
import com.evdatro.android.paycode.view.widget.OnPCSStatusViewListener;
import com.evdatro.android.paycode.view.widget.PCSStatusView;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.StatusbarUtils;

import java.util.List;

public class PcsStatusViewAdapter extends RecyclerView.Adapter<PcsStatusViewAdapter.PCSStatusHolder> {

    /**
     * Caches the card views, plus the root's original end padding read at construction, so a
     * recycled holder can get that padding back after a single-card bind has set it to 0.
     */
    public static class PCSStatusHolder extends RecyclerView.ViewHolder {
        PCSStatusView layout_card;
        LinearLayout layout_root;
        LinearLayout layout_card_parent;
        int rootPaddingEnd;

        public PCSStatusHolder(View itemView) {
            super(itemView);
            layout_card = itemView.findViewById(R.id.layout_card);
            layout_root = itemView.findViewById(R.id.layout_root);
            layout_card_parent = itemView.findViewById(R.id.layout_card_parent);
            rootPaddingEnd = layout_root.getPaddingEnd();
        }
    }

    private static final String TAG = "LIB_PCS";
    /**
     * Held by reference, not copied: clearCard empties this same list object, and updateCardsCount
     * replaces the reference.
     */
    private List<PayCodeViewData> cardList;
    private final Activity activity;
    private final OnDispatchPCSStatusViewListener mListener;
    private final PayCodePresenter payCodePresenter;

    private int needAlphaIndex = 1;

    /**
     * Read once in the constructor; every card width below is derived from this value.
     */
    private int screenWidth = 0;

    /**
     * The next three values are written only by the pre-draw listener of the card at position 0
     * and stay 0 until it runs; start2Y and start3Y have the status bar height subtracted,
     * step1StartY does not.
     */
    private int start2Y;
    private int start3Y;
    private int step1StartY;
    private boolean hasShow;

    public PcsStatusViewAdapter(Activity activity, PayCodePresenter presenter, List<PayCodeViewData> cardList, OnDispatchPCSStatusViewListener listener) {
        this.activity = activity;
        this.cardList = cardList;
        this.mListener = listener;
        this.payCodePresenter = presenter;
        // Initial value only; onPreDraw reads the flag again before deciding whether to show the
        // guide.
        this.hasShow = PayCodeManager.getInstance().getNewGuideFlag(activity);
        this.screenWidth = ScreenUtils.getScreenWidth();
    }


    @NonNull
    @Override
    public PCSStatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pcs_card_list, parent, false);
        PCSStatusHolder pcsStatusHolder = new PCSStatusHolder(itemView);
        // One-time view setup runs here per holder rather than on every bind.
        pcsStatusHolder.layout_card.initRootView(activity, payCodePresenter);
        pcsStatusHolder.layout_card.inflatePreView(activity);
        return pcsStatusHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PCSStatusHolder singleHolder, int position) {
        final PayCodeViewData payCodeViewData = cardList.get(position);
        RecyclerView.LayoutParams root_params = (RecyclerView.LayoutParams) singleHolder.layout_root.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) singleHolder.layout_card.getLayoutParams();
        Log.e(TAG, "onBindViewHolder: " + payCodeViewData.isWeakNet);
        // Width rule: one card fills the screen; with several, each is 88% wide, e.g. screenWidth
        // 1080 gives (int) 950.4 = 950. End padding is reset in both branches because holders are
        // reused between the two cases.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (cardList.size() == 1) {
            params.width = screenWidth;
            root_params.width = screenWidth;
            singleHolder.layout_root.setPadding(singleHolder.layout_root.getPaddingStart(), singleHolder.layout_root.getPaddingTop(), 0, singleHolder.layout_root.getPaddingBottom());
        } else {
            params.width = (int) (screenWidth * 0.88);
            root_params.width = (int) (screenWidth * 0.88);
            singleHolder.layout_root.setPadding(singleHolder.layout_root.getPaddingStart(), singleHolder.layout_root.getPaddingTop(), singleHolder.rootPaddingEnd, singleHolder.layout_root.getPaddingBottom());
        }
        singleHolder.layout_card.setLayoutParams(params);
        singleHolder.layout_root.setLayoutParams(root_params);
        // Only position 0 is flagged as the pay-by card, and it also drives the guide and the
        // open-code routing below.
        singleHolder.layout_card.setIsPayBy(position == 0);
        singleHolder.layout_card.isWeakNet(payCodeViewData.isWeakNet);
        if (position == 0) {
            // Once the first card is laid out, record the guide step positions and show the guide if not yet shown
            singleHolder.layout_card.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The flag is read again at draw time, and saved right after the guide is
                    // shown, so the guide appears once even if position 0 is bound repeatedly.
                    hasShow = PayCodeManager.getInstance().getNewGuideFlag(activity);
                    step1StartY = singleHolder.layout_card.getStep1StartY();
                    start2Y = singleHolder.layout_card.getStep2StartY() - StatusbarUtils.getInstance().statusBarHeight(activity);
                    start3Y = singleHolder.layout_card.getStep3StartY() - StatusbarUtils.getInstance().statusBarHeight(activity);
                    if (hasShow == false) {
                        int topDistance = step1StartY;
                        NewGuideManager.getInstance().showGuideView(activity, 1, topDistance);
                        PayCodeManager.getInstance().saveNewGuideFlag(activity);
                    }
                    // The listener removes itself so it runs only on the next draw after this
                    // bind; returning true lets that draw continue.
                    singleHolder.layout_card.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }


        // The state picks the card's content; a state matching none of these branches leaves the
        // views as the previous bind left them.
        if (PayCodeState.NeedEnableCpc == payCodeViewData.state) {
            singleHolder.layout_card.showEnableCodeView(position == 0);
        } else if (PayCodeState.ShowInitView == payCodeViewData.state) {
            singleHolder.layout_card.showLoadingUpiView(position == 0);
        } else if (PayCodeState.ShowUPILoadingView == payCodeViewData.state) {
            // During UPI loading, the first card already shows the pay-by codes, while other cards
            // show the loading view.
            if (position == 0) {
                singleHolder.layout_card.showPayByLogo(true);
                singleHolder.layout_card.showCodeView(activity, Option.lift(payCodeViewData.pbBarCode), payCodeViewData.pbQrCode);
            } else {
                singleHolder.layout_card.showLoadingUpiView(false);
                singleHolder.layout_card.showPayByLogo(false);
            }
        } else if (PayCodeState.ReadyToShow == payCodeViewData.state) {
            if (position == 0) {
                singleHolder.layout_card.showPayByLogo(true);
                singleHolder.layout_card.showCodeView(activity, Option.lift(payCodeViewData.pbBarCode), payCodeViewData.pbQrCode);
            } else {
                // Non-first cards show UPI codes; an absent UPI bar code is replaced with an empty
                // string before it is lifted into an Option.
                singleHolder.layout_card.showCodeView(activity, Option.lift(payCodeViewData.upiBarCode.getOrElse(() -> "")), payCodeViewData.upiQrCode);
                singleHolder.layout_card.showPayByLogo(false);
            }
            // The bottom payment-method view is shown only when a method is present; unsafeGet is
            // called only after isSome has been checked.
            if (payCodeViewData.method.isSome()) {
                singleHolder.layout_card.showPayMethodBottomView(payCodeViewData.method.unsafeGet());
            }
        } else if (PayCodeState.NeedSetPaymentPassword == payCodeViewData.state) {
            singleHolder.layout_card.showEnableCodeView(position == 0);
            singleHolder.layout_card.showPsdNotSetNotify();
        } else if (PayCodeState.UPINONetwork == payCodeViewData.state) {
            singleHolder.layout_card.showPayByLogo(false);
            singleHolder.layout_card.showUpiNoNetWorkView();
        }
        // A new listener is set on every bind, so each callback uses this bind's position and
        // holder.
        singleHolder.layout_card.setOnPCSStatusViewListener(new OnPCSStatusViewListener() {
            @Override
            public void onMoreClick() {
                singleHolder.layout_card.showMoneyCodeMenuDialog(activity);
            }

            @Override
            public void onShowPayMethodDialog() {
                // The host is notified first, then methods are loaded; the presenter controls the
                // loading dialog through showInitLoading and dismissInitLoading.
                mListener.onShowPayMethodDialog();
                payCodePresenter.loadPayMethodSync(new PayCodePresenter.PayCodeAdapterMethodView() {
                    @Override
                    public void onSyncLoadPayMethodFail(HundunError error) {
                        Toast.makeText(activity, error.show(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSyncLoadPayMethodSuccess(NewMethodList payMethodList) {
                        singleHolder.layout_card.showPayMethodListDialog(activity, payMethodList);
                    }

                    @Override
                    public void showInitLoading() {
                        LoadingDialog.showLoading(activity, "", true);
                    }

                    @Override
                    public void dismissInitLoading() {
                        LoadingDialog.finishLoading();
                    }
                });
            }

            @Override
            public void onBarPreViewClick() {
                singleHolder.layout_card.showBarCodePreView(activity);
            }

            @Override
            public void onCodePreViewClick() {
                mListener.onCodePreViewClick();
                singleHolder.layout_card.showQrCodePreview(activity);
            }

            @Override
            public void onOpenCodeClick() {
                // The first card's open action goes to the host, and other cards open the UPI
                // activation route through CapCtrl.
                if (position == 0) {
                    mListener.onOpenCodeClick();
                } else {
                    CapCtrl.processData("route://native/upi/activate?from=true");
                }
            }


            @Override
            public void onRequestPayCodeRefresh() {
                mListener.onRequestPayCodeRefresh();
            }

            @Override
            public void onShowDisableCodeDialog() {
                mListener.onShowDisableCodeDialog();
            }

            @Override
            public void onOpenPaymentManagePage() {
                mListener.onOpenPaymentManagePage();
            }

            @Override
            public void onSelectDefaultMethod(NewPayMethodItem methodItem) {
                Log.e("TESTER", "updateMethodList2: ");
                // The loading dialog is opened here because this view's showInitLoading is empty;
                // dismissInitLoading closes it along with the method dialog.
                LoadingDialog.showLoading(activity, "", true);
                payCodePresenter.saveDefaultPayMethod(methodItem.common.deductChannel, new PayCodePresenter.PayCodeAdapterDefaultMethodView() {
                    @Override
                    public void onSetDefaultMethodFail(HundunError error) {
                        Toast.makeText(activity, error.show(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSetDefaultMethodSuccess(NewPayMethodItem payMethodList) {
                        payCodePresenter.showDefaultPaymentMethod(payMethodList);
                        // After a successful save, the static selection index shared by
                        // PaymentMethodViewHolder is reset to the first entry.
                        PaymentMethodViewHolder.selectIndex = 0;
                    }

                    @Override
                    public void notifyDefaultMethodLogo() {

                    }

                    @Override
                    public void showInitLoading() {

                    }

                    @Override
                    public void dismissInitLoading() {
                        LoadingDialog.finishLoading();
                        singleHolder.layout_card.dismissMethodDialog();
                    }


                });
            }

            @Override
            public void onTogglePayCodeArea(boolean isChinaCode) {
                // The region must be set before toggleRegion is called; true maps to
                // ChinaMainIsland and false to OutOfChinaMainIsland.
                payCodePresenter.setRegion((isChinaCode ? CodeRegion.ChinaMainIsland : CodeRegion.OutOfChinaMainIsland).region);
                payCodePresenter.toggleRegion();
            }

            @Override
            public void onTryCheckStatus() {
                // This callback checks mListener for null; the other forwarding callbacks call it
                // directly.
                if (mListener != null) {
                    mListener.onTryCheckStatus();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public void updateNeedIndex(int index) {
        needAlphaIndex = index;
    }

    /**
     * Swaps in the new list reference and rebinds every item, since no finer change notification
     * is used.
     */
    public void updateCardsCount(List<PayCodeViewData> viewDataList) {
        this.cardList = viewDataList;
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so any caller still holding that list sees it become
     * empty.
     */
    public void clearCard() {
        this.cardList.clear();
        notifyDataSetChanged();
    }


    /**
     * These getters return 0 until the first card has passed through its pre-draw listener.
     */
    public int getStart2Y() {
        return start2Y;
    }

    public int getStart3Y() {
        return start3Y;
    }

    public int getStep1StartY() {
        return step1StartY;
    }

}
