/*
 * Builds and installs the activity's fingerprint crypto object on a worker thread, then after a
 * short pause posts AuthResultRunnable to the UI thread. On failure it sends the activity's
 * handler a code chosen by exception type and finishes the activity.
 */
package cn.com.dalrevex.fido.ui.finger;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import cn.com.dalrevex.fido.common.FidoException;

final class AuthThread extends Thread
{
  final SigFingerOActivity activity;

  AuthThread(SigFingerOActivity paramSigFingerOActivity)
  {
    this.activity = paramSigFingerOActivity;
  }

  @Override
  public final void run()
  {
    // Gives this worker thread a Looper before any activity code runs on it.
    Looper.prepare();
    try
    {
      FingerprintManager.CryptoObject localCryptoObject = SigFingerOActivity.createCryptoObject(this.activity);
      this.activity.initCryptoObject(localCryptoObject);
      Thread.sleep(300L);
      this.activity.runOnUiThread(new AuthResultRunnable(this));
      return;
    }
    catch (FidoException localFidoException)
    {
      this.activity.handler.sendEmptyMessage(22);
      this.activity.finish();
      return;
    }
    catch (KeyPermanentlyInvalidatedException localKeyPermanentlyInvalidatedException)
    {
      this.activity.handler.sendEmptyMessage(21);
      this.activity.finish();
      return;
    }
    catch (Exception localException)
    {
      this.activity.handler.sendEmptyMessage(17);
      this.activity.finish();
    }
  }
}
