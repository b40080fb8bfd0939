// Stand-in for the mini-program runtime (io.dcloud's uni-app SDK, no served package): only the
// members the applet module calls. It keeps the applets it has unpacked (a .wgt is a zip) under
// the app's files, and "runs" an applet by opening DCUniMPActivity, which shows the splash view and
// the applet's id and entry page; it runs no applet code.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class DCUniMPSDK {

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback);
    }

    public interface IMenuButtonClickCallBack {
        void onClick(String appId, String buttonId);
    }

    public interface ICallBack {
        Object onCallBack(int code, Object message);
    }

    static final String EXTRA_APP_ID = "appId";
    static final String EXTRA_SPLASH_CLASS = "splashClass";
    static final String EXTRA_ARGUMENTS = "arguments";
    static final String ENTRY_PAGE = "pages/index/index";

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private DCSDKInitConfig config;
    /**
     * Stored but never called in this stub, as no applet runs; the real runtime calls these when
     * an applet sends an event or its menu button is tapped.
     */
    private IOnUniMPEventCallBack eventCallBack;
    private IMenuButtonClickCallBack menuButtonClickCallBack;
    private String currentPageUrl;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.context = context.getApplicationContext();
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return context != null;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    public void setDefMenuButtonClickCallBack(IMenuButtonClickCallBack callBack) {
        this.menuButtonClickCallBack = callBack;
    }

    /**
     * The page of the running applet, or null when none runs.
     */
    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    public void startApp(Context context, String appId, Class<? extends IDCUniMPAppSplashView> splashClass) throws Exception {
        startApp(context, appId, splashClass, null);
    }

    public void startApp(Context context, String appId, Class<? extends IDCUniMPAppSplashView> splashClass, JSONObject arguments) throws Exception {
        if (!isInitialize()) {
            throw new IllegalStateException("DCUniMPSDK is not initialized");
        }
        Intent intent = new Intent(context, DCUniMPActivity.class);
        intent.putExtra(EXTRA_APP_ID, appId);
        if (splashClass != null) {
            intent.putExtra(EXTRA_SPLASH_CLASS, splashClass.getName());
        }
        if (arguments != null) {
            // DCUniMPActivity never reads this extra, so the applet gets no arguments, unlike the
            // real runtime, which passes them to the applet.
            intent.putExtra(EXTRA_ARGUMENTS, arguments.toString());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Always the fixed entry page here, whereas the real runtime reports the page the running
        // applet is on.
        currentPageUrl = ENTRY_PAGE;
        context.startActivity(intent);
    }

    /**
     * Unpacks the .wgt at wgtPath into the run path of appId; code 1 on success, -1 otherwise.
     */
    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callBack) {
        try {
            File runPath = new File(context.getFilesDir(), "apps/" + appId + "/www");
            unzip(new File(wgtPath), runPath);
            callBack.onCallBack(1, "release success");
        } catch (IOException | RuntimeException e) {
            callBack.onCallBack(-1, String.valueOf(e.getMessage()));
        }
    }

    void onAppClosed() {
        currentPageUrl = null;
    }

    private static void unzip(File zip, File target) throws IOException {
        String targetPath = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                any = true;
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("entry outside run path: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
            }
            if (!any) {
                throw new IOException("not a wgt package: " + zip);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
