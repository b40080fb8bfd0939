/*
 * Immutable outcome of a successful login: the current user id, the key-and-token credential and
 * the device id, each set once by the constructor.
 */
package ae.evdatro.android.saladin.domain.value;

import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;

public final class User {
  public final CurrentUserID currentUserID;
  public final UserCredential userCredential;
  public final DeviceID deviceID;

  public User(CurrentUserID currentUserID, UserCredential userCredential, DeviceID deviceID) {
    this.currentUserID = currentUserID;
    this.userCredential = userCredential;
    this.deviceID = deviceID;
  }
}
