/*
 * Turns FingerprintManager callbacks for SigFingerOActivity into handler messages, finishing the
 * activity on a final result. On success it builds a string from the enrolled finger IDs and the
 * Android ID. It passes that string with the result's crypto object to the activity's register or
 * sign method, chosen by operationType, and sends the response in a Bundle. Errors are mapped to
 * handler codes. Failed matches show feedback, and the third failure ends the session.
 */
package cn.com.dalrevex.fido.ui.finger;

import android.animation.ObjectAnimator;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.animation.LinearInterpolator;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.uafclient.UafOperationType;
import cn.com.dalrevex.fido.util.ProgressHelper;
import cn.com.dalrevex.fido.util.StringResources;

import java.lang.reflect.Method;
import java.util.List;

final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback
{
  private SigFingerOActivity activity;

  FingerprintAuthCallback(SigFingerOActivity paramSigFingerOActivity)
  {
    this.activity = paramSigFingerOActivity;
  }

  @Override
  public final void onAuthenticationError(int paramInt, CharSequence paramCharSequence)
  {
    ProgressHelper.dismiss(this.activity);
    int i;
    // Error 1 (hardware unavailable) and 5 (canceled) give 18, 7 (lockout) calls handleLockout and
    // gives 19, and any other code gives 17.
    switch (paramInt)
    {
    case 1:
    case 5:
      i = 18;
      break;
    case 7:
      SigFingerOActivity.handleLockout(this.activity);
      i = 19;
      break;
    default:
      i = 17;
      break;
    }
    // Once the activity is marked canceled, no message is sent and it is not finished here, though
    // handleLockout has already run for a lockout.
    if (!this.activity.canceled)
    {
      SigFingerOActivity.stopAuthentication(this.activity);
      this.activity.handler.sendEmptyMessage(i);
      this.activity.finish();
    }
  }

  /**
   * Help hints are ignored and leave the screen unchanged.
   */
  @Override
  public final void onAuthenticationHelp(int paramInt, CharSequence paramCharSequence)
  {
  }

  @Override
  public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult paramAuthenticationResult)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // Enrolled finger IDs (hidden API) plus the Android ID identify the current fingerprint set
    try
    {
      Object localObject = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints", new Class[0]).invoke(this.activity.fingerprintManager, new Object[0]);
      if (localObject != null)
      {
        Method localMethod = Class.forName("android.hardware.fingerprint.Fingerprint").getDeclaredMethod("getFingerId", new Class[0]);
        // IDs are appended in list order with no separator, so IDs 12 and 345 give "12345" ahead
        // of the Android ID.
        for (int i = 0; i < ((List)localObject).size(); i++)
          localStringBuffer.append(localMethod.invoke(((List)localObject).get(i), new Object[0]));
      }
    }
    catch (Exception localException)
    {
      // If reflection fails, the string keeps any IDs appended so far, or only the Android ID if
      // none were.
      localException.printStackTrace();
    }
    localStringBuffer.append(Settings.Secure.getString(this.activity.getContentResolver(), "android_id"));
    ProgressHelper.dismiss(this.activity);
    Message localMessage = Message.obtain();
    // The message starts as 16. A null response switches it to 22 with arg1 left at 0 and no data.
    localMessage.what = 16;
    if (this.activity.operationType.equals(UafOperationType.Reg.name()))
    {
      RegisterResponse localRegisterResponse = this.activity.register(paramAuthenticationResult.getCryptoObject(), localStringBuffer.toString());
      if (localRegisterResponse != null)
      {
        localMessage.arg1 = 1;
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("registerResponse", localRegisterResponse);
        localMessage.setData(localBundle);
      }
      else
      {
        localMessage.what = 22;
      }
    }
    // The two checks are independent. If operationType matches neither, the message goes out as 16
    // with arg1 0 and no Bundle.
    if (this.activity.operationType.equals(UafOperationType.Auth.name()))
    {
      SignResponse localSignResponse = this.activity.sign(paramAuthenticationResult.getCryptoObject(), localStringBuffer.toString());
      if (localSignResponse != null)
      {
        localMessage.arg1 = 2;
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("signResponse", localSignResponse);
        localMessage.setData(localBundle);
      }
      else
      {
        localMessage.what = 22;
      }
    }
    this.activity.handler.sendMessage(localMessage);
    this.activity.finish();
  }

  @Override
  public final void onAuthenticationFailed()
  {
    ProgressHelper.dismiss(this.activity);
    this.activity.failedImage.setVisibility(0);
    this.activity.failedText.setVisibility(0);
    this.activity.promptText.setVisibility(4);
    // The count only grows here. Exactly 3 stops authentication and sends 24, yet the shake and
    // error text below still run on that same call.
    this.activity.failCount++;
    if (this.activity.failCount == 3)
    {
      SigFingerOActivity.stopAuthentication(this.activity);
      this.activity.cleanUp();
      this.activity.handler.sendEmptyMessage(24);
      this.activity.finish();
    }
    float f = this.activity.failedText.getTranslationX();
    // Shakes the failed text sideways through these offsets, starting from its current
    // translation, over 500 ms at constant speed.
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.activity.failedText, "translationX", new float[] { f, 50.0F, -100.0F, 80.0F, -60.0F, -40.0F, 10.0F, 8.0F, -3.0F, 3.0F });
    localObjectAnimator.setInterpolator(new LinearInterpolator());
    localObjectAnimator.setDuration(500L);
    localObjectAnimator.start();
    // Only for authentication is the localized fido_errorText shown with its icon. A null or empty
    // string leaves both as they were.
    if (this.activity.operationType.equals(UafOperationType.Auth.name()))
    {
      String str = StringResources.getInstance(this.activity).getString("fido_errorText");
      if ((str != null) && (!str.equals("")))
      {
        this.activity.errorText.setText(str);
        this.activity.errorText.setVisibility(0);
        this.activity.errorIcon.setVisibility(0);
      }
    }
  }
}
