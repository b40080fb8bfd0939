package com.evdatro.android.cms.domain.value.me;

import java.util.List;

/**
 * Request of /ups/v1/userPhoneContactUpload: the contacts to upload under one business id.
 */
public class ContactUploadRequest {
    public String bizId;
    public List<PhoneContact> userPhoneContacts;
}
