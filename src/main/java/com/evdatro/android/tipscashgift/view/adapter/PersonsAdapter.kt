/*
 * Lists selectable person counts as oval number tiles and draws the chosen one in the highlight
 * colours. The selection starts at position 0. setChoose moves it and rebinds all rows, and
 * getPerson returns the count at that position.
 */
package com.evdatro.android.tipscashgift.view.adapter

import android.content.Context
import android.widget.TextView
import com.evdatro.android.ktx.setOval
import com.evdatro.android.tipscashgift.view.R
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder

class PersonsAdapter(
    context: Context,
    dataArray: MutableList<Int>
) : BaseRvAdapter<Int>(context, dataArray, R.layout.item_tips_cash_gift_person) {
    /**
     * Points at the tile of the row bound last, and initView refreshes it on each bind.
     */
    private var mPerson: TextView? = null
    private var choose: Int = 0
    override fun bindData(baseViewHolder: BaseViewHolder, person: Int, i: Int) {
        initView(baseViewHolder)
        if (choose == i) {
            mPerson?.setBackgroundColor(context.resources.getColor(R.color.color_00A75D))
            mPerson?.setTextColor(context.resources.getColor(R.color.widget_white))
        } else {
            mPerson?.setBackgroundColor(context.resources.getColor(R.color.payby_bg_f7f7f7))
            mPerson?.setTextColor(context.resources.getColor(R.color.widget_black))
        }
        mPerson?.let { setOval(it) }
        mPerson?.setText(person.toString())
    }

    private fun initView(baseViewHolder: BaseViewHolder) {
        mPerson = baseViewHolder.getView<TextView>(R.id.person)
    }

    fun getPerson(): Int {
        // Returns the count itself, not its position. The list needs an element at index choose.
        return dataArray.get(choose)
    }

    fun setChoose(choose: Int) {
        this.choose = choose
        notifyDataSetChanged()
    }
}
