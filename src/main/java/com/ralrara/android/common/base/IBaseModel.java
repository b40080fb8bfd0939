/*
 * Deprecated model marker interface that declares no methods at all.
 */
package com.ralrara.android.common.base;

@Deprecated
public interface IBaseModel {
}
