/*
 * Builds a feedback form from CMS attributes and sends the answers through FeedbackPresenter,
 * acting as that presenter's View for the callbacks. initView inflates the layout, creates the
 * presenter, applies a default 60-character input limit and sets up a horizontal feelings list.
 * updateUi fills the labels, using string resources when attributes are missing, then updates the
 * length limit, the business type and the adapters for feelings and reasons. submitFeedback checks
 * the typed text and packs three items (feeling, reason, free text) into FeedbackData. The
 * presenter then shows or hides loading and reports success or failure through the overridden
 * callbacks. Submission reads uiDate and both adapters, so updateUi must have run first.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.value.feedback.FeedbackData;
import com.evdatro.android.cms.domain.value.feedback.FeedbackId;
import com.evdatro.android.cms.domain.value.feedback.FeedbackItem;
import com.evdatro.android.cms.presenter.FeedbackPresenter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.adapter.feedback.FeedbackFeelingAdapter;
import com.evdatro.android.module.cms.view.adapter.feedback.FeedbackReasonAdapter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.WarpLinearLayout;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackView extends BaseCmsView<FeedbackView.FeedBackViewLayout, FeedbackView.FeedBackViewAttr> implements FeedbackPresenter.View {

    public static final String TAG = "FeedbackView";

    private View root;
    private WarpLinearLayout feedbackReason;
    private EditText etPcsFeedbackContent;
    private TextView btnSubmit;
    private TextView tvPcsFeedbackTitle, tvPcsFeedbackFelling, tvPcsFeedbackWhy, tvPcsFeedbackHear;
    private RecyclerView feelingRecycler;
    private FeedbackReasonAdapter feedbackReasonAdapter;
    private FeedbackFeelingAdapter feedbackFeelingAdapter;
    /**
     * Starts at 60 and is replaced by short_comment.max_char in updateUi when that value is
     * non-zero. The same value drives the input filter and the length check on submit.
     */
    private int maxLength = 60;

    /**
     * Built in initView with a new ApplicationService and this view as the callback target.
     */
    FeedbackPresenter presenter;

    public FeedbackView(@NonNull Context context) {
        this(context, null);
    }

    public FeedbackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        presenter = new FeedbackPresenter(new ApplicationService(), this);
        root = View.inflate(context, R.layout.widget_cms_feedback, this);
        tvPcsFeedbackTitle = findViewById(R.id.tv_feedback_title);
        tvPcsFeedbackFelling = findViewById(R.id.tv_feedback_felling);
        feelingRecycler = findViewById(R.id.feeling_recycler);
        tvPcsFeedbackWhy = findViewById(R.id.tv_feedback_why);
        tvPcsFeedbackHear = findViewById(R.id.tv_feedback_hear);
        etPcsFeedbackContent = findViewById(R.id.et_feedback_content);
        btnSubmit = findViewById(R.id.btn_submit);
        // Caps typing at the current maxLength, which is 60 at this point; updateUi installs a new
        // filter once the CMS value is known.
        etPcsFeedbackContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        feelingRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        btnSubmit.setOnClickListener(v -> submitFeedback());
        feedbackReason = findViewById(R.id.feedback_reason);
    }

    /**
     * Validation uses the trimmed text. For example, "  a  " trims to "a", which is shorter than 2
     * characters and shows the minimum-length toast without submitting.
     */
    private void submitFeedback() {
        String content = etPcsFeedbackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)
                || content.length() < 2) {
            Toast.makeText(getContext(), StringResource.getStringByKey("pcs_feedback_content_min", R.string.cms_feedback_content_min), Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() > maxLength) {
            Toast.makeText(getContext(), StringResource.getStringByKey("pcs_feedback_content_max", R.string.cms_feedback_content_max), Toast.LENGTH_SHORT).show();
            return;
        }
        FeedbackData feedbackData = new FeedbackData();
        // type is "USER_FEEDBACK" unless updateUi has replaced it with a non-empty biz_type.
        feedbackData.appealType = type;
        feedbackData.bizId = uiDate.attributes.bizId;
        feedbackData.appealTitle = "Other";
        feedbackData.issueDesc = content;
        List<FeedbackItem> appealDataList = new ArrayList<>();
        FeedbackItem feedbackItem = new FeedbackItem();
        // Each item's code comes from the CMS submit_field_code when it is non-empty. Otherwise a
        // fixed code is used: FEELING, TEll_FLAG or FEEDBACK.
        feedbackItem.code = TextUtils.isEmpty(uiDate.attributes.feeling.submit_field_code) ? "FEELING" : uiDate.attributes.feeling.submit_field_code;
        feedbackItem.value = feedbackFeelingAdapter.getChooseItem().feeling_code;
        feedbackItem.type = "TXT";
        // Titles are copied from the labels currently on screen, so the submitted titles match the
        // text the user saw.
        feedbackItem.title = tvPcsFeedbackFelling.getText().toString();
        appealDataList.add(feedbackItem);
        FeedbackItem feedbackItem2 = new FeedbackItem();
        feedbackItem2.code = TextUtils.isEmpty(uiDate.attributes.reason.submit_field_code) ? "TEll_FLAG" : uiDate.attributes.reason.submit_field_code;
        feedbackItem2.type = "TXT";
        feedbackItem2.title = tvPcsFeedbackWhy.getText().toString();
        // The reason value is whatever FeedbackReasonAdapter.getChooseItem returns for the current
        // selection.
        feedbackItem2.value = feedbackReasonAdapter.getChooseItem();
        appealDataList.add(feedbackItem2);
        FeedbackItem feedbackItem3 = new FeedbackItem();
        // Only short_comment is null-checked here; feeling and reason are dereferenced directly.
        feedbackItem3.code = uiDate.attributes.short_comment == null || TextUtils.isEmpty(uiDate.attributes.short_comment.submit_field_code) ? "FEEDBACK" : uiDate.attributes.short_comment.submit_field_code;
        feedbackItem3.type = "TXT";
        feedbackItem3.title = tvPcsFeedbackHear.getText().toString();
        feedbackItem3.value = content;
        appealDataList.add(feedbackItem3);
        feedbackData.appealDataList = appealDataList;
        presenter.submitFeedbackContent(feedbackData);
    }

    /**
     * Each label uses the CMS text when present and a string resource otherwise; a missing nested
     * bean is passed as null so that the resource is used.
     */
    @Override
    protected void updateUi(FeedBackViewLayout feedBackViewLayout) {
        FeedBackViewAttr feedBackViewAttr = feedBackViewLayout.attributes;
        tvPcsFeedbackTitle.setText(getTextLabel(feedBackViewAttr.title, R.string.cms_feedback_title));
        tvPcsFeedbackFelling.setText(getTextLabel(feedBackViewAttr.feeling != null ? feedBackViewAttr.feeling.title : null, R.string.cms_feedback_felling));
        tvPcsFeedbackWhy.setText(getTextLabel(feedBackViewAttr.reason != null ? feedBackViewAttr.reason.title : null, R.string.cms_feedback_why));
        btnSubmit.setText(getTextLabel(feedBackViewAttr.submit_title, R.string.cms_feedback_submit));
        tvPcsFeedbackHear.setText(getTextLabel(feedBackViewAttr.short_comment != null ? feedBackViewAttr.short_comment.title : null, R.string.cms_feedback_hear));
        etPcsFeedbackContent.setHint(getTextLabel(feedBackViewAttr.short_comment != null ? feedBackViewAttr.short_comment.place_holder : null, R.string.cms_feedback_max_content));
        // A max_char of 0 means it was not set, so the previous limit stays in place.
        if (feedBackViewAttr.short_comment != null && feedBackViewAttr.short_comment.max_char != 0) {
            this.maxLength = feedBackViewAttr.short_comment.max_char;
        }
        // The filter is replaced rather than added to, so repeated updates do not stack length
        // limits.
        etPcsFeedbackContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
        List<FeedbackFace> feelingList = getDefaultFeeling();
        // CMS feeling items replace the empty default list only when the list is non-empty. Each
        // item's selectedImgURL is requested through GlideUtils before the adapter is built.
        if (feedBackViewAttr.feeling != null && feedBackViewAttr.feeling.items != null && feedBackViewAttr.feeling.items.size() > 0) {
            feelingList = feedBackViewAttr.feeling.items;
            for (FeedbackFace feelItem : feelingList) {
                GlideUtils.getInstance().loadDrawable(getContext(), feelItem.selectedImgURL, R.drawable.default_icon, null);
            }
        }
        List<String> mReasonList;
        mReasonList = getDefaultReason();//默认的 原因
        // reasons takes priority. The deprecated items list is used only when reasons is null or
        // empty and items is non-null; otherwise the list stays empty.
        if (feedBackViewAttr.reason != null && feedBackViewAttr.reason.reasons != null && feedBackViewAttr.reason.reasons.size() > 0) {
            mReasonList = feedBackViewAttr.reason.reasons;
        } else if (feedBackViewAttr.reason != null && feedBackViewAttr.reason.items != null) {
            mReasonList = feedBackViewAttr.reason.items;
        }

        // An empty biz_type leaves type unchanged, including any value set by an earlier update.
        if (!TextUtils.isEmpty(feedBackViewAttr.biz_type)) {
            type = feedBackViewAttr.biz_type;
        }
        feedbackFeelingAdapter = new FeedbackFeelingAdapter(getContext(), feelingList);
        // Adding the spacing decoration only when none exists keeps repeated updateUi calls from
        // doubling the gaps.
        if (feelingRecycler.getItemDecorationCount() == 0) {
            feelingRecycler.addItemDecoration(new LinearSpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.dimens_12dp)));
        }
        feelingRecycler.setAdapter(feedbackFeelingAdapter);
        feedbackFeelingAdapter.setOnItemClickListner((v, position) -> feedbackFeelingAdapter.chooseItem(position));

        // Each reason is passed through getTextLabel. Duplicates are then removed by label,
        // keeping the first occurrence and the original order; for example, labels [A, B, A]
        // become [A, B].
        List<String> mylist = new ArrayList<String>();
        for (String item : mReasonList) {
            mylist.add(getTextLabel(item));
        }
        List listTemp = new ArrayList();
        for (int i = 0; i < mylist.size(); i++) {
            if (!listTemp.contains(mylist.get(i))) {
                listTemp.add(mylist.get(i));
            }
        }
        feedbackReasonAdapter = new FeedbackReasonAdapter(feedbackReason, listTemp);
        feedbackReasonAdapter.setOnItemClickListener(position -> feedbackReasonAdapter.chooseItem(position));
    }

    /**
     * Business type sent as appealType; it is changed only by updateUi.
     */
    public String type = "USER_FEEDBACK";//默认的业务类型

    private List<FeedbackView.FeedbackFace> getDefaultFeeling() {
        return new ArrayList<>();
    }

    private List<String> getDefaultReason() {
        return new ArrayList<>();
    }

    /**
     * The loading dialog needs an activity, so nothing is shown when no top activity exists.
     */
    @Override
    public void onShowLoading() {
        if (ActivityUtils.getTopActivity() == null)
            return;
        LoadingDialog.showLoading(ActivityUtils.getTopActivity(), null, false);
    }

    @Override
    public void onDismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onSubmitFeedbackFail(ModelError error) {
        ToastUtils.showLong(error.message);
    }

    @Override
    public void onSubmitFeedbackSuccess(FeedbackId feedbackId) {
        ToastUtils.showLong(getTextLabel(uiDate.attributes.submit_success,
                R.string.feedback_success_tip));
    }

    public static class FeedBackViewLayout extends CmsBaseLayout<FeedBackViewAttr> {
    }

    public static class FeedBackViewAttr extends CmsAttributes {
        public String title;
        public FeelingBean feeling;
        public ReasonBean reason;
        public String submit_title;
        public String submit_success;
        public ShortComment short_comment;
        public String biz_type;
        public String bizId;

    }

    public static class FeelingBean {
        public String title;
        public List<FeedbackFace> items;
        public String submit_field_code;
    }

    public static class FeedbackFace {
        public String feeling_code;
        public String imgURL;
        public String selectedImgURL;
    }

    /**
     * reasons is read first and items only as a fallback, as described in updateUi.
     */
    public static class ReasonBean {
        public String title;
        @Deprecated
        public List<String> items;
        public List<String> reasons;
        public String submit_field_code;
    }

    public static class ShortComment {
        public String title;
        public String place_holder;
        /**
         * min_char is not read anywhere in this file; the minimum of 2 characters is fixed in
         * submitFeedback.
         */
        public int min_char;
        public int max_char;
        public String submit_field_code;
    }
}
