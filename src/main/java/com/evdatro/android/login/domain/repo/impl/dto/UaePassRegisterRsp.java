/*
 * Serializable answer on whether registration may proceed, with a message.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import java.io.Serializable;

public class UaePassRegisterRsp implements Serializable {
    public boolean canRegister;
    public String respMsg;
}
