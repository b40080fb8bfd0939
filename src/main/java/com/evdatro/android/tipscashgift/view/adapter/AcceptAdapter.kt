/*
 * Binds each received-gift record into a list row with the platform logo, receiver name, amount,
 * time and an avatar. Text fields are filled at once, while the avatar comes from an asynchronous
 * SDKApi.getUserInfo lookup by uid. Until that lookup yields a bitmap or uri, a coloured text
 * badge from setContactsNickName stands in for the picture. The badge's tag holds the uid the row
 * is bound to, and the callback checks it before touching any view.
 */
package com.evdatro.android.tipscashgift.view.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdatro.android.fullsdk.AppUser
import com.evdatro.android.fullsdk.SDKApi
import com.evdatro.android.hundun.dto.tipscashgift.ReceiveDetailItem
import com.evdatro.android.tipscashgift.view.R
import com.evdatro.android.unbreakable.Satan
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.OutlineProviderHelper
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.NumberUtils
import com.evdatro.lego.android.base.utils.TimeUtils
import android.graphics.Bitmap
import android.net.Uri

class AcceptAdapter(
    context: Context?,
    dataArray: List<ReceiveDetailItem>?
) : BaseRvAdapter<ReceiveDetailItem>(context, dataArray, R.layout.item_tips_cash_gift_accept) {

    override fun bindData(baseViewHolder: BaseViewHolder, acceptBean: ReceiveDetailItem,i:Int) {
        val mIcon = baseViewHolder.getView<ImageView>(R.id.icon)
        val mTvIcon = baseViewHolder.getView<TextView>(R.id.tv_icon)
        val mHostIcon = baseViewHolder.getView<ImageView>(R.id.host_icon)
        val mName = baseViewHolder.getView<TextView>(R.id.name)
        val mAmount = baseViewHolder.getView<TextView>(R.id.amount)
        val mTime = baseViewHolder.getView<TextView>(R.id.time)


        //Show the platform logo using platformIcon
        if (!TextUtils.isEmpty(acceptBean.platformIcon)) {
            mHostIcon.visibility = View.VISIBLE
            GlideUtils.display(
                context,
                acceptBean.platformIcon,
                mHostIcon
            )
        } else {
            mHostIcon.visibility = View.GONE
        }

        //Get the username from receiverName and set it
        mName.text = acceptBean.receiverName
        val receiverName: String = acceptBean.receiverName
        setContactsNickName(receiverName, mTvIcon)
        // The badge colours come from the record's platformHostApp: the first tuple element
        // becomes the text colour and the second the background.
        val tuple2 = GlideUtils.getUserIcon(acceptBean.platformHostApp)
        mTvIcon.setTextColor(tuple2._1)
        mTvIcon.setBackgroundColor(tuple2._2)

        if (!TextUtils.isEmpty(acceptBean.uid)) {
            // Tagging the badge with the uid lets the asynchronous callback below check whether
            // this row still shows the same receiver when the result arrives.
            mTvIcon.tag = acceptBean.uid
            val api = ApiUtils.getApi(SDKApi::class.java)
            if (api != null) {
                api.getUserInfo(acceptBean.uid, object : SDKApi.Callback {
                    override fun onResult(appUser: AppUser) {
                        // The result may arrive after the screen has begun closing, and then no
                        // view is touched. The cast requires the adapter to be built with an
                        // Activity context.
                        if ((context as Activity).isFinishing) {
                            return
                        }
                        // If the row was recycled and rebound to another uid, or to none (which
                        // sets the tag to null), before the lookup returned, the stale result is
                        // dropped.
                        if (mTvIcon.tag != acceptBean.uid) {
                            return
                        }
                        if (appUser.avatar != null) {
                            // With neither a bitmap nor a uri there is nothing to draw, so the
                            // text badge stays shown. INVISIBLE keeps the image view's space in
                            // the layout.
                            if (!(appUser.avatar.bitmap().isSome ||
                                    appUser.avatar.uri().isSome)
                            ) {
                                mTvIcon.visibility = View.VISIBLE
                                mIcon.visibility = View.INVISIBLE
                                return
                            }
                            mIcon.visibility = View.VISIBLE
                            mTvIcon.visibility = View.INVISIBLE
                            // A bitmap is set directly on the image view, while a uri is passed to
                            // GlideUtils as a string to load into the same view.
                            appUser.avatar.bitmap().foreach(object : Satan<Bitmap> {
                                override fun engulf(bitmap: Bitmap?) {
                                    mIcon.setImageBitmap(bitmap)
                                }
                            })
                            appUser.avatar.uri().foreach(object : Satan<Uri> {
                                override fun engulf(uri: Uri) {
                                    GlideUtils.display(
                                        context,
                                        uri.toString(),
                                        mIcon
                                    )
                                }

                            })
                        } else {
                            mTvIcon.visibility = View.VISIBLE
                            mIcon.visibility = View.INVISIBLE
                        }
                    }
                })
            }
        } else {
            // Without a uid no lookup runs. Clearing the tag also makes any lookup still pending
            // from this row's earlier binding fail the uid check and do nothing.
            mTvIcon.tag = null
            mIcon.visibility = View.INVISIBLE
            mTvIcon.visibility = View.VISIBLE
        }

        val amount = acceptBean.receiveAmount.currency + ' ' + NumberUtils.format(
            acceptBean.receiveAmount.amount.toDouble(),
            true,
            2
        )
        mAmount.text = amount
        // receiveAt is read as epoch milliseconds and shown as day and month joined by a dash,
        // then the year and the 24-hour time.
        mTime.text = TimeUtils.millis2String(acceptBean.receiveAt, "dd-MM yyyy HH:mm")

        //clip to an oval outline
        mIcon.setClipToOutline(true)
        mIcon.outlineProvider = OutlineProviderHelper.ovalOutlineProvider
        //clip to an oval outline
        mTvIcon.setClipToOutline(true)
        mTvIcon.outlineProvider = OutlineProviderHelper.ovalOutlineProvider
    }

    /**
     * Names starting with "+" and longer than 3 characters show their last two characters, e.g.
     * "+971501234567" gives "67". Others show their first character, and an empty name clears the
     * text.
     */
    private fun setContactsNickName(nickName: String, textIcon: TextView) {
        if (!TextUtils.isEmpty(nickName)) {
            // Because of the length check, a short name such as "+12" (length 3) takes the
            // first-character path and shows "+".
            if (nickName.startsWith("+") && nickName.length > 3) {
                val substring = nickName.substring(nickName.length - 2)
                textIcon.text = substring
            } else {
                val substring = nickName.substring(0, 1)
                textIcon.text = substring
            }
        } else {
            textIcon.text = ""
        }
    }

}
