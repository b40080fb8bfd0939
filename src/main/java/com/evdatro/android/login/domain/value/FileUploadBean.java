/*
 * Pairs an uploaded file's id with its tag and has no logic.
 */
package com.evdatro.android.login.domain.value;

public class FileUploadBean {
    public String fileId;
    public String fileTag;
}
