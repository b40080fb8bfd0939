package com.evdatro.android.cms.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.utils.GlobalConfig;
import com.evdatro.android.cms.domain.value.home.ByPageCodeRequest;
import com.evdatro.android.cms.domain.value.home.Home;
import com.evdatro.android.cms.domain.value.home.MobileTransferNotify;
import com.evdatro.android.cms.domain.value.home.PageCodeRequest;
import com.evdatro.android.cms.domain.value.home.PageInfo;
import com.evdatro.android.cms.domain.value.home.SectionInfo;
import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.cache.CommonCacheLoader;

/**
 * Loads the home screen in a fixed chain: local sections, then the page code, then that page's
 * sections. Each step runs on the background executor and reports back on the UI executor.
 */
public class HomePresenter {
    public static final String HOME_DATA_JSON = "home.json";
    public static final String HOME_DATA = "HOME_DATA";

    private ApplicationService module;
    private View view;
    /**
     * Default package type, used until queryPageCode reads the host app. It stays in place if no
     * host app is found.
     */
    private String packageType = new String(Base64.decode("VE9UT0s=", Base64.DEFAULT));

    public interface View {
        void getLocalDataSuccess(SectionInfo sectionInfo);

        void getLocalDataFailed();

        void queryPageCodeFailed();

        void querySectionsByPageCodeSuccess(SectionInfo sectionInfo);

        void querySectionsByPageCodeFailed();

        void onGetMobileTransferNotify(MobileTransferNotify notify);
        void onGetMobilTransferNotifyError(ModelError notifyError);
    }

    public HomePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void getLocalData(Context context) {
        BackendExecutor.submit(() -> {
            Result<ModelError, SectionInfo> result = module.getLocalData(context);
            UIExecutor.submit(() -> {
                result.rightValue().foreach((SectionInfo info) -> {
                    if (view != null) {
                        view.getLocalDataSuccess(info);
                        // The page code is requested only after local data was shown. A local-data
                        // failure ends the chain here.
                        queryPageCode();
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.getLocalDataFailed();
                });
            });
        });
    }

    public void queryPageCode() {
        BackendExecutor.submit(() -> {
            Env.findCurrentHostApp().rightValue().foreach(result -> {
                // If the host app cannot be read or is empty, packageType keeps its previous
                // value. "payby" is tested before "botim", so a value containing both maps to
                // "APP".
                if (result != null && !TextUtils.isEmpty(result.value)) {
                    if (result.value.contains("payby")) {
                        packageType = "APP";
                    } else if (result.value.contains("botim")) {
                        packageType = "BOTIM";
                    } else {
                        packageType = new String(Base64.decode("VE9UT0s=", Base64.DEFAULT));
                    }
                }
            });
            PageCodeRequest request = new PageCodeRequest();
            request.setPackageType(packageType);
            Result<ModelError, PageInfo> result = module.queryPageCode(request);
            UIExecutor.submit(() -> {
                result.rightValue().foreach((PageInfo info) -> {
                    if (view != null) {
                        //Cache global config
                        GlobalConfig.getInstance().putGlobalConfig(info);
                        querySectionsByPageCode(info);
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.queryPageCodeFailed();
                });
            });
        });
    }

    private void querySectionsByPageCode(PageInfo info) {
        BackendExecutor.submit(() -> {
            // Without pages or a home entry, nothing is sent and the view gets no callback at all.
            if (info != null && info.getPages() != null && info.getPages().getHome() != null) {
                Home home = info.getPages().getHome();
                ByPageCodeRequest request = new ByPageCodeRequest();
                request.setPageCode(home.getPageCode());
                request.setProjectCode(home.getProjectCode());
                // Sections are always requested in English with no login info.
                request.setLangType("en");
                request.setLoginInfo(null);
                Result<ModelError, SectionInfo> result = module.querySectionsByPageCode(request);
                UIExecutor.submit(() -> {
                    result.rightValue().foreach((SectionInfo sectionInfo) -> {
                        if (view != null) {
                            view.querySectionsByPageCodeSuccess(sectionInfo);
                        }
                    });
                    result.leftValue().foreach(err -> {
                        if (view != null) view.querySectionsByPageCodeFailed();
                    });
                });
            }
        });
    }

    public void updateLocalData(SectionInfo sectionInfo){
        // Stores the sections in the shared cache under the HOME_DATA key.
        CommonCacheLoader.getInstance().put(HOME_DATA,sectionInfo);
    }

    public void getMobileTransferNotify(){
        BackendExecutor.submit(()->{
            Result<ModelError, MobileTransferNotify> result = module.getMobileTransferNotify();
            // Here the result is split before moving to the UI thread, so each side posts its own
            // task.
            result.rightValue().foreach(mobileTransferNotify -> {
                UIExecutor.submit(()->{
                    view.onGetMobileTransferNotify(mobileTransferNotify);
                });
            });
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(()->{
                    view.onGetMobilTransferNotifyError(modelError);
                });
            });
        });
    }
}
