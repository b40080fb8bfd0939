/*
 * Lets the user pick phone contacts to split a bill with and sends the bill to them by SMS. The
 * order arrives as an intent extra set by start and is read in initData, which sets up the header
 * and an initially empty list adapter. Each contact picked through the system phone picker is
 * normalised by formatPhone, appended to the adapter's list (skipping repeats), and adding stops
 * once the order's people count is reached. Confirm turns the list into SendHostInfo entries for
 * the presenter, which reports back through the View callbacks at the end of the class.
 */
package com.evdatro.android.splitbill.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.evdatro.android.base.RequestPermissionsActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.dto.splitbill.SendHostInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.permissions.PermissionsDelegate;
import com.evdatro.android.splitbill.domain.value.SplitBillOrderData;
import com.evdatro.android.splitbill.domain.value.SplitBillSmsData;
import com.evdatro.android.splitbill.presenter.SendToFriendPresenter;
import com.evdatro.android.splitbill.view.adapter.SplitBillMobileAdapter;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplitBillChooseContactActivity extends RequestPermissionsActivity implements SendToFriendPresenter.View {
    SendToFriendPresenter presenter;
    private PaybyTitleView mTitle;
    private TextView mOrderTitle;
    private RecyclerView mRecycler;
    private Button mConfirm;
    private Button mAddOthers;
    SplitBillMobileAdapter adapter;
    private SplitBillOrderData orderData;

    /**
     * Request code that ties the phone picker's result to the branch in onActivityResult.
     */
    private static final int REQUEST_CONTACT = 1000;

    public static void start(Activity context, SplitBillOrderData orderData) {
        Intent intent = new Intent(context, SplitBillChooseContactActivity.class);
        // The "orderData" key must match the one read by getParcelableExtra in initData.
        intent.putExtra("orderData", orderData);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_split_bill_choose_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mOrderTitle = findViewById(R.id.order_title);
        mRecycler = findViewById(R.id.recycler);
        mConfirm = findViewById(R.id.confirm);
        mAddOthers = findViewById(R.id.add_others);
        // With permission already held, the picker opens at once; otherwise an explanation dialog
        // appears first, and its OK button starts the runtime request through openContact.
        mAddOthers.setOnClickListener(view -> {
            if (hasReadContactPermission()) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // This MIME type asks the picker for a phone data row rather than a whole contact,
                // so the returned URI can be queried for Phone.NUMBER and DISPLAY_NAME.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, REQUEST_CONTACT);
            } else {
                new CommonDialog(this)
                    .setCustomTitle(StringResource.getStringByKey("read_contact_dialog_title", "“PayBy” Would Like to Access Your Contacts"))
                    .setCustomMessage(StringResource.getStringByKey("read_contact_dialog_message", "Used to transfer money to friends or send SMS notifications."))
                    .setLeft(StringResource.getStringByKey("permission_dont_allow", "DON’T ALLOW"))
                    .setRight(StringResource.getStringByKey("ok", "OK"))
                    .setRightClickListener(v -> openContact())
                    .show();
            }
        });
        mTitle.setText(StringResource.getStringByKey("split_bill_title", R.string.split_bill_title));
        StringResource.setText(mAddOthers, "split_bill_add_others");
        StringResource.setText(mConfirm, "split_bill_send_to_mobile");
    }

    @Override
    protected void initData() {
        orderData = getIntent().getParcelableExtra("orderData");
        // Without the order there is nothing to show or send, so the activity closes before the
        // presenter and list are created.
        if (orderData == null) {
            finish();
            return;
        }
        presenter = new SendToFriendPresenter(this);

        // Fills the title template with the people count, the currency and the receivable amount
        // formatted to two decimals.
        mOrderTitle.setText(String.format(Locale.ENGLISH, getString(R.string.split_bill_send_to_mobile_title),
            orderData.realPeopleNumber, orderData.receivableAmount.currency,
            NumberUtils.format(orderData.receivableAmount.amount.doubleValue(), true, 2)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter starts empty and owns the list that onActivityResult appends to and the
        // confirm handler reads; every row shows orderData.subBillAmount.
        adapter = new SplitBillMobileAdapter(this, new ArrayList<>(), orderData.subBillAmount, orderData.realPeopleNumber);
        mRecycler.setAdapter(adapter);

        // The send runs inside foreach on the host-app lookup, so nothing is sent unless that
        // lookup yields a value.
        mConfirm.setOnClickListener(view -> Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            presenter.sendSplitBill(orderData.billNo, smsDataToElement(hostApp.value, adapter.getDataArray()));
        }));
    }

    /**
     * Builds one SendHostInfo per list entry, in list order, each tagged with the same host app
     * and the target type "MOBILE".
     */
    private List<SendHostInfo> smsDataToElement(String hostApp, List<SplitBillSmsData> dataList) {
        List<SendHostInfo> result = new ArrayList<>();
        SendHostInfo element;
        for (SplitBillSmsData sms : dataList) {
            element = new SendHostInfo();
            element.hostApp = hostApp;
            element.name = sms.name;
            element.receivingTarget = sms.mobile;
            element.targetType = "MOBILE";
            result.add(element);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled picker, are ignored.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            // Queries the picked row for just its number and display name.
            Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String contactMobile;
                String contactName;
                // Reading both columns in try/finally closes the cursor even if a read throws; the
                // else branch below closes a cursor that has no first row.
                try {
                    int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    contactMobile = cursor.getString(numberColumnIndex);
                    contactName = cursor.getString(nameColumnIndex);
                } finally {
                    cursor.close();
                }
                String phone = formatPhone(contactMobile);
                // A number that formatPhone rejects is not added; the user gets a dialog asking
                // for a correct country code instead.
                if (TextUtils.isEmpty(phone)) {
                    DialogUtils.showDialog(this, StringResource.getStringByKey("split_bill_phone_need_confirm_tips", "The mobile phone number does not meet the specifications, please fill in the country code correctly."));
                    return;
                }

                SplitBillSmsData smsData = new SplitBillSmsData(contactName, phone);
                // Entries for which contains already returns true are not added again, so picking
                // the same contact twice leaves the list unchanged.
                if (!adapter.getDataArray().contains(smsData)) {
                    adapter.getDataArray().add(smsData);
                    adapter.notifyDataSetChanged();
                    // Disables adding once the list reaches the order's people count; for example,
                    // with realPeopleNumber 3 the button turns off after the third contact is
                    // added.
                    if (adapter.getDataArray().size() >= orderData.realPeopleNumber) {
                        mAddOthers.setEnabled(false);
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Parses the number as given first, then retries with the UAE country code prefixed
    private String formatPhone(String contactMobile) {
        // Empty or masked numbers (containing "*") give null, which the caller treats as invalid.
        if (TextUtils.isEmpty(contactMobile)) {
            return null;
        }

        if (contactMobile.contains("*")) {
            return null;
        }

        // Drops one leading zero and ensures a leading "+", so the first parse treats the digits
        // as an international number; for example "0501234567" becomes "+501234567".
        if (contactMobile.startsWith("0")) {
            contactMobile = contactMobile.substring(1);
        }
        if (!contactMobile.startsWith("+")) {
            contactMobile = "+" + contactMobile;
        }

        try {
            Phonenumber.PhoneNumber aedPhoneNumber;
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            aedPhoneNumber = phoneNumberUtil.parse(contactMobile, "AE");
            if (phoneNumberUtil.isValidNumber(aedPhoneNumber)) {
                // Valid numbers come back as "+", the country code, "-" and the national number,
                // e.g. "+971-501234567".
                return "+" + aedPhoneNumber.getCountryCode() + "-" + aedPhoneNumber.getNationalNumber();
            }
            // Strips the "+" added above and prefixes "+971", so "+501234567" is retried as
            // "+971501234567".
            aedPhoneNumber = phoneNumberUtil.parse("+971" + contactMobile.replace("+", ""), "AE");
            if (phoneNumberUtil.isValidNumber(aedPhoneNumber)) {
                return "+" + aedPhoneNumber.getCountryCode() + "-" + aedPhoneNumber.getNationalNumber();
            }

            return null;
        } catch (NumberParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void openContact() {
        // Runs the READ_CONTACTS request; the outcome arrives through perCallback.
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, perCallback);
    }

    /**
     * Shared by openContact and the settings route below, so a grant from either path opens the
     * same phone picker.
     */
    PermissionsDelegate.OnPermissionCallback perCallback = new PermissionsDelegate.OnPermissionCallback() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(intent, REQUEST_CONTACT);
        }

        @Override
        public void onPermissionDenied() {

        }

        @Override
        public void onPermissionRefused() {
            // When the permission is refused, the app can no longer ask for it directly, so this
            // dialog offers the system settings page, using the same callback.
            new CommonDialog(SplitBillChooseContactActivity.this)
                .setCustomTitle(StringResource.getStringByKey("read_contact_dialog_title", "“PayBy” Would Like to Access Your Contacts"))
                .setCustomMessage(StringResource.getStringByKey("read_contact_setting_message", "Please go to the phone settings and allow “PayBy” to access the address book permissions."))
                .setLeft(StringResource.getStringByKey("permission_later", "LATER"))
                .setRight(StringResource.getStringByKey("permission_setup", "SET UP"))
                .setRightClickListener(view -> {
                    gotoSettings(new String[]{Manifest.permission.READ_CONTACTS}, perCallback);
                })
                .show();
        }
    };

    private boolean hasReadContactPermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void showLoading() {
        // Shown while the presenter sends the bill; finishLoading hides it.
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void sendToFriendSuccess() {
        // After a successful send the user is told and the screen closes.
        ToastUtils.showLong(StringResource.getStringByKey("split_bill_sent_success", "Sent successfully"));
        finish();
    }

    @Override
    public void showError(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }
}
