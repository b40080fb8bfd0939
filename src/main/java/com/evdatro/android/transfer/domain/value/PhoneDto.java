/*
 * Serializable contact entry pairing one nickname with a list of mobile numbers; toString prints
 * both fields.
 */
package com.evdatro.android.transfer.domain.value;

import java.io.Serializable;
import java.util.List;

public class PhoneDto implements Serializable {
    public String nickName;//昵称
    public List<String> mobile;

    @Override
    public String toString() {
        return "PhoneDto{"
                + "nickName='" + nickName + '\''
                + ", mobile=" + mobile
                + '}';
    }
}
