/*
 * Loads a CMS page layout for one page key and renders its widgets into a PaybyRecyclerView
 * adapter. The last applied layout is kept in localCms, and getLayout, getView and changeView all
 * read it. install asks for the page layout through a callback. A layout whose etag is "INIT" is
 * replaced by caller-supplied default JSON. refresh fetches from the backend on BackendExecutor
 * and applies the result on UIExecutor. The filter ids, click listener and load callback are read
 * when a layout is rendered, so set them before install or refresh.
 */
package com.evdatro.android.pagedyn;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.unbreakable.Jesus;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.listener.OnItemClickListener;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.List;

public class CmsDyn {

    private static final String TAG = CmsDyn.class.getSimpleName();
    /**
     * Set only by onDestroy and checked only in install's callback, so a refresh already in flight
     * still renders its result.
     */
    private boolean isClose;
    /**
     * One Gson instance re-serializes each widget so it can be parsed again into a typed layout.
     */
    private static Gson gson = new Gson();
    protected OnItemClickListener onItemClickListener;
    /**
     * Its value keys both the layout request and the refresh request.
     */
    final PageKey pageKey;
    private CmsLoadResult cmsLoadCallback;
    /**
     * Widget ids that are left out of the adapter; they also shift the positions computed in
     * getView.
     */
    private List<String> filterId;
    /**
     * Replaced on every install or refresh result that reaches the rendering step, even with null,
     * so later lookups see the most recent response.
     */
    private CmsWidgets localCms;
    // When set, install() skips the cached layout and refreshes from the backend.
    private static boolean immediate;

    /**
     * The protocol version is accepted but not stored.
     */
    @Deprecated

    public CmsDyn(PageKey pageKey, PageProtocolVersion pageProtocolVersion) {
        this.pageKey = pageKey;
    }

    public CmsDyn(PageKey pageKey) {
        this.pageKey = pageKey;
    }


    /**
     * With immediate mode set, this defers to refresh without the begin-loading callback.
     * Otherwise rendering is posted to UIExecutor from the layout callback. onFinishLoadCms fires
     * after either branch, but install never fires onBeginLoadCms.
     */
    public void install(final PaybyRecyclerView paybyRecyclerView, Jesus<String> defaultJson) {
        if (immediate){
            refresh(paybyRecyclerView, false);
            return;
        }
        // The callback receives JSON text, which GsonUtils turns into CmsWidgets before any UI
        // work.
        HundunSDK.cmsApi.getCmsPageLayout(pageKey.value, result -> {
            if (isClose) {
                return;
            }
            CmsWidgets cmsWidgets = GsonUtils.fromJson(result, CmsWidgets.class);
            try {
                UIExecutor.submit(() -> {
                    // An "INIT" etag selects the default JSON instead of the response. If
                    // defaultJson is null, nothing is rendered and localCms keeps its previous
                    // value.
                    if (cmsWidgets != null && TextUtils.equals(cmsWidgets.etag, "INIT")) {
                        if (defaultJson != null) {
                            localCms = gson.fromJson(defaultJson.generate(), CmsWidgets.class);
                            if (paybyRecyclerView != null) {
                                if (paybyRecyclerView.getAdapter() != null)
                                    paybyRecyclerView.getAdapter().clearData();
                                // The adapter is cleared first and notified afterwards, so it
                                // shows only this layout and not a mix with the previous one.
                                addPaybyView(paybyRecyclerView, localCms);
                                if (paybyRecyclerView.getAdapter() != null)
                                    paybyRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                        if (cmsLoadCallback != null) {
                            cmsLoadCallback.onFinishLoadCms();
                        }
                    } else {
                        // Any other etag, or a response that fails to parse to an object, lands
                        // here. A null result clears localCms and leaves the view untouched.
                        localCms = cmsWidgets;
                        if (paybyRecyclerView != null && cmsWidgets != null) {
                            if (paybyRecyclerView.getAdapter() != null)
                                paybyRecyclerView.getAdapter().clearData();
                            addPaybyView(paybyRecyclerView, localCms);
                            if (paybyRecyclerView.getAdapter() != null)
                                paybyRecyclerView.getAdapter().notifyDataSetChanged();
                       }
                        if (cmsLoadCallback != null) {
                            cmsLoadCallback.onFinishLoadCms();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Deprecated
    public void loadRemoteCms(final PaybyRecyclerView paybyRecyclerView, boolean installResult, boolean showLoading) {
        refresh(paybyRecyclerView, showLoading);
    }


    /**
     * Loading start is signalled only when showLoading is true. Success and error both end with
     * onFinishLoadCms, and an error also shows a long toast with error.show().
     */
    public void refresh(final PaybyRecyclerView paybyRecyclerView, boolean showLoading) {
        if (cmsLoadCallback != null && showLoading) {
            cmsLoadCallback.onBeginLoadCms();
        }
        BackendExecutor.submit(() -> {
            ApiResult<String> result = HundunSDK.cmsApi.refreshCmsPageLayout(pageKey.value);
            UIExecutor.submit(() -> {
                result.onSuccess(val -> {
                    try {
                        CmsWidgets cmsWidgets = GsonUtils.fromJson(val, CmsWidgets.class);
                        localCms = cmsWidgets;
                        if (paybyRecyclerView != null && cmsWidgets != null) {
                            paybyRecyclerView.getAdapter().clearData();
                            addPaybyView(paybyRecyclerView, localCms);
                            paybyRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        if (cmsLoadCallback != null) {
                            cmsLoadCallback.onFinishLoadCms();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                result.onError(error -> {
                    if (cmsLoadCallback != null) {
                        cmsLoadCallback.onFinishLoadCms();
                    }
                    ToastUtils.showLong(error.show());
                });
            });
        });
    }


    public void install(final PaybyRecyclerView paybyRecyclerView) {
        install(paybyRecyclerView, null);
    }




    /**
     * Each widget is written back to JSON and parsed as CmsBaseLayout<CmsAttributes>, and that
     * JSON is handed to the adapter with the widget's index in the full list. Filtered ids are
     * skipped but still consume an index. Widgets with click set get the item listener. An
     * exception stops the loop and keeps the layouts already added.
     */
    public void addPaybyView(PaybyRecyclerView paybyRecyclerView, CmsWidgets cmsWidgets) {
        try {
            if (cmsWidgets != null && cmsWidgets.layout != null && cmsWidgets.layout.widgets != null && !cmsWidgets.layout.widgets.isEmpty()) {
                int count = cmsWidgets.layout.widgets.size();
                for (int i = 0; i < count; i++) {
                    String item = gson.toJson(cmsWidgets.layout.widgets.get(i));
                    CmsBaseLayout<CmsAttributes> bean = gson.fromJson(item, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
                    }.getType());
                    boolean filter = (filterId != null && filterId.contains(bean.id));
                    if (!filter) {
                        if (bean.click) {
                            paybyRecyclerView.getAdapter().addLayout(bean, item, onItemClickListener, i);
                        } else {
                            paybyRecyclerView.getAdapter().addLayout(bean, item, i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated

    public void addPaybyView(PaybyRecyclerView paybyRecyclerView, String cmsWidgets) {
        try {
            CmsWidgets bean = gson.fromJson(cmsWidgets, CmsWidgets.class);
            addPaybyView(paybyRecyclerView, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Result<ModelError, CmsWidgets> getLocalCms() {
        return Result.lift(localCms);
    }

    public Result<ModelError, CmsWidgets> saveLocalCms(CmsWidgets localCms) {
        this.localCms = localCms;
        return Result.lift(localCms);
    }


    /**
     * Returns the first widget whose id equals layoutId, parsed into clazz. It returns null when
     * there is no layout, no match, or any exception, including a null layoutId.
     */
    public <T extends CmsBaseLayout> T getLayout(String layoutId, Class<T> clazz) {
        try {
            CmsWidgets cmsWidgets = localCms;
            if (cmsWidgets != null && cmsWidgets.layout != null && cmsWidgets.layout.widgets != null && !cmsWidgets.layout.widgets.isEmpty()) {
                int count = cmsWidgets.layout.widgets.size();
                for (int i = 0; i < count; i++) {
                    String item = gson.toJson(cmsWidgets.layout.widgets.get(i));
                    T bean = gson.fromJson(item, clazz);
                    if (layoutId.equals(bean.id)) {
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like the typed lookup, but returns the widget's JSON text instead of a parsed object.
     */
    public String getLayout(String layoutId) {
        try {
            CmsWidgets cmsWidgets = localCms;
            if (cmsWidgets != null && cmsWidgets.layout != null && cmsWidgets.layout.widgets != null && !cmsWidgets.layout.widgets.isEmpty()) {
                int count = cmsWidgets.layout.widgets.size();
                for (int i = 0; i < count; i++) {
                    String item = gson.toJson(cmsWidgets.layout.widgets.get(i));
                    CmsBaseLayout<CmsAttributes> bean = gson.fromJson(item, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
                    }.getType());
                    if (layoutId.equals(bean.id)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null view, a filtered id or no match; findViewByPosition also yields null
     * for a position that is not currently laid out.
     */
    public View getView(PaybyRecyclerView paybyRecyclerView, String layoutId) {
        if (paybyRecyclerView == null) {
            return null;
        }
        boolean filter = (filterId != null && filterId.contains(layoutId));
        if (filter) {
            return null;
        }
        try {
            // Adapter position is offset by one and shifted back for each filtered layout before the target.
            int filterOffset = 1;
            CmsWidgets cmsWidgets = localCms;
            if (cmsWidgets != null && cmsWidgets.layout != null && cmsWidgets.layout.widgets != null && !cmsWidgets.layout.widgets.isEmpty()) {
                int count = cmsWidgets.layout.widgets.size();
                for (int i = 0; i < count; i++) {
                    String item = gson.toJson(cmsWidgets.layout.widgets.get(i));
                    CmsBaseLayout<CmsAttributes> bean = gson.fromJson(item, new TypeToken<CmsBaseLayout<CmsAttributes>>() {
                    }.getType());
                    filter = (filterId != null && filterId.contains(bean.id));
                    if (filter) {
                        // For example, with widgets [a, b, c] and b filtered, looking up c gives
                        // index 2 and offset 0, so adapter position 2.
                        filterOffset--;
                    }
                    if (layoutId.equals(bean.id)) {
                        return paybyRecyclerView.getLayoutManager().findViewByPosition(i + filterOffset);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the whole adapter from localCms and swaps the matching widget for dataJson in
     * place. A match also needs non-null attributes. Every widget is re-added with the
     * three-argument addLayout, so here filterId is not applied and no click listener is attached.
     */
    public void changeView(PaybyRecyclerView paybyRecyclerView, String layoutId, CmsBaseLayout dataJson) {
        if (getLocalCms() == null) return;
        getLocalCms().rightValue().foreach(cmsWidgets -> {
            try {
                paybyRecyclerView.getAdapter().clearData();
                int count = cmsWidgets.layout.widgets.size();
                for (int i = 0; i < count; i++) {
                    CmsBaseLayout<CmsAttributes> bean = gson.fromJson(gson.toJson(cmsWidgets.layout.widgets.get(i)), new TypeToken<CmsBaseLayout<CmsAttributes>>() {
                    }.getType());
                    if (bean != null && bean.attributes != null && layoutId.equals(bean.id)) {
                        // The stored list now holds dataJson, while the adapter receives the old
                        // parsed bean together with the new JSON.
                        cmsWidgets.layout.widgets.set(i, dataJson);
                        paybyRecyclerView.getAdapter().addLayout(
                                bean,
                                gson.toJson(dataJson), i);
                    } else {
                        paybyRecyclerView.getAdapter().addLayout(
                                bean,
                                gson.toJson(cmsWidgets.layout.widgets.get(i)), i);
                    }
                }
                // The mutated list is saved back so that later lookups see the replaced widget.
                saveLocalCms(cmsWidgets);
                paybyRecyclerView.getAdapter().notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Read during rendering and in getView, so a change affects only later calls.
     */
    public void setFilterId(List<String> filterId) {
        this.filterId = filterId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCmsLoadCallback(CmsLoadResult cmsLoadCallback) {
        this.cmsLoadCallback = cmsLoadCallback;
    }

    /**
     * Stops a pending install callback from rendering; nothing here cancels refresh.
     */
    public void onDestroy() {
        isClose = true;
    }

    /**
     * Static, so every CmsDyn instance afterwards skips to refresh in install; no code here turns
     * it back off.
     */
    public static void setImmediateMode(){
        immediate = true;
    }

    /**
     * Load-progress hooks; unUpdate is never invoked by this class.
     */
    public interface CmsLoadResult {

        void onBeginLoadCms();

        void onFinishLoadCms();

        void unUpdate(ModelError error);
    }

    /**
     * No-op implementation so callers override only the hooks they need.
     */
    @Deprecated

    public static abstract class CmsLoadCallback implements CmsLoadResult{

        @Override
        public void onBeginLoadCms() {

        }

        @Override
        public void onFinishLoadCms() {

        }

        @Override
        public void unUpdate(ModelError error) {

        }
    }


}
