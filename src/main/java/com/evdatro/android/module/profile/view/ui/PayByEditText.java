/*
 * AppCompat edit text that lets a caller observe context-menu text actions through an optional
 * PasteListener. setTextNow is offered as a public wrapper around setText.
 */
package com.evdatro.android.module.profile.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PayByEditText extends AppCompatEditText {
    /**
     * Optional callback, which stays null until setPasteListener is called.
     */
    private PasteListener pasteListener;

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    public interface PasteListener {
        void onPaste();
    }

    public PayByEditText(Context context) {
        super(context);
    }

    public PayByEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayByEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextNow(String text){
        setText(text);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Runs the listener, if one is set, before the superclass handles the menu item, whatever
        // the id. The superclass result is returned unchanged.
        if (null != pasteListener) {
            pasteListener.onPaste();
        }
        return super.onTextContextMenuItem(id);
    }
}
