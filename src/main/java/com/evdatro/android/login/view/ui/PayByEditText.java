/*
 * Edit text that tells a registered listener whenever a text context-menu action runs, then lets
 * the base class carry out that action as usual. It also offers a plain setText wrapper.
 */
package com.evdatro.android.login.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PayByEditText  extends AppCompatEditText {
    private PasteListener pasteListener;
    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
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
        // notify on any context menu action, not only paste
        if (pasteListener!=null){
            pasteListener.onPaste();
        }
       // The listener runs before super handles the action, so during a paste the field still
       // holds the old text when onPaste is called.
       return super.onTextContextMenuItem(id);
    }

    public interface  PasteListener {
        void onPaste();
    }
}
