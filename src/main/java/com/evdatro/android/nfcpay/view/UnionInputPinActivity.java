/*
 * Collects a six-digit UPI PIN in two passes on the same screen, an entry pass and a confirmation
 * pass, told apart by the "type" extra that handleIntent reads into type. In the entry pass,
 * PinTextWatcher stores the typed PIN in firstNewPin. It rejects six equal digits, then relaunches
 * this activity in confirm mode, forwarding fromType and any hint. In the confirm pass it compares
 * the new text with firstNewPin and, on a match, asks UPIManagerPresenter to set or change the
 * PIN, depending on fromType. The presenter reports back through the view callbacks here, which
 * show a toast and close the page on success.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.MNPasswordEditText;
import com.evdatro.android.widget.view.StrokeTextView;

public class UnionInputPinActivity extends BaseActivity implements
    UPIManagerPresenter.UPIPinView,
    UPIManagerPresenter.UPIChangePinView {
    /**
     * Values of type: they are sent as the "type" extra and switched on by both handleIntent and
     * the watcher.
     */
    public static final int pin_new_input = 0;
    public static final int pin_new_confirm = 1;

    /**
     * This field is overwritten from each intent handled, with pin_new_input when the extra is
     * absent.
     */
    public int type = pin_new_input;
    private final PinTextWatcher watcher = new PinTextWatcher();
    /**
     * handleIntent replaces this default with the "from" extra, which is null when the extra is
     * missing; with null, the confirm pass calls neither presenter method.
     */
    private FromType fromType = FromType.setPin;
    // Six repetitions of the same digit count as a too simple PIN
    private final String regex = "(?:([0-9])\\1{5})$";

    /**
     * This is only reassigned when an intent carries "hint", so a later intent without it keeps
     * the earlier value, which changePin then receives.
     */
    private String hint;
    private UPIManagerPresenter presenter;

    @Override
    public void onLauncherInputPinPageForChangePin(IdentifyHint hint) {

    }


    public enum FromType {
        setPin, changePin
    }

    @Override
    public void changePinFail(HundunError e) {
        Toast.makeText(mContext, e.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changePinSuccess() {
        Toast.makeText(mContext, StringResource.getStringByKey("hce_union_set_pin_successfully", R.string.hce_union_set_pin_successfully), Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_union_set_pin;
    }

    /**
     * The extra keys here must match those read in handleIntent; this overload sends no "hint", so
     * the receiving page sees hasHint as false.
     */
    public static void startInputPinPage(Context context, int type, FromType fromType) {
        Intent intent = new Intent(context, UnionInputPinActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    public static void startInputPinPage(Context context, int type, FromType fromType, String hint) {
        Intent intent = new Intent(context, UnionInputPinActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", fromType);
        intent.putExtra("hint", hint);
        context.startActivity(intent);
    }

    private GBaseTitle hceTitleUnionManager;
    private TextView tvTipSetPin;
    private MNPasswordEditText etPin;
    private TextView tvUnionPinDescription;
    private StrokeTextView password_error_tips;
    private ImageView ivUnionSetPin;
    /**
     * Only the entry branch of the watcher sets this; the confirm branch compares against the
     * value held by this same object.
     */
    private String firstNewPin;
    /**
     * This flag picks which startInputPinPage overload the entry pass uses, so a hint received
     * here is passed on to the confirm page.
     */
    private boolean hasHint;


    @Override
    protected void initView(Bundle savedInstanceState) {
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        hceTitleUnionManager.setTitle(StringResource.getStringByKey("hce_title_union_set_pin", R.string.hce_title_union_set_pin));
        tvTipSetPin = findViewById(R.id.tv_tip_set_pin);
        etPin = findViewById(R.id.et_pin);
        tvUnionPinDescription = findViewById(R.id.tv_union_pin_description);
        ivUnionSetPin = findViewById(R.id.iv_union_set_pin);
        password_error_tips = findViewById(R.id.password_error_tips);
        GlideUtils.display(this, "https://cdn.example/cms/69b40cfd_hce_image_set_pin.png", ivUnionSetPin);
        tvUnionPinDescription.setText(StringResource.getStringByKey("hce_union_set_pin_description", R.string.hce_union_set_pin_description));
        password_error_tips.setText(StringResource.getStringByKey("hce_union_set_pin_error", R.string.hce_union_set_pin_error));
        // The watcher drives the whole flow; afterTextChanged also fires for programmatic edits
        // such as the setText("") in the entry branch.
        etPin.addTextChangedListener(watcher);

    }

    @Override
    protected void initData() {
        // handleIntent writes to tvTipSetPin and tvUnionPinDescription, so the views bound in
        // initView must already exist.
        handleIntent(getIntent());
        presenter = new UPIManagerPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent reaches this same instance, type, fromType and hint are refreshed while
        // firstNewPin keeps the entry-pass value.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        type = intent.getIntExtra("type", pin_new_input);
        fromType = (FromType) intent.getSerializableExtra("from");
        hasHint = intent.hasExtra("hint");
        if (hasHint) {
            hint = intent.getStringExtra("hint");
        }
        // Any other type value leaves the layout texts untouched, and the watcher then ignores all
        // input.
        switch (type) {
            case pin_new_input:
                tvTipSetPin.setText(StringResource.getStringByKey("hce_union_set_pin_tip", R.string.hce_union_set_pin_tip));
                tvUnionPinDescription.setVisibility(View.VISIBLE);
                break;
            case pin_new_confirm:
                tvTipSetPin.setText(StringResource.getStringByKey("hce_union_set_pin_confirm", R.string.hce_union_set_pin_confirm));
                tvUnionPinDescription.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void setPinSuccess() {
        Toast.makeText(mContext, StringResource.getStringByKey("hce_union_first_set_pin_successfully", R.string.hce_union_first_set_pin_successfully), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setPinFail(HundunError e) {
        handleError(e);
    }

    private void handleError(HundunError e) {
        Toast.makeText(mContext, e.show(), Toast.LENGTH_SHORT).show();
    }

    private class PinTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher acts only at exactly six characters; shorter text, and the empty text
            // from the setText("") below, falls through.
            if (s.length() == 6) {
                if (type == pin_new_input) {
                    // The PIN is copied to a String before the field is cleared, so the value
                    // survives the edit.
                    firstNewPin = s.toString();

                    // Clearing re-enters afterTextChanged with length 0, which does nothing.
                    etPin.setText("");

                    // Because matches() needs the whole text to fit, "111111" is rejected here,
                    // while "111112" passes on to the confirm page.
                    boolean is_simple_pin = firstNewPin.matches(regex);
                    password_error_tips.setVisibility(is_simple_pin ? View.VISIBLE : View.GONE);
                    // The simple-PIN text is set even when the tip is hidden; the confirm branch
                    // swaps in the mismatch text.
                    password_error_tips.setText(StringResource.getStringByKey("hce_union_pin_is_simple", R.string.hce_union_pin_is_simple));
                    if (is_simple_pin) {
                        return;
                    }
                    if (!hasHint) {
                        startInputPinPage(UnionInputPinActivity.this, pin_new_confirm, fromType);
                    } else {
                        startInputPinPage(UnionInputPinActivity.this, pin_new_confirm, fromType, hint);
                    }
                } else if (type == pin_new_confirm) {
                    password_error_tips.setText(StringResource.getStringByKey("hce_union_set_pin_error", R.string.hce_union_set_pin_error));
                    // On a mismatch the field is not cleared, so the user must edit the input back
                    // to six characters to try again.
                    if (!TextUtils.equals(firstNewPin, s.toString())) {
                        password_error_tips.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (fromType == FromType.changePin) {
                        password_error_tips.setVisibility(View.GONE);
                        // changePin gets firstNewPin and hint; setPin below gets the current text,
                        // which equals firstNewPin at that point.
                        presenter.changePin(UnionInputPinActivity.this, firstNewPin, hint, UnionInputPinActivity.this);
                    } else if (fromType == FromType.setPin) {
                        password_error_tips.setVisibility(View.GONE);
                        presenter.setPin(s.toString(), UnionInputPinActivity.this);
                    }
                }
            }
        }
    }
}
