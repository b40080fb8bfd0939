/*
 * Holds a presenter bound to a View callback interface, plus two static helpers that work without
 * an instance. queryRegisteredPlatform chains Result steps: it gets the current user credential,
 * fetches a salt with it, RSA-encrypts the mobile number with that salt, then queries the platform
 * repository with the encrypted number and region code. Any failing step short-circuits into a
 * ModelError. updateNickName delegates to the application service and returns the nickname it was
 * given.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.contact.api.model.UserPlatform;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.List;

public class ContactsPresenter {
    private static final String CONTACTS_KEY = "contacts_list";
    private static final String PHONEDTO_KEY = "contacts_phoneDto";
    /**
     * Public, static and mutable, so every instance and any other class share and may change this
     * one flag.
     */
    public static boolean CONTACTS_CHANGE = true;

    protected ApplicationService applicationService = ApplicationService.builder().build();
    protected View view;
    int MAX_LENGTH = 5000;

    public ContactsPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void showLoading();

        void finishLoading();

        void showError(ModelError modelError);

        void showList(List<ContactsItem> data);

        void uploadFinish();

        void updateMobileSuccess(ContactsItem contactsItem);
    }

    public static Result<ModelError, List<UserPlatform>>queryRegisteredPlatform(String mobile, String regionCode) {
        return Session.currentUserCredential().flatMap(t -> CGS.authGetSalt(t.value).flatMap(CGSResponse::safeGetBody).flatMap(cgsSalt -> {
                        // The PRODUCT public key is used only when the current server environment
                        // is PRODUCT; every other environment gets the TEST key.
                        String phone = PayBySecurity.rsaEncrypt(SourceString.with(mobile),
                            Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, cgsSalt).unsafeGet().value;
                        // The mapLeft that follows converts salt-step network errors to
                        // ModelError, so the repository query and the caller see one error type.
                        return Result.lift(phone);
                    }).mapLeft(ModelError::fromNetworkError)
                    .flatMap(v-> ApplicationService.builder().build()
                            .userPlatformRepo().queryRegisteredPlatform(Session.currentUserCredential().rightValue().unsafeGet(),v,regionCode))
                    .flatMap(resp -> Result.lift(resp.platforms == null ? new ArrayList<>() : resp.platforms)));
        }

    public static Result<ModelError, String>updateNickName(String mobile, String platformId, String nickname) {
        // On success the service's own value is discarded and the nickname argument is returned
        // instead.
        return ApplicationService.builder().build().updateNickName(mobile,platformId,nickname).map(success->nickname).mapLeft(modelError -> modelError);
    }

}
