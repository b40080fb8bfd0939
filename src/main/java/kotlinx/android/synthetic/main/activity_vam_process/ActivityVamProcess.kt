/*
 * The view accessors of layout activity_vam_process that the Kotlin Android Extensions compiler
 * plugin (not in any served Kotlin) gave to the activity showing it: one per id the screen uses.
 */
package kotlinx.android.synthetic.main.activity_vam_process

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.evdatro.android.vam.view.R
import com.evdatro.android.widget.view.PaybyTitleView
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView

val Activity.payby_title: PaybyTitleView get() = findViewById(R.id.payby_title)
val Activity.icon: ImageView get() = findViewById(R.id.icon)
val Activity.recycler: PaybyRecyclerView get() = findViewById(R.id.recycler)
val Activity.active_submitted: TextView get() = findViewById(R.id.active_submitted)
val Activity.active_submitted_tips: TextView get() = findViewById(R.id.active_submitted_tips)
val Activity.toHome: TextView get() = findViewById(R.id.toHome)
