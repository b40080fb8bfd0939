/*
 * Declares an empty class with no fields or methods.
 */
package com.evdatro.android.module.oauth.domain.repo.impl;

public class UaepassRepoImpl {
}
