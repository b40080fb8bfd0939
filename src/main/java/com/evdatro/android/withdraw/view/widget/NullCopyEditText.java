package com.evdatro.android.withdraw.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field whose text can't be copied, cut or pasted (the IBAN must be typed, twice).
 */
public class NullCopyEditText extends AppCompatEditText {

    public NullCopyEditText(Context context) {
        super(context);
        init();
    }

    public NullCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NullCopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLongClickable(false);
        setTextIsSelectable(false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
