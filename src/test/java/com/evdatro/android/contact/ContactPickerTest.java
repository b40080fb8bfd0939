/*
 * Checks the contact module's picker and its item model under Robolectric. The first test
 * registers ContactApiImpl with ApiUtils and installs PhoneBook as the contacts provider. It
 * starts the picker through ContactApi and taps the first row, then reads both the activity result
 * and the JSON that the callback received. The second test sends a ContactsItem, together with its
 * partner info, through Java serialization and reads it back.
 */
package com.evdatro.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.contact.api.model.UserPlatform;
import com.evdatro.android.contact.view.ContactApiImpl;
import com.evdatro.android.contact.view.ContactsActivity;
import com.evdatro.android.fullsdk.R;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The contact picker other modules open through the contact module API: the phone's contacts, and
 * the picked one handed back as the result and to the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    @Test
    public void aPickedContactComesBackWithItsNumberAndCountryCode() {
        // Utils is given the application before the API lookup and the screens use it.
        Utils.init(RuntimeEnvironment.getApplication());
        ApiUtils.register(ContactApiImpl.class);
        // READ_CONTACTS is granted so the picker can query the provider without asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // PhoneBook is registered under the contacts authority, so ContactsContract queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AtomicReference<String> picked = new AtomicReference<>();

        Activity host = Robolectric.setupActivity(Activity.class);
        ApiUtils.getApi(ContactApi.class).startContactList(host, (ok, json) -> picked.set(json));
        Intent started = shadowOf(host).getNextStartedActivity();
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class, started).setup().get();
        ListView list = picker.findViewById(R.id.list_contacts);
        shadowOf(Looper.getMainLooper()).idle();
        // PhoneBook holds two rows, and both have a number.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is Amal, whose number is "+971 50 123 4567".
        list.performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The plain number drops the spaces and the plus, giving "971501234567"; the complete
        // number keeps the plus, giving "+971501234567".
        assertEquals("971501234567", result.getStringExtra(ContactApi.REQUEST_CONTACT_PHONE));
        assertEquals("+971501234567", result.getStringExtra(ContactApi.REQUEST_CONTACT_COMPLETE_PHONE));
        // The callback receives the picked item as JSON, which is parsed back to check the name.
        ContactsItem item = GsonUtils.fromJson(picked.get(), ContactsItem.class);
        assertEquals("Amal", item.nickName);
    }

    @Test
    public void aContactWithItsPartnerInfoCanBeSerialized() throws Exception {
        ContactsItem item = new ContactsItem();
        item.nickName = "Amal";
        item.mobile = "+971500000002";
        item.partnerInfo = new UserPlatform();
        item.partnerInfo.nickname = "Amal";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException unless ContactsItem and the UserPlatform it
        // holds are both Serializable.
        new ObjectOutputStream(bytes).writeObject(item);
        ContactsItem back = (ContactsItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Amal", back.partnerInfo.nickname);
    }

    /** The phone's address book: two contacts with a number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The rows ignore the uri, selection and sort order. Values fill the projection's
            // columns by position, so the caller must ask for exactly three columns, in the order
            // id, name, number; otherwise addRow throws IllegalArgumentException.
            MatrixCursor phones = new MatrixCursor(projection);
            phones.addRow(new Object[]{1L, "Amal", "+971 50 123 4567"});
            phones.addRow(new Object[]{2L, "Omar", "050 765 4321"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
