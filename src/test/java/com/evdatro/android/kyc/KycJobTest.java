package com.evdatro.android.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.ServerAuthToken;
import com.evdatro.android.hundun.dto.TenantUID;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.ICAAuthenticateReq;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.LiveFaceRequest;
import com.evdatro.android.hundun.dto.kyc.LiveFaceResp;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.domain.value.HostPlatform;
import com.evdatro.android.kyc.presenter.EmiratesIdVerifyPresent;
import com.evdatro.android.kyc.presenter.IdentifyConfirmPresent;
import com.evdatro.android.kyc.presenter.IdentifyContractPresent;
import com.evdatro.android.kyc.presenter.IdentifyVerifyPresent;
import com.evdatro.android.kyc.presenter.KycCenterPresent;
import com.evdatro.android.kyc.presenter.VerifyLivenessPresent;
import com.evdatro.android.network.CGSTestStart;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.Utils;
import com.evdatro.stub.backend.Backend;
import com.evdatro.stub.backend.IdentityHandlers;
import com.evdatro.stub.backend.KycHandlers;
import com.evdatro.stub.backend.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Completing the Emirates ID KYC through the presenters of its screens, against the stand-in
 * backend: agreement, the ID card's images and data, the check against the identity authority's
 * register, the face check, and the verify status the KYC centre shows.
 */
@RunWith(RobolectricTestRunner.class)
public class KycJobTest {
    private State.User user;

    @Before
    public void signIn() {
        CGSTestStart.start();
        Utils.init(RuntimeEnvironment.getApplication());
        State st = Backend.state();
        user = st.addUser("+971-56" + (1000000 + st.users.size()), "Kyc User");
        assertTrue(HundunSDK.sessionApi.loginWithAuthToken(TenantUID.with(user.uid),
                new ServerAuthToken(st.issueAuthToken(user.uid))).isRight());
    }

    @Test
    public void aUserCompletesTheEmiratesIdVerification() throws Exception {
        Recorder<IdentifyVerifyPresent.View> init = new Recorder<>(IdentifyVerifyPresent.View.class);
        new IdentifyVerifyPresent(init.proxy).kycInit(HostPlatform.with("payby"));
        KycInitResp start = (KycInitResp) init.await("onKycInitSuccess");
        assertEquals("SIGN", start.nextStep);

        Recorder<IdentifyContractPresent.View> contract = new Recorder<>(IdentifyContractPresent.View.class);
        new IdentifyContractPresent(contract.proxy).identityContract(start.token);
        assertEquals("OCR", ((NextStepResp) contract.await("onIdentityContractSuccess")).nextStep);

        Recorder<EmiratesIdVerifyPresent.View> ocr = new Recorder<>(EmiratesIdVerifyPresent.View.class);
        EmiratesIdVerifyPresent ocrPresent = new EmiratesIdVerifyPresent(ocr.proxy);
        ocrPresent.uploadFile("front", card(Color.BLUE), RuntimeEnvironment.getApplication(), true);
        String front = ((FileUploadResp) ocr.await("onUploadFileSuccess")).fileId;
        ocrPresent.uploadFile("back", card(Color.GREEN), RuntimeEnvironment.getApplication(), false);
        String back = ((FileUploadResp) ocr.await("onUploadFileSuccess")).fileId;
        SaveEIdReq eid = new SaveEIdReq();
        eid.token = start.token;
        eid.front = front;
        eid.back = back;
        eid.idn = "784-1985-7654321-3";
        eid.name = "Sara Ahmed";
        eid.nationality = "ARE";
        eid.gender = "F";
        eid.birthday = "1985-05-20";
        eid.expiryDate = "2029-06-30";
        ocrPresent.saveEid(eid);
        KycCommonResult saved = (KycCommonResult) ocr.await("onSaveEIdSuccess");
        assertEquals("moveForward", saved.commandType);
        assertEquals("ICA", GsonUtils.fromJson(saved.commandData, TipsCommonData.class).nextStep);

        Recorder<IdentifyConfirmPresent.View> confirm = new Recorder<>(IdentifyConfirmPresent.View.class);
        ICAAuthenticateReq ica = new ICAAuthenticateReq();
        ica.token = start.token;
        ica.eid = eid.idn;
        ica.fullName = "SARA AHMED";
        ica.nationality = "ARE";
        ica.sex = "F";
        ica.birthday = eid.birthday;
        ica.expiryDate = eid.expiryDate;
        new IdentifyConfirmPresent(confirm.proxy).icaAuthenticate(ica);
        KycCommonResult checked = (KycCommonResult) confirm.await("onICAAuthenticateSuccess");
        assertEquals("LIVEPIC", GsonUtils.fromJson(checked.commandData, TipsCommonData.class).nextStep);

        File pkg = File.createTempFile("liveness", ".txt");
        Files.write(pkg.toPath(), Base64.getEncoder().encode("{\"frames\":3}".getBytes(StandardCharsets.UTF_8)));
        LiveFaceRequest live = new LiveFaceRequest();
        live.token = start.token;
        live.fileTarget = HundunSDK.kycApi.uploadFile(pkg.getAbsolutePath()).rightValue().unsafeGetValue().fileId;
        Recorder<VerifyLivenessPresent.View> face = new Recorder<>(VerifyLivenessPresent.View.class);
        new VerifyLivenessPresent(face.proxy).verifyLiveFace(live);
        LiveFaceResp passed = (LiveFaceResp) face.await("onVerifyLiveFaceSuccess");
        assertTrue(passed.respMsg, passed.verify);
        assertEquals("AUDIT", passed.nextStep);

        Recorder<KycCenterPresent.View> center = new Recorder<>(KycCenterPresent.View.class);
        new KycCenterPresent(center.proxy).queryVerifyInfo();
        ProfileCenterResp status = (ProfileCenterResp) center.await("onVerifyInfoQueried");
        assertEquals("KYC_FINISH", status.kycInfo.kycStatus);
        assertEquals("SARA AHMED", status.kycInfo.name);
        assertEquals("784-1985-7654321-3", IdentityHandlers.data().emiratesIds.get(user.uid)[1]);
    }

    @Test
    public void anIdNumberTheAuthorityDoesNotKnowIsRefusedWithTheReason() {
        KycHandlers.Kyc k = KycHandlers.kyc(user.uid);
        Recorder<IdentifyVerifyPresent.View> init = new Recorder<>(IdentifyVerifyPresent.View.class);
        new IdentifyVerifyPresent(init.proxy).kycInit(HostPlatform.with("payby"));
        String token = ((KycInitResp) init.await("onKycInitSuccess")).token;
        k.step = "ICA";

        Recorder<IdentifyConfirmPresent.View> confirm = new Recorder<>(IdentifyConfirmPresent.View.class);
        ICAAuthenticateReq ica = new ICAAuthenticateReq();
        ica.token = token;
        ica.eid = "784-1999-0000000-0";
        ica.fullName = "Nobody";
        new IdentifyConfirmPresent(confirm.proxy).icaAuthenticate(ica);

        KycCommonResult refused = (KycCommonResult) confirm.await("onICAAuthenticateSuccess");
        assertEquals("tips", refused.commandType);
        assertEquals("The name or Emirates ID number does not match the identity authority's records.",
                GsonUtils.fromJson(refused.commandData, TipsCommonData.class).tipText);
        assertEquals("ICA", k.step);
        assertFalse(IdentityHandlers.data().emiratesIds.containsKey(user.uid));
    }

    private static Bitmap card(int color) {
        Bitmap bitmap = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A presenter view that records each call; await takes the first argument of the latest one. */
    static final class Recorder<V> {
        final Map<String, Object[]> args = new ConcurrentHashMap<>();
        final V proxy;

        @SuppressWarnings("unchecked")
        Recorder(Class<V> type) {
            proxy = (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                args.put(m.getName(), a == null ? new Object[0] : a);
                return null;
            });
        }

        Object await(String method) {
            try {
                waitFor(() -> args.containsKey(method));
            } catch (AssertionError e) {
                StringBuilder calls = new StringBuilder();
                args.forEach((k, v) -> calls.append(k).append(v.length > 0 && v[0] instanceof HundunError ? "(" + ((HundunError) v[0]).show() + ")" : "").append(' '));
                throw new AssertionError("no " + method + "; calls: " + calls);
            }
            Object[] a = args.remove(method);
            assertNotNull(a);
            return a.length == 0 ? null : a[0];
        }
    }
}
