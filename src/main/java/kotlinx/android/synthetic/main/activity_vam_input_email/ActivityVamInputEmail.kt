/*
 * The view accessors of layout activity_vam_input_email that the Kotlin Android Extensions
 * compiler plugin (not in any served Kotlin) gave to the activity showing it: one per id the
 * screen uses.
 */
package kotlinx.android.synthetic.main.activity_vam_input_email

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdatro.android.vam.view.R
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.evdatro.android.widget.view.PaybyTitleView

val Activity.payby_title: PaybyTitleView get() = findViewById(R.id.payby_title)
val Activity.input_name_root: View get() = findViewById(R.id.input_name_root)
val Activity.input_name_title: TextView get() = findViewById(R.id.input_name_title)
val Activity.input_name: EditText get() = findViewById(R.id.input_name)
val Activity.name_clear_text: PaybyIconfontTextView get() = findViewById(R.id.name_clear_text)
val Activity.family_name_title: TextView get() = findViewById(R.id.family_name_title)
val Activity.input_family_name: EditText get() = findViewById(R.id.input_family_name)
val Activity.family_clear_text: PaybyIconfontTextView get() = findViewById(R.id.family_clear_text)
val Activity.confirm_button: TextView get() = findViewById(R.id.confirm_button)
