/*
 * Collects three profile answers from option lists that the view model loads: occupation, salary
 * range and UAE stay period, and then submits them. initData registers observers and then asks the
 * view model to load the page. The loaded page info fills the fields. Occupation and stay period
 * are chosen in separate picker activities, whose results return through onActivityResult. Salary
 * range is picked inline in a tag flow layout. Every path records a choice by flipping the
 * selected flags on the view model's own option objects, which the confirm handler reads back.
 * Loading states of both the page load and the save drive one shared dialog, and a successful save
 * closes the screen.
 */
package com.evdatro.android.module.paylater.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterCompleteProfilePageInfo
import com.evdatro.android.hundun.dto.paylater.PayLaterOccupation
import com.evdatro.android.hundun.dto.paylater.PayLaterProfile
import com.evdatro.android.hundun.dto.paylater.PayLaterSalaryRange
import com.evdatro.android.hundun.dto.paylater.PayLaterUAEStayPeriod
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterToCompleteYourProfileVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.flow.FlowLayout
import com.evdatro.android.widget.flow.TagAdapter
import com.evdatro.android.widget.flow.TagFlowLayout
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.lego.android.base.utils.ToastUtils
import java.io.Serializable
import java.util.ArrayList

class PayLaterToCompleteYourProfileActivity : BaseActivity() {

    /**
     * Created on the first Loading state and reused for every later one.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Fetched lazily, on first use from either initData or the confirm click handler.
     */
    val viewModel: PayLaterToCompleteYourProfileVM by lazy {
        VMUtils.getViewModel(PayLaterToCompleteYourProfileVM::class.java, this)
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_to_complete_your_profile
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Confirm reads the selections from the view model's page info, not from the text fields.
        // Picks made here or in the picker screens count only because they set the selected flags.
        findViewById<TextView>(R.id.text_confirm).setOnClickListener {

            var occupation = ""

            val pageInfo = viewModel.payLaterCompleteProfilePageInfo.value

            // If several items are marked selected, the last in list order wins. A null page info
            // or list leaves the value empty, which triggers the toast.
            pageInfo?.occupations?.forEach {
                if (it.selected) {
                    occupation = it.value
                }
            }

            // Checks run in the order occupation, salary range, stay period and stop at the first
            // empty one, so each tap shows at most one toast.
            if (TextUtils.isEmpty(occupation)) {
                ToastUtils.showShort(StringResource.getStringByKey("pay_later_please_select_occupation", R.string.pay_later_please_select_occupation))
                return@setOnClickListener
            }

            var salaryRange = ""

            pageInfo?.salaryRanges?.forEach {
                if (it.selected) {
                    salaryRange = it.value
                }
            }

            if (TextUtils.isEmpty(salaryRange)) {
                ToastUtils.showShort(StringResource.getStringByKey("pay_later_please_select_salary_range", R.string.pay_later_please_select_salary_range))
                return@setOnClickListener
            }

            var stayPeriod = ""

            pageInfo?.stayPeriods?.forEach {
                if (it.selected) {
                    stayPeriod = it.value
                }
            }

            if (TextUtils.isEmpty(stayPeriod)) {
                ToastUtils.showShort(StringResource.getStringByKey("pay_later_please_select_uae_stay_period", R.string.pay_later_please_select_uae_stay_period))
                return@setOnClickListener
            }

            val payLaterProfile = PayLaterProfile()
            payLaterProfile.occupation = occupation
            payLaterProfile.salaryRange = salaryRange
            payLaterProfile.uaeStayPeriod = stayPeriod

            // The outcome arrives through hundunVoid, observed in observeData. The analytics event
            // fires as soon as the request is made, before any result.
            viewModel.savePayLaterProfile(payLaterProfile)

            PayLaterBuryingPoint.payLaterCompleteProfileConfirm()
        }

        // Each label is looked up through StringResource by key, with the bundled string resource
        // passed alongside.
        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(StringResource.getStringByKey("pay_later_to_complete_your_profile", R.string.pay_later_to_complete_your_profile))

        findViewById<TextView>(R.id.text_complete_your_profile).text = StringResource.getStringByKey("pay_later_complete_your_profile", R.string.pay_later_complete_your_profile)

        findViewById<TextView>(R.id.text_occupation_tip).text = StringResource.getStringByKey("pay_later_occupation", R.string.pay_later_occupation)

        findViewById<AppCompatEditText>(R.id.edit_text_occupation).hint = StringResource.getStringByKey("pay_later_please_select_occupation", R.string.pay_later_please_select_occupation)

        findViewById<TextView>(R.id.text_income_tip).text = StringResource.getStringByKey("pay_later_salary_range_aed", R.string.pay_later_salary_range_aed)

        findViewById<TextView>(R.id.text_uae_stay_period_tip).text = StringResource.getStringByKey("pay_later_uae_stay_period", R.string.pay_later_uae_stay_period)

        findViewById<AppCompatEditText>(R.id.edit_text_stay_period).hint = StringResource.getStringByKey("pay_later_please_select_uae_stay_period", R.string.pay_later_please_select_uae_stay_period)

        findViewById<TextView>(R.id.text_confirm).text = StringResource.getStringByKey("pay_later_confirm", R.string.pay_later_confirm)
    }

    override fun initData() {
        // Observers are attached before the load starts, so they are in place when the load posts
        // its states and data.
        observeData()
        viewModel.initCompleteProfilePage()
    }

    private fun observeData() {

        // Page loading and saving share the one dialog. Any state other than Loading hides it,
        // whether the request succeeded or not.
        viewModel.payLaterCompleteProfilePageInfo.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        })

        // Each list is handled only when non-null. The casts require the occupation and stay
        // period lists to be ArrayList instances at runtime.
        viewModel.payLaterCompleteProfilePageInfo.observe(this, Observer { payLaterCompleteProfilePageInfo: PayLaterCompleteProfilePageInfo ->

            payLaterCompleteProfilePageInfo.occupations?.let {
                updateOccupation(it as ArrayList<PayLaterOccupation>)
            }

            payLaterCompleteProfilePageInfo.salaryRanges?.let {
                updateFlowLayout(it)
            }

            payLaterCompleteProfilePageInfo.stayPeriods?.let {
                updateUAEStayPeriod(it as ArrayList<PayLaterUAEStayPeriod>)
            }
        })

        viewModel.hundunVoid.state.observe(this, Observer {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        })

        // Any value posted here means the save finished successfully. The screen then finishes
        // without setting a result.
        viewModel.hundunVoid.observe(this, Observer {
            finish()
        })
    }

    /**
     * The click listener is rebound each time page info arrives, so the picker always gets the
     * latest list. The field shows the title of the selected item, and the last selected item
     * wins.
     */
    private fun updateOccupation(occupations: ArrayList<PayLaterOccupation>) {
        findViewById<AppCompatEditText>(R.id.edit_text_occupation).setOnClickListener {
            val intent = Intent(mContext, PayLaterOccupationActivity::class.java)
            // The whole list goes to the picker as a Serializable extra. The chosen index comes
            // back as the "position" extra read in onActivityResult.
            intent.putExtra("occupations", occupations as Serializable)
            startActivityForResult(intent, REQUEST_CODE_OCCUPATION)
        }

        occupations.forEach {
            if (it.selected) {
                findViewById<AppCompatEditText>(R.id.edit_text_occupation).setText(it.title ?: "")
            }
        }
    }

    private fun updateFlowLayout(salaryRanges: List<PayLaterSalaryRange>) {
        // Renders each range as a chip whose background and themed text colour follow its selected
        // flag.
        findViewById<TagFlowLayout>(R.id.flow_layout).adapter = object : TagAdapter<PayLaterSalaryRange>(salaryRanges) {
            override fun getView(parent: FlowLayout, position: Int, s: PayLaterSalaryRange?): View {
                val view = layoutInflater.inflate(R.layout.list_item_salary_range, parent, false)
                val textContent = view.findViewById<TextView>(R.id.text_content)
                textContent.text = s?.title ?: ""
                if (s?.selected == true) {
                    textContent.setBackgroundResource(R.drawable.pay_later_bg_salary_range_check)
                    textContent.setTextColor(ThemeUtils.getColor(mContext, R.attr.pb_fill_default))
                } else {
                    textContent.setBackgroundResource(R.drawable.pay_later_bg_salary_range_uncheck)
                    textContent.setTextColor(ThemeUtils.getColor(mContext, R.attr.pb_text_secondary))
                }
                return view
            }
        }

        // A tap makes that chip the only selected range by rewriting every flag. For example,
        // tapping position 2 of four ranges sets the flags to false, false, true, false.
        // notifyDataChanged then redraws all chips, and returning true marks the tap as handled.
        findViewById<TagFlowLayout>(R.id.flow_layout).setOnTagClickListener { view: View?, position: Int, parent: FlowLayout? ->
            salaryRanges.forEachIndexed { index, payLaterSalaryRange ->
                payLaterSalaryRange.selected = index == position
            }
            findViewById<TagFlowLayout>(R.id.flow_layout).adapter.notifyDataChanged()
            true
        }
    }

    /**
     * Mirrors updateOccupation for stay periods, using its own request code and extra key.
     */
    private fun updateUAEStayPeriod(stayPeriods: ArrayList<PayLaterUAEStayPeriod>) {
        findViewById<AppCompatEditText>(R.id.edit_text_stay_period).setOnClickListener {
            val intent = Intent(mContext, PayLaterUAEStayPeriodActivity::class.java)
            intent.putExtra("stayPeriods", stayPeriods as Serializable)
            startActivityForResult(intent, REQUEST_CODE_STAY_PERIOD)
        }

        stayPeriods.forEach {
            if (it.selected) {
                findViewById<AppCompatEditText>(R.id.edit_text_stay_period).setText(it.title ?: "")
            }
        }
    }

    /**
     * A result is applied only when the result code is RESULT_OK and the data intent is present. A
     * cancelled picker leaves the earlier selection and field text unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // received uae stay period
        if (requestCode == REQUEST_CODE_STAY_PERIOD && (resultCode == Activity.RESULT_OK)) {

            viewModel.payLaterCompleteProfilePageInfo.value?.stayPeriods?.let {

                data?.let {
                    // The returned index picks both the displayed title and the single selected
                    // flag. It defaults to -1 when the extra is absent.
                    val index = it.getIntExtra("position", -1)

                    viewModel.payLaterCompleteProfilePageInfo.value?.stayPeriods?.let {
                        findViewById<AppCompatEditText>(R.id.edit_text_stay_period).setText(it[index].title ?: "")
                        // The flags are changed in place on the view model's objects, and those
                        // are what the confirm handler reads.
                        it.forEachIndexed { index1, payLaterUAEStayPeriod ->
                            payLaterUAEStayPeriod.selected = index1 == index
                        }
                    }
                }
            }
        } // received occupation
        else if (requestCode == REQUEST_CODE_OCCUPATION && (resultCode == Activity.RESULT_OK)) {

            viewModel.payLaterCompleteProfilePageInfo.value?.occupations?.let {

                data?.let {
                    // Same index handling as the stay period branch, applied to the occupation
                    // list and field.
                    val index = it.getIntExtra("position", -1)

                    viewModel.payLaterCompleteProfilePageInfo.value?.occupations?.let {
                        findViewById<AppCompatEditText>(R.id.edit_text_occupation).setText(it[index].title ?: "")
                        it.forEachIndexed { index1, payLaterOccupation ->
                            payLaterOccupation.selected = index1 == index
                        }
                    }
                }
            }
        }
    }

    /**
     * Overlapping page and save requests reuse one dialog instance rather than stacking dialogs.
     */
    private fun startLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // Does nothing if no dialog has been created yet.
        loadingDialog?.dismissDialog()
    }

    companion object {
        /**
         * These codes tell the two picker results apart in onActivityResult.
         */
        const val REQUEST_CODE_OCCUPATION = 1
        const val REQUEST_CODE_STAY_PERIOD = 2
    }
}
