/*
 * Serializable wrapper that stores the given contacts list reference as is, so later changes to
 * that list show through the cache.
 */
package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.contact.api.model.ContactsItem;

import java.io.Serializable;
import java.util.List;

public class ContactsListCache implements Serializable {
    public List<ContactsItem> contactsItems;

    public ContactsListCache(List<ContactsItem> contactsItems) {
        this.contactsItems = contactsItems;
    }
}
