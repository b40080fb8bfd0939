/*
 * Turns a failed network call into an alert dialog for the user. handleError picks the message
 * from the HTTP code, a custom error text or the kind of exception, then opens at most one dialog
 * per code at a time. A static map of codes, shared by all instances, records which codes have a
 * dialog open, and the dialog's button and dismiss listeners clear that entry. handleError can
 * rewrite code, so code() and isNotFound() may answer differently after it runs.
 */
package ae.belvatro.libraryuaepass.network.model;

import ae.belvatro.libraryuaepass.R;
import ae.belvatro.libraryuaepass.network.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SDGResponseError {
    /**
     * HTTP status, or 0 when none was given; handleError may overwrite it with 408 or 404 after
     * classifying the cause.
     */
    private int code;

    private String errorMessage;

    /**
     * Once set, handleError returns at once and shows nothing.
     */
    private boolean isCancelled;

    private Throwable cause;

    /**
     * Shared by every instance and keyed by HTTP code. While a code's flag is set, no further
     * dialog opens for that code. Closing the dialog in any way clears the flag.
     */
    static private SparseBooleanArray errors = new SparseBooleanArray();

    public SDGResponseError(int code, Throwable cause) {
        this.code = 0;
        this.errorMessage = null;
        this.code = code;
        this.cause = cause;
    }

    public SDGResponseError(Throwable cause) {
        this.code = 0;
        this.errorMessage = null;
        this.cause = cause;
    }

    public Throwable cause() {
        return this.cause;
    }

    /**
     * Does nothing when cancelled or without a context, and it ends in AlertDialog.show, so the
     * context must be able to host a dialog.
     */
    public void handleError(Context context) {
        if (this.isCancelled || context == null) return;
        String err_msg = "";
        // A custom errorMessage wins only when no code was given; with a code the switch decides,
        // and errorMessage is used only as a fallback further down.
        if (this.errorMessage != null && code == 0) {
            err_msg = this.errorMessage;
        } else {
            switch (code) {
                case 401:
                case 403:
                    err_msg = context.getResources().getString(R.string.err_authorization_required);
                    break;
                case 400:
                    err_msg = context.getResources().getString(R.string.err_service_down);
                    break;
                case 503:
                case 500:
                case 404:
                    err_msg = context.getResources().getString(R.string.err_service_down);
                    break;
                default:
                    // SocketTimeoutException and EOFException are both IOExceptions, so they must
                    // be tested before the IOException branch or they would be reported as no
                    // connection.
                    if (this.cause instanceof SocketTimeoutException
                            || this.cause instanceof EOFException
                            || this.cause instanceof JsonSyntaxException) {
                        err_msg = context.getResources().getString(R.string.err_service_down);
                        code = 408;
                    } else if (this.cause instanceof UnknownHostException || this.cause instanceof IOException) {
                        err_msg = context.getResources().getString(R.string.err_no_internet_connection);
                        code = 404;
                    }
            }
        }

        // For example, two 500 errors in a row show one dialog until it is closed.
        if (!errors.get(code, false)) {
            errors.put(code, true);
            // Example: code 401 gives the authorization text, while code 0 with no message and a
            // null cause falls through to the generic service-down text.
            if (!Utils.isEmpty(err_msg))
                showDialog(context, context.getString(R.string.lbl_alert), err_msg);
            else if (!Utils.isEmpty(this.errorMessage))
                showDialog(context, context.getString(R.string.lbl_alert), this.errorMessage);
            else
                showDialog(context, context.getString(R.string.lbl_alert), context.getResources().getString(R.string.err_service_down));
        }
    }

    private void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder
                .setMessage(message)
                .setNegativeButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reads the field when the button is clicked, so it clears the
                                // code as rewritten by handleError, which is the key that was set.
                                SDGResponseError.errors.delete(code);
                            }
                        });

        AlertDialog alertDialog = builder.create();
        // Covers closing by back press or by touching outside; after a button click both listeners
        // clear the same key, which does no harm.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SDGResponseError.errors.delete(code);
            }
        });
        alertDialog.show();
    }

    public int code() {
        return this.code;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isNotFound() {
        return this.code == 404;
    }

}
