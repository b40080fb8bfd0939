/*
 * Runs the member checks a guarded action needs, one screen at a time, and reports a single pass
 * or reject result. initData reads the action code and a JSON args string from the intent, parses
 * it into MemberStatusData and turns that into an ordered list of KYC, password and OTP checks.
 * Each check's fragment is shown in the container while a one-time EVBus watcher waits for its
 * MemberVerifyEvent. A passing event moves on to the rest of the list and a failing one rejects.
 * Every ending publishes GuardActionVerifyEvent with the action code and finishes the activity.
 */
package com.evdatro.android.guard.view.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.GuardActionVerifyEvent;
import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyMessage;
import com.evdatro.android.events.domain.value.guard.ActionVerifyResult;
import com.evdatro.android.events.domain.value.guard.ActionVerifyStatus;
import com.evdatro.android.guard.domain.repo.impl.resp.MemberStatusData;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.guard.view.value.MemberVerifyAction;
import com.evdatro.android.guard.view.value.MemberVerifyEvent;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;

import java.util.ArrayList;
import java.util.List;

public class MemberVerifyActivity extends BaseActivity {
    private String guardTicket;
    private String guardActionCode;
    private String args;
    private GBaseTitle verifyTitle;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.guard_verfiy_identity_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        verifyTitle = findViewById(R.id.pxr_sdk_verify_title);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        guardTicket = intent.getStringExtra("GuardTicket");
        guardActionCode = intent.getStringExtra("GuardActionCode");
        args = intent.getStringExtra("args");
        // The title's back arrow counts as a user cancel.
        verifyTitle.setLeftClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                notifyVerifyResult("user canceled", ActionVerifyStatus.REJECT);
            }
        });
        // Missing args reject at once, before any check is shown.
        if (TextUtils.isEmpty(args)) {
            notifyVerifyResult("args list is empty", ActionVerifyStatus.REJECT);
            return;
        }
        // Gson yields null for a JSON null; toMemberVerifyList turns that into an empty list,
        // which passes.
        MemberStatusData memberStatusData = new Gson().fromJson(args, MemberStatusData.class);
        List<MemberVerifyAction> verifyActions = toMemberVerifyList(memberStatusData);
        doMemberStatusVerify(verifyActions);
    }

    /**
     * Consumes the list from the front: an empty list means every check passed, otherwise the head
     * is removed and started, with the shorter list kept for later. For [KYC, OTP] it starts KYC
     * with [OTP] left; after KYC passes it starts OTP with [], and after that passes it reports
     * PASS.
     */
    private void doMemberStatusVerify(List<MemberVerifyAction> verifyActions) {
        if (verifyActions.isEmpty()) {
            notifyVerifyResult("Member status verify pass!", ActionVerifyStatus.PASS);
        } else {
            MemberVerifyAction memberVerifyAction = verifyActions.remove(0);
            dealMemberVerifyAction(memberVerifyAction, verifyActions);
        }
    }

    private void dealMemberVerifyAction(
        MemberVerifyAction memberVerifyAction,
        List<MemberVerifyAction> remainMemberVerifyList) {
        // Used only for its class and its action when matching incoming events.
        MemberVerifyEvent verifyEvent = MemberVerifyEvent.with(memberVerifyAction, false, "");
        switch (memberVerifyAction) {
            case VERIFY_KYC:
                addFragment(new KycVerifyFragment(), "KYC");
                break;
            case VERIFY_PWD:
                addFragment(new PwdVerifyFragment(), "PWD");
                break;
            case VERIFY_OTP:
                addFragment(new OTPVerifyFragment(), "OTP");
                break;
        }
        // A watcher is registered for each step, and only an event whose action equals this step's
        // action is acted on.
        EVBus.getInstance().watchOnce(verifyEvent.getClass())
            .trigger(event -> {
                if (verifyEvent.action().equals(event.action())) {
                    // The follow-up, which adds a fragment or finishes the activity, runs through
                    // UIExecutor.
                    UIExecutor.submit(() -> {
                        if (event.result()) {
                            doMemberStatusVerify(remainMemberVerifyList);
                        } else {
                            String message = event.message();
                            notifyVerifyResult(message, ActionVerifyStatus.REJECT);
                        }
                    });
                }
            });
    }

    private void notifyVerifyResult(String message, ActionVerifyStatus verifyStatus) {
        // A null action code is sent as an empty code; every call publishes first and then
        // finishes the activity.
        EVBus.getInstance().publish(GuardActionVerifyEvent.with(
            ActionVerifyCode.with(guardActionCode == null ? "" : guardActionCode),
            ActionVerifyResult.with(verifyStatus, ActionVerifyMessage.with(message))
        ));
        finish();
    }

    private List<MemberVerifyAction> toMemberVerifyList(MemberStatusData memberStatusData) {
        List<MemberVerifyAction> list = new ArrayList<>();
        // Only the exact string "Y" enables a check, and the order is always KYC, then password,
        // then OTP; for example isKyc "Y", isPayPwd "N", isCheckOTP "Y" gives [VERIFY_KYC,
        // VERIFY_OTP].
        if (memberStatusData != null) {
            if ("Y".equals(memberStatusData.isKyc)) {
                list.add(MemberVerifyAction.VERIFY_KYC);
            }
            if ("Y".equals(memberStatusData.isPayPwd)) {
                list.add(MemberVerifyAction.VERIFY_PWD);
            }
            if ("Y".equals(memberStatusData.isCheckOTP)) {
                list.add(MemberVerifyAction.VERIFY_OTP);
            }
        }
        return list;
    }

    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        @SuppressWarnings("all")
        List<Fragment> fragments = fragmentManager.getFragments();
        // The first step is added without animation; later steps replace the current fragment with
        // slide animations.
        if (fragments.size() > 0) {
            ft.setCustomAnimations(
                R.anim.guard_act_right_enter, R.anim.guard_act_left_leave,
                R.anim.guard_act_left_enter, R.anim.guard_act_right_leave);
            ft.replace(R.id.pxr_sdk_verify_container, fragment, tag);
        } else {
            ft.add(R.id.pxr_sdk_verify_container, fragment, tag);
        }
        // Allowing state loss stops the commit from throwing when a step completes after the
        // activity's state was saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A back press is also a user cancel and publishes REJECT before the activity closes.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        notifyVerifyResult("user canceled", ActionVerifyStatus.REJECT);
        super.onBackPressed();
    }

}
