/*
 * Wraps one String in BaseValue. The private constructor forces callers to create instances
 * through with().
 */
package com.evdatro.android.kyc.domain.entity.resp;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class FileUploadBean extends BaseValue<String>{


    private FileUploadBean(String value) {
        super(value);
    }

    public static FileUploadBean with(String value) {

        return new FileUploadBean(value);
    }


}
