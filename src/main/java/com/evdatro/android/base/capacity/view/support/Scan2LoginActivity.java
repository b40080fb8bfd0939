/*
 * Hosts the scan-to-login screen. startWithAuthPattern packs the pattern, server root and access
 * key/token into string extras; onCreate unpacks them, builds the service stack and immediately
 * submits the pattern through Scan2LoginPresenter. The activity is the presenter's View. Each
 * widget-changing callback posts its work with runOnUiThread, because the presenter calls back
 * from executor tasks. The public do* handlers forward button taps to the presenter, which decides
 * when the screen closes.
 */
package com.evdatro.android.base.capacity.view.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatro.android.base.capacity.scan.domain.repo.CGSScan2LoginRepo;
import com.evdatro.android.base.capacity.scan.domain.repo.Scan2LoginRepo;
import com.evdatro.android.base.capacity.scan.domain.service.ApplicationService;
import com.evdatro.android.base.capacity.scan.domain.service.code.CodeService;
import com.evdatro.android.base.capacity.scan.domain.value.code.OPCode;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern;
import com.evdatro.android.base.capacity.scan.presenter.Scan2LoginPresenter;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.model.service.DefaultLogService;
import com.evdatro.lego.biz.common.model.service.LogService;
import com.evdatro.lego.network.BizTransporter;
import com.evdatro.lego.network.BizUrl;
import com.evdatro.lego.network.CGSAccessKey;
import com.evdatro.lego.network.CGSAccessToken;
import com.uaepay.rm.unbreakable.Tuple2;

import java.util.Objects;

public class Scan2LoginActivity extends AppCompatActivity implements Scan2LoginPresenter.View {
    public static void startWithAuthPattern(Context ctx, PBQRPattern.AuthPattern authPattern, Tuple2<CGSAccessKey, CGSAccessToken> accessKeyToken, BizUrl.Root root) {
        Intent intent = new Intent(ctx, Scan2LoginActivity.class);
        // NEW_TASK lets the activity start from a context that is not itself an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the ones onCreate reads back.
        intent.putExtra("opCode", authPattern.opCode().value);
        intent.putExtra("raw", authPattern.raw);
        intent.putExtra("urlRoot", root.value);
        intent.putExtra("accessKey", accessKeyToken._1.value);
        intent.putExtra("accessToken", accessKeyToken._2.value);
        ctx.startActivity(intent);
    }

    private TextView txtTitle;
    private Button mOk;
    private Button mConfirm;
    private Button mCancel;
    private TextView mContent;
    private ProgressBar mProgressBar;
    private ImageView mPic;
    private Scan2LoginPresenter presenter;
    private BizUrl.Root root;
    private Tuple2<CGSAccessKey, CGSAccessToken> accessKeyToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // A window feature must be requested before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Load the incoming authorization pattern
        OPCode opCode = OPCode.with(getIntent().getStringExtra("opCode"));
        // Only Auth op codes are accepted; anything else aborts creation with an AssertionError.
        if (! OPCode.Auth.equals(opCode)) {
            throw new AssertionError("Scan2LoginActivity can't handle: " + opCode);
        }
        String raw = getIntent().getStringExtra("raw");
        // A missing raw pattern aborts creation, since no pattern can be built.
        if (raw == null) {
            throw new AssertionError();
        }
        PBQRPattern.AuthPattern currentPattern = PBQRPattern.authPattern(raw);
        // Load the CGS server "root".
        root = BizUrl.Root.with(Objects.requireNonNull(getIntent().getStringExtra("urlRoot")));
        // Load the app identification
        accessKeyToken = Tuple2.with(
                CGSAccessKey.with(Objects.requireNonNull(getIntent().getStringExtra("accessKey"))),
                CGSAccessToken.with(Objects.requireNonNull(getIntent().getStringExtra("accessToken"))));
        // Prepare the UI
        setContentView(R.layout.activity_scan_2_login);
        txtTitle = findViewById(R.id.txtTitle);
        // Back finishes the screen without sending any decision.
        findViewById(R.id.igvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOk = findViewById(R.id.mOk);
        // Every widget starts invisible and appears only when a presenter callback reveals it.
        mOk.setVisibility(View.INVISIBLE);
        mConfirm = findViewById(R.id.mConfirm);
        mConfirm.setVisibility(View.INVISIBLE);
        mCancel = findViewById(R.id.mCancel);
        mCancel.setVisibility(View.INVISIBLE);
        mContent = findViewById(R.id.mContent);
        mContent.setVisibility(View.INVISIBLE);
        mProgressBar = findViewById(R.id.mProgressBar);
        mProgressBar.setVisibility(View.INVISIBLE);
        mPic = findViewById(R.id.mPic);
        mPic.setVisibility(View.INVISIBLE);
        // Prepare the business logic
        initPresenter();
        // The submit starts at once; onPrepareSubmit posts showLoading first.
        presenter.submitAuthorizationCode(currentPattern);
    }

    /**
     * This needs root and accessKeyToken to be set first, since the repo captures both.
     */
    private void initPresenter() {
        CodeService codeService = new CodeService();
        LogService<BizError> logService = new DefaultLogService(getClass().getSimpleName());
        Scan2LoginRepo scan2LoginRepo = new CGSScan2LoginRepo(BizTransporter.Global, root,
                (Repo, currentTimeMillis) -> accessKeyToken);
        ApplicationService service = new ApplicationService(codeService, logService, scan2LoginRepo);
        presenter = new Scan2LoginPresenter(service, this);
    }

    private void log(String text) {
        // Posts a long toast on the UI thread so it can be called from any thread.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    /**
     * Hides every content widget and button so nothing can be tapped while a request is in flight;
     * only the spinner shows.
     */
    private void showLoading() {
        mOk.setVisibility(View.INVISIBLE);
        mConfirm.setVisibility(View.INVISIBLE);
        mCancel.setVisibility(View.INVISIBLE);
        mContent.setVisibility(View.INVISIBLE);
        mPic.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepareSubmit() {
        // Posted to the UI thread because this callback arrives from the presenter's flow.
        runOnUiThread(this::showLoading);
    }

    @Override
    public void onSubmitted() {
        runOnUiThread(this::hideLoading);
    }

    @Override
    public void onPrepareDecide() {
        runOnUiThread(this::showLoading);
    }

    @Override
    public void onDecided() {
        runOnUiThread(this::hideLoading);
    }

    @Override
    public void showBizError(BizError error) {
        runOnUiThread(() -> {
            // A trace code is appended in brackets only when the error carries a business response
            // with a traceCode header. For example, message "Failed" with header "X1" shows
            // "Failed[X1]"; otherwise the suffix is empty.
            String traceCode = error.bizResp()
                    .flatMap(x -> x.headValue("traceCode"))
                    .map(x -> "[" + x + "]").getOrElse(() -> "");
            Toast.makeText(this, error.message() + traceCode, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void updateTitle(String title) {
        runOnUiThread(() -> txtTitle.setText(title));
    }

    @Override
    public void updatePicUrl(String picUrl, boolean isAlert) {
        runOnUiThread(() -> {
            mPic.setVisibility(View.VISIBLE);
            // The image comes only from isAlert: the error drawable for alerts and the computer
            // drawable otherwise.
            if (isAlert) {
                mPic.setImageResource(R.drawable.error);
            } else {
                mPic.setImageResource( R.drawable.computer);
            }
        });
    }

    @Override
    public void updateContent(String content, boolean isAlert) {
        runOnUiThread(() -> {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(content);
            // Alert text is red and normal text is black, so the same widget serves both the
            // prompt and the result.
            mContent.setTextColor(isAlert ? Color.RED : Color.BLACK);
        });
    }

    @Override
    public void showConfirmAndCancelButton() {
        runOnUiThread(() -> {
            mConfirm.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
            // Showing confirm/cancel also hides OK, so the two button sets never show together.
            mOk.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void hideConfirmAndCancelButton() {
        runOnUiThread(() -> {
            mConfirm.setVisibility(View.INVISIBLE);
            mCancel.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void showOkButton() {
        runOnUiThread(() -> {
            mOk.setVisibility(View.VISIBLE);
            // This already runs on the UI thread, where runOnUiThread executes the nested call
            // immediately, so OK appears and confirm/cancel disappear in one step.
            hideConfirmAndCancelButton();
        });
    }

    @Override
    public void hideOkButton() {
        runOnUiThread(() -> mOk.setVisibility(View.INVISIBLE));
    }

    @Override
    public void close() {
        // This calls finish directly instead of posting it, even when the presenter calls from an
        // executor task.
        finish();
    }

    public void doOk(View V) {
        // OK only dismisses the screen; no decision is sent.
        presenter.closeView();
    }

    public void doConfirm(View v) {
        // The presenter refuses this with an illegal-state error unless the current token is
        // Scanned.
        presenter.confirmAuthorization();
    }

    public void doCancel(View v) {
        // This sends a Reject decision, under the same Scanned-token rule as confirm.
        presenter.cancelAuthorization();
    }
}
