/*
 * Wraps a phone number string as a BaseValue; the private constructor forces creation through
 * with(), which rejects null with a NullPointerException carrying a message.
 */
package com.evdatro.android.module.acc.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class MobilePhone  extends BaseValue<String> {

  private MobilePhone(String value) {
    super(value);
  }

  public static MobilePhone with(String value){
    return new MobilePhone(Objects.requireNonNull(value, "mobile phone value can't be null"));
  }

  @Override
  public String toString() {
    return "mobile phone value is " + this.value;
  }
}
