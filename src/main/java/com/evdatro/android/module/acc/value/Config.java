package com.evdatro.android.module.acc.value;

import java.io.Serializable;

/**
 * The user's configuration that the login response carries; kept with the User as received.
 */
public class Config implements Serializable {
}
