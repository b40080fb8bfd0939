/*
 * Request holding the single saltKey field, with no logic.
 */
package com.evdatro.android.login.domain.value;

import java.io.Serializable;

public class GetAppSaltRequest implements Serializable {

    public String saltKey;

}
