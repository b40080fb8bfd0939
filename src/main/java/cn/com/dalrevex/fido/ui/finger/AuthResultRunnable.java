/*
 * Runs on the UI thread once AuthThread has prepared the crypto object, handing its activity to
 * SigFingerOActivity.onCryptoPrepared.
 */
package cn.com.dalrevex.fido.ui.finger;

final class AuthResultRunnable
  implements Runnable
{
  private AuthThread authThread;

  AuthResultRunnable(AuthThread paramAuthThread)
  {
    this.authThread = paramAuthThread;
  }

  @Override
  public final void run()
  {
    SigFingerOActivity.onCryptoPrepared(this.authThread.activity);
  }
}
