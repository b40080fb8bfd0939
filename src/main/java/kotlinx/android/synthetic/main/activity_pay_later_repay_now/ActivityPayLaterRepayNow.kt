/*
 * The view accessors of layout activity_pay_later_repay_now that the Kotlin Android Extensions compiler plugin (not in any
 * served Kotlin) gave to the activity showing it: one per id the screen uses.
 */
package kotlinx.android.synthetic.main.activity_pay_later_repay_now

import android.app.Activity
import com.evdatro.android.widget.view.GBaseTitle
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.view.View
import com.evdatro.android.module.paylater.view.R

/**
 * Each property looks its view up again on every read; nothing is cached. Before setContentView,
 * or when the layout lacks the id, the lookup finds nothing and the read fails instead of
 * returning null.
 */
val Activity.g_base_title: GBaseTitle get() = findViewById(R.id.g_base_title)
/**
 * The layout_ views are typed only as View, so callers get nothing beyond View methods, such as
 * visibility and click listeners.
 */
val Activity.layout_repay_now: View get() = findViewById(R.id.layout_repay_now)
val Activity.layout_no_bill: View get() = findViewById(R.id.layout_no_bill)
val Activity.layout_pay_all: View get() = findViewById(R.id.layout_pay_all)
val Activity.layout_direct_pay: View get() = findViewById(R.id.layout_direct_pay)
/**
 * The name is used as it stands. It has to match the id in the layout, or the build fails.
 */
val Activity.payby_icon_font_explore_upgrade_arrow: View get() = findViewById(R.id.payby_icon_font_explore_upgrade_arrow)
/**
 * The declared type must match the view class in the layout, or reading the property fails with a
 * cast error.
 */
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
/**
 * The text_ properties are TextViews, so callers can set their text directly without a cast.
 */
val Activity.text_currency_amount: TextView get() = findViewById(R.id.text_currency_amount)
val Activity.text_unpaid_bill_due: TextView get() = findViewById(R.id.text_unpaid_bill_due)
val Activity.text_max_amount_tip: TextView get() = findViewById(R.id.text_max_amount_tip)
val Activity.text_plan_ahead: TextView get() = findViewById(R.id.text_plan_ahead)
val Activity.text_pay_all: TextView get() = findViewById(R.id.text_pay_all)
val Activity.text_pay_by_bill: TextView get() = findViewById(R.id.text_pay_by_bill)
val Activity.text_direct_pay: TextView get() = findViewById(R.id.text_direct_pay)
val Activity.text_no_bill: TextView get() = findViewById(R.id.text_no_bill)
