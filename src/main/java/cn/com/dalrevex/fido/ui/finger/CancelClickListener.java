/*
 * Handles the cancel button by stopping authentication, cleaning up, sending code 18 to the
 * activity's handler and finishing the activity.
 */
package cn.com.dalrevex.fido.ui.finger;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  private SigFingerOActivity activity;

  CancelClickListener(SigFingerOActivity paramSigFingerOActivity)
  {
    this.activity = paramSigFingerOActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    SigFingerOActivity.stopAuthentication(this.activity);
    this.activity.cleanUp();
    this.activity.handler.sendEmptyMessage(18);
    this.activity.finish();
  }
}
