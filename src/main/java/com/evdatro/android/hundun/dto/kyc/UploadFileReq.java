/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.evdatro.android.hundun.dto.kyc;

public class UploadFileReq {
}
