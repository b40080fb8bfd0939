/*
 * Hosts the KYC information flow in one fragment container. initView reads the "hasNew", "from"
 * and "mainTitle" extras and sets the title. It then adds either NewKycInfoFragment, with "from"
 * in its arguments, or OldKycInfoFragment through addFragment. addFragment replaces any fragment
 * under the same tag and records each add on the back stack. Both the title's back arrow and the
 * system back key go to back(), which closes the whole activity instead of popping fragments.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.payment.wallet.domain.values.fab.KycFrom;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.fragment.NewKycInfoFragment;
import com.evdatro.android.payment.wallet.view.fragment.OldKycInfoFragment;
import com.evdatro.android.widget.view.GBaseTitle;

public class FABRenewActivity extends BaseActivity {
    public static String TAG_FRAG_OLD_INFO = "OldKycInfoFragment";
    public static String TAG_FRAG_NEW_INFO = "NewKycInfoFragment";
    public static String TAG_FRAG_RESULT_INFO = "KycInfoResultFragment";
    private BaseFragment oldKycInfoFragment;
    private BaseFragment newKycInfoFragment;
    private BaseFragment kycResultFragment;
    private GBaseTitle title;
    private boolean hasNew= true;
    private String mainTitle;
    private KycFrom from;
    private BaseFragment mCurrentFragment;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_renew;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.title_fab_renew);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // A missing "hasNew" extra counts as true, so the new-info fragment is the default choice.
        hasNew = getIntent().getBooleanExtra("hasNew", true);
        from = (KycFrom) getIntent().getSerializableExtra("from");
        mainTitle = getIntent().getStringExtra("mainTitle");
        title.setTitle(mainTitle);
        Log.d("LIB_WALLET","FABRenewActivity initView hasNew= "+hasNew+",from = "+(from != null ? from.type : null)+", mainTitle = "+mainTitle);
        if (hasNew ){
            newKycInfoFragment = new NewKycInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("from", from);
            addFragment(newKycInfoFragment,TAG_FRAG_NEW_INFO,bundle);
            mCurrentFragment = newKycInfoFragment;
        }else {
            oldKycInfoFragment = new OldKycInfoFragment();
            addFragment(oldKycInfoFragment,TAG_FRAG_OLD_INFO,null);
            mCurrentFragment = oldKycInfoFragment;
        }
    }

    public void addFragment(Fragment fragment, String tag, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment that is already attached means this is a follow-up screen, and only then are
        // the enter, exit and pop slide animations applied, so the first fragment appears without
        // a slide.
        boolean hasExist = fm.getFragments().size() != 0;
        FragmentTransaction transaction = fm.beginTransaction();
        // 右侧弹出进入，左侧滑出
        if (hasExist) {
            transaction.setCustomAnimations(
                    R.anim.widget_act_right_enter, R.anim.widget_act_left_leave,
                    R.anim.widget_act_left_enter, R.anim.widget_act_right_leave);
        }

        // Removing any fragment under the same tag in this same transaction keeps one instance per
        // tag in the container.
        Fragment exist = fm.findFragmentByTag(tag);
        if (exist != null) {
            transaction.remove(exist);
        }

        if (bundle != null){
            fragment.setArguments(bundle);
        }
        transaction.add(R.id.frag_container, fragment, tag);
        transaction.addToBackStack(tag);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost of this transaction not being restored later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        back();
    }
    public void back(){
        // initView sets mCurrentFragment to whichever fragment it added, so one of these
        // comparisons matches and the activity finishes.
        if (mCurrentFragment == newKycInfoFragment){
            finish();
        }else if (mCurrentFragment == oldKycInfoFragment){
            finish();
        }
    }
}
