/*
 * The view accessors of layout activity_pay_later_auto_repay_result that the Kotlin Android Extensions compiler plugin (not in any
 * served Kotlin) gave to the activity showing it: one per id the screen uses.
 */
package kotlinx.android.synthetic.main.activity_pay_later_auto_repay_result

import android.app.Activity
import com.evdatro.android.widget.view.GBaseTitle
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import android.widget.ImageView
import com.evdatro.android.module.paylater.view.R

val Activity.g_base_title: GBaseTitle get() = findViewById(R.id.g_base_title)
val Activity.image_state: ImageView get() = findViewById(R.id.image_state)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.text_state: TextView get() = findViewById(R.id.text_state)
val Activity.text_confirm: TextView get() = findViewById(R.id.text_confirm)
