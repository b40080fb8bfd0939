/*
 * Drives the cash desk's "payment via" row and its pop-up list of payment methods for a
 * BaseCashDeskActivity, sharing state with that activity (order detail, order token, presenter,
 * fund-out flag, signing channel code). The constructor binds the views and makes the row open the
 * list. Each updatePaymentOrderDetail call rebuilds the list through addPaymentMethod and, if an
 * earlier quick-pay or session-pay pick set autoPay, asks the presenter to authorize with the card
 * id saved from card binding. Item clicks follow redirect links, start card binding through
 * CashdeskApi, or select the method through the presenter. updatePaymentMethodView draws the
 * current selection into the row.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cashdesk.domain.repo.impl.request.ProtocolUpgradeRequest;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.Balance;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.NyuCardPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectLink;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UsabilityFlag;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskWebActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.lego.cashdesk.view.util.PaymentMethodUtil;
import com.evdatro.android.lego.cashdesk.view.widget.PaymethodHolder;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.cashdesk.api.BindCardResult;
import com.evdatro.cashdesk.api.BindCardType;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds both the collapsed row and the expanded list, so selection, visibility and clickability of
 * the row are all decided here.
 */
public class BasePaymentMethodControl implements BaseCashDeskControl {
   public final String TAG = "PaymentMethodControl";
   /**
    * Current selection; written by clicks, updatePaymentMethodView and updatePaymentOrderDetail,
    * and handed to the adapter with every item so it can mark the chosen one.
    */
   public PaymentMethod mSelectedPaymentMethod;
   public RelativeLayout rl_payment_method;
   public TextView tvPaymentMethodLeft, tvPaymentMethodRight, tv_index_1, tv_index_0;
   public PaybyIconfontTextView ivPaymentMethodRight;
   public LinearLayout ll_payment_method_list;
   public PaybyRecyclerView rvPaymethod;

   public PaybyRecyclerAdapter recyclerAdapter;

   private TextView tvOrderPayee;
   BaseCashDeskActivity activity;
   /**
    * Card id returned by a successful bank-card binding for a QuickPay item; while empty,
    * updatePaymentOrderDetail sends no QuickPay authorization.
    */
   public String quickPayInfo = "";
   /**
    * Same role as quickPayInfo, but filled by the SessionPay binding flow and sent as the second
    * argument of SessionPayExtra.
    */
   public String sessionPayInfo = "";
   /**
    * Set when a QuickPay or SessionPay item is clicked and cleared by a plain selection or a
    * non-bank-card binding; the next updatePaymentOrderDetail authorizes only while it is true,
    * and nothing in this class resets it after authorizing.
    */
   public boolean autoPay = false;
   /**
    * Kept in a field so the OAuth error dialog can be given this same callback and a retry lands
    * here again; on success the result JSON is read as a map and its "cardId" is bound and
    * selected as NyuCardPay before the list closes.
    */
   private final EventDistribution.Callback bankCardResult = new EventDistribution.Callback() {
      @Override
      public void onResult(boolean success, String result) {
         if (success) {
            needRefresh = true;
            Map<String, String> map = GsonUtils.fromJson(result, Map.class);
            String cardId = map.get("cardId");
            activity.mPresenter.bindCardAndSelect(PaymentMethodType.NyuCardPay, cardId);
            closePaymentMethods();
         } else {
            OauthApi oauthApi = ApiUtils.getApi(OauthApi.class);
            oauthApi.showOauthErrorDialog(activity, result, bankCardResult);
         }
      }
   };

   /**
    * When true, updatePaymentMethodView hides the arrow and makes the row unclickable.
    */
   private boolean hide = false;
   /**
    * Set to true whenever the user is sent to a redirect, binding or NYU-card flow and set to
    * false on a plain selection.
    */
   public boolean needRefresh;
   public ImageView ivCardOrg;

   /**
    * initView runs here, so the activity's layout must already contain the row, list and recycler
    * views.
    */
   public BasePaymentMethodControl(BaseCashDeskActivity cashDeskActivity) {
      activity = cashDeskActivity;
      initView();
   }

   public boolean isShowing() {
      return ll_payment_method_list.getVisibility() == View.VISIBLE;
   }

   /**
    * The row's child views are looked up inside rl_payment_method, so ids such as textLeft only
    * need to be unique within that row.
    */
   private void initView() {
      tvOrderPayee = findViewById(R.id.tv_order_payee);

      rl_payment_method = findViewById(R.id.rl_payment_method);
      tvPaymentMethodLeft = rl_payment_method.findViewById(R.id.textLeft);
      tvPaymentMethodRight = rl_payment_method.findViewById(R.id.tv_content);
      tv_index_1 = rl_payment_method.findViewById(R.id.tv_index_1);
      tv_index_0 = rl_payment_method.findViewById(R.id.tv_index_0);
      ivPaymentMethodRight = rl_payment_method.findViewById(R.id.imageRight);
      ivCardOrg = rl_payment_method.findViewById(R.id.iv_cardorg);
      ll_payment_method_list = findViewById(R.id.ll_payment_method_list);


      tvPaymentMethodLeft.setText(StringResource.getStringByKey("text_cashdesk_payment_via", R.string.text_cashdesk_payment_via));
      // A row click records both a click and a popup analytics event, opens the list and hides the
      // order info panel.
      rl_payment_method.setOnClickListener(v -> {
         CashdeskBuryingPoint.commonClickEvent("app_cashier", "payment_via", activity.mOrderToken);
         CashdeskBuryingPoint.commonPopupEvent("app_cashier", "payment_via", activity.mOrderToken);
         showPaymentMethods();
         activity.dismissOrderInfo();
      });

      rvPaymethod = findViewById(R.id.rv_paymethod);
      // The adapter is taken from the recycler view instead of being created, so the recycler must
      // already have one when this runs.
      recyclerAdapter = rvPaymethod.getAdapter();
   }

   @Override
   public BaseCashDeskActivity getActivity() {
      return activity;
   }

   /**
    * Redraws the selection when the activity resumes, for example after returning from the web
    * page or a binding flow.
    */
   public void onResume() {
      if (mSelectedPaymentMethod != null) {
         updatePaymentMethodView(mSelectedPaymentMethod);
      }
   }

   /**
    * Does nothing unless order detail is loaded and the method is flagged UPGRADE; it then builds
    * a protocol request from the order currency and the method's account type or card id.
    */
   private void requestPaymentMethodProtocol(PaymentMethod m) {
      if (activity.mPaymentOrderDetail != null && m.usabilityFlag().equals(UsabilityFlag.UPGRADE)) {
         ProtocolUpgradeRequest upgradeRequest = new ProtocolUpgradeRequest();
         ProtocolUpgradeRequest.ProtocolBizInfo bizInfo = new ProtocolUpgradeRequest.ProtocolBizInfo();
         // Currency is set only when the order has a money part; otherwise the request goes out
         // without it.
         if (activity.mPaymentOrderDetail.moneyPart.isSome()) {
            bizInfo.currency = activity.mPaymentOrderDetail.moneyPart.unsafeGet().currency.value;
         }
         // At most one of these branches matches a given method type; Balance fills accountType,
         // while the three card types all fill cardId.
         if (m instanceof Balance) {
            bizInfo.accountType = ((Balance) m).accountType.value;
         }
         if (m instanceof QuickPay) {
            bizInfo.cardId = ((QuickPay) m).cardId.value;
         }
         if (m instanceof CardPay) {
            bizInfo.cardId = ((CardPay) m).cardId.value;
         }
         if (m instanceof NyuCardPay) {
            bizInfo.cardId = ((NyuCardPay) m).cardId.value;
         }
         upgradeRequest.bizRefInfo = bizInfo;
         upgradeRequest.langType = Env.findCurrentLang().rightValue().unsafeGet().value;
         upgradeRequest.payChannel = m.channelCode().value;
         // The channel code is stored on the activity before the query, so the next
         // addPaymentMethod can find this method by channel code and redraw the row with it.
         activity.siginChannelCode = m.channelCode();
         activity.mPresenter.queryPaymethoProtocol(upgradeRequest);
      }
   }

   /**
    * Rebuilds the whole list from activity.mPaymentOrderDetail, which must be non-null here; a
    * missing method list becomes an empty one.
    */
   public void addPaymentMethod() {
      recyclerAdapter.clearData();
      List<PaymentMethod> datas = activity.mPaymentOrderDetail.paymentMethods().isSome() ? activity.mPaymentOrderDetail.paymentMethods().unsafeGet() : new ArrayList<>();
      // Height is chosen from the raw list size, which still counts null entries.
      refactorMethodListHeight(datas);
      // 刷新刚签约协议的支付方式
      for (PaymentMethod m : datas) {
         // Only the first method whose channel code matches is redrawn, and clearing the code
         // means a later rebuild will not redraw it again.
         if (m != null && activity.siginChannelCode != null && activity.siginChannelCode.value.equals(m.channelCode().value)) {
            updatePaymentMethodView(m);
            activity.siginChannelCode = null;
            break;
         }
      }

      // The adapter is notified only when at least one non-null method was added.
      boolean isEmpty = true;
      for (PaymentMethod m : datas) {
         if (m == null) continue;
         isEmpty = false;
         // Each item gets its own handler; type 1 is a redirect link, type 2 a redirect inside the
         // main content, and any other type is a normal selection or binding.
         recyclerAdapter.add(m, PaymethodHolder.class, (type, position, value, key) -> {
            PaymentMethod method = (PaymentMethod) value;
            // The clicked value becomes the selection, its URL goes to CapCtrl.processData, and
            // the redirect type (compared ignoring case) picks the "activate" or "recharge"
            // analytics event.
            if (1 == type) {
               needRefresh = true;
               autoPay = false;
               RedirectLink redirectLink = (RedirectLink) value;
               mSelectedPaymentMethod = redirectLink;
               CapCtrl.processData(redirectLink.redirectUrl);
               UniOrder mPaymentOrderDetail = activity.mPaymentOrderDetail;
               if ("add_paylater".equalsIgnoreCase(redirectLink.redirectType)) {
                  CashdeskBuryingPoint.commonClickEvent("app_cashier_payment_via", "activate", activity.mOrderToken);
               } else if ("ADD_MONEY".equalsIgnoreCase(redirectLink.redirectType)) {
                  CashdeskBuryingPoint.commonClickEvent("app_cashier_payment_via", "recharge", activity.mOrderToken);
               }
            } else if (2 == type) {
               needRefresh = true;
               autoPay = false;
               // Runs only when main content is present; its redirectUrl is handed to
               // CapCtrl.processData without changing the selection.
               method.mainContent().foreach(displayItem -> {
                  CapCtrl.processData(displayItem.redirectUrl);
               });
            } else {
               // Both quick types set autoPay so that the order update following a bank-card
               // binding triggers authorization.
               if (method.type() == PaymentMethodType.QuickPay || method.type() == PaymentMethodType.SessionPay) {
                  autoPay = true;
                  if (method.type() == PaymentMethodType.SessionPay) {
                     SessionPay sessionPay = (SessionPay) method;
                     // A redirect URL containing "native-quick-pay" starts the native binding
                     // flow; any other URL opens CashDeskWebActivity with request code 100.
                     if (sessionPay.redirectUrl.value.contains("native-quick-pay")) {
                        // Binding parameters are sent as JSON, e.g.
                        // {"isBindPay":"Y","CardType":<card type>,"paymentToken":<order token>}.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("isBindPay", "Y");
                        param.put("CardType", sessionPay.cardType.value);
                        param.put("paymentToken", activity.mOrderToken);
                        String s = GsonUtils.toJson(param);
                        CashdeskBuryingPoint.commonClickEvent("app_cashier_payment_via", "add_card", activity.mOrderToken);
                        ApiUtils.getApi(CashdeskApi.class).startBindCard(activity, s, (success, result) -> {
                           if (success && !TextUtils.isEmpty(result)) {
                              BindCardResult bindCardResult = GsonUtils.fromJson(result, BindCardResult.class);
                              // A card type other than bankCard ends here: an NYU card is bound
                              // and selected through the presenter, the list closes and no card id
                              // is stored.
                              if (!TextUtils.equals(bindCardResult.cardType.value, BindCardType.bankCard.value)) {
                                 needRefresh = true;
                                 if (TextUtils.equals(bindCardResult.cardType.value, BindCardType.NYUCard.value)) {
                                    activity.mPresenter.bindCardAndSelect(PaymentMethodType.NyuCardPay, bindCardResult.cardId);
                                 }
                                 closePaymentMethods();
                                 return;
                              }
                              mSelectedPaymentMethod = method;
                              activity.mPresenter.selectPaymentMethod(mSelectedPaymentMethod);
                              activity.updateChooseCouponGPInfo(false);
                              // Stores the bound card id from the same result so
                              // updatePaymentOrderDetail can send it with SessionPayExtra.
                              sessionPayInfo = GsonUtils.fromJson(result, BindCardResult.class).cardId;
                           } else {
                              // A failed or empty binding result shows the OAuth error dialog,
                              // which reports back through bankCardResult.
                              OauthApi oauthApi = ApiUtils.getApi(OauthApi.class);
                              oauthApi.showOauthErrorDialog(activity, result, bankCardResult);
                           }
                        });
                     } else {
                        Intent intent = new Intent(activity, CashDeskWebActivity.class);
                        intent.putExtra("intent_web_url", sessionPay.redirectUrl.value);
                        activity.startActivityForResult(intent, 100);
                     }
                  } else if (method.type() == PaymentMethodType.QuickPay) {
                     QuickPay quickPay = (QuickPay) method;
                     HashMap<String, String> param = new HashMap<>();
                     param.put("isBindPay", "Y");
                     param.put("CardType", quickPay.cardType.value);
                     param.put("paymentToken", activity.mOrderToken);
                     String s = GsonUtils.toJson(param);
                     CashdeskApi api = ApiUtils.getApi(CashdeskApi.class);
                     api.startBindCard(activity, s, (success, result) -> {
                        if (success && !TextUtils.isEmpty(result)) {
                           BindCardResult bindCardResult = GsonUtils.fromJson(result, BindCardResult.class);
                           if (!TextUtils.equals(bindCardResult.cardType.value, BindCardType.bankCard.value)) {
                              // Clearing autoPay keeps the next order update from authorizing when
                              // a non-bank card was bound.
                              autoPay = false;
                              needRefresh = true;
                              if (TextUtils.equals(bindCardResult.cardType.value, BindCardType.NYUCard.value)) {
                                 activity.mPresenter.bindCardAndSelect(PaymentMethodType.NyuCardPay, bindCardResult.cardId);
                              }
                              return;
                           }
                           // The loading dialog appears only while autoPay is still true, that is
                           // when an authorization is expected to follow.
                           if (autoPay) {
                              LoadingDialog.showLoading(activity, "", false);
                           }
                           mSelectedPaymentMethod = method;
                           activity.mPresenter.selectPaymentMethod(mSelectedPaymentMethod);
                           activity.updateChooseCouponGPInfo(false);
                           // Unlike the SessionPay path, a failed QuickPay binding has no else
                           // branch and leaves the state as it was.
                           quickPayInfo = bindCardResult.cardId;
                        }
                     });
                  }
                  // Set again after the binding flow has been started, for both QuickPay and
                  // SessionPay.
                  autoPay = true;
               } else {
                  // A plain selection clears autoPay and needRefresh, then tells the presenter and
                  // refreshes coupon and green-point info.
                  autoPay = false;
                  needRefresh = false;
                  mSelectedPaymentMethod = (PaymentMethod) value;
                  recyclerAdapter.notifyDataSetChanged();
                  activity.mPresenter.selectPaymentMethod(mSelectedPaymentMethod);
                  activity.updateChooseCouponGPInfo(false);
                  // m is the loop item this handler was built for, so it is the same object as the
                  // clicked value; an UPGRADE method keeps the list open and requests its protocol
                  // instead of closing.
                  if (m.usabilityFlag().equals(UsabilityFlag.UPGRADE)) {
                     requestPaymentMethodProtocol(m);
                  } else {
                     closePaymentMethods();
                  }
                  // Rebuilding from inside the click handler passes the new selection to every
                  // item.
                  addPaymentMethod();
               }
            }
         }, mSelectedPaymentMethod);
      }

      if (!isEmpty) {
         recyclerAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Moves the redraw onto the UI thread, so it can be called from threads that may not touch
    * views.
    */
   public void updatePaymentMethod(PaymentMethod selectPaymethod) {
      activity.runOnUiThread(() -> {
         updatePaymentMethodView(selectPaymethod);
      });
   }

   /**
    * Passing true hides the arrow; the value takes effect at the next updatePaymentMethodView.
    */
   public void visiblePaymentMethodArrow(boolean hide) {
      this.hide = hide;
   }

   /**
    * Checks run in a fixed order: order-level unavailable tips win over everything, even a null
    * method; then a null method stops; then a method that is unsupported and neither USABLE nor
    * UPGRADE disables paying; otherwise the content is drawn.
    */
   public void updatePaymentMethodView(PaymentMethod paymentMethod) {
      mSelectedPaymentMethod = paymentMethod;

      tvPaymentMethodLeft.setText(StringResource.getStringByKey("text_cashdesk_payment_via", R.string.text_cashdesk_payment_via));
      activity.tv_confirm_pay.setText(StringResource.getStringByKey("text_cashdesk_process_pay", R.string.text_cashdesk_process_pay));
      tvPaymentMethodRight.setText("");
      ivPaymentMethodRight.setVisibility(View.VISIBLE);

      // When the money part carries unavailablePayMethodTips, the tip replaces the method text and
      // the row becomes unclickable.
      if (activity.mPaymentOrderDetail != null && activity.mPaymentOrderDetail.moneyPart.isSome() && !TextUtils.isEmpty(activity.mPaymentOrderDetail.moneyPart.unsafeGet().unavailablePayMethodTips)) {
         tvPaymentMethodRight.setVisibility(View.VISIBLE);
         tvPaymentMethodRight.setText(activity.mPaymentOrderDetail.moneyPart.unsafeGet().unavailablePayMethodTips);
         tvPaymentMethodRight.setTextColor(ThemeUtils.getColor(activity, R.attr.pb_text_secondary));
         ivPaymentMethodRight.setVisibility(View.GONE);
         rl_payment_method.setClickable(false);
         return;
      }
      if (paymentMethod == null) return;

      // A method with supportFlag false still counts as payable if its usability flag is USABLE or
      // UPGRADE.
      if (!paymentMethod.supportFlag() && !paymentMethod.usabilityFlag().equals(UsabilityFlag.USABLE) && !paymentMethod.usabilityFlag().equals(UsabilityFlag.UPGRADE)) {
         rl_payment_method.setClickable(false);
         // Fund-out orders and GreenPointPay show the red insufficient-balance text; other
         // unusable methods show the no-payment-method text.
         if (activity.mIsFundout || paymentMethod instanceof GreenPointPay) {
            tvPaymentMethodRight.setTextColor(activity.getResources().getColor(R.color.red));
            tvPaymentMethodRight.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/insufficientBalance", R.string.cashdesk_insufficient_balance));
         } else {
            tvPaymentMethodRight.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/noPayMethod", R.string.cashdesk_no_payment_method));

         }
         ivPaymentMethodRight.setVisibility(View.GONE);
         activity.updateConfirmPayButtonEnable(false);
         return;
      } else {
         if (paymentMethod instanceof GreenPointPay || hide) {
            rl_payment_method.setClickable(false);
            ivPaymentMethodRight.setVisibility(View.GONE);
         } else {
            rl_payment_method.setClickable(true);
         }
         activity.updateConfirmPayButtonEnable(true);
      }

      // Runs only when main content is present; SessionPay and QuickPay show its main text, and
      // other types show the card-organization image instead.
      paymentMethod.mainContent().foreach(displayItem -> {
         if (paymentMethod instanceof SessionPay || paymentMethod instanceof QuickPay) {
            ivCardOrg.setVisibility(View.GONE);
            tvPaymentMethodRight.setVisibility(View.VISIBLE);
            tvPaymentMethodRight.setText(paymentMethod.mainContent().unsafeGet().mainText);
         } else {
            ivCardOrg.setVisibility(View.VISIBLE);
            tvPaymentMethodRight.setVisibility(View.GONE);
            ivCardOrg.setImageResource(PaymentMethodUtil.getCardOrgImg(mSelectedPaymentMethod));
         }
         // failTip fills tv_index_0 and iconTip fills tv_index_1; an empty iconTip makes the badge
         // INVISIBLE, so it keeps its layout space.
         if (TextUtils.isEmpty(displayItem.failTip)) {
            tv_index_0.setVisibility(View.GONE);
         } else {
            tv_index_0.setVisibility(View.VISIBLE);
            tv_index_0.setText(displayItem.failTip);
         }
         if (TextUtils.isEmpty(displayItem.iconTip)) {
            tv_index_1.setVisibility(View.INVISIBLE);
            tv_index_1.setBackground(null);
         } else {
            tv_index_1.setVisibility(View.VISIBLE);
            tv_index_1.setText(displayItem.iconTip);
            updateIndex1Style(paymentMethod);
         }
      });
      // This block runs last, so its arrow and clickability settings replace the ones chosen
      // earlier in this method.
      if (!activity.mIsFundout) {
         if (!hide) {
            ivPaymentMethodRight.setVisibility(View.VISIBLE);
            rl_payment_method.setClickable(true);
         } else {
            ivPaymentMethodRight.setVisibility(View.GONE);
            rl_payment_method.setClickable(false);
         }
      } else {
         // In fund-out mode the arrow is INVISIBLE and pulled in with a -16dp end margin, the row
         // stays unclickable, and an UPGRADE method requests its protocol right away.
         ivPaymentMethodRight.setVisibility(View.INVISIBLE);
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPaymentMethodRight.getLayoutParams();
         params.setMarginEnd(MeasureUtil.dip2px(-16));
         ivPaymentMethodRight.setLayoutParams(params);
         rl_payment_method.setClickable(false);
         if (paymentMethod.usabilityFlag().equals(UsabilityFlag.UPGRADE)) {
            requestPaymentMethodProtocol(paymentMethod);
         }
      }
   }

   /**
    * Shared helper for theme colors, badge drawables and card-organization images.
    */
   private final PaymentMethodUtil util = new PaymentMethodUtil();

   /**
    * Badge text uses the method's theme color, and its background drawable is built from that
    * color and the default fill color.
    */
   private void updateIndex1Style(PaymentMethod paymentMethod) {
      int themeColor = util.getOrdThemeColor(activity, paymentMethod);
      tv_index_1.setTextColor(themeColor);
      Drawable drawable = util.createDrawable(themeColor, ThemeUtils.getColor(activity, R.attr.pb_fill_default));
      tv_index_1.setBackground(drawable);
   }

   /**
    * Switches the title bar to a back icon and the "payment via" title, then shows the list and
    * refreshes its items.
    */
   public void showPaymentMethods() {
      activity.iv_close.setText(R.string.payby_iconf_back);
      activity.tv_cash_desk_title.setVisibility(View.VISIBLE);
      activity.tv_cash_desk_title.setText(StringResource.getStringByKey("text_cashdesk_payment_via", R.string.text_cashdesk_payment_via));
      ll_payment_method_list.setVisibility(View.VISIBLE);
      recyclerAdapter.notifyDataSetChanged();
   }

   /**
    * Returns whatever the row's right-hand text holds: method text, a tip, an error message, or an
    * empty string.
    */
   public String getPaymentMethodStr() {
      return tvPaymentMethodRight.getText().toString();
   }

   public void dismissPaymentMethods() {
      ll_payment_method_list.setVisibility(View.GONE);
   }

   /**
    * Five or more entries get the fixed 450dp dimension so the list scrolls, and fewer wrap their
    * content; for example, 4 methods wrap and 6 use the fixed height.
    */
   private void refactorMethodListHeight(List<PaymentMethod> value) {
      ViewGroup.LayoutParams layoutParams = rvPaymethod.getLayoutParams();
      if (value.size() >= 5) {
         layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.dimens_450dp);
      } else {
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      rvPaymethod.setLayoutParams(layoutParams);
   }

   /**
    * Hides the list and brings back the order info panel.
    */
   public void closePaymentMethods() {
      dismissPaymentMethods();
      activity.showOrderInfo();
   }

   @Override
   public void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod, boolean isInit) {
      this.mSelectedPaymentMethod = selectPaymethod;
      addPaymentMethod();
      if (autoPay) {
         // The pay event is recorded only when the order number, order token, selection and its
         // type are all non-null.
         if (paymentOrderDetail != null && paymentOrderDetail.orderInfo != null && paymentOrderDetail.orderInfo.orderNO != null && activity.mOrderToken != null && this.mSelectedPaymentMethod != null && this.mSelectedPaymentMethod.type() != null) {
            CashdeskBuryingPoint.commonPay("cashier", "pay", paymentOrderDetail.orderInfo.orderNO.value, activity.mOrderToken, this.mSelectedPaymentMethod.type().value);
         }

         // The saved card id decides the extra: QuickPay with quickPayInfo, SessionPay with
         // sessionPayInfo; any other case only writes an error log.
         if (this.mSelectedPaymentMethod instanceof QuickPay && !TextUtils.isEmpty(quickPayInfo)) {
            activity.mPresenter.authorizePaymentMethod(new PaymentAuthExtra.QuickPayExtra(quickPayInfo));
         } else if (this.mSelectedPaymentMethod instanceof SessionPay && !TextUtils.isEmpty(sessionPayInfo)) {
            activity.mPresenter.authorizePaymentMethod(new PaymentAuthExtra.SessionPayExtra(null, sessionPayInfo));
         } else {
            Log.e(TAG, "updatePaymentOrderDetail: autopay: ");
         }
      }
   }
}
