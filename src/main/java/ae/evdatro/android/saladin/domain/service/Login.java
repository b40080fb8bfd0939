/*
 * Adds a default login to any ServiceComponentsSupport implementer, passing straight to the repo's
 * queryUser, so its error or user is returned unchanged.
 */
package ae.evdatro.android.saladin.domain.service;

import ae.evdatro.android.saladin.domain.value.User;

import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

interface Login extends ServiceComponentsSupport {
  default Result<ModelError, User> login(Mobile mobile) {
    return userSessionRemoteRepo().queryUser(mobile);
  }
}
