/*
 * First password-entry step: once the grid is complete it hides the keyboard and checks the
 * entry's cipher attributes. An entry that passes is stored in PwdPresenter's static slot before
 * the subclass's isPwdAble is called; one that fails is cleared and the error tip shown. The
 * static slot is cleared on destroy and whenever a started activity returns, and an OK result from
 * that activity closes this step with OK too.
 */
package com.evdatro.android.module.profile.view.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.profile.presenter.PwdPresenter;

public abstract class InputPwdFirstActivity extends InputPwdActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void onInputComplete(GridSipEditText gridSipEditText) {
        gridSipEditText.hideSecurityKeyboard();
        boolean isAble = isPwdAbled(gridSipEditText);
        if (isAble) {
            // The static slot lets a later step read this first entry; it is nulled in onDestroy
            // and onActivityResult so it does not outlive this screen.
            PwdPresenter.saveGridSipEditText = gridSipEditText;
            isPwdAble();
        } else {
            gridSipEditText.clear();
            passwordErrorTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the keyboard's cipher attributes: flags 4 and 5 must not be set
     * and attribute 7 must not exceed 4.
     */
    private boolean isPwdAbled(GridSipEditText gridSipEditText) {
        int[] atts = gridSipEditText.getCipherAttributes();
        // Indices 4, 5 and 7 are read, so the array must hold at least eight entries.
        if (atts[4] == 1 || atts[5] == 1 || atts[7] > 4) {
            return false;
        }
        return true;
    }

    /**
     * Called once the entered password has passed the checks.
     */
    protected abstract void isPwdAble();

    @Override
    protected void onDestroy() {
        PwdPresenter.saveGridSipEditText = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any return from the next step the stored field and the grid are reset, so a retry
        // starts empty; an OK result passes OK up and closes this step.
        PwdPresenter.saveGridSipEditText = null;
        gridPassword.clear();
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
