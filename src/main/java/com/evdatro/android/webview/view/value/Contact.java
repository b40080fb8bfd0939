package com.evdatro.android.webview.view.value;

/**
 * A contact handed to a page: name and phone number (both null when none was picked).
 */
public class Contact {
    public final String name;
    public final String phone;

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
