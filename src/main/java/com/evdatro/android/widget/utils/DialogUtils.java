/*
 * Builds and shows modal dialogs in several styles, all driven by a DialogViewBuilder that carries
 * texts, listeners and a style. The public show helpers set the style on a builder and pass it to
 * showDialog. showDialog either hands the builder to a transparent activity, when the context is
 * not a BaseActivity, or picks a private create method that inflates the style's layout and wires
 * its special views. It then fills the shared title, message and button views, arranges the
 * buttons and shows the dialog. Static state shared across calls is the isShowing flag and the
 * progress view that updateProgress drives. The deprecated overloads turn their strings into a
 * builder and end in the same path.
 */
package com.evdatro.android.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.widget.dialog.PaybyTransparentDialogActivity;
import com.evdatro.android.widget.dialog.adapter.BottomDialogAdapter;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.ProgressView;
import com.evdatro.android.widget.view.R;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;

import java.util.List;

public class DialogUtils {
    /**
     * Set to true right after showDialog shows a dialog, and back to false when one of the button,
     * item or cancel-line handlers in this class dismisses it; it is one flag for all dialogs at
     * once.
     */
    public static boolean isShowing = false;
    /**
     * Holds the progress view of the most recently created update dialog so that updateProgress
     * can move it later; it stays null until an update dialog has been created.
     */
    private static ProgressView pv_update;


    /**
     * Starts a builder in DEFAULT style with the two-button fields filled; the other helpers reuse
     * it and then override the style before building.
     */
    public static DialogViewBuilder.Builder getBaseViewBuilder(CharSequence title, CharSequence message, CharSequence left, CharSequence right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return new DialogViewBuilder.Builder().setDialogViewStyle(DialogViewStyle.DEFAULT).setTitle(title).setMessage(message).setLeft(left).setRight(right).setLeftListener(leftListener).setRightListener(rightListener);
    }

    /**
     * Switches the given builder to CHECKBOX style and adds the checkbox listener, the agreement
     * text and its click listener before building and showing.
     */
    public static DialogPlus showCheckBoxDialog(Context context, DialogViewBuilder.Builder builder, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, CharSequence extraText, View.OnClickListener agreementClickListener) {
        return showDialog(context, builder.setDialogViewStyle(DialogViewStyle.CHECKBOX).setOnCheckedChangeListener(onCheckedChangeListener).setExtraText(extraText).setAgreementClickListener(agreementClickListener).build());
    }

    /**
     * The extra text becomes the label of the "manually" view wired in createExtraTextDialog, and
     * the listener is called when that view is tapped.
     */
    public static DialogPlus showExtraTextDialog(Context context, DialogViewBuilder.Builder builder, CharSequence extraText, View.OnClickListener manuallyClickListener) {
        return showDialog(context, builder.setDialogViewStyle(DialogViewStyle.EXTRATEXT).setExtraText(extraText).setManuallyClickListener(manuallyClickListener).build());
    }

    /**
     * The hint goes on the input field and the watcher receives every edit; when the right button
     * is tapped, showDialog puts the current input text into that button view's tag, so the right
     * listener can read it with getTag().
     */
    public static DialogPlus showExtraInputDialog(Context context, DialogViewBuilder.Builder builder, CharSequence hintText, TextWatcher textWatcher) {
        return showDialog(context, builder.setDialogViewStyle(DialogViewStyle.EXTRAINPUT).setHintText(hintText).setTextWatcher(textWatcher).build());
    }

    /**
     * Passes no left label or listener, so if the single-button layout has a cancel view,
     * showDialog hides it because its label is empty.
     */
    public static DialogPlus showSingleButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence right, View.OnClickListener rightListener) {
        return showDialog(context, getBaseViewBuilder(title, message, null, right, null, rightListener).setDialogViewStyle(DialogViewStyle.SINGLEBUTTON).build());
    }

    /**
     * Each choice line becomes a row in a list, and tapping a row or the cancel line calls its
     * listener and then dismisses; cancelability stays at the builder's default.
     */
    public static DialogPlus showBottomDialog(Context context, List<CharSequence> chooseLine, CharSequence cancelLine, BaseRvAdapter.OnItemClickListener onChooseLineItemClick, View.OnClickListener onCancelLineClickListener) {
        return showDialog(context, new DialogViewBuilder.Builder().setDialogViewStyle(DialogViewStyle.BOTTOM_DIALOG).setChooseLine(chooseLine).setCancelLine(cancelLine).setOnChooseLineItemClick(onChooseLineItemClick).setOnCancelLineClickListener(onCancelLineClickListener).build());
    }

    /**
     * Same as the overload above, except that the caller decides whether back or an outside tap
     * may cancel the sheet.
     */
    public static DialogPlus showBottomDialog(Context context,boolean cancel, List<CharSequence> chooseLine, CharSequence cancelLine, BaseRvAdapter.OnItemClickListener onChooseLineItemClick, View.OnClickListener onCancelLineClickListener) {
        return showDialog(context, new DialogViewBuilder.Builder().setDialogViewStyle(DialogViewStyle.BOTTOM_DIALOG).setChooseLine(chooseLine).setCancelable(cancel).setCancelLine(cancelLine).setOnChooseLineItemClick(onChooseLineItemClick).setOnCancelLineClickListener(onCancelLineClickListener).build());
    }

    /**
     * Renders the same basic layout as the default dialog; the buttons are stacked only when
     * showDialog finds their labels too long, as for any style.
     */
    public static DialogPlus showButtonVerticalDialog(Context context, CharSequence title, CharSequence message, CharSequence left, CharSequence right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return showDialog(context, getBaseViewBuilder(title, message, left, right, leftListener, rightListener).setDialogViewStyle(DialogViewStyle.BUTTON_VERTICAL).build());
    }

    /**
     * Returns null when the dialog goes through the transparent activity, because no DialogPlus is
     * created here in that case; callers have to allow for a null result.
     */
    public static DialogPlus showDialog(Context context, DialogViewBuilder builder) {
        if (!(context instanceof BaseActivity)) {
            // The builder is passed on through a static field set just before the activity starts,
            // so it is not rendered in this method.
            PaybyTransparentDialogActivity.builder = builder;
            Intent intent = new Intent(context, PaybyTransparentDialogActivity.class);
            // A context that is not an activity (the application) can only start a screen in a
            // new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return null;
        }

        DialogPlus dialogPlus;
        // Each create method only inflates and wires the style-specific parts; the title, message
        // and button views that the layouts share are filled after the switch.
        switch (builder.getDialogViewStyle()) {
            case CHECKBOX:
                dialogPlus = createCheckBoxDialog(context, builder);
                break;
            case EXTRATEXT:
                dialogPlus = createExtraTextDialog(context, builder);
                break;
            case EXTRAINPUT:
                dialogPlus = createExtraInputDialog(context, builder);
                break;
            case SINGLEBUTTON:
                dialogPlus = createSingleButtonDialog(context, builder);
                break;
            case BOTTOM_DIALOG:
                dialogPlus = createBottomDialog(context, builder);
                break;
            case BUTTON_VERTICAL:
                dialogPlus = createButtonVerticalDialog(context, builder);
                break;
            case UPDATE_DIALOG:
                dialogPlus = createUpdateDialog(context, builder);
                break;
            case DEFAULT:
            default:
                // messages containing "-0002" get a dialog that is returned unbound and not shown
                if (builder.getMessage() != null && builder.getMessage().toString().contains("-0002")) {
                    return createDefaultDialog(context, builder.isCancelable);
                }

                dialogPlus = createDefaultDialog(context, builder.isCancelable);
                break;
        }
        // findViewById returns null for views the chosen layout lacks, which is why every shared
        // view below is null-checked before it is used.
        View view = dialogPlus.getContentView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        LinearLayout layout_button_parent = view.findViewById(R.id.layout_button_parent);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Effectively-final copy of the dialog so the button lambdas can capture it.
        DialogPlus finalDialogPlus = dialogPlus;
        // An empty or null title hides the title view instead of leaving a blank gap.
        if (tv_title != null) {
            if (!TextUtils.isEmpty(builder.getTitle())) {
                tv_title.setText(builder.getTitle().toString());
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }

        // The message goes through setMessage, which either highlights a short bracketed part or
        // renders the text as HTML.
        if (tv_msg != null) {
            if (!TextUtils.isEmpty(builder.getMessage())) {
                setMessage(context, tv_msg, builder.getMessage().toString());
                tv_msg.setVisibility(View.VISIBLE);
            } else {
                tv_msg.setVisibility(View.GONE);
            }
        }
        // The caller's left listener runs first and the dialog is dismissed afterwards, whatever
        // the listener did.
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(v -> {
                if (builder.getLeftListener() != null) {
                    builder.getLeftListener().onClick(v);
                }
                finalDialogPlus.dismiss();
                isShowing = false;
            });
            // An empty left label hides the left button, so a dialog shows one button only when no
            // left text is given.
            if (!TextUtils.isEmpty(builder.getLeft())) {
                tv_cancel.setText(builder.getLeft());
                tv_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
        }
        if (tv_ok != null) {
            tv_ok.setOnClickListener(v -> {
                // Only for EXTRAINPUT is the typed text copied into the clicked view's tag before
                // the right listener runs.
                if (builder.getDialogViewStyle() == DialogViewStyle.EXTRAINPUT) {
                    EditText et_input = view.findViewById(R.id.et_input);
                    v.setTag(et_input.getText().toString());
                }
                if (builder.getRightListener() != null) {
                    builder.getRightListener().onClick(v);
                }
                finalDialogPlus.dismiss();
                isShowing = false;
            });
            // The right button is always visible; with no label it falls back to the widget_ok
            // string.
            if (!TextUtils.isEmpty(builder.getRight())) {
                tv_ok.setText(builder.getRight());
                tv_ok.setVisibility(View.VISIBLE);
            } else {
                tv_ok.setText(R.string.widget_ok);
                tv_ok.setVisibility(View.VISIBLE);
            }
        }

        // Button arrangement needs all three views; layouts that lack any of them keep whatever
        // arrangement their XML sets.
        if (layout_button_parent != null && tv_ok != null && tv_cancel != null) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_ok.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_button_parent.getLayoutParams();
            // stack the buttons when their labels are too long to fit side by side
            if ((tv_cancel.getText().toString().length() + tv_ok.getText().toString().length()) > 28) {
                // For example, "Cancel" (6) plus "Open settings and continue now" (30) makes 36,
                // above 28, so the buttons are centred, stacked vertically and the right button
                // gets an 8 dp top gap; "Cancel" plus "OK" makes 8 and keeps them side by side at
                // the end.
                params.gravity = Gravity.CENTER;
                layout_button_parent.setOrientation(LinearLayout.VERTICAL);
                params1.setMargins(0, MeasureUtil.dip2px(8.0F), 0, 0);
            } else {
                layout_button_parent.setOrientation(LinearLayout.HORIZONTAL);
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                params1.setMargins(0, 0, 0, 0);
            }

            // The changed layout params are set back on both views so the new gravity and margins
            // take effect.
            tv_ok.setLayoutParams(params1);
            layout_button_parent.setLayoutParams(params);
        }
        // isShowing is set only after show, and only on this path, not for the forwarded or
        // returned-unshown cases above.
        dialogPlus.show(true);
        isShowing = true;

        return dialogPlus;
    }

    /**
     * Mode 0 shows the later/update confirm row, and mode 1 shows a progress bar instead that
     * closes the dialog on its own once progress reaches 99.
     */
    private static DialogPlus createUpdateDialog(Context context, DialogViewBuilder viewBuilder) {

        ViewHolder viewHolder = new ViewHolder(R.layout.widget_dialog_update);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        TextView tv_update_title = view.findViewById(R.id.tv_update_title);
        TextView tv_update_content = view.findViewById(R.id.tv_update_content);
        TextView tv_later = view.findViewById(R.id.tv_later);
        TextView tv_update = view.findViewById(R.id.tv_update);
        LinearLayout layout_update_confirm = view.findViewById(R.id.layout_update_confirm);
        LinearLayout layout_update_progress = view.findViewById(R.id.layout_update_progress);
        // Stored in the static field so updateProgress can reach this bar after this method has
        // returned.
        pv_update = view.findViewById(R.id.pv_update);

        // Both update buttons call their listener and then dismiss; their labels come straight
        // from the builder's left and right texts.
        tv_later.setOnClickListener(v -> {
            if (viewBuilder.getLeftListener() != null) {
                viewBuilder.getLeftListener().onClick(v);
            }
            dialogPlus.dismiss();
            isShowing = false;
        });
        tv_update.setText(viewBuilder.getRight());

        tv_later.setText(viewBuilder.getLeft());
        tv_update.setOnClickListener(v -> {
            if (viewBuilder.getRightListener() != null) {
                viewBuilder.getRightListener().onClick(v);
            }
            dialogPlus.dismiss();
            isShowing = false;
        });

        tv_update_title.setText(viewBuilder.getTitle());
        tv_update_content.setText(viewBuilder.getMessage());

        if (viewBuilder.getMode() == 0) {
            layout_update_confirm.setVisibility(View.VISIBLE);
            layout_update_progress.setVisibility(View.GONE);
        } else if (viewBuilder.getMode() == 1) {
            // The bar starts at the builder's current progress; any later values arrive through
            // updateProgress.
            pv_update.setCurrentProgress(viewBuilder.getCurProgress());
            layout_update_confirm.setVisibility(View.GONE);
            layout_update_progress.setVisibility(View.VISIBLE);

            // The listener is a static field of ProgressView, so each mode-1 update dialog
            // replaces the callback set by the one before; at 99.0 or above it dismisses this
            // dialog.
            ProgressView.listener = (progress -> {
                if (progress >= 99.0f) {
                    Log.e("updateDialog", "createUpdateDialog:  max progress");
                    dialogPlus.dismiss();
                }
            });
        }
        return dialogPlus;
    }

    /**
     * Does nothing until an update dialog has been created; after that it sets the bar of the last
     * one created.
     */
    public static void updateProgress(float progress) {
        if (pv_update != null) {
            pv_update.setCurrentProgress(progress);
        }
    }

    /**
     * Wires a checkbox whose changes go to the builder's listener, and an optional agreement line
     * below it.
     */
    private static DialogPlus createCheckBoxDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();

        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        RelativeLayout layout_extra = view.findViewById(R.id.layout_extra);
        CheckBox checkBox = view.findViewById(R.id.ck_dialog);
        TextView tvExtra = view.findViewById(R.id.tv_enter_agreement);
        // Checks for the builder's listener on every change, so the checkbox works without one.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (viewBuilder.getOnCheckedChangeListener() != null) {
                viewBuilder.getOnCheckedChangeListener().onCheckedChanged(buttonView, isChecked);
            }
        });
        // The agreement row is shown only when extra text is given; with none, its views are left
        // unset.
        layout_extra.setVisibility(TextUtils.isEmpty(viewBuilder.getExtraText()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(viewBuilder.getExtraText())) {
            tvExtra.setText(viewBuilder.getExtraText());
            // LinkMovementMethod lets clickable spans inside the agreement text react to taps,
            // alongside the plain click listener set on the whole view.
            tvExtra.setMovementMethod(LinkMovementMethod.getInstance());
            tvExtra.setOnClickListener(v -> {
                if (viewBuilder.getAgreementClickListener() != null) {
                    viewBuilder.getAgreementClickListener().onClick(v);
                }
            });

        }
        return dialogPlus;
    }

    /**
     * Takes only the cancelable flag, so it can build the basic layout without a builder; it is
     * used for DEFAULT and unknown styles.
     */
    private static DialogPlus createDefaultDialog(Context context, boolean cancelable) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_basic_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(cancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        return dialogPlus;
    }

    /**
     * The "manually" view is given the extra text as its label, and taps on it go to the builder's
     * manually listener without dismissing the dialog.
     */
    private static DialogPlus createExtraTextDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_extra_text_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        TextView tv_manually = view.findViewById(R.id.tv_manually);
        tv_manually.setOnClickListener(v -> {
            if (viewBuilder.getManuallyClickListener() != null) {
                viewBuilder.getManuallyClickListener().onClick(v);
            }
        });
        tv_manually.setText(viewBuilder.getExtraText());

        return dialogPlus;
    }

    /**
     * Places the dialog near the top with a 400 top margin, so the soft keyboard that opens for
     * the input does not cover it.
     */
    private static DialogPlus createExtraInputDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_extra_input_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setOnDismissListener(dialog -> {
                    // Hides the keyboard through the top activity on any dismissal, because the
                    // dialog's own views may already be gone.
                    Activity activity = ActivityUtils.getTopActivity();
                    if (activity != null) KeyboardUtils.hideSoftInput(activity);
                })
                .setGravity(Gravity.TOP)
                .setMargin(0, 400, 0, 0)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        EditText et_input = view.findViewById(R.id.et_input);

        PaybyIconfontTextView close = view.findViewById(R.id.iv_close);
        // The round close icon clears the field; the clip and outline make the icon's touch and
        // drawing area oval.
        close.setOnClickListener(v -> et_input.setText(""));
        close.setClipToOutline(true);
        close.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        // A max length of 0 means no limit and leaves the input without a filter; any other value
        // replaces the field's filters with a CustomCoinNameFilter of that length.
        if (viewBuilder.getInputMaxLength() != 0) {
            et_input.setFilters(new InputFilter[]{new CustomCoinNameFilter(viewBuilder.getInputMaxLength())});
        }
        // Filled before the watcher below is attached, so this text reaches neither the caller's
        // TextWatcher nor the close-icon toggle.
        if (!TextUtils.isEmpty(viewBuilder.getExtraText())) {
            et_input.setText(viewBuilder.getExtraText());
        }

        // Forwards all three TextWatcher callbacks to the builder's watcher when one is set, and
        // also toggles the close icon.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (viewBuilder.getTextWatcher() != null) {
                    viewBuilder.getTextWatcher().beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewBuilder.getTextWatcher() != null) {
                    viewBuilder.getTextWatcher().onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewBuilder.getTextWatcher() != null) {
                    viewBuilder.getTextWatcher().afterTextChanged(s);
                }
                // The close icon is shown only while the field holds at least one character.
                if (s != null && !s.toString().isEmpty()) {
                    close.setVisibility(View.VISIBLE);
                } else {
                    close.setVisibility(View.GONE);
                }
            }
        });
        et_input.setHint(viewBuilder.getHintText());
        // The keyboard is opened and focus requested only when the context is an Activity.
        if (context instanceof Activity) {
            KeyboardUtils.showSoftInput(et_input);
            // post queues the focus request on the view's message queue, so it runs after the
            // current pass instead of while the dialog is still being built.
            et_input.post((Runnable) () -> {
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
            });

        }

        return dialogPlus;
    }

    /**
     * Nothing is wired here; showDialog fills the title, message and button views after the
     * switch.
     */
    private static DialogPlus createSingleButtonDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_single_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        return dialogPlus;
    }


    /**
     * Slides in from the bottom and lists the choice lines in a vertical RecyclerView above an
     * optional cancel line.
     */
    private static DialogPlus createBottomDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_bottom_select2);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.widget_dialog_bottom_enter)
                .setOutAnimation(R.anim.widget_dialog_bottom_exit)
                .setCancelable(viewBuilder.isCancelable)
                .create();

        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        RecyclerView recyclerView = view.findViewById(R.id.bottom_dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the builder's list of choice lines as its rows.
        BottomDialogAdapter adapter = new BottomDialogAdapter(context, viewBuilder.getChooseLine());
        recyclerView.setAdapter(adapter);

        TextView open_cancel = view.findViewById(R.id.bottom_cancel);
        // A row tap passes the clicked view and its position to the caller's item listener, then
        // dismisses.
        adapter.setOnItemClickListner((v, position) -> {
            if (viewBuilder.getOnChooseLineItemClick() != null) {
                viewBuilder.getOnChooseLineItemClick().onItemClickListener(v, position);
            }
            dialogPlus.dismiss();
            isShowing = false;
        });
        open_cancel.setOnClickListener(v -> {
            if (viewBuilder.getOnCancelLineClickListener() != null) {
                viewBuilder.getOnCancelLineClickListener().onClick(v);
            }
            dialogPlus.dismiss();
            isShowing = false;
        });

        // An empty cancel line hides the cancel row, leaving only the choices; the sheet then
        // closes on a row tap or, if cancelable, by back or an outside tap.
        open_cancel.setVisibility(TextUtils.isEmpty(viewBuilder.getCancelLine()) ? View.GONE : View.VISIBLE);
        open_cancel.setText(viewBuilder.getCancelLine());

        return dialogPlus;
    }

    /**
     * Inflates the same basic layout as createDefaultDialog; only the cancelable flag comes from
     * the builder here.
     */
    private static DialogPlus createButtonVerticalDialog(Context context, DialogViewBuilder viewBuilder) {
        ViewHolder viewHolder = new ViewHolder(R.layout.widget_common_dialog_basic_new);
        DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(viewBuilder.isCancelable)
                .create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        return dialogPlus;
    }


    /**
     * Shows a message-only default dialog; because right is null, the right button falls back to
     * the widget_ok label and no listener runs before dismissal.
     */
    public static void showDialog(Context context, CharSequence message) {
        showDialog(context, getBaseViewBuilder(null, message, null, null, null, null).build());
    }

    /**
     * The single listener becomes the right button's listener; with no left label and showLeft
     * false, only the right button is shown.
     */
    @Deprecated
    public static void showDialog(Context context, CharSequence message, View.OnClickListener listener) {
        showDialog(context, message, null, null, false, null, listener);
    }

    @Deprecated
    public static void showDialog(Context context, CharSequence message, CharSequence text, View.OnClickListener listener) {
        showDialog(context, message, null, text, false, null, listener);
    }

    /**
     * Routes with a null title to the eight-argument CharSequence overload.
     */
    @Deprecated
    public static void showDialog(Context context, CharSequence message, CharSequence left, CharSequence right, boolean showLeft, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showDialog(context, null, message, left, right, showLeft, leftListener, rightListener);
    }

    /**
     * Turns each null or empty CharSequence into an empty String and the rest into plain Strings,
     * which also drops any spans, before calling the style-taking overload.
     */
    @Deprecated
    public static void showDialog(Context context, CharSequence title, CharSequence message, CharSequence left, CharSequence right, boolean showLeft, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        String tempTitle = "";
        String tempMessage = "";
        String tempLeft = "";
        String tempRight = "";
        if (!TextUtils.isEmpty(title)) {
            tempTitle = title.toString();
        }
        if (!TextUtils.isEmpty(message)) {
            tempMessage = message.toString();
        }
        if (!TextUtils.isEmpty(left)) {
            tempLeft = left.toString();
        }
        if (!TextUtils.isEmpty(right)) {
            tempRight = right.toString();
        }
        // OLD_DIALOG has no case of its own in that overload, so it goes through its default
        // branch and ends up as a DEFAULT dialog.
        showDialog(context, DialogViewStyle.OLD_DIALOG, tempTitle, tempMessage, tempLeft, tempRight,
                showLeft, leftListener, rightListener);
    }

    /**
     * With a String message, these null arguments pick the String overloads over the CharSequence
     * ones, since String is the more specific type.
     */
    @Deprecated
    public static void showDialog(Context context, String message) {
        showDialog(context, message, null, null, false, null, null);
    }

    @Deprecated
    public static void showDialog(Context context, String message, View.OnClickListener listener) {
        showDialog(context, message, null, null, false, null, listener);
    }

    @Deprecated
    public static void showDialog(Context context, String message, String text, View.OnClickListener listener) {
        showDialog(context, message, null, text, false, null, listener);
    }

    /**
     * Adds a null title and forwards to the eight-argument String overload, which uses DEFAULT
     * style.
     */
    @Deprecated
    public static void showDialog(Context context, String message, String left, String right, boolean showLeft, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showDialog(context, null, message, left, right, showLeft, leftListener, rightListener);
    }

    @Deprecated
    public static void showDialog(Context context, String title, String message, String left, String right, boolean showLeft, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showDialog(context, DialogViewStyle.DEFAULT, title, message, left, right, showLeft, leftListener, rightListener);
    }

    /**
     * showLeft only matters when no left label is given: it then supplies the widget_cancel string
     * so the left button shows; with showLeft false and no label, the left button stays hidden.
     */
    @Deprecated
    public static void showDialog(Context context, DialogViewStyle dialogViewStyle, String title, String message, String left, String right, boolean showLeft, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (showLeft && TextUtils.isEmpty(left)) {
            left = context.getString(R.string.widget_cancel);
        }
        // SINGLEBUTTON drops the left label and listener; every style other than SINGLEBUTTON and
        // BUTTON_VERTICAL gets a DEFAULT builder.
        switch (dialogViewStyle) {
            case SINGLEBUTTON:
                showSingleButtonDialog(context, title, message, right, rightListener);
                break;
            case BUTTON_VERTICAL:
                showButtonVerticalDialog(context, title, message, left, right, leftListener, rightListener);
                break;
            case DEFAULT:
            default:
                showDialog(context, getBaseViewBuilder(title, message, left, right, leftListener, rightListener).build());
                break;
        }
    }

    /**
     * Uses the first "[" and the first "]" in the message, and only the bracketed part is
     * recoloured, not the rest of the text.
     */
    private static void setMessage(Context context, TextView messageTv, String message) {
        if (!TextUtils.isEmpty(message)) {
            int index1 = message.indexOf("[");
            int index2 = message.indexOf("]");
            // The "[" must not be the first character and the pair must be less than 8 apart; for
            // "Error code [E12]" the indexes are 11 and 15, 4 apart, so characters 11 to 15 (end
            // 16 exclusive) get the span.
            if (index1 > 0 && index2 > index1 && index2 - index1 < 8) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(message);
                // The span keeps its UnderlineSpan type but, in updateDrawState, draws no
                // underline and uses the theme's secondary text colour.
                builder.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); //去除超链接的下划线
                        int color = ThemeUtils.getColor(context, R.attr.pb_text_secondary);
                        ds.setColor(color); //设置超链接文本颜色
                    }
                }, index1, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageTv.setText(builder);
            } else {
                // Messages without a suitable bracket pair are parsed as HTML, so tags in the
                // message are rendered rather than shown as text.
                messageTv.setText(Html.fromHtml(message));
            }
        }
    }
}
