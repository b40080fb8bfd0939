/*
 * Reformats the text after each edit. It strips every separator, regroups the remaining characters
 * by the rule lengths and writes the result back. It then puts the cursor after the same number of
 * real characters it followed before. The formatting flag stops the write-back from reformatting
 * itself, and the listener then sees the final text.
 */
package com.evdatro.android.widget.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups what is typed into an EditText: with rules {3, 4, 7, 1} and '-' the text reads
 * "123-4567-1234567-1". The caller adds it to the EditText with addTextChangedListener.
 */
public class AutoSeparateTextWatcher implements TextWatcher {

    public interface TextChangeListener {
        void afterTextChange(Editable editable);
    }

    private final EditText editText;
    /**
     * With the default groups of four and a space, 18 digits read "1234 5678 9012 345678", since
     * characters past the last rule join the final group with no separator.
     */
    private int[] rules = new int[]{4, 4, 4, 4};
    private char separator = ' ';
    private TextChangeListener textChangeListener;
    /**
     * True only while s.replace runs, because that replace calls afterTextChanged again on this
     * watcher.
     */
    private boolean formatting;

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setRULES(int[] rules) {
        this.rules = rules;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // Only non-separator characters ahead of the cursor are counted, since separator positions
        // move when the text is regrouped.
        int cursor = editText.getSelectionEnd();
        // characters (without separators) before the cursor
        int charsBeforeCursor = 0;
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == separator) {
                continue;
            }
            raw.append(c);
            if (i < cursor) {
                charsBeforeCursor++;
            }
        }
        String formatted = format(raw.toString());
        // Text already in the right form is not replaced, so the cursor stays where the user put
        // it.
        if (!formatted.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            int newCursor = positionOf(formatted, charsBeforeCursor);
            // min keeps the cursor within the text in case an input filter shortened what replace
            // wrote.
            editText.setSelection(Math.min(newCursor, editText.getText().length()));
        }
        if (textChangeListener != null) {
            textChangeListener.afterTextChange(editText.getText());
        }
    }

    private String format(String raw) {
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (int g = 0; g < rules.length && index < raw.length(); g++) {
            int end = Math.min(raw.length(), index + rules[g]);
            out.append(raw, index, end);
            index = end;
            // No separator goes after the last rule's group or at the very end, so "1234" gets no
            // trailing space.
            if (index < raw.length() && g < rules.length - 1) {
                out.append(separator);
            }
        }
        if (index < raw.length()) {
            out.append(raw.substring(index));
        }
        return out.toString();
    }

    /**
     * The position in formatted after its first count non-separator characters.
     */
    private int positionOf(String formatted, int count) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            // Checked before reading char i, so count 4 in "1234 5" returns 4, with the cursor
            // before the space; count 0 gives 0.
            if (seen == count) {
                return i;
            }
            if (formatted.charAt(i) != separator) {
                seen++;
            }
        }
        return formatted.length();
    }
}
