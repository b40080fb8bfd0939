/*
 * Declares the contact module's API: its registry name, the request code and result keys for
 * picking a contact, and abstract calls to open the contact list with or without a callback. Two
 * deprecated calls look up registered platforms for a phone and update a nickname, each returning
 * a Result holding a ModelError or a value.
 */
package com.evdatro.android.contact.api;

import android.app.Activity;

import com.evdatro.android.contact.api.model.UserPlatform;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.List;

public abstract class ContactApi extends ApiUtils.BaseApi{

    public static final String ApiName="contact";

    public static final int REQUEST_CONTACT = 30001;

    /**
     * These keys name the picked contact's fields in the data returned for REQUEST_CONTACT.
     */
    public static final String REQUEST_CONTACT_NAME = "name";
    public static final String REQUEST_CONTACT_PHONE = "phone";
    public static final String REQUEST_CONTACT_COMPLETE_PHONE = "country_code_phone";

    /**
     * 启动通讯录
     */
    public abstract void startContactList(Activity activity);



    public abstract void startContactList(Activity activity, EventDistribution.Callback callback);

    @Deprecated
    public abstract Result<ModelError, List<UserPlatform>> queryRegisteredPlatform(String phone,String countryCode);
    @Deprecated
    public abstract Result<ModelError, String> updateNickName(Activity activity, String phone, String countryCode,String nickName);

}
