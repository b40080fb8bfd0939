package com.evdatro.lego.android.base.utils.location.providers.dialogprovider;

/**
 * A dialog a DialogProvider builds; it reports the user's answer to the provider's DialogListener.
 */
public interface DialogViewInterface {
    void show();

    void dismiss();
}
