/*
 * Response holding the identifier string returned for an uploaded file.
 */
package com.evdatro.android.hundun.dto.kyc;

public class FileUploadResp {
    public String fileId;
}
