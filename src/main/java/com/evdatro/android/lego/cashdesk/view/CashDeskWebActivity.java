/*
 * Hosts the cash desk web flow in a bridge-enabled WebView and turns certain page addresses into a
 * result for the calling activity. initView wires the views, registers the three JavaScript bridge
 * handlers and the page callbacks, then loads either a URL or inline HTML taken from the intent,
 * while initData tightens the WebView settings. Each received page title passes the current URL to
 * getNewUrl, which finishes with RESULT_OK when a card token, the 3DS return prefix or the
 * checkout result address appears. OAuth requests from the page go through the presenter, and the
 * stored bridge callback is answered once in onAccessToken. When a card number is passed, a
 * verifying overlay is shown and a one-second poll hides it once page progress reaches 98.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashdesk.domain.repo.impl.request.OAuthCondition;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OAuthToken;
import com.evdatro.android.cashdesk.presenter.CashDeskWebPresenter;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.lego.cashdesk.view.widget.Bridge;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSAccessTokenExpired;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.webview.view.js.BridgeHandler;
import com.evdatro.android.webview.view.js.BridgeWebView;
import com.evdatro.android.webview.view.js.BridgeWebViewClient;
import com.evdatro.android.webview.view.js.CallBackFunction;
import com.evdatro.android.webview.view.util.Utils;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class CashDeskWebActivity extends BaseActivity implements CashDeskWebPresenter.View {

    BridgeWebView mWebView;

    String mUrl;
    String mContent;
    String mCurrentUrl;
    String mQuitMsg;
    String m3DS;

    private GBaseTitle title;
    private LinearLayout layout_network;
    private ProgressBar pb;
    private TextView tvNoNetTip, tvDepositAddressRefresh;
    private LinearLayout layoutBindCard;
    private TextView bankCardVerifyingTheCard;
    private PaybyRecyclerView recycler;
    private TextView cardNum;
    private String cardNumber;
    private boolean finishAct = false;
    private CashDeskWebPresenter mPresenter;
    private CallBackFunction mAuthCallBack;
    protected Gson gson = new Gson();

    /**
     * Only the URL extra is set here, so a page opened this way gets no card number, 3DS prefix,
     * inline content or quit message, and the bind-card overlay stays hidden.
     */
    public static void startCashdeskWeb(Activity context, String url) {
        Intent intent = new Intent(context, CashDeskWebActivity.class);
        intent.putExtra("intent_web_url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_desk_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        mPresenter = new CashDeskWebPresenter(this);
        tvNoNetTip = findViewById(R.id.tv_no_net_tip);
        tvDepositAddressRefresh = findViewById(R.id.tv_deposit_address_refresh);
        tvDepositAddressRefresh.setText(StringResource.getStringByKey("text_webview_refresh",R.string.text_webview_refresh));
        tvNoNetTip.setText(StringResource.getStringByKey("text_no_network",R.string.text_no_network));
        tvDepositAddressRefresh.setOnClickListener(v -> showWebviewOrOther());

        layoutBindCard = findViewById(R.id.layout_bind_card);
        mWebView = findViewById(R.id.web);
        title = findViewById(R.id.title_cashdesk);
        layout_network = findViewById(R.id.layout_network);
        pb = findViewById(R.id.pb);
        bankCardVerifyingTheCard = findViewById(R.id.bank_card_verifying_the_card);
        cardNum = findViewById(R.id.cardNum);
        recycler = findViewById(R.id.recycler);
        StringResource.setText(bankCardVerifyingTheCard, "bind_card_verifying");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cardNum"))) {
            cardNumber = getIntent().getStringExtra("cardNum");
            // Shows a masked number built from the last four characters, for example
            // 1234567890123456 becomes ✱✱✱✱ 3456; the extra must hold at least four characters or
            // substring throws.
            cardNum.setText(StringResource.getStringByKey("bind_card_num", "Card Number") + " ✱✱✱✱ " + cardNumber.substring(cardNumber.length() - 4));
        }

        title.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow and the hardware back key behave the same way: step back through WebView
        // history first, and close the screen only when no earlier page exists.
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Handlers are registered before showWebviewOrOther loads the first page.
        registerBridge();
        if (getIntent().hasExtra("intent_web_quit_msg")) {
            mQuitMsg = getString(R.string.cashdesk_quit_msg, getIntent().getStringExtra("intent_web_quit_msg"));
        }

        mUrl = getIntent().getStringExtra("intent_web_url");
        mContent = getIntent().getStringExtra("intent_web_content");
        // m3DS is a URL prefix; reaching a page whose address starts with it ends the flow in
        // getNewUrl.
        m3DS = getIntent().getStringExtra("intent_web_3ds");

        // Bridge messages whose handler name is not registered are accepted and ignored, and the
        // page gets no reply.
        mWebView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }

        });
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView));
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mtitle) {
                super.onReceivedTitle(view, mtitle);
                // URL checks run when a page title arrives, so a result address is acted on only
                // after its page reports a title.
                getNewUrl(view.getUrl());
                showTitle(view);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Stored for cycler, which reads it on each one-second tick.
                progress = newProgress;
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });
        // Chooses between the page and the no-network panel; the refresh button reruns the same
        // check.
        showWebviewOrOther();
        //cms dyn 的接入
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("verifying_the_card"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.install(recycler);
        cycler();
    }

    Handler handler = new Handler();
    int progress = 0;

    /**
     * While a card number is present, this re-posts itself every second until page progress
     * reaches at least 98, then hides the verifying overlay and stops. Without a card number
     * nothing is scheduled.
     */
    private void cycler() {
        boolean isBindCard = !TextUtils.isEmpty(cardNumber) ? true : false;
        if (isBindCard) {
            handler.postDelayed(() -> {
                if (progress >= 98) {
                    layoutBindCard.setVisibility(View.GONE);
                } else {
                    cycler();
                }
            }, 1000);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops any pending cycler tick so it cannot touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Keeps the page's callback for onAccessToken, takes the code challenge from the JSON the page
     * sent, and uses the current page's domain as the client id. A second request made before the
     * answer arrives replaces the stored callback.
     */
    private void requestToken(String data, CallBackFunction callBackFunction) {
        mAuthCallBack = callBackFunction;
        OAuthCondition request = gson.fromJson(data, OAuthCondition.class);
        String url = mWebView.getUrl();
        Log.e(TAG, "getVerifyToken: " + url);
        String domain = Utils.getDomain(url);
        String clientId = domain;
        String codeChallenge = request.codeChallenge;
        OAuthCondition condition = new OAuthCondition(clientId, codeChallenge);
        mPresenter.oAuth(condition);
    }

    @Override
    public void showBizError(HundunError bizError) {
        // Shows the message and the trace code as message[trace], using empty text for whichever
        // part is absent.
        Toast.makeText(this, bizError.message.getOrElse("") + "[" + bizError.traceCode.getOrElse("") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccessToken(OAuthToken oAuthToken) {
        Log.e(TAG, "getVerifyToken success");
        // Answers the page once with the token as JSON, then clears the callback so a later
        // response cannot reply again.
        if (mAuthCallBack != null) {
            mAuthCallBack.onCallBack(gson.toJson(oAuthToken));
            mAuthCallBack = null;
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    private void showTitle(WebView webView) {
        // The title is read from the current history item, so it also follows back navigation.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        WebHistoryItem webHistoryItem = mWebBackForwardList.getCurrentItem();
        if (webHistoryItem != null) {
            title.setTitle(webHistoryItem.getTitle());
        }
    }

    /**
     * Synchronized, and it returns early when the URL equals the last one seen, so repeated title
     * events for one page act only once.
     */
    public synchronized void getNewUrl(String url) {
        if (StringUtil.strEquals(mCurrentUrl, url)) {
            return;
        }
        mCurrentUrl = url;
        // Any URL containing cardToken returns that query value to the caller. finishAct makes
        // setResult and finish run only once across this and the next two branches.
        if (url.indexOf("cardToken") != -1) {
            if (finishAct) {
                return;
            }
            finishAct = true;
            Uri uri = Uri.parse(url);
            String cardToken = uri.getQueryParameter("cardToken");
            Intent intent = new Intent();
            intent.putExtra("cardToken", cardToken);
            setResult(RESULT_OK, intent);
            finish();
        } else if (!StringUtil.isEmpty(m3DS) && url.startsWith(m3DS)) {
            if (finishAct) {
                return;
            }
            finishAct = true;
            setResult(RESULT_OK);
            finish();
        } else if (url.startsWith("https://checkout.example/result")) {
            if (finishAct) {
                return;
            }
            finishAct = true;
            setResult(Activity.RESULT_OK);
            finish();
        } else if (url.contains("bankcard/bind-result")) {
            finish();
        }

    }

    @Override
    protected void initData() {
        // Blocks HTTP content on HTTPS pages and turns off the cache, so each load fetches the
        // page again.
        WebSettings webSetting = mWebView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setUseWideViewPort(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setBlockNetworkImage(false);


    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void registerBridge() {
        // Replies with isValid true when the session credential holds no left-side ModelError, and
        // false otherwise.
        mWebView.registerHandler(Bridge.TOKENISVALID.bridge, (data, function) -> {
            Session.init(this);
            Option<ModelError> userCredential = Session.currentUserCredential().leftValue();
            boolean isValid = !userCredential.isSome();

            Map<String, Object> map = new HashMap<>();
            map.put("isValid",isValid);
            String json = new Gson().toJson(map);
            function.onCallBack(json);
        });
        // Publishes an access-token-expired event and never calls the page's callback.
        mWebView.registerHandler(Bridge.REFRESHTOKEN.bridge, (data, function) -> {
            CGSAccessTokenExpired ev = new CGSAccessTokenExpired();
            EVBus.getInstance().publish(ev);
        });
        mWebView.registerHandler(Bridge.OAUTH.bridge, (data, function) -> requestToken(data, function));

    }

    private void showWebviewOrOther() {
        boolean isConnect = NetworkUtils.isConnected();
        boolean isBindCard = !TextUtils.isEmpty(cardNumber) ? true : false;
        if (isConnect) {
            layout_network.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            if (isBindCard) {
                layoutBindCard.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(mUrl)) {
                // A URL takes priority over inline content; with neither set, the WebView is shown
                // but nothing is loaded.
                mWebView.loadUrl(mUrl);
            } else if (!StringUtil.isEmpty(mContent)) {
                mWebView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
            }
        } else {
            mWebView.setVisibility(View.GONE);
            // When offline, both the page and the verifying overlay are hidden behind the
            // no-network panel.
            layoutBindCard.setVisibility(View.GONE);
            layout_network.setVisibility(View.VISIBLE);
        }
    }


}
