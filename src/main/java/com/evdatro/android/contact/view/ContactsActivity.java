/*
 * Lists every phone number in the device contacts, sorted by display name, once READ_CONTACTS is
 * held, and returns the tapped entry. initData either loads right away or asks for the permission;
 * the answer comes back through EasyPermissions, which calls onPermissionsGranted to load or
 * onPermissionsDenied to show the hint. load fills the contacts list and the adapter rows
 * together, so a row's position is its index in contacts, which pick relies on.
 */
package com.evdatro.android.contact.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.R;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact picker ContactApiImpl opens: the phone's contacts with a number. A picked one comes
 * back as the result (name, phone, and the phone with its country code when it has one) and, as a
 * ContactsItem in JSON, to the callback ContactApiImpl keeps.
 */
public class ContactsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code of the READ_CONTACTS request; EasyPermissions hands it back to both permission
     * callbacks.
     */
    private static final int RC_CONTACTS = 30002;

    /**
     * Kept in the same order as the adapter rows; the click listener indexes it by the clicked
     * position.
     */
    private final List<ContactsItem> contacts = new ArrayList<>();
    private ListView list;
    private TextView empty;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((GBaseTitle) findViewById(R.id.g_base_title)).setTitle(StringResource.getStringByKey("contacts_title", R.string.contacts_title));
        list = findViewById(R.id.list_contacts);
        empty = findViewById(R.id.text_empty);
        list.setOnItemClickListener((parent, view, position, id) -> pick(contacts.get(position)));
    }

    @Override
    protected void initData() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            load();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.contacts_permission_hint), RC_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    private void load() {
        // Cleared first so calling load again rebuilds the list rather than appending to it.
        contacts.clear();
        List<String> rows = new ArrayList<>();
        // One row per phone number, not per contact: a contact with two numbers appears twice with
        // the same contactsId. The try-with-resources closes the cursor even when reading fails.
        try (Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // A null cursor skips the loop, leaving the list empty and the empty text shown.
            while (c != null && c.moveToNext()) {
                ContactsItem item = new ContactsItem();
                item.contactsId = c.getLong(0);
                item.nickName = c.getString(1);
                // Keeps only digits and plus signs, so "+1 (555) 010-0000" becomes "+15550100000";
                // a null number becomes "" so pick can call startsWith on it.
                item.mobile = c.getString(2) == null ? "" : c.getString(2).replaceAll("[^0-9+]", "");
                item.type = ContactsItem.unregister;
                contacts.add(item);
                rows.add(item.nickName + "\n" + item.mobile);
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        empty.setText(contacts.isEmpty() ? getString(R.string.contacts_empty) : "");
    }

    private void pick(ContactsItem item) {
        Intent data = new Intent();
        data.putExtra(ContactApi.REQUEST_CONTACT_NAME, item.nickName);
        // The plain phone drops every plus sign, so "+15550100000" is sent as "15550100000".
        data.putExtra(ContactApi.REQUEST_CONTACT_PHONE, item.mobile.replace("+", ""));
        // Only a number written with its country code ("+" or "00") has a complete form.
        if (item.mobile.startsWith("+")) {
            data.putExtra(ContactApi.REQUEST_CONTACT_COMPLETE_PHONE, item.mobile);
        } else if (item.mobile.startsWith("00")) {
            // "0015550100000" becomes "+15550100000"; a number with neither prefix gets no
            // complete-phone extra.
            data.putExtra(ContactApi.REQUEST_CONTACT_COMPLETE_PHONE, "+" + item.mobile.substring(2));
        }
        setResult(RESULT_OK, data);
        if (ContactApiImpl.contactCallback != null) {
            ContactApiImpl.contactCallback.onResult(true, GsonUtils.toJson(item));
            // Cleared after one use, so a later pick without a fresh callback only sets the
            // activity result.
            ContactApiImpl.contactCallback = null;
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        load();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The list stays empty and the permission hint replaces the empty text.
        empty.setText(getString(R.string.contacts_permission_hint));
    }
}
