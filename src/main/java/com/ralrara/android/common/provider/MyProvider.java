/*
 * FileProvider subclass with no overrides, so it behaves exactly like FileProvider.
 */
package com.ralrara.android.common.provider;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
