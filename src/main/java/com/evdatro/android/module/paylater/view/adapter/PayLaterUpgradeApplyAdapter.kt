/*
 * Shows a numbered list of PayLaterUpgradeTask steps. Each row loads the task's logo with
 * GlideUtils and shows its title. A Finished task gets the success background, a different icon
 * glyph in a fixed colour, and no click action. Every other task gets the failed background and an
 * arrow that follows the layout direction. Tapping such a row passes the task's route string to
 * CapCtrl.processData, then makes a PayLaterBuryingPoint call chosen by row position.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTask
import com.evdatro.android.hundun.dto.paylater.PayLaterUpgradeTaskState
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.utils.DirectionUtils
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.ralrara.android.common.util.StringUtil

class PayLaterUpgradeApplyAdapter(private val context: Context, private var tasks: List<PayLaterUpgradeTask>) :
    RecyclerView.Adapter<PayLaterUpgradeApplyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.list_item_upgrade_apply, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val upgradeTask: PayLaterUpgradeTask = tasks.get(position)
        // The shown index is one-based: position 0 shows "1" and position 2 shows "3".
        holder.text_index.text = (position + 1).toString()
        GlideUtils.display(context, StringUtil.getNonNullString(upgradeTask.logo), holder.image_icon)
        holder.text_content.text = StringUtil.getNonNullString(upgradeTask.title)
        if (upgradeTask.state == PayLaterUpgradeTaskState.Finished) {
            // Rotation is reset here because a recycled holder may still carry the 180-degree turn
            // from an unfinished row.
            holder.payby_icon_font_arrow.setRotation(0.0f)
            holder.payby_icon_font_arrow.setText(context.getString(R.string.payby_iconf_choosed))
            holder.payby_icon_font_arrow.setTextColor(ContextCompat.getColor(context, R.color.color_0085ff))
            holder.layout.setBackgroundResource(R.drawable.paylater_bg_upgrade_apply_success)
            // Clearing the listener stops a recycled holder from keeping an earlier unfinished
            // row's click action.
            holder.itemView.setOnClickListener(null)

        } else {
            holder.payby_icon_font_arrow.setText(context.getString(R.string.payby_iconf_arrow_back_right))
            // In right-to-left layouts the arrow glyph is turned 180 degrees so it points the
            // other way. Otherwise it is set back to 0.
            if (DirectionUtils.isRtlMode(context)) {
                holder.payby_icon_font_arrow.setRotation(180.0f)
            } else {
                holder.payby_icon_font_arrow.setRotation(0.0f)
            }
            // The colour comes from a theme attribute, unlike the finished state's fixed colour
            // resource, so it follows the current theme.
            holder.payby_icon_font_arrow.setTextColor(ThemeUtils.getColor(context,R.attr.pb_fill_icon_secondary))
            holder.layout.setBackgroundResource(R.drawable.paylater_bg_upgrade_apply_failed)
            holder.itemView.setOnClickListener(View.OnClickListener {
                CapCtrl.processData(StringUtil.getNonNullString(upgradeTask.route))
                // The event depends only on the row position, not on the task. Position 0 calls
                // payLaterUpgradeCompleteProfile, position 1 calls payLaterUpgradeAddCard, and any
                // later row, such as position 4, calls payLaterUpgradeReplay.
                when (position) {
                    0 -> {
                        PayLaterBuryingPoint.payLaterUpgradeCompleteProfile()
                    }

                    1 -> {
                        PayLaterBuryingPoint.payLaterUpgradeAddCard()
                    }

                    else -> {
                        PayLaterBuryingPoint.payLaterUpgradeReplay()
                    }
                }
            })

        }

    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The background of this view switches between the success and failed drawables on each
         * bind.
         */
        val layout: View = itemView.findViewById(R.id.layout)
        val text_index: TextView = itemView.findViewById(R.id.text_index)
        val image_icon: ImageView = itemView.findViewById(R.id.image_icon)
        val text_content: TextView = itemView.findViewById(R.id.text_content)
        val payby_icon_font_arrow: PaybyIconfontTextView =
            itemView.findViewById(R.id.payby_icon_font_arrow_occupation)
    }

}
