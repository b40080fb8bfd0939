/*
 * An AlertDialog whose builder-style setters only store text, colours, sizes, listeners and a
 * layout style in fields, and apply nothing to views. initView, run from onCreate, picks a content
 * layout by dialogViewStyle, looks up that layout's views and wires their clicks. It then applies
 * the stored settings to whichever views were found. Views are bound only in onCreate, which
 * Android runs when the dialog is first shown, so the setters must be called before show(). Until
 * then, and for views a layout lacks, the getters return null.
 */
package com.evdatro.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.view.R;

public class CommonDialog extends AlertDialog {

    private CharSequence title;

    private CharSequence message;

    private CharSequence left;

    private CharSequence right;

    private View.OnClickListener rightClickListener;

    private View.OnClickListener leftClickListener;

    private DialogViewStyle dialogViewStyle = DialogViewStyle.DEFAULT;

    private TextView tv_title;

    private TextView tv_msg;

    private TextView tv_ok;

    private TextView tv_cancel;

    private RelativeLayout layout_extra;

    private CheckBox checkBox;

    private TextView tvExtra;

    /**
     * Only the OK button reads this flag; the cancel button and the bottom cancel row always
     * dismiss.
     */
    private boolean dismissAfterClick = true; //点击按钮后是否消失弹出框

    private View.OnClickListener agreementClickListener;

    private View.OnClickListener manuallyClickListener;

    private View.OnClickListener onFirstLineClickListener;

    private View.OnClickListener onSecondLineClickListener;

    private View.OnClickListener onCancelLineClickListener;

    /**
     * Shown in tv_manually for EXTRATEXT, and in tvExtra for CHECKBOX only when showExtraLayout is
     * true and the text is non-empty.
     */
    private CharSequence extraText;

    /**
     * firstLine, secondLine and cancelLine fill the three BOTTOM_DIALOG rows; an empty value hides
     * its row.
     */
    private CharSequence firstLine;

    private CharSequence secondLine;

    private CharSequence cancelLine;

    /**
     * Read only by the CHECKBOX style, where it toggles layout_extra between VISIBLE and GONE.
     */
    private boolean showExtraLayout;

    private CharSequence hintText;

    private EditText et_input;

    /**
     * -1 means unset, and the matching view keeps its layout value. The int -1 is also the ARGB
     * value 0xFFFFFFFF, so that colour is skipped as well.
     */
    private int okColor = -1;

    private float msgSize = -1;

    private int cancelColor = -1;

    private int titleColor = -1;

    private float titleSize = -1;

    private TextView tv_manually;

    /**
     * Passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    private int visibleTitle = View.VISIBLE;

    private TextView open_cancel;

    private TextView open_camera;

    private TextView open_photo;

    /**
     * Applied in initView through setCanceledOnTouchOutside, so changing it after the first show
     * has no effect.
     */
    private boolean cancelableOutSide = true;

    private boolean cancelable = true;


    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public CommonDialog(Context context) {
        // Uses the library's commonDialog theme when the caller gives none.
        this(context, R.style.commonDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs once, when the dialog is created, so the fields must already hold their
        // final values here.
        initView();
    }


    /**
     * Adds no methods to TextWatcher.
     */
    public interface OnEditChangeListener extends TextWatcher {
    }

    private void initView() {
        // This stays null for BOTTOM_DIALOG, and for a style none of the branches handles, so the
        // button-arrangement step at the end is skipped for them.
        LinearLayout layout_button_parent = null;
        if (dialogViewStyle == DialogViewStyle.CHECKBOX) {
            setContentView(R.layout.widget_common_dialog);
            layout_button_parent = findViewById(R.id.layout_button_parent);
            tv_title = findViewById(R.id.tv_title);
            tv_msg = findViewById(R.id.tv_msg);
            tv_ok = findViewById(R.id.tv_ok);
            tv_cancel = findViewById(R.id.tv_cancel);
            layout_extra = findViewById(R.id.layout_extra);
            checkBox = findViewById(R.id.ck_dialog);
            tvExtra = findViewById(R.id.tv_enter_agreement);


            // The area is hidden unless showExtraLayout is set. Text is written only when the area
            // is shown and extraText is non-empty.
            layout_extra.setVisibility(showExtraLayout ? View.VISIBLE : View.GONE);
            if (showExtraLayout && !TextUtils.isEmpty(extraText)) {
                tvExtra.setText(extraText);
                // LinkMovementMethod makes ClickableSpans inside the text respond to taps.
                tvExtra.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The click forwarder is attached even while the extra area is hidden; it is a no-op
            // without agreementClickListener.
            tvExtra.setOnClickListener(view -> {
                if (agreementClickListener != null) {
                    agreementClickListener.onClick(view);
                }
            });
        } else if (dialogViewStyle == DialogViewStyle.DEFAULT) {
            setContentView(R.layout.widget_common_dialog_basic);
            tv_title = findViewById(R.id.tv_title);
            tv_msg = findViewById(R.id.tv_msg);
            tv_ok = findViewById(R.id.tv_ok);
            tv_cancel = findViewById(R.id.tv_cancel);
            layout_button_parent = findViewById(R.id.layout_button_parent);

        } else if (dialogViewStyle == DialogViewStyle.EXTRATEXT) {
            setContentView(R.layout.widget_common_dialog_extra_text);
            tv_title = findViewById(R.id.tv_title);
            tv_msg = findViewById(R.id.tv_msg);
            tv_ok = findViewById(R.id.tv_ok);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_manually = findViewById(R.id.tv_manually);
            layout_button_parent = findViewById(R.id.layout_button_parent);
            // Forwards taps to manuallyClickListener. The dialog does not dismiss itself here.
            tv_manually.setOnClickListener(view -> {
                if (manuallyClickListener != null) {
                    manuallyClickListener.onClick(view);
                }


            });

            // A null extraText leaves the view with empty text.
            tv_manually.setText(extraText);
        } else if (dialogViewStyle == DialogViewStyle.EXTRAINPUT) {
            setContentView(R.layout.widget_common_dialog_extra_input);
            tv_title = findViewById(R.id.tv_title);
            tv_msg = findViewById(R.id.tv_msg);
            tv_ok = findViewById(R.id.tv_ok);
            tv_cancel = findViewById(R.id.tv_cancel);
            et_input = findViewById(R.id.et_input);
            layout_button_parent = findViewById(R.id.layout_button_parent);

            // 允许弹窗获取焦点并弹出输入法
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


            // Hides the keyboard when the dialog closes. Dialog keeps a single dismiss listener,
            // so this replaces any listener the caller set before show.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("LIB_WIDGET", "onDismiss");
                    hideSoftKeyboard(et_input, getContext());
                }
            });

            // Opens the keyboard when the input gains focus and closes it when focus is lost,
            // showing a short toast each time.
            et_input.setOnFocusChangeListener((view, isFocused) -> {
                Log.e("LIB_WIDGET", "focus: " + isFocused);
                if (isFocused) {
                    //打开键盘
                    Toast.makeText(getContext(), "弹出键盘", Toast.LENGTH_SHORT).show();
                    showSoftKeyboard(et_input, getContext());
                } else {
                    Toast.makeText(getContext(), "隐藏键盘", Toast.LENGTH_SHORT).show();
                    hideSoftKeyboard(et_input, getContext());
                }

            });

            et_input.setHint(hintText);

        } else if (dialogViewStyle == DialogViewStyle.SINGLEBUTTON) {
            // No cancel view is bound here, so tv_cancel stays null and every cancel step and the
            // button arrangement are skipped.
            setContentView(R.layout.widget_common_dialog_single);
            tv_title = findViewById(R.id.tv_title);
            tv_msg = findViewById(R.id.tv_msg);
            tv_ok = findViewById(R.id.tv_ok);
            layout_button_parent = findViewById(R.id.layout_button_parent);
        } else if (dialogViewStyle == DialogViewStyle.BOTTOM_DIALOG) {
            // Window gravity, width and animation are set before the content view. The width is
            // the full screen width in pixels, so the sheet spans the screen at the bottom.
            Window window = getWindow();

            window.setGravity(Gravity.BOTTOM);
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_common_dialog_bottom_select, null);
            window.setWindowAnimations(R.style.anim_dialog_bottom);
            setContentView(view);
            setCanceledOnTouchOutside(cancelableOutSide);


            open_photo = findViewById(R.id.open_photo);
            open_camera = findViewById(R.id.open_camera);
            // The cancel row goes into open_cancel rather than tv_cancel, so the generic cancel
            // handling later in initView does not touch it.
            open_cancel = findViewById(R.id.tv_cancel);

            // The camera row is the second line and the photo row is the first line.
            open_camera.setOnClickListener(v -> {
                if (onSecondLineClickListener != null) {
                    onSecondLineClickListener.onClick(v);
                }

            });

            open_photo.setOnClickListener(v -> {
                if (onFirstLineClickListener != null) {
                    onFirstLineClickListener.onClick(v);
                }
            });

            // The dialog is dismissed before the caller's cancel-row listener runs.
            open_cancel.setOnClickListener(v -> {
                dismiss();
                if (onCancelLineClickListener != null) {
                    onCancelLineClickListener.onClick(v);
                }
            });

            // Rows with null or empty text are hidden; the same text is then set on every row.
            open_photo.setVisibility(TextUtils.isEmpty(firstLine) ? View.GONE : View.VISIBLE);
            open_camera.setVisibility(TextUtils.isEmpty(secondLine) ? View.GONE : View.VISIBLE);
            open_cancel.setVisibility(TextUtils.isEmpty(cancelLine) ? View.GONE : View.VISIBLE);
            open_photo.setText(firstLine);
            open_camera.setText(secondLine);
            open_cancel.setText(cancelLine);


        }


        // Style overrides are applied after a layout is chosen. Each one is null-checked because
        // some layouts lack a title, cancel or OK view.
        if (titleSize != -1) {
            if (tv_title != null) {
                tv_title.setTextSize(titleSize);
            }
        }
        if (titleColor != -1) {
            if (tv_title != null) {
                tv_title.setTextColor(titleColor);
            }
        }
        if (tv_title != null) {
            // Visibility is always applied, so visibleTitle(View.GONE) hides the title in every
            // style that has one.
            tv_title.setVisibility(visibleTitle);
        }
        if (msgSize != -1) {
            if (tv_msg != null) {
                tv_msg.setTextSize(msgSize);
            }
        }
        if (okColor != -1) {
            if (tv_ok != null) {
                tv_ok.setTextColor(okColor);
            }
        }
        if (cancelColor != -1) {
            if (tv_cancel != null) {
                tv_cancel.setTextColor(cancelColor);
            }
        }


        if (tv_ok != null) {
            // OK dismisses first, when dismissAfterClick is true, then calls rightClickListener.
            // With the flag false, the caller must dismiss; this suits checking input before
            // closing.
            tv_ok.setOnClickListener((View v) -> {
                //确定按钮点击事件
                if (dismissAfterClick) {
                    dismiss();
                }
                if (rightClickListener != null) rightClickListener.onClick(v);
            });
        }

        if (tv_cancel != null) {
            // Cancel dismisses unconditionally, then notifies leftClickListener.
            tv_cancel.setOnClickListener(v -> {
                dismiss();
                if (leftClickListener != null) leftClickListener.onClick(v);
            });
        }

        // The cancel button is made visible only when custom left text is given; otherwise it
        // keeps its layout text and visibility.
        if (!TextUtils.isEmpty(left)) {
            if (tv_cancel != null) {
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setText(left);
                tv_cancel.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Null or empty right, title or message keep the text defined in the layout.
        if (!TextUtils.isEmpty(right)) {
            if (tv_ok != null) {
                tv_ok.setText(right);
                tv_ok.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        if (!TextUtils.isEmpty(title)) {
            if (tv_title != null) {
                tv_title.setText(title);
                tv_title.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }


        if (!TextUtils.isEmpty(message)) {
            if (tv_msg != null) {
                tv_msg.setText(message);
                tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }


        // The button texts are read after the custom labels are set, so layout defaults count when
        // none were given. If the two texts together exceed 28 characters, the buttons stack
        // vertically and centred. Otherwise they sit in a row aligned to the end: "Cancel" plus
        // "Confirm" gives 6 + 7 = 13, a row, while 15 + 14 = 29 gives a stack.
        if (layout_button_parent != null && tv_ok != null && tv_cancel != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_button_parent.getLayoutParams();
            String cancelText = tv_cancel.getText().toString();
            String okText = tv_ok.getText().toString();
            if ((cancelText.length() + okText.length()) > 28) {

                layoutParams.gravity = Gravity.CENTER;
                layout_button_parent.setOrientation(LinearLayout.VERTICAL);
            } else {
                layout_button_parent.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }


            // The modified params object is set back so the new gravity takes effect.
            layout_button_parent.setLayoutParams(layoutParams);

        }
        // These run for every style, after the BOTTOM_DIALOG branch has already set the
        // outside-touch flag.
        setCanceledOnTouchOutside(cancelableOutSide);
        setCancelable(cancelable);
    }

    // 隐藏输入法
    private void hideSoftKeyboard(EditText ed, Context context) {

        // Hiding uses the input's window token; HIDE_NOT_ALWAYS leaves a keyboard the user opened
        // explicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    // 显示输入法
    private void showSoftKeyboard(EditText ed, Context context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flags 0 asks for the keyboard with no extra show conditions.
        imm.showSoftInput(ed, 0);


    }

    /**
     * This runs after OK is tapped and after any dismissal.
     */
    public CommonDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public CommonDialog setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public CommonDialog setAgreementClickListener(View.OnClickListener agreementClickListener) {
        this.agreementClickListener = agreementClickListener;
        return this;
    }

    public CommonDialog setManuallyClickListener(View.OnClickListener manuallyClickListener) {
        this.manuallyClickListener = manuallyClickListener;
        return this;
    }

    public CommonDialog setOnFirstLineClickListener(View.OnClickListener clickListener) {
        this.onFirstLineClickListener = clickListener;
        return this;
    }

    public CommonDialog setOnSecondLineClickListener(View.OnClickListener clickListener) {
        this.onSecondLineClickListener = clickListener;
        return this;
    }

    public CommonDialog setOnCancelLineClickListener(View.OnClickListener clickListener) {
        this.onCancelLineClickListener = clickListener;
        return this;
    }

    /**
     * Named setCustomTitle so it does not replace AlertDialog.setTitle; the value is applied only
     * during initView.
     */
    public CommonDialog setCustomTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialog setInputHint(CharSequence text) {
        this.hintText = text;
        return this;
    }

    public CommonDialog setFirstLineText(CharSequence text) {
        this.firstLine = text;
        return this;
    }

    public CommonDialog setSecondLineText(CharSequence text) {
        this.secondLine = text;
        return this;
    }

    public CommonDialog setCancelLineText(CharSequence text) {
        this.cancelLine = text;
        return this;
    }

    public CommonDialog setOutSideCancelable(boolean can) {
        this.cancelableOutSide = can;
        return this;
    }

    public CommonDialog setCustomCancelable(boolean cancel) {
        this.cancelable = cancel;
        return this;
    }

    public CommonDialog setCustomMessage(CharSequence msg) {
        this.message = msg;
        return this;
    }

    public CommonDialog setLeft(CharSequence left) {
        this.left = left;
        return this;
    }

    public CommonDialog setExtraText(CharSequence extraText) {
        this.extraText = extraText;
        return this;
    }

    public CommonDialog setRight(CharSequence right) {
        this.right = right;
        return this;
    }

    public CommonDialog dismissAfterClick(boolean dismissAfterClick) {
        this.dismissAfterClick = dismissAfterClick;
        return this;
    }

    public CommonDialog showExtraLayout(boolean showExtraLayout) {
        this.showExtraLayout = showExtraLayout;
        return this;
    }


    public CommonDialog setDialogViewStyle(DialogViewStyle type) {
        this.dialogViewStyle = type;
        return this;
    }


    /**
     * This is non-null only in CHECKBOX style after the dialog has been created.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }


    public TextView getTvExtra() {
        return tvExtra;
    }


    /**
     * Null until the dialog is created, and null in BOTTOM_DIALOG style.
     */
    public TextView getOK() {
        return tv_ok;
    }


    public TextView getCancel() {
        return tv_cancel;
    }


    public TextView getTv_title() {
        return tv_title;
    }


    public TextView getTv_msg() {
        return tv_msg;
    }


    /**
     * et_input is bound only in EXTRAINPUT style once the dialog is created. Otherwise it is null
     * and this call throws NullPointerException.
     */
    public String getInputString() {
        return et_input.getText().toString();
    }

    /**
     * Applied through TextView.setTextSize(float), which reads the value as sp.
     */
    public CommonDialog setTitleSize(float sp) {
        this.titleSize = sp;
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public CommonDialog setLeftColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public CommonDialog setRightColor(int color) {

        this.okColor = color;
        return this;
    }

    public CommonDialog setMessageSize(float sp) {
        this.msgSize = sp;
        return this;
    }

    public CommonDialog visibleTitle(int visibleTitle) {
        this.visibleTitle = visibleTitle;
        return this;
    }

}
