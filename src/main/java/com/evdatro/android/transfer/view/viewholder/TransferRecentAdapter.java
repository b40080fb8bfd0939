/*
 * Fills each recent-transfer row from a TransferRecentItem in two stages. bindData first sets what
 * the item carries directly: platform badge, real name, description line, letter-avatar colours
 * and a provisional name. If the item has an identity, it then asks SDKApi for user info and
 * refines name, layout and avatar in the callback; otherwise it shows logoUrl or the letter
 * avatar. setContactsNickName picks the name text and avatar letters in both stages.
 */
package com.evdatro.android.transfer.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.dto.transfer.TransferRecentItem;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.transfer.view.utils.TransferUtils;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.List;

public class TransferRecentAdapter extends BaseRvAdapter<TransferRecentItem> {

    public TransferRecentAdapter(Context context, List<TransferRecentItem> dataArray) {
        super(context, dataArray, R.layout.item_transfer_recent);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, TransferRecentItem sourceData, int position) {
        ImageView mIcon = baseViewHolder.getView(R.id.icon);
        TextView mTvIcon = baseViewHolder.getView(R.id.tv_icon);
        ImageView hostIcon = baseViewHolder.getView(R.id.host_icon);
        TextView mName = baseViewHolder.getView(R.id.name);
        TextView mName2 = baseViewHolder.getView(R.id.name2);
        TextView mPhone = baseViewHolder.getView(R.id.phone);
        if (!TextUtils.isEmpty(sourceData.platformIcon)) {
            hostIcon.setVisibility(View.VISIBLE);
            GlideUtils.display(context, sourceData.platformIcon, hostIcon);
        } else {
            hostIcon.setVisibility(View.GONE);
        }
        // The real name goes in the second name view, bracketed when an alias takes the main name:
        // alias "Sam" with real name "Samuel" gives "Sam" and "(Samuel)".
        if (!TextUtils.isEmpty(sourceData.realName)) {
            mName2.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sourceData.alias)) {
                mName2.setText(sourceData.realName);
            } else {
                mName2.setText("(" + sourceData.realName + ")");
            }
        } else {
            mName2.setVisibility(View.GONE);
        }
        mPhone.setText(sourceData.desc);
        mPhone.setVisibility(View.VISIBLE);
        // Rows are reused, and an earlier callback may have centred the name and changed its text
        // direction, so both are reset to the default before this item is bound.
        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
        nameLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        mName.setLayoutParams(nameLayoutParams);
        mName.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        // The pair holds the letter avatar's text colour in _1 and its background colour in _2,
        // chosen by the item's host app.
        Tuple2<Integer, Integer> iconConfig = TransferUtils.getUserIcon(sourceData.platformHostApp);
        mTvIcon.setTextColor(iconConfig._1);
        mTvIcon.setBackgroundColor(iconConfig._2);

        setContactsNickName(null, sourceData.alias, sourceData.desc, mName, mTvIcon);
        // Tagging the name view with this item lets the callback tell whether the row still shows
        // it; the check compares by reference, so a rebound row or a finishing activity drops the
        // result.
        mName.setTag(R.id.name, sourceData);
        if (!TextUtils.isEmpty(sourceData.identity)) {
            ApiUtils.getApi(SDKApi.class).getUserInfo(sourceData.identity, userInfo -> {
                if (((Activity) context).isFinishing() || mName.getTag(R.id.name) != sourceData) {
                    return;
                }
                setContactsNickName(userInfo.nickName.value, sourceData.alias, sourceData.desc, mName, mTvIcon);
                // With no alias, real name or nickname, the description becomes the name, centred
                // vertically, and the separate phone line is hidden.
                if (TextUtils.isEmpty(sourceData.alias) && TextUtils.isEmpty(sourceData.realName) && TextUtils.isEmpty(userInfo.nickName.value)) {
                    mName.setText(sourceData.desc);
                    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                    localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mName.setLayoutParams(localLayoutParams);
                    mName.setTextDirection(View.TEXT_DIRECTION_INHERIT);
                    mPhone.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                    mName.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                    localLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    mName.setLayoutParams(localLayoutParams);
                }
                // A missing avatar, or one with neither bitmap nor URI, falls back to the letter
                // avatar; if both are present, the bitmap is set first and the URI image is then
                // loaded into the same view.
                if (userInfo.avatar == null || !(userInfo.avatar.bitmap().isSome() || userInfo.avatar.uri().isSome())) {
                    mTvIcon.setVisibility(View.VISIBLE);
                    mIcon.setVisibility(View.INVISIBLE);
                } else {
                    mIcon.setVisibility(View.VISIBLE);
                    mTvIcon.setVisibility(View.INVISIBLE);
                    userInfo.avatar.bitmap().foreach(bitmap -> {
                        mIcon.setImageBitmap(bitmap);
                    });
                    userInfo.avatar.uri().foreach(uri -> {
                        GlideUtils.display(context, uri.toString(), mIcon);
                    });
                }
            });
        } else if (!TextUtils.isEmpty(sourceData.logoUrl)) {
            mIcon.setVisibility(View.VISIBLE);
            mTvIcon.setVisibility(View.GONE);
            GlideUtils.display(context, sourceData.logoUrl, mIcon);
        } else {
            mIcon.setVisibility(View.INVISIBLE);
            mTvIcon.setVisibility(View.VISIBLE);
        }
        setContactsNickName(null, sourceData.alias, sourceData.desc, mName, mTvIcon);
        baseViewHolder.itemView.setClipToOutline(true);
        baseViewHolder.itemView.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        mIcon.setClipToOutline(true);
        mIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mTvIcon.setClipToOutline(true);
        mTvIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }

    /**
     * Chooses name and avatar letters by priority: nickName, then friendNickname, then desc. A
     * name gives its first character; desc gives its last two characters only when longer than
     * three, e.g. "0501234567" gives "67", and clears the name. If all three are empty, nothing
     * changes.
     */
    private void setContactsNickName(String friendNickname, String nickName, String desc, TextView mName, TextView mTvIcon) {
        if (!TextUtils.isEmpty(nickName)) {
            mTvIcon.setText(nickName.substring(0, 1));
            mName.setText(nickName);
        } else if (!TextUtils.isEmpty(friendNickname)) {
            mTvIcon.setText(friendNickname.substring(0, 1));
            mName.setText(friendNickname);
        } else if (!TextUtils.isEmpty(desc)) {
            if (desc.length() > 3) {
                mTvIcon.setText(desc.substring(desc.length() - 2));
            }
            mName.setText("");
        }
    }
}
