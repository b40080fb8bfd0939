/*
 * The view accessors of layout activity_pay_later_history_bill that the Kotlin Android Extensions compiler plugin (not in any
 * served Kotlin) gave to the activity showing it: one per id the screen uses.
 */
package kotlinx.android.synthetic.main.activity_pay_later_history_bill

import android.app.Activity
import com.evdatro.android.widget.view.GBaseTitle
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.module.paylater.view.R

val Activity.g_base_title: GBaseTitle get() = findViewById(R.id.g_base_title)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
