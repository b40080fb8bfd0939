package com.evdatro.android.applet.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.GsonBuilder;
import com.evdatro.android.webview.view.value.Contact;

/**
 * Picks a contact from the system contacts for an applet: openContact starts the picker (request
 * code 10005), parseContact answers the applet with the picked name and phone number under the
 * contacts permission code 10004.
 */
public class ContactDelegate {
    static final int REQUEST_CODE_CONTACT = 10005;
    static final int CODE_CONTACT = 10004;

    private static final ContactDelegate INSTANCE = new ContactDelegate();

    private ContactDelegate() {
    }

    public static ContactDelegate getInstance() {
        return INSTANCE;
    }

    public void openContact(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CONTACT);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers {name, phone}; both null when nothing was picked or it cannot be read.
     */
    public void parseContact(Activity activity, int resultCode, Intent data, PermissionActivity.OnGetSystemDataCallback callback) {
        String name = null;
        String phone = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    phone = cursor.getString(1);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onGetSystemData(CODE_CONTACT, new GsonBuilder().serializeNulls().create().toJson(new Contact(name, phone)));
        }
    }
}
