/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.evdatro.android.login.presenter;

public class UpdatePresenter {
}
