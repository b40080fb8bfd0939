/*
 * Deprecated presenter base class that declares no members at all.
 */
package com.ralrara.android.common.base;

@Deprecated
public class BasePresenter {
}
