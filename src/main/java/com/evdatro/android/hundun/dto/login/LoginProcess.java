/*
 * Three login outcomes, used as the process field in ThirdLoginProcess and UaePassLoginProcess.
 */
package com.evdatro.android.hundun.dto.login;

public enum LoginProcess {
    SetPassword,ToHome,ToBindThird
}
