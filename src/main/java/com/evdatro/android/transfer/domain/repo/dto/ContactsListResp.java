/*
 * A serializable response holding two strings, secureKey and contactsContent, with no logic.
 */
package com.evdatro.android.transfer.domain.repo.dto;

import java.io.Serializable;

public class ContactsListResp implements Serializable {
    public String secureKey;
    public String contactsContent;
}
