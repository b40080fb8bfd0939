package com.evdatro.android.kyc.domain.entity.resp;

/**
 * Mirrors a head/body response envelope: head holds the result code, body holds the identity data.
 */
public class LivenessResultBean {

    /**
     * head : {"code":"P0000","msg":"SUCCESSFUL","traceCode":"20190117194318598591629310732"}
     * body : {"kycStatus":"string","idNumber":"string","nameEnglish":"string","nameArabic":"string","gender":"string","nationality":"string","religion":"string","unifiedNo":"string","birthDate":"string","maritalStatus":"; string","memberId":"string","photo":"string","nationalityDesc":"string"}
     */

    public HeadBean head;
    public BodyBean body;


    /**
     * Static, so it can be built without an outer LivenessResultBean instance.
     */
    public static class HeadBean {
        /**
         * code : P0000
         * msg : SUCCESSFUL
         * traceCode : 20190117194318598591629310732
         */

        public String code;
        public String msg;
        public String traceCode;
    }

    /**
     * Static for the same reason; every field is a String, dates included.
     */
    public static class BodyBean {
        /**
         * kycStatus : string
         * idNumber : string
         * nameEnglish : string
         * nameArabic : string
         * gender : string
         * nationality : string
         * religion : string
         * unifiedNo : string
         * birthDate : string
         * maritalStatus : ; string
         * memberId : string
         * photo : string
         * nationalityDesc : string
         */
        public String kycStatus;
        public String idNumber;
        public String nameEnglish;
        public String nameArabic;
        public String gender;
        public String nationality;
        public String religion;
        public String unifiedNo;
        public String birthDate;
        public String maritalStatus;
        public String memberId;
        public String photo;
        public String nationalityDesc;
    }
}
