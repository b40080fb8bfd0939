package com.evdatro.android.webview.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 创建时直接设置结果RESULT_OK
 */
public class PbNewWebViewActivity extends PbWebViewActivity {
  protected  final  static  int REQUEST_CODE=2000;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set at creation, so the caller gets RESULT_OK however the page closes, unless a later
    // setResult replaces it.
    setResult(RESULT_OK);
  }
}
