/*
 * Holds everything a dialog view needs: style, texts, button and list listeners, input settings,
 * progress and mode. Values are gathered through the nested Builder's chained setters and copied
 * field by field into a new instance by build(), then read back through getters. Any value not set
 * keeps its Java default: null, 0, 0f or false. Most fields are final after construction, but
 * isCancelable is public and can be changed later, and mode and inputMaxLength are not final.
 */
package com.evdatro.android.widget.dialog.base;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;

import java.util.List;

public class DialogViewBuilder {
    /**
     * Null unless setDialogViewStyle or getDefaultViewBuilder supplied one.
     */
    private final DialogViewStyle dialogViewStyle;

    private final View.OnClickListener agreementClickListener;
    private final View.OnClickListener manuallyClickListener;

    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;

    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private final CharSequence extraText;

    private final TextWatcher textWatcher;
    private final CharSequence hintText;
    /**
     * Public and mutable, so it can be flipped after build without rebuilding.
     */
    public boolean isCancelable;
    /**
     * Stays 0 unless setInputMaxLength is called.
     */
    private int inputMaxLength;

    private final CharSequence cancelLine;
    private final BaseRvAdapter.OnItemClickListener onChooseLineItemClick;
    private final View.OnClickListener onCancelLineClickListener;
    /**
     * Held by reference, so later changes to the caller's list show through here.
     */
    private final List<CharSequence> chooseLine;

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence left;
    private final CharSequence right;
    /**
     * Filled from the Builder's currentProgress, which setProgress sets.
     */
    private final float curProgress;
    /**
     * Passed through unchanged; no range is checked.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public float getCurProgress() {
        return curProgress;
    }

    public DialogViewStyle getDialogViewStyle() {
        return dialogViewStyle;
    }

    public View.OnClickListener getAgreementClickListener() {
        return agreementClickListener;
    }

    public View.OnClickListener getLeftListener() {
        return leftListener;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public CharSequence getExtraText() {
        return extraText;
    }

    public View.OnClickListener getManuallyClickListener() {
        return manuallyClickListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public CharSequence getHintText() {
        return hintText;
    }

    public View.OnClickListener getOnCancelLineClickListener() {
        return onCancelLineClickListener;
    }

    public BaseRvAdapter.OnItemClickListener getOnChooseLineItemClick() {
        return onChooseLineItemClick;
    }

    public List<CharSequence> getChooseLine() {
        return chooseLine;
    }

    public CharSequence getCancelLine() {
        return cancelLine;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getLeft() {
        return left;
    }

    public CharSequence getRight() {
        return right;
    }

    public int getInputMaxLength() {
        return inputMaxLength;
    }

    /**
     * Copies every Builder field, so later setter calls on the same Builder do not change an
     * instance already made; shared listener and list objects are still the same objects.
     */
    public DialogViewBuilder(DialogViewBuilder.Builder builder) {
        dialogViewStyle = builder.dialogViewStyle;

        agreementClickListener = builder.agreementClickListener;
        leftListener = builder.leftListener;
        rightListener = builder.rightListener;

        onCheckedChangeListener = builder.onCheckedChangeListener;
        extraText = builder.extraText;

        manuallyClickListener = builder.manuallyClickListener;
        textWatcher = builder.textWatcher;
        hintText = builder.hintText;

        onChooseLineItemClick = builder.onChooseLineItemClick;
        onCancelLineClickListener = builder.onCancelLineClickListener;
        chooseLine = builder.chooseLine;
        cancelLine = builder.cancelLine;

        title = builder.title;
        message = builder.message;
        left = builder.left;
        right = builder.right;
        curProgress = builder.currentProgress;
        mode = builder.mode;

        inputMaxLength = builder.inputMaxLength;
        isCancelable = builder.isCancelable;
    }

    /**
     * Each setter returns the same Builder so calls can be chained, and calling a setter twice
     * keeps the last value.
     */
    public static final class Builder {
        private DialogViewStyle dialogViewStyle;

        private View.OnClickListener agreementClickListener;
        private View.OnClickListener manuallyClickListener;

        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
        private CharSequence extraText;

        private TextWatcher textWatcher;
        private CharSequence hintText;
        private int inputMaxLength;
        private boolean isCancelable;

        private CharSequence cancelLine;
        private BaseRvAdapter.OnItemClickListener onChooseLineItemClick;
        private View.OnClickListener onCancelLineClickListener;
        private List<CharSequence> chooseLine;

        private CharSequence title;
        private CharSequence message;
        private CharSequence left;
        private CharSequence right;
        /**
         * 0f until setProgress is called.
         */
        private float currentProgress;
        private int mode;

        /**
         * Any int is accepted.
         */
        public DialogViewBuilder.Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }


        public DialogViewBuilder.Builder setDialogViewStyle(DialogViewStyle dialogViewStyle) {
            this.dialogViewStyle = dialogViewStyle;
            return this;
        }

        public DialogViewBuilder.Builder setProgress(float currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public DialogViewBuilder.Builder setAgreementClickListener(View.OnClickListener agreementClickListener) {
            this.agreementClickListener = agreementClickListener;
            return this;
        }

        public DialogViewBuilder.Builder setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public DialogViewBuilder.Builder setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public DialogViewBuilder.Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            this.onCheckedChangeListener = onCheckedChangeListener;
            return this;
        }

        public DialogViewBuilder.Builder setExtraText(CharSequence extraText) {
            this.extraText = extraText;
            return this;
        }

        public DialogViewBuilder.Builder setManuallyClickListener(View.OnClickListener manuallyClickListener) {
            this.manuallyClickListener = manuallyClickListener;
            return this;
        }

        public DialogViewBuilder.Builder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        public DialogViewBuilder.Builder setHintText(CharSequence hintText) {
            this.hintText = hintText;
            return this;
        }

        public DialogViewBuilder.Builder setOnChooseLineItemClick(BaseRvAdapter.OnItemClickListener onChooseLineItemClick) {
            this.onChooseLineItemClick = onChooseLineItemClick;
            return this;
        }

        /**
         * The list is stored as given, without a copy.
         */
        public DialogViewBuilder.Builder setChooseLine(List<CharSequence> chooseLine) {
            this.chooseLine = chooseLine;
            return this;
        }

        public DialogViewBuilder.Builder setOnCancelLineClickListener(View.OnClickListener onCancelLineClickListener) {
            this.onCancelLineClickListener = onCancelLineClickListener;
            return this;
        }

        public DialogViewBuilder.Builder setCancelLine(CharSequence cancelLine) {
            this.cancelLine = cancelLine;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setLeft(CharSequence left) {
            this.left = left;
            return this;
        }

        public Builder setRight(CharSequence right) {
            this.right = right;
            return this;
        }

        public Builder setInputMaxLength(int inputMaxLength) {
            this.inputMaxLength = inputMaxLength;
            return this;
        }

        /**
         * Cancelability is false unless set here.
         */
        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new snapshot, so one Builder can produce several instances that differ
         * by the setters called between builds.
         */
        public DialogViewBuilder build() {
            return new DialogViewBuilder(this);
        }

        /**
         * Ignores this Builder's own values and returns a new Builder preset to the DEFAULT style
         * with title, message, both button texts and their listeners; the caller still calls
         * build(), for example new Builder().getDefaultViewBuilder(t, m, l, r, ll, rl).build().
         */
        public DialogViewBuilder.Builder getDefaultViewBuilder(CharSequence title, CharSequence message, CharSequence left, CharSequence right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
            return new DialogViewBuilder.Builder().setDialogViewStyle(DialogViewStyle.DEFAULT)
                    .setTitle(title)
                    .setMessage(message)
                    .setLeft(left)
                    .setRight(right)
                    .setLeftListener(leftListener)
                    .setRightListener(rightListener);
        }
    }

}
