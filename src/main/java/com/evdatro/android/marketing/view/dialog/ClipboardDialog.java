/*
 * Builds and shows a centered, cancelable dialog for shared clipboard content: a picture, a sharer
 * avatar or initials badge, a name line, optional title and content, and a button. showDialog
 * creates a new DialogPlus each time none is showing, binds views through initView, then fills
 * them from btnDetailPic. The button and the picture both send the stored route to
 * CapCtrl.processData and then dismiss. dismissDialog drops the dialog reference, so the next
 * showDialog builds it again. A dismiss listener takes effect only if it is set before showDialog.
 */
package com.evdatro.android.marketing.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.dto.marketing.ClipboardData;
import com.evdatro.android.marketing.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnDismissListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

public class ClipboardDialog extends BaseDialogImp {
    /**
     * Null until showDialog runs and again after dismissDialog; getDialog returns whatever is held
     * at the time.
     */
    private DialogPlus dialogProcess;
    /**
     * Read only when showDialog builds the dialog, so a listener set after showDialog does not
     * reach the dialog already on screen.
     */
    private OnDismissListener dismissListener;
    /**
     * Target passed to CapCtrl.processData when the button or the picture is tapped.
     */
    private String route;
    private LinearLayout mRoot;
    private ImageView mHeadIcon;
    ClipboardData.BtnDetailPic btnDetailPic;
    private ImageView mImg;
    private ImageView mDialogClose;
    private Button mBtn;
    private TextView mName;
    private TextView mDetailTitle;
    private TextView mDetailContent;
    private TextView mTvHeadIcon;

    public ClipboardDialog(Context mContext, String route, ClipboardData.BtnDetailPic btnDetailPic) {
        super(mContext);
        this.route = route;
        this.btnDetailPic = btnDetailPic;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        // A second call while the dialog is visible does nothing, which avoids stacking two
        // dialogs.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.market_clipboard_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setOnDismissListener(dismissListener)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();

        // The holder's background view is made transparent so only the rounded root shows.
        View view = vh.getBackgroundView();
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View view1 = vh.getInflatedView();

        // Must run before the outline and content steps below, since they use the view fields it
        // assigns.
        initView(view1);

        // Each view is clipped to its outline: the root gets 8dp corners, the close button an
        // oval, and the button and both avatar views half-height ends.
        mRoot.setClipToOutline(true);
        mRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
        mDialogClose.setClipToOutline(true);
        mDialogClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mDialogClose.setOnClickListener(v -> dismissDialog());

        mBtn.setClipToOutline(true);
        mBtn.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

        mHeadIcon.setClipToOutline(true);
        mHeadIcon.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

        mTvHeadIcon.setClipToOutline(true);
        mTvHeadIcon.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

        GlideUtils.display(mContext, btnDetailPic.showPic, mImg);
        // With no portrait URL the image avatar is hidden and the text badge is shown; otherwise
        // the badge keeps its layout visibility.
        if (!TextUtils.isEmpty(btnDetailPic.headPortrait)) {
            GlideUtils.display(mContext, btnDetailPic.headPortrait, mHeadIcon);
        } else {
            mHeadIcon.setVisibility(View.GONE);
            mTvHeadIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(btnDetailPic.nickName)) {
            // Badge text rule: a nickname starting with "+" and longer than 3 characters shows its
            // last two characters, so "+12345" gives "45"; any other non-empty nickname shows its
            // first character, so "Ana" gives "A". With an empty nickname the badge text is left
            // unset.
            if (btnDetailPic.nickName.startsWith("+") && btnDetailPic.nickName.length()>3){
                mTvHeadIcon.setText(btnDetailPic.nickName.substring(btnDetailPic.nickName.length()-2));
            }else {
                mTvHeadIcon.setText(btnDetailPic.nickName.substring(0,1));
            }
        }
        Tuple2<Integer, Integer> userIcon = GlideUtils.getUserIcon(null);
        mTvHeadIcon.setTextColor(userIcon._1);
        mTvHeadIcon.setBackgroundColor(userIcon._2);

        mName.setText(btnDetailPic.nickName +" "+ StringResource.getStringByKey("clipboard_shared_with_you","shared with you "));
        // Title and content views are made visible only when a title exists; then the content
        // falls back to the "market_click_to_start" string when it is empty.
        if (!TextUtils.isEmpty(btnDetailPic.title)) {
            mDetailTitle.setVisibility(View.VISIBLE);
            mDetailContent.setVisibility(View.VISIBLE);
            mDetailTitle.setText(btnDetailPic.title);
            if (!TextUtils.isEmpty(btnDetailPic.content)) {
                mDetailContent.setText(btnDetailPic.content);
            }else {
                StringResource.setText(mDetailContent,"market_click_to_start");
            }

        }
        // Button and picture act the same: open the route, then close the dialog.
        mBtn.setOnClickListener((v) -> {
            CapCtrl.processData(route);
            dismissDialog();
        });
        mImg.setOnClickListener((view2) -> {
            CapCtrl.processData(route);
            dismissDialog();
        });
        StringResource.setText(mBtn,"market_clipboard_click_here");
        dialogProcess.show();
    }

    @Override
    public void dismissDialog() {
        // The reference is cleared only after an actual dismiss, so calling this twice or before
        // showDialog is a no-op.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Looks up every view field from the inflated content; the ids must exist in
     * market_clipboard_dialog.
     */
    private void initView(View view1) {
        mRoot = view1.findViewById(R.id.root);
        mHeadIcon = view1.findViewById(R.id.head_icon);
        mTvHeadIcon = view1.findViewById(R.id.tv_head_icon);
        mName = view1.findViewById(R.id.name);
        mImg = view1.findViewById(R.id.img);
        mDetailTitle = view1.findViewById(R.id.detail_title);
        mDetailContent = view1.findViewById(R.id.detail_content);
        mBtn = view1.findViewById(R.id.btn);
        mDialogClose = view1.findViewById(R.id.dialog_close);
    }
}
