/*
 * The view accessors of layout fragment_tips_cash_gift_history that the Kotlin Android Extensions
 * compiler plugin (not in any served Kotlin) gave to the fragments showing it: one per id they use.
 */
package kotlinx.android.synthetic.main.fragment_tips_cash_gift_history

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.tipscashgift.view.R
import com.evdatro.android.widget.refresh.SmartRefreshLayout

val Fragment.empty: View get() = requireView().findViewById(R.id.empty)
val Fragment.emptyTitle: TextView get() = requireView().findViewById(R.id.emptyTitle)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
