/*
 * Implements ContactApi by opening ContactsActivity for a result and by passing platform lookups
 * and nickname updates straight to ContactsPresenter's static methods.
 */
package com.evdatro.android.contact.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.UserPlatform;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.transfer.presenter.ContactsPresenter;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public class ContactApiImpl extends ContactApi {
    /**
     * Shared by all instances. Each startContactList call overwrites it, so only the latest
     * launch's callback is kept, and the one-argument overload sets it to null.
     */
    protected static EventDistribution.Callback contactCallback;

    @Override
    public void startContactList(Activity activity) {
        startContactList(activity,null);
    }

    @Override
    public void startContactList(Activity activity, EventDistribution.Callback callback) {
        ContactApiImpl.contactCallback = callback;
        Intent data = new Intent(activity, ContactsActivity.class);
        // The result is delivered to the given activity's onActivityResult under request code
        // REQUEST_CONTACT.
        activity.startActivityForResult(data, REQUEST_CONTACT);
    }

    @Override
    public Result<ModelError, List<UserPlatform>> queryRegisteredPlatform(String mobile, String identity) {
        return ContactsPresenter.queryRegisteredPlatform(mobile,identity);
    }

    @Override
    public Result<ModelError, String> updateNickName(Activity activity, String mobile, String platformId, String nickName) {
        // The activity argument is not used; only mobile, platformId and nickName reach the
        // presenter.
        return ContactsPresenter.updateNickName(mobile,platformId,nickName);
    }
}
