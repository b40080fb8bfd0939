/*
 * Binds recent transfer contacts to rows that show an avatar or letter icon, an optional platform
 * badge, a display name, an optional real name and a description line. Each bind first fills the
 * row from local data. When the item has an identity, it then asks SDKApi for the user and refines
 * the name, layout and avatar in the callback. The item is stored as a tag on the name view, so a
 * callback that arrives after the row has been rebound to another item is ignored. Without an
 * identity the row uses logoUrl, or falls back to the letter icon.
 */
package com.evdatro.android.crypto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.crypto.domain.value.transfer.CryptoTransferRecentItem;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.fullsdk.AppUser;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.List;

/**
 * 最近转账列表Adapter
 */
public class CryptoTransferRecentAdapter extends BaseRvAdapter<CryptoTransferRecentItem> {

    public CryptoTransferRecentAdapter(Context context, List<CryptoTransferRecentItem> dataArray) {
        super(context, dataArray, R.layout.crypto_item_transfer_recent);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, CryptoTransferRecentItem transferRecentItem, int position) {

        ImageView mIcon = (ImageView) baseViewHolder.getView(R.id.icon);
        TextView mTvIcon = (TextView) baseViewHolder.getView(R.id.tv_icon);
        ImageView mHostIcon = (ImageView) baseViewHolder.getView(R.id.host_icon);
        TextView mName = (TextView) baseViewHolder.getView(R.id.name);
        TextView mName2 = (TextView) baseViewHolder.getView(R.id.name2);
        TextView mPhone = (TextView) baseViewHolder.getView(R.id.phone);


        //用户头部的icon
        if (!TextUtils.isEmpty(transferRecentItem.platformIcon)) {
            mHostIcon.setVisibility(View.VISIBLE);
            GlideUtils.display(context, transferRecentItem.platformIcon, mHostIcon);
        } else {
            mHostIcon.setVisibility(View.GONE);
        }
        // The real name is wrapped in parentheses only when an alias is also present, so it reads
        // as a second part after the alias. On its own it is shown bare.
        if (!TextUtils.isEmpty(transferRecentItem.realName)) {
            mName2.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(transferRecentItem.alias)) {
                mName2.setText(transferRecentItem.realName);
            } else {
                mName2.setText("(" + transferRecentItem.realName + ")");
            }
        } else {
            mName2.setVisibility(View.GONE);
        }

        mPhone.setText(transferRecentItem.desc);
        mPhone.setVisibility(View.VISIBLE);
        // The centre rule is removed on each bind because an earlier callback may have added it to
        // this reused view.
        RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
        nameLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        mName.setLayoutParams(nameLayoutParams);
        // _1 is the letter icon's text colour and _2 its background colour, both chosen by
        // platformHostApp.
        Tuple2<Integer, Integer> tuple2 = CryptoDateUtil.getUserIcon(transferRecentItem.platformHostApp);
        mTvIcon.setTextColor(tuple2._1);
        mTvIcon.setBackgroundColor(tuple2._2);
        // Marks which item this row currently shows; the callback compares against it by
        // reference.
        mName.setTag(R.id.name, transferRecentItem);
        // Cleared first because setContactsNickName leaves the name untouched when alias and desc
        // are both empty.
        mName.setText("");
        setContactsNickName(null, transferRecentItem.alias, transferRecentItem.desc, mName, mTvIcon);
        if (!TextUtils.isEmpty(transferRecentItem.identity)) {
            //存在用户标识
            ApiUtils.getApi(SDKApi.class).getUserInfo(transferRecentItem.identity, new SDKApi.Callback() {
                @Override
                public void onResult(AppUser appUser) {
                    // The cast requires the adapter's context to be an Activity; results that
                    // arrive after it starts finishing are dropped.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    // The row was rebound to another item while the request was running, so this
                    // result no longer belongs to it.
                    if (mName.getTag(R.id.name) != transferRecentItem) {
                        return;
                    }
                    setContactsNickName(appUser.nickName.value, transferRecentItem.alias, transferRecentItem.desc, mName, mTvIcon);
                    // When alias, real name and fetched nickname are all empty, the description
                    // becomes a single vertically centred name and the separate phone line is
                    // hidden. Otherwise the name stays top-aligned above the description.
                    if (TextUtils.isEmpty(transferRecentItem.alias) && TextUtils.isEmpty(transferRecentItem.realName) && TextUtils.isEmpty(appUser.nickName.value)) {
                        mName.setText(transferRecentItem.desc);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        mName.setLayoutParams(layoutParams);
                        mPhone.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mName.setLayoutParams(layoutParams);
                    }
                    // An avatar counts only if it has a bitmap or a uri, and each one present is
                    // applied. The letter icon becomes INVISIBLE, so it keeps its layout space.
                    if (appUser.avatar != null && (appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                        mIcon.setVisibility(View.VISIBLE);
                        mTvIcon.setVisibility(View.INVISIBLE);
                        appUser.avatar.bitmap().foreach(bitmap -> {
                            mIcon.setImageBitmap(bitmap);
                        });
                        appUser.avatar.uri().foreach(uri -> {
                            GlideUtils.display(context, uri.toString(), mIcon);
                        });
                    } else {
                        mTvIcon.setVisibility(View.VISIBLE);
                        mIcon.setVisibility(View.INVISIBLE);
                    }
                }

            });

        } else if (!TextUtils.isEmpty(transferRecentItem.logoUrl)) {
            //不存在用户标识,存在用户icon
            mIcon.setVisibility(View.VISIBLE);
            // GONE here, unlike the INVISIBLE used in the other branches, so the letter icon takes
            // no space next to the logo.
            mTvIcon.setVisibility(View.GONE);
            GlideUtils.display(context, transferRecentItem.logoUrl, mIcon);
        } else {
            //既无用户标识，也无用户icon
            mIcon.setVisibility(View.INVISIBLE);
            mTvIcon.setVisibility(View.VISIBLE);
        }

        //圆角
        baseViewHolder.itemView.setClipToOutline(true);
        // Outline clipping is set on every bind: rounded corners for the item and an oval shape
        // for both icons.
        baseViewHolder.itemView.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        //圆形
        mIcon.setClipToOutline(true);
        mIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        //圆形
        mTvIcon.setClipToOutline(true);
        mTvIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }

    /**
     * Fills the name and letter icon by priority: first the nickName argument (callers pass the
     * alias), then the fetched friendNickname, then phone. For alias "Sam" the icon shows "S" and
     * the name shows "Sam". With no names and phone "0512345678" the icon shows "78" and the name
     * is empty. If all three are empty, neither view is changed.
     */
    private void setContactsNickName(String friendNickname, String nickName, String phone, TextView name, TextView textIcon) {
        if (!TextUtils.isEmpty(nickName)) {
            textIcon.setText(nickName.substring(0, 1));
            name.setText(nickName);
        } else if (!TextUtils.isEmpty(friendNickname)) {
            textIcon.setText(friendNickname.substring(0, 1));
            name.setText(friendNickname);
        } else if (!TextUtils.isEmpty(phone)) {
            textIcon.setText(phone.substring(phone.length() - 2));
            name.setText("");
        }
    }
}
