/*
 * Screen that finishes a login started by scanning a QR code. initView reads the code from the
 * intent, hides every control and submits the code through the presenter. From then on the
 * presenter drives the screen through the View callbacks: loading around submit and decide, title,
 * picture, content text and which buttons show. Button taps go back to the presenter, and close()
 * finishes the activity. As a PageDyn page, it lets dynamically loaded strings replace the button
 * titles.
 */
package com.evdatro.android.authorize.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.authorize.domain.repo.oauth.impl.OAuthLocalRepoImpl;
import com.evdatro.android.authorize.domain.service.application.scan2login.ApplicationService;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizeQRCode;
import com.evdatro.android.authorize.presenter.scan2login.Scan2LoginPresenter;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class Scan2LoginActivity extends BaseActivity implements Scan2LoginPresenter.View, PageDyn {

    private Scan2LoginPresenter presenter;

    private TextView txtTitle;
    private ImageView mPic;
    private TextView mContent;
    private Button mOk;
    private Button mConfirm;
    private Button mCancel;
    /**
     * Built with this activity as the page. It starts only when initView calls onCreate, and its
     * results arrive in updateUIElements.
     */
    final PageDynDelegate pageDynDelegate = new PageDynDelegate(new WeakReference<PageDyn>(this).get());

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_scan_2_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity cannot run without the code. A missing extra throws an AssertionError, and
        // Scan2LoginLauncher always sets this key.
        String qrCode = getIntent().getStringExtra("authorizeQRCode");
        if (qrCode == null) throw new AssertionError();

        AuthorizeQRCode authorizeQRCode = AuthorizeQRCode.with(qrCode);


        txtTitle = (TextView) findViewById(R.id.oAuthTitle);

        findViewById(R.id.igvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every control starts invisible. Each presenter callback reveals only what applies to the
        // current state.
        mOk = (Button) findViewById(R.id.mOk);
        mOk.setVisibility(View.INVISIBLE);
        mConfirm = (Button) findViewById(R.id.mConfirm);
        mConfirm.setVisibility(View.INVISIBLE);
        mCancel = (Button) findViewById(R.id.mCancel);
        mCancel.setVisibility(View.INVISIBLE);


        mContent = (TextView) findViewById(R.id.mContent);
        mContent.setVisibility(View.INVISIBLE);

        mPic = (ImageView) findViewById(R.id.mPic);
        mPic.setVisibility(View.INVISIBLE);


        // The delegate is started and the presenter built before the submit, since submitting
        // immediately drives the callbacks below.
        pageDynDelegate.onCreate(this);
        initPresenter();
        presenter.submitAuthorizationCode(authorizeQRCode);
    }

    @Override
    protected void initData() {

    }

    private void initPresenter() {
        new OAuthLocalRepoImpl(this);
        ApplicationService model = new ApplicationService();
        presenter = new Scan2LoginPresenter(model, this);
    }


    private void log(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides every control before the spinner appears, so the screen is blank during submit and
     * decide. The callbacks that follow must show again whatever they need.
     */
    private void showLoading() {
        mOk.setVisibility(View.INVISIBLE);
        mConfirm.setVisibility(View.INVISIBLE);
        mCancel.setVisibility(View.INVISIBLE);
        mContent.setVisibility(View.INVISIBLE);
        mPic.setVisibility(View.INVISIBLE);
        LoadingDialog.showLoading(this, "", false);
    }
    private void hideLoading() {
        LoadingDialog.finishLoading();
    }
    @Override
    public void onPrepareSubmit() {
        showLoading();
    }

    @Override
    public void onSubmitted() {
        hideLoading();
    }

    @Override
    public void onPrepareDecide() {
        showLoading();
    }

    @Override
    public void onDecided() {
        hideLoading();
    }

    @Override
    public void showModelError(ModelError bizError) {
        // Appends the trace code in brackets when one exists. For example, message "Expired" with
        // code 42 gives "Expired[42]", and with no code it gives just "Expired".
        String message = bizError.message + bizError.traceCode.map(code -> "[" + code + "]").getOrElse(() -> "");
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void updatePicUrl(String url, boolean isAlert) {
        mPic.setVisibility(View.VISIBLE);
        // The picture comes from one of two bundled drawables, chosen by isAlert.
        if (isAlert) {
            mPic.setImageResource(R.drawable.authorize_error);
        } else {
            mPic.setImageResource(R.drawable.authorize_computer);
        }
    }

    @Override
    public void updateContent(String content, boolean isAlert) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
        mContent.setTextColor(isAlert ? Color.RED : Color.BLACK);
    }

    @Override
    public void showConfirmAndCancelButton() {
        // The confirm/cancel pair and the ok button are shown exclusively: this hides ok, and
        // showOkButton hides the pair.
        mConfirm.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);
        mOk.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideConfirmAndCancelButton() {
        mConfirm.setVisibility(View.INVISIBLE);
        mCancel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOkButton() {
        mOk.setVisibility(View.VISIBLE);
        hideConfirmAndCancelButton();
    }

    @Override
    public void hideOkButton() {
        mOk.setVisibility(View.INVISIBLE);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * The three button handlers only forward to the presenter, and closing comes back through
     * close().
     */
    public void doOk(View view) {
        presenter.closeView();
    }

    public void doConfirm(View view) {
        presenter.confirmAuthorization();
    }

    public void doCancel(View view) {
        presenter.cancelAuthorization();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Page whose dynamic elements are loaded. The keys read in updateUIElements sit under this
        // path.
        return PageID.with("/sdk/authorization");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result is applied, and an error leaves the layout's button text as it
        // is. Each title changes only when its key is present.
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/authorization/okBtnTitle").foreach(mOk::setText);
            els.elementOfKey("/sdk/authorization/confirmBtnTitle").foreach(mConfirm::setText);
            els.elementOfKey("/sdk/authorization/cancelBtnTitle").foreach(mCancel::setText);
        });
    }
}
