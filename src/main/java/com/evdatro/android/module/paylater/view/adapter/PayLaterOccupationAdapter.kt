/*
 * Shows a list of PayLaterOccupation entries, each drawn from the shared profile row layout with
 * its title and an icon that is visible only when the entry's selected flag is true. The adapter
 * does not change selection itself: a tap hands the row view and its bound position to the
 * OnItemClickListener set through setOnItemClickListener, and the caller can replace the public
 * occupations list and refresh the adapter.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.hundun.dto.paylater.PayLaterOccupation
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.view.PaybyIconfontTextView

class PayLaterOccupationAdapter(private val context: Context, var occupations: List<PayLaterOccupation>) :
    RecyclerView.Adapter<PayLaterOccupationAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View =
            inflater.inflate(R.layout.paylater_list_item_profile, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val occupation = occupations.get(position)
        // A null title is shown as an empty string, so a recycled row does not keep the previous
        // entry's text.
        holder.text_title.text = occupation.title ?: ""
        if (occupation.selected) {
            holder.payby_icon_font_explore_upgrade_arrow.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so the icon takes no space on unselected rows.
            holder.payby_icon_font_explore_upgrade_arrow.visibility = View.GONE
        }

        // With no listener registered, the safe call makes the tap do nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }

    override fun getItemCount(): Int {
        return occupations.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val text_title: TextView = itemView.findViewById(R.id.text_title)
        val payby_icon_font_explore_upgrade_arrow: PaybyIconfontTextView =
            itemView.findViewById(R.id.payby_icon_font_explore_upgrade_arrow)
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
