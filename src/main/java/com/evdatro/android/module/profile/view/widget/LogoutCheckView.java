/*
 * Lists the conditions checked before an account can be deleted. updateUi sets the title from the
 * CMS attributes and asks the presenter to run the check. The reply arrives in checkLogoutSuccess,
 * which creates the list adapter on the first reply and refreshes it on later ones.
 */
package com.evdatro.android.module.profile.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.adapter.LogoutCheckAdapter;
import com.evdatro.android.profile.presenter.LogoutCheckPresenter;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;

public class LogoutCheckView extends BaseCmsView<LogoutCheckView.UiDate, LogoutCheckView.Attributes> implements LogoutCheckPresenter.View {
    public static final String TAG = LogoutCheckView.class.getSimpleName();
    private LogoutCheckPresenter presenter;
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Created on the first check reply and reused after that.
     */
    private LogoutCheckAdapter adapter;
    private TextView text_title;


    public LogoutCheckView(Context context) {
        super(context);
        initView(context);
    }

    public LogoutCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoutCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        presenter = new LogoutCheckPresenter(this);

        inflate(context, R.layout.view_logout_check, this);
        text_title = findViewById(R.id.text_title);
        recyclerView = this.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // Needs uiDate.attributes to be non-null. Every update sends the check again.
        text_title.setText(getTextLabel(uiDate.attributes.title));
        presenter.checkLogout();
    }


    @Override
    public void checkLogoutSuccess(CheckLogoutRsp checkLogoutRsp) {
        // A null reply or a null item list leaves the list showing what it last held.
        if (checkLogoutRsp != null && checkLogoutRsp.getCheckItems() != null) {

            if (adapter == null) {
                adapter = new LogoutCheckAdapter(mContext, checkLogoutRsp.getCheckItems());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(checkLogoutRsp.getCheckItems());
            }
        }
    }


    /**
     * Errors make no visible change here.
     */
    @Override
    public void showError(HundunError error) {
    }


    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    /**
     * Only title is read by this view.
     */
    public static class Attributes extends CmsAttributes {
        public String title;
        public String desc;
        public String descImg;
        public String backgroundUrl;
        public String target;
    }

}
