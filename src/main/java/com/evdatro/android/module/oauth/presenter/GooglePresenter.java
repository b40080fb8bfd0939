/*
 * Declares an empty presenter class that holds no state and defines no methods.
 */
package com.evdatro.android.module.oauth.presenter;

public class GooglePresenter {
}
