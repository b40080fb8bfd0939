/*
 * Shows gift cover thumbnails as a list of oval images and marks one as chosen. The selected
 * position starts at the first cover. setChoose moves it and rebinds all rows, and getChoose
 * returns that cover.
 */
package com.evdatro.android.tipscashgift.view.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.evdatro.android.hundun.dto.tipscashgift.CoverObj
import com.evdatro.android.ktx.setOval
import com.evdatro.android.tipscashgift.view.R
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder
import com.evdatro.android.widget.utils.GlideUtils

class CovetAdapter(
    context: Context,
    dataArray: List<CoverObj>
) : BaseRvAdapter<CoverObj>(context, dataArray, R.layout.item_tips_cash_gift_cover) {
    private var mView: ImageView? = null
    private var mRoot: FrameLayout? = null
    private var choose = 0
    override fun bindData(baseViewHolder: BaseViewHolder, coverBean: CoverObj, i: Int) {
        initView(baseViewHolder)
        if (choose == i) {
            // The chosen cover gets an oval drawable behind it. The others get a transparent
            // background, so a reused row loses any earlier highlight.
            mRoot?.setBackgroundResource(R.drawable.tips_cash_gift_00a75d_oval_bg)
        } else {
            mRoot?.setBackgroundColor(context.resources.getColor(R.color.widget_transparent))
        }
        mView?.let { setOval(it) }
        GlideUtils.display(context, coverBean.thumbnail, mView)
    }

    private fun initView(baseViewHolder: BaseViewHolder) {
        mRoot = baseViewHolder.getView<FrameLayout>(R.id.root)
        mView = baseViewHolder.getView<ImageView>(R.id.view)
    }

    fun getChoose(): CoverObj {
        // This requires a cover at index choose.
        return dataArray[choose]
    }

    fun setChoose(choose: Int) {
        this.choose = choose
        notifyDataSetChanged()
    }

}
