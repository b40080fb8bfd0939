/*
 * Runs the screen where the creator of a split bill collects payments: it shows a QR code, a share
 * link, the amount per person and the list of members who joined. startCollect passes the bill
 * number in the intent, initView binds views, and initData creates both presenters and wires the
 * buttons. Each onResume asks CollectionPresenter to reload the bill, which calls back
 * showOrderInfo, showReceive and showList. Those callbacks fill splitBillOrderData and
 * linkReceiveMethod, which the button handlers read, so clicks before the first reload do nothing.
 * Sends to friends go through SendToFriendPresenter, and a successful send triggers another
 * reload.
 */
package com.evdatro.android.splitbill.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.env.Env;
import com.evdatro.android.fullsdk.AppUser;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.fullsdk.Uid;
import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.splitbill.BillShareMethod;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.PayUserHost;
import com.evdatro.android.hundun.dto.splitbill.SendHostInfo;
import com.evdatro.android.hundun.dto.splitbill.SubBillResponse;
import com.evdatro.android.hundun.dto.splitbill.TotalBillStatus;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.permissions.PermissionsDelegate;
import com.evdatro.android.splitbill.presenter.CollectionPresenter;
import com.evdatro.android.splitbill.presenter.SendToFriendPresenter;
import com.evdatro.android.splitbill.view.adapter.SplitBillCollectAdapter;
import com.evdatro.android.splitbill.view.widget.ChooseChannelDialog;
import com.evdatro.android.splitbill.view.widget.SaveToAlbumDrawable;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ImageUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SplitBillCollectActivity extends RequestPermissionsActivity implements CollectionPresenter.View, SendToFriendPresenter.View  {
    /**
     * Launches this screen for one bill; the "billNo" extra is the key every presenter call below
     * uses.
     */
    public static void startCollect(Activity activity, String billNo) {
        Intent intent = new Intent(activity, SplitBillCollectActivity.class);
        intent.putExtra("billNo", billNo);
        activity.startActivity(intent);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_split_bill_collect;
    }

    protected PaybyTitleView mTitle;
    protected LinearLayout mCollectHead;
    protected TextView mSplitBillTitle1;
    protected TextView mSplitBillTitle2;
    protected TextView mSplitBillCollectExpired;
    protected TextView mSplitBillScanTitle;
    protected TextView mScanToPayVia;
    protected ImageView mPaybyLogo;
    protected ImageView mBotimLogo;
    protected ImageView mSplitBillScanQrCode;
    protected LinearLayout mSaveTheQrCodeRoot;
    protected TextView mSaveTheQrCode;
    protected FrameLayout mMembersRoot;
    protected TextView mMembersTitle;
    protected TextView mSplitBillSendReminder;
    protected RecyclerView mMembersRecycler;
    protected LinearLayout mEmpty;
    protected TextView mEmptyTitle;
    protected Button mSendToFriends;
    protected Button mSendToLink;
    CollectionPresenter presenter;
    SendToFriendPresenter sendToFriendPresenter;
    private LinearLayout mSplitBillHead;
    private String billNo;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mCollectHead = findViewById(R.id.collect_head);
        mSplitBillHead = findViewById(R.id.split_bill_head);
        mSplitBillTitle1 = findViewById(R.id.split_bill_title_1);
        mSplitBillTitle2 = findViewById(R.id.split_bill_title_2);
        mSplitBillCollectExpired = findViewById(R.id.split_bill_collect_expired);
        mSplitBillScanTitle = findViewById(R.id.split_bill_scan_title);
        mScanToPayVia = findViewById(R.id.scan_to_pay_via);
        mPaybyLogo = findViewById(R.id.payby_logo);
        mBotimLogo = findViewById(R.id.botim_logo);
        mSplitBillScanQrCode = findViewById(R.id.split_bill_scan_qrCode);
        mSaveTheQrCodeRoot = findViewById(R.id.save_the_qr_code_root);
        mSaveTheQrCode = findViewById(R.id.save_the_qr_code);
        mMembersRoot = findViewById(R.id.members_root);
        mMembersTitle = findViewById(R.id.members_title);
        mSplitBillSendReminder = findViewById(R.id.split_bill_send_reminder);
        mMembersRecycler = findViewById(R.id.members_recycler);
        mEmpty = findViewById(R.id.empty);
        mEmptyTitle = findViewById(R.id.empty_title);
        mSendToFriends = findViewById(R.id.send_to_friends);
        mSendToLink = findViewById(R.id.send_to_link);

        // Clipping to the outline makes the rounded corners from the helper apply to the members
        // panel's children as well.
        mMembersRoot.setClipToOutline(true);
        mMembersRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

        mSplitBillHead.setClipToOutline(true);
        mSplitBillHead.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        GlideUtils.display(this, "https://assets.example/wallet_logo_board.png", mPaybyLogo);
        GlideUtils.display(this, "https://assets.example/messenger_logo_board.png", mBotimLogo);

        mTitle.setText(StringResource.getStringByKey("split_bill_title", R.string.split_bill_title));
        StringResource.setText(mSplitBillScanTitle, "split_bill_scan_title");
        StringResource.setText(mScanToPayVia, "split_bill_scan_dec");
        StringResource.setText(mSaveTheQrCode, "save_the_qr_code");
        StringResource.setText(mSendToFriends, "split_bill_send_to_friends");
        StringResource.setText(mSendToLink, "split_bill_send_payment_link");
        StringResource.setText(mEmptyTitle, "split_bill_no_one_paid_yet");
        StringResource.setText(mSplitBillSendReminder, "split_bill_send_reminder");

        // The callback gets the current host app's info. When its value contains "botim", the
        // send-to-friends button is hidden, so that path is only offered in other host apps.
        Env.findCurrentHostApp().rightValue().foreach(hostAppInfo -> {
            if (hostAppInfo.value.contains("botim")) {
                mSendToFriends.setVisibility(View.GONE);
            }
        });

        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Both presenters are created before the early return below, so onResume always has a
        // presenter to call even when the intent carries no bill number.
        presenter = new CollectionPresenter(this);
        sendToFriendPresenter = new SendToFriendPresenter(this);

        billNo = getIntent().getStringExtra("billNo");
        // With no bill number, none of the click handlers below are wired, so the screen can only
        // display whatever the presenter returns.
        if (TextUtils.isEmpty(billNo)) return;

        mSaveTheQrCodeRoot.setOnClickListener(v -> {
            saveQrCode();
        });

        // The title's right icon opens a bottom sheet with one entry. Picking it opens a confirm
        // dialog, and only its confirm button calls closeSplitBill; on success, closeSuccess moves
        // to the result screen.
        mTitle.setRightIconClickListener(v -> {
            List<CharSequence> list = new ArrayList<>();
            list.add(StringResource.getStringByKey("split_bill_close_collection", "Close Collection"));
            DialogUtils.showBottomDialog(this, list, getString(R.string.widget_cancel), (textView, i) -> {
                DialogUtils.showDialog(this, DialogUtils.getBaseViewBuilder(
                        StringResource.getStringByKey("split_bill_close_collection_title", "Are you sure to close this split bill?"),
                        StringResource.getStringByKey("split_bill_close_collection_dec", "After closing, friends will not be able to pay by link or scan code."),
                        StringResource.getStringByKey("cancel", "Cancel"),
                        StringResource.getStringByKey("button_confirm", "Confirm"),
                        null, v1 -> presenter.closeSplitBill(billNo)).build());
            }, null);
        });

        mSendToLink.setOnClickListener(v -> {
            // linkReceiveMethod is only set by showReceive when the server lists a "SHARE_LINK"
            // method, so the button does nothing until then.
            if (linkReceiveMethod == null) return;
            MonitorSplitBillManager.Share_Link();
            shareText(this, linkReceiveMethod.link, linkReceiveMethod.shareText);
        });

        mSendToFriends.setOnClickListener(v -> {
            // splitBillOrderData is only filled by showOrderInfo while the bill is still
            // receiving.
            if (splitBillOrderData == null) return;
            MonitorSplitBillManager.Send_Bills_to_Friends();

            Env.findCurrentHostApp().rightValue().foreach(hostAppInfo -> {
                int people = 0;
                // Host apps other than "payby" and those containing "botim" pick friends in the
                // SDK contacts screen by user id. payby and botim fall through to startContact,
                // which picks a phone contact and sends by mobile number.
                if (!TextUtils.equals(hostAppInfo.value, "payby") && !hostAppInfo.value.contains("botim")) {
                    List<Uid> uids = new ArrayList<>();
                    if (splitBillOrderData.subBillList != null) {
                        // people is how many more members can still be picked. For example,
                        // realPeopleNumber 5 with 2 existing sub-bills leaves 3; with no sub-bill
                        // list the full 5 is allowed.
                        people = splitBillOrderData.realPeopleNumber - splitBillOrderData.subBillList.size();
                        for (SubBillResponse splitBillSubBillData : splitBillOrderData.subBillList) {
                            if (splitBillSubBillData.hosts != null && !splitBillSubBillData.hosts.isEmpty()) {
                                // only the first selected host of the current app counts
                                for (PayUserHost host : splitBillSubBillData.hosts) {
                                    // A host counts only if it is marked selected and its hostApp
                                    // is a substring of the current app's value. The loop breaks
                                    // on that first match even when its identity is empty, so each
                                    // sub-bill adds at most one uid.
                                    if (host.isSelected == HundunBool.Y
                                            && !TextUtils.isEmpty(host.hostApp)
                                            && hostAppInfo.value.contains(host.hostApp)) {
                                        if (!TextUtils.isEmpty(host.identity)) {
                                            uids.add(Uid.with(host.identity));
                                        }
                                        break;
                                    }
                                }
                            }
                            Log.e("SB", people + "  " + Arrays.toString(uids.toArray()));
                        }
                    } else {
                        people = splitBillOrderData.realPeopleNumber;
                    }

                    // The count and the uids of members already reached in this app go to the SDK
                    // contacts screen. The callback gets the chosen users and sends them all in
                    // one request, each addressed by uid.
                    ApiUtils.getApi(SDKApi.class).openContactsForUserInfo(this,
                            people,
                            uids,
                            users -> {
                                List<SendHostInfo> elements = new ArrayList<>();
                                for (AppUser user : users) {
                                    SendHostInfo split = new SendHostInfo();
                                    split.hostApp = hostAppInfo.value;
                                    split.name = user.nickName.value;
                                    split.receivingTarget = user.uid.value;
                                    split.targetType = "UID";
                                    elements.add(split);
                                }
                                sendToFriendPresenter.sendSplitBill(billNo, elements);
                            }
                    );
                } else {
                    startContact();
                }
            });
        });

        // A reminder is always sent for the whole bill, not for one member; sendSuccess shows the
        // toast.
        mSplitBillSendReminder.setOnClickListener(v -> presenter.sendReminder(billNo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs on every resume, not only the first, so data changed on another screen
        // (such as a payment) is picked up when the user returns.
        presenter.queryBillReceiveInfo(billNo);
    }

    /**
     * Renders the payment link as a 140 by 140 QR bitmap. On WriterException it returns null, and
     * setImageBitmap(null) in showReceive then leaves the QR view empty.
     */
    protected Bitmap createReceiveQrCode(String data) {
        Bitmap qrCode = null;
        try {
            qrCode = CodeCreator.createQRCode(data, BarcodeFormat.QR_CODE, 140, 140, true);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrCode;
    }

    protected void saveQrCode() {
        // Storage read and write permissions are requested together, and saving happens only in
        // the granted callback.
        runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsDelegate.OnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                MonitorSplitBillManager.Save_the_QR_code();
                // The saved image is a snapshot of the whole collect header as it is currently
                // drawn, wrapped by SaveToAlbumDrawable and rendered again to a bitmap. So it
                // holds whatever amounts and QR code the header shows at that moment.
                Bitmap sourceImage = ImageUtils.view2Bitmap(mCollectHead);
                SaveToAlbumDrawable drawable = new SaveToAlbumDrawable(SplitBillCollectActivity.this, sourceImage);

                Bitmap saveImage = ImageUtils.drawable2Bitmap(drawable);
                // save2Album returns null on failure, which is the only thing that picks the error
                // dialog over the success toast.
                if (ImageUtils.save2Album(saveImage, Bitmap.CompressFormat.PNG) != null) {
                    ToastUtils.showLong(StringResource.getStringByKey("split_bill_saved_success", "Saved successfully"));
                } else {
                    DialogUtils.showDialog(SplitBillCollectActivity.this, StringResource.getStringByKey("saved_to_album_error", "Save image error"));
                }
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionRefused() {
                // A refused permission shows the same error dialog as a failed save.
                DialogUtils.showDialog(SplitBillCollectActivity.this, StringResource.getStringByKey("saved_to_album_error", "Save image error"));
            }
        });
    }

    SplitBillCollectAdapter adapter;

    protected void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mMembersRecycler.setLayoutManager(manager);

        List<SubBillResponse> dataList = new ArrayList<>();
        // The adapter starts with an empty list that it keeps. showList clears and refills that
        // same list, so the click handler below always reads current rows through getDataArray.
        adapter = new SplitBillCollectAdapter(this, dataList, true);
        mMembersRecycler.setAdapter(adapter);

        adapter.setOnItemClickListner( (v, position) -> {
            // Only members with more than one payment channel react to a click; a single-host or
            // host-less row does nothing.
            if (adapter.getDataArray().get(position).hosts != null && adapter.getDataArray().get(position).hosts.size() > 1) {
                ChooseChannelDialog channelDialog = new ChooseChannelDialog(this, adapter.getDataArray().get(position).hosts);
                channelDialog.setOnNext(view -> {

                    // The dialog's clicked view carries the chosen PayUserHost as its tag.
                    PayUserHost host = (PayUserHost) view.getTag();
                    SubBillResponse member = adapter.getDataArray().get(position);

                    List<SendHostInfo> elements = new ArrayList<>();

                    SendHostInfo split = new SendHostInfo();
                    split.hostApp = host.hostApp;
                    split.name = member.paymentNickName;
                    split.receivingTarget = host.identity;
                    // A host without an identity is addressed by mobile number, otherwise by user
                    // id. subBillNo is set only here, so this send targets the member's existing
                    // sub-bill instead of adding a new member.
                    split.targetType = TextUtils.isEmpty(host.identity) ? "MOBILE" : "UID";
                    split.subBillNo = member.subBillNo;

                    elements.add(split);
                    sendToFriendPresenter.sendSplitBill(billNo, elements);

                    // The chosen host becomes the only selected one: every other host that was
                    // selected is cleared. This is the same flag the send-to-friends handler reads
                    // to find a member's uid.
                    for (PayUserHost h : adapter.getDataArray().get(position).hosts) {
                        if (h.equals(host)) {
                            h.isSelected = HundunBool.Y;
                        } else if (h.isSelected == HundunBool.Y) {
                            h.isSelected = HundunBool.N;
                        }
                    }
                    // The local selection is updated and redrawn right after the send request is
                    // started, without waiting for its result.
                    adapter.notifyItemChanged(position);

                    channelDialog.dismissDialog();
                });
                channelDialog.showDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void sendToFriendSuccess() {
        ToastUtils.showLong(StringResource.getStringByKey("split_bill_sent_success", "Sent successfully"));
        // Reloading after a send brings the new sub-bills into the member list and the
        // remaining-people count.
        presenter.queryBillReceiveInfo(billNo);
    }

    MyRequestSplitBillItem splitBillOrderData;
    @Override
    public void showOrderInfo(MyRequestSplitBillItem orderData) {
        // Any bill no longer receiving payments, such as closed or finished, jumps to the result
        // screen and closes this one. splitBillOrderData is then left unset, so send-to-friends
        // stays inert.
        if (orderData.status != TotalBillStatus.RECEIVING) {
            SplitBillResultActivity.startRequestResult(this, billNo);
            finish();
            return;
        }

        splitBillOrderData = orderData;

        if (orderData.subBillAmount != null) {
            // Per-person line: formatted amount with 2 decimals, then the currency, then
            // "/Person". The total line below puts the currency before the amount and appends
            // "-remark" only when a remark exists.
            mSplitBillTitle1.setText(NumberUtils.format(orderData.subBillAmount.amount.doubleValue(), true, 2) + orderData.subBillAmount.currency
                    + "/" + StringResource.getStringByKey("payby_people", "Person"));
        }

        mSplitBillTitle2.setText(orderData.receivableAmount.currency + NumberUtils.format(orderData.receivableAmount.amount.doubleValue(), true, 2) + " "
                + StringResource.getStringByKey("split_bill_should_be_collected", "should be collected") + (TextUtils.isEmpty(orderData.remark) ? "" : ("-" + orderData.remark)));

        // The month uses the device's default locale while the day uses English; both come from
        // the same expireTime in milliseconds.
        mSplitBillCollectExpired.setText(StringResource.getStringByKey("split_bill_will_expire_on", "Will expire on") + " "
                + TimeUtils.millis2String(orderData.expireTime, new SimpleDateFormat("MMM")) + " "
                + TimeUtils.millis2String(orderData.expireTime, new SimpleDateFormat("dd", Locale.ENGLISH)));
    }

    BillShareMethod linkReceiveMethod;
    BillShareMethod smsReceiveMethod;

    @Override
    public void showReceive(List<BillShareMethod> receiveData) {
        // Only the QR method is rendered at once. SMS and SHARE_LINK entries are stored for later,
        // and a reply without one of them keeps the value stored earlier.
        for (BillShareMethod receiveMethod : receiveData) {
            if (TextUtils.equals(receiveMethod.code, "QRCODE")) {
                mSplitBillScanQrCode.setImageBitmap(createReceiveQrCode(receiveMethod.link));
            } else if (TextUtils.equals(receiveMethod.code, "SMS")) {
                smsReceiveMethod = receiveMethod;
            } else if (TextUtils.equals(receiveMethod.code, "SHARE_LINK")) {
                linkReceiveMethod = receiveMethod;
            }
        }
    }

    @Override
    public void showList(MyRequestSplitBillItem orderData) {
        // An empty list only shows the empty view; the adapter keeps its previous rows and the
        // members title keeps its last text and visibility.
        if (orderData.subBillList == null || orderData.subBillList.isEmpty()) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
            adapter.getDataArray().clear();
            adapter.getDataArray().addAll(orderData.subBillList);
            // The whole list is replaced and redrawn, which also drops host selections made
            // locally in the channel dialog in favour of the server's.
            adapter.notifyDataSetChanged();

            if (orderData.receivedAmount != null) {
                mMembersTitle.setVisibility(View.VISIBLE);
                // Reads like "3 people paid AED 75.00", built from receivedSize and
                // receivedAmount.
                mMembersTitle.setText(orderData.receivedSize + " "
                        + StringResource.getStringByKey("split_bill_people_paid", "people paid") + " "
                        + orderData.receivedAmount.currency + " " + NumberUtils.format(orderData.receivedAmount.amount.doubleValue(), true, 2));
            } else {
                mMembersTitle.setVisibility(View.GONE);
            }

            // Once sub-bills reach the planned head count, for example 5 of 5, the send button is
            // disabled. No shown code turns it back on.
            if (orderData.subBillList != null && orderData.subBillList.size() >= orderData.realPeopleNumber) {
                mSendToFriends.setEnabled(false);
            }
        }
    }

    @Override
    public void closeSuccess(String billNo) {
        SplitBillResultActivity.startRequestResult(this, billNo);
        finish();
    }

    @Override
    public void sendSuccess() {
        ToastUtils.showLong(StringResource.getStringByKey("split_bill_reminder_sent", "The reminder has been sent!"));
    }

    @Override
    public void showError(String error) {
        ToastUtils.showLong(error);
    }

    /**
     * Sends an ACTION_SEND plain-text intent through the system chooser; the title argument is
     * used for both the shared text and the chooser title.
     */
    public static void shareText(Context context, String text, String title) {
        Intent target = new Intent(Intent.ACTION_SEND);
        target.setType("text/plain");
        target.putExtra(Intent.EXTRA_TEXT, title);
        target = Intent.createChooser(target, title);
        context.startActivity(target);
    }

    private static final int REQUEST_CONTACT = 1000;

    private void startContact() {
        // The contact picker returns its choice as JSON, parsed into a ContactsItem whose nickname
        // and mobile are sent as a single mobile-addressed member.
        ApiUtils.getApi(ContactApi.class).startContactList(this, (ret, result) -> {
            ContactsItem body = GsonUtils.fromJson(result, ContactsItem.class);
            String name = body.nickName;
            String mobile = body.mobile;
            shareSplitBill(name, mobile);
        });
    }

    private void shareSplitBill(String name, String mobile) {
        // The host app value of the current app is stamped on the entry. If no host app value is
        // present, the callback is not run and nothing is sent.
        Env.findCurrentHostApp().rightValue().foreach(hostAppInfo -> {
            List<SendHostInfo> elements = new ArrayList<>();
            SendHostInfo split = new SendHostInfo();
            split.hostApp = hostAppInfo.value;
            split.name = name;
            split.receivingTarget = mobile;
            split.targetType = "MOBILE";
            elements.add(split);
            sendToFriendPresenter.sendSplitBill(billNo, elements);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a contact result by the ContactApi request code. A missing or empty
        // "country_code_phone" extra means no usable number, so the user is asked to fix the
        // country code instead of sending.
        if (requestCode == ContactApi.REQUEST_CONTACT
                && resultCode == Activity.RESULT_OK) {
            String completeMobile = data.getStringExtra("country_code_phone");
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(completeMobile)) {
                shareSplitBill(name, completeMobile);
            } else {
                DialogUtils.showDialog(this,
                        StringResource.getStringByKey("split_bill_phone_need_confirm_tips",
                                "The mobile phone number does not meet the specifications, please fill in the country code correctly."));
            }
        }
    }
}
