/*
 * Binds one collection row per sub-bill: payer name, status text, amount, creation time and a
 * round avatar with a text-initial fallback. When the sub-bill has hosts, the avatar comes from
 * the first host marked selected, and that host's logo is shown too if showIcon is set. Otherwise
 * the avatar comes from the payer uid. Avatars arrive asynchronously through SDKApi.getUserInfo,
 * and the icon view is tagged with its bean so that a late reply for a recycled row is dropped.
 */
package com.evdatro.android.splitbill.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.splitbill.PayUserHost;
import com.evdatro.android.hundun.dto.splitbill.SubBillResponse;
import com.evdatro.android.hundun.dto.splitbill.SubBillStatus;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

public class SplitBillCollectAdapter extends BaseRvAdapter<SubBillResponse> {
    /**
     * Controls only the host logo strip; the avatar lookup below runs either way.
     */
    private boolean showIcon;

    public SplitBillCollectAdapter(Context context, List<SubBillResponse> dataArray, boolean showIcon) {
        super(context, dataArray, R.layout.item_split_bill_collect);
        this.showIcon = showIcon;
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, SubBillResponse bean, int position) {
        TextView mTvIcon = baseViewHolder.getView(R.id.tv_icon);
        ImageView mIcon = baseViewHolder.getView(R.id.icon);
        TextView mName = baseViewHolder.getView(R.id.name);

        TextView mState = baseViewHolder.getView(R.id.state);
        LinearLayout mLogoRoot = baseViewHolder.getView(R.id.logo_root);
        ImageView mLogo = baseViewHolder.getView(R.id.logo);
        PaybyIconfontTextView logo_arrow = baseViewHolder.getView(R.id.logo_arrow);

        TextView mAmount = baseViewHolder.getView(R.id.amount);
        TextView mTime = baseViewHolder.getView(R.id.time);
        // Records which bean this row now shows; the avatar callbacks compare against this tag
        // before touching any view.
        mIcon.setTag(R.id.icon, bean);
        // Caches the layout's original text colours once per view, on its first bind, so non-INIT
        // rows can restore them after an INIT row set the fixed colour.
        if (mState.getTag(R.id.state) == null) {
            mState.setTag(R.id.state, mState.getTextColors());
        }

        mName.setText(bean.paymentNickName);
        mState.setText(bean.statusDesc);
        // subBillAmount and its amount must be non-null here; the text is the currency code, a
        // space, then the amount passed through NumberUtils.format.
        mAmount.setText(bean.subBillAmount.currency + " " + NumberUtils.format(bean.subBillAmount.amount.doubleValue(), true, 2));
        // Shows the creation time as day-month hour:minute, with no year.
        mTime.setText(TimeUtils.millis2String(bean.createTime, "dd-MM HH:mm"));


        if (bean.status == SubBillStatus.INIT) {
            mState.setTextColor(Color.parseColor("#FFAE17"));
        } else {
            mState.setTextColor((ColorStateList) mState.getTag(R.id.state));
        }

        if (showIcon && bean.hosts != null && !bean.hosts.isEmpty()) {
            mLogoRoot.setVisibility(View.VISIBLE);
            // The arrow shows only when there is more than one host; with exactly one host it is
            // hidden.
            logo_arrow.setVisibility(bean.hosts.size() == 1 ? View.GONE : View.VISIBLE);
        } else {
            mLogoRoot.setVisibility(View.GONE);
        }

        //如果是有供应商，显示供应商
        if (bean.hosts != null && !bean.hosts.isEmpty()) {
            // Resets to the default avatar before any lookup, so a recycled row does not keep the
            // previous bean's picture while the request is pending.
            mIcon.setImageResource(R.drawable.widget_default_avatar);

            // Only the first host flagged Y is used, because the break ends the loop after it. If
            // no host is flagged, the default avatar set above stays and no lookup runs.
            for (PayUserHost host : bean.hosts) {
                if (host.isSelected != HundunBool.Y)
                    continue;

                if (showIcon)
                    GlideUtils.display(context, host.logoUrl, mLogo);

                //获取用户头像
                if (!TextUtils.isEmpty(host.identity)) {
                    ApiUtils.getApi(SDKApi.class).getUserInfo(host.identity, appUser -> {
                        // The cast requires the adapter's context to be an Activity. The reply is
                        // ignored if that activity is finishing or the view has since been rebound
                        // to another bean.
                        if (((Activity) context).isFinishing() || mIcon.getTag(R.id.icon) != bean) {
                            return;
                        }
                        // An avatar with neither a bitmap nor a uri counts as missing, and the
                        // text initial is shown instead. If both are present, both are applied in
                        // turn: the bitmap first, then the uri through Glide.
                        if (appUser.avatar != null && (appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                            mIcon.setVisibility(View.VISIBLE);
                            mTvIcon.setVisibility(View.INVISIBLE);
                            appUser.avatar.bitmap().foreach(bitmap -> mIcon.setImageBitmap(bitmap));
                            appUser.avatar.uri().foreach(uri -> GlideUtils.display(context, uri.toString(), mIcon));
                        } else {
                            mIcon.setVisibility(View.INVISIBLE);
                            mTvIcon.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // Without an identity there is nothing to look up, so the text initial shows
                    // at once.
                    mTvIcon.setVisibility(View.VISIBLE);
                    mIcon.setVisibility(View.INVISIBLE);
                    mIcon.setImageResource(R.drawable.widget_default_avatar);
                }


                break;
            }
        } else {

            //不是供应商，判断请求方
            if (!TextUtils.isEmpty(bean.payerUid)) {
                mIcon.setImageResource(R.drawable.widget_default_avatar);

                // Uses the same stale-reply guard and fallback rules as the host branch, keyed by
                // the payer uid.
                ApiUtils.getApi(SDKApi.class).getUserInfo(bean.payerUid, appUser -> {
                    if (((Activity) context).isFinishing() || mIcon.getTag(R.id.icon) != bean) {
                        return;
                    }

                    if (appUser.avatar != null && (appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                        mIcon.setVisibility(View.VISIBLE);
                        mTvIcon.setVisibility(View.INVISIBLE);

                        appUser.avatar.bitmap().foreach(bitmap -> mIcon.setImageBitmap(bitmap));
                        appUser.avatar.uri().foreach(uri -> GlideUtils.display(context, uri.toString(), mIcon));
                    } else {
                        mIcon.setVisibility(View.INVISIBLE);
                        mTvIcon.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // With neither hosts nor a payer uid, only the text initial is shown.
                mTvIcon.setVisibility(View.VISIBLE);
                mIcon.setVisibility(View.INVISIBLE);

            }
        }

        // Clips the avatar to an oval outline so that both bitmaps and Glide images render round.
        mIcon.setClipToOutline(true);
        mIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        if (TextUtils.isEmpty(bean.paymentNickName)) {
            mTvIcon.setText("");
        } else {
            // A name that starts with + and is longer than three characters shows its last two
            // characters, e.g. +12345 gives 45. Any other non-empty name shows its first
            // character, e.g. Sam gives S.
            if (bean.paymentNickName.startsWith("+") && bean.paymentNickName.length() > 3) {
                mTvIcon.setText(bean.paymentNickName.substring(bean.paymentNickName.length() - 2));
            } else {
                mTvIcon.setText(bean.paymentNickName.substring(0, 1));
            }
        }

        mTvIcon.setClipToOutline(true);
        mTvIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }
}
