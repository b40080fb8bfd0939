/*
 * Serializable holder that splits contacts into two lists, friends and unregistered users; either
 * list may be null.
 */
package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.contact.api.model.ContactsItem;

import java.io.Serializable;
import java.util.List;

public class ContactsList implements Serializable {
    public List<ContactsItem> myFriends;
    public List<ContactsItem> unRegisteredUser;
}
