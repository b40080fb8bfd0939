/*
 * Records analytics events for the KYC screens. Each public static method fills a CountlyData
 * builder with a fixed page position, an event name ("click" or "display"), an icon label, and
 * Chinese and English descriptions. It then attaches the caller's sourceId and hands the built
 * object to CountlyManager.logEvent. The methods share no state and need no call order, so the
 * screen calls whichever one matches what the user saw or tapped. Only toAdd takes its English
 * description from the caller instead of a constant.
 */
package com.evdatro.android.kyc.view.utils;

import com.evdatro.android.monitor.manager.CountlyData;
import com.evdatro.android.monitor.manager.CountlyManager;

/**
 * Stateless holder of static methods, so there is nothing to create or set up. sourceId goes to
 * the builder as given, with no null or empty check.
 */
public class KycCenterPoint {

    /**
     * Logs a click on the Scan Emirates ID option. This method, useUaePass, uploadPassport and
     * skip all use the page position "KYC Verification Methods Page", so only iconPosition, desCN
     * and desEN tell these four events apart.
     */
    public static void scanEmiratesID(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("KYC Verification Methods Page")
                .eventName("click")
                .iconPosition("Scan Emirates ID")
                .desCN("KYC\u8ba4\u8bc1\u65b9\u5f0f\u8def\u7531\u9875\u9762_\u9009\u62e9\u7ebf\u4e0a\u626b\u63cfEID\u8eab\u4efd\u8bc1")
                .desEN("click_scan_EmiratesID_start")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Logs a click on the UAEPASS option of the methods page. Its icon label "Use UAEPASS" differs
     * from the "Use UAE PASS" label in useUaePassDialog, so the two events keep distinct labels.
     */
    public static void useUaePass(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("KYC Verification Methods Page")
                .eventName("click")
                .iconPosition("Use UAEPASS")
                .desCN("KYC\u8ba4\u8bc1\u65b9\u5f0f\u8def\u7531\u9875\u9762_\u9009\u62e9\u4f7f\u7528\u5916\u90e8\u8ba4\u8bc1\u65b9\u5f0fUAEPASS")
                .desEN("click_Use_UAEPASS_start")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Logs a click on passport upload on the same methods page. Its desEN ends in "_start", like
     * the two options above.
     */
    public static void uploadPassport(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("KYC Verification Methods Page")
                .eventName("click")
                .iconPosition("Upload Passport")
                .desCN("KYC\u8ba4\u8bc1\u65b9\u5f0f\u8def\u7531\u9875\u9762_\u4e0a\u4f20\u62a4\u7167\u65b9\u5f0f")
                .desEN("click_Upload_Passport_start")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Logs the skip click. Unlike the three option clicks, its desEN names the page and ends in
     * "Skip" rather than "_start".
     */
    public static void skip(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("KYC Verification Methods Page")
                .eventName("click")
                .iconPosition("Skip")
                .desCN("KYC\u8ba4\u8bc1\u65b9\u5f0f\u8def\u7531\u9875\u9762_\u9009\u62e9\u8df3\u8fc7")
                .desEN("click_KYC_Verification_Methods_Page_Skip")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Display events use eventName "display" instead of "click". This method and
     * haveATryOnPaymentDisplay log two dialogs whose page position and desEN differ only by the A
     * or B suffix.
     */
    public static void enjoyYourPayByNowDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("Non KYC CDD0 task DialogA")
                .eventName("display")
                .iconPosition("Enjoy Your PayBy Now")
                .desCN("\u975ekyc\u7ed1\u5361\u633d\u56de\u4efb\u52a1A")
                .desEN("display_NonKYC_CDD0_taskA_Dialog")
                .sourceId(sourceId)
                .build());
    }

    public static void haveATryOnPaymentDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("Non KYC CDD0 task DialogB")
                .eventName("display")
                .iconPosition("Have a try on Payment")
                .desCN("\u975ekyc\u7ed1\u5361\u633d\u56de\u4efb\u52a1B")
                .desEN("display_NonKYC_CDD0_taskB_Dialog")
                .sourceId(sourceId)
                .build());
    }

    /**
     * cardAddedDisplay, passportDisplay and emiratesIDDisplay log the profile verification centre
     * at levels CDD0, CDD1 and CDD2. The level appears both in the page position suffix and in
     * desEN, so change both together.
     */
    public static void cardAddedDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page-CDD0")
                .eventName("display")
                .iconPosition("Card Added")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3CDD0\u4efb\u52a1\u5efa\u6863")
                .desEN("display_MyProfile_CDD0_Card_Added")
                .sourceId(sourceId)
                .build());
    }

    public static void passportDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page-CDD1")
                .eventName("display")
                .iconPosition("Passport")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3CDD1\u4efb\u52a1\u5efa\u6863")
                .desEN("display_MyProfile_CDD1_Passport_verified")
                .sourceId(sourceId)
                .build());
    }

    public static void emiratesIDDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page-CDD2")
                .eventName("display")
                .iconPosition("Emirates ID")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3CDD2\u4efb\u52a1\u5efa\u6863")
                .desEN("display_MyProfile_CDD2_EmiratesID_verified")
                .sourceId(sourceId)
                .build());
    }

    /**
     * The expired Emirates ID display and the click method below share the same pagePosition and
     * desCN. eventName, iconPosition and the "_display" or "_click" ending of desEN separate them.
     */
    public static void emiratesIDExpiredDisplay(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD2-EmiratesID_Expired_display")
                .eventName("display")
                .iconPosition("")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875EID\u8d85\u671f\u5c55\u793a\u4e8b\u4ef6")
                .desEN("display_MyProfile KYC Verification Centre Page - CDD2-EmiratesID_Expired_display")
                .sourceId(sourceId)
                .build());
    }

    /**
     * The page position keeps the "_display" ending of the display event, so only eventName
     * "click", iconPosition "Expired_click" and desEN mark this event as a tap.
     */
    public static void emiratesIDExpired(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD2-EmiratesID_Expired_display")
                .eventName("click")
                .iconPosition("Expired_click")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875EID\u8d85\u671f\u5c55\u793a\u4e8b\u4ef6")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD2-EmiratesID_Expired_click")
                .sourceId(sourceId)
                .build());
    }

    /**
     * From here on, each desEN is the event name, an underscore and the full page position. For
     * example, "click_" + "MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade" gives
     * this method's desEN, so keep both strings in step when editing either.
     */
    public static void passportUpgrade(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade")
                .eventName("click")
                .iconPosition("Passport-Upgrade")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875\u62a4\u7167\u6863\u6848-\u70b9\u51fb\u5347\u7b49")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade")
                .sourceId(sourceId)
                .build());
    }

    /**
     * The three dialog methods extend the upgrade page position with "-dialog-" and the chosen
     * option, which here is "scan Emirates ID".
     */
    public static void scanEmiratesIDDialog(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-scan Emirates ID")
                .eventName("click")
                .iconPosition("scan Emirates ID")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875\u8eab\u4efd\u8bc1\u6863\u6848-\u70b9\u51fb\u8eab\u4efd\u8bc1")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-scan Emirates ID")
                .sourceId(sourceId)
                .build());
    }

    /**
     * This is the UAE PASS choice in the same upgrade dialog. Its desCN differs from useUaePass
     * even though both refer to UAE PASS.
     */
    public static void useUaePassDialog(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-Use UAE PASS")
                .eventName("click")
                .iconPosition("Use UAE PASS")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875\u8eab\u4efd\u8bc1\u6863\u6848-\u70b9\u51fbUAEPASS")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-Use UAE PASS")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Logs the "No" choice of the upgrade dialog. It is the only dialog option that does not name
     * a verification method.
     */
    public static void noDialog(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-No")
                .eventName("click")
                .iconPosition("No")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875\u62a4\u7167\u5347\u7b49-\u70b9\u51fbNO")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD1-Passport-Upgrade-dialog-No")
                .sourceId(sourceId)
                .build());
    }
    /**
     * Logs a click on re-adding a card from the CDD0 degrade dialog. Its page position sits under
     * CDD0 rather than the CDD1 upgrade dialogs above.
     */
    public static void toAddACard(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD0-Degrade-dialog-To add a card")
                .eventName("click")
                .iconPosition("To add a card")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875CDD0\u72b6\u6001\u5386\u53f2\u8bb0\u5f55\u5165\u53e3-\u70b9\u51fb\u91cd\u65b0\u7ed1\u5361")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD0-Degrade-dialog-To add a card")
                .sourceId(sourceId)
                .build());
    }

    /**
     * Logs the Verify click on the CDD0 account verification section. Page position and desEN
     * again follow the "click_" plus page position rule.
     */
    public static void verify(String sourceId) {
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("MyProfile KYC Verification Centre Page - CDD0-Account Verification-Verify")
                .eventName("click")
                .iconPosition("Verify")
                .desCN("KYC\u6863\u6848\u4e2d\u5fc3\u8ba4\u8bc1\u9875CDD0\u6b63\u5e38\u72b6\u6001\u9875\u9762-\u70b9\u51fb\u8ba4\u8bc1")
                .desEN("click_MyProfile KYC Verification Centre Page - CDD0-Account Verification-Verify")
                .sourceId(sourceId)
                .build());
    }

    /**
     * @param sourceId 来源id
     * @param desEN    英文描述
     */
    public static void toAdd(String sourceId, String desEN) {
        // Page position, icon and desCN are fixed, so callers vary only desEN to separate entry
        // points that share this event. A null or repeated desEN is passed to the builder
        // unchanged.
        CountlyManager.logEvent(CountlyData.builder()
                .pagePosition("Complete Your Profile-Have verification issue-TO ADD")
                .eventName("click")
                .iconPosition("TO ADD")
                .desCN("KYC\u8ba4\u8bc1\u8fc7\u7a0b\u4e2d\u4e0d\u540c\u9875\u9762_\u4e8c\u7ea7CDD0\u7ed1\u5361\u5165\u53e3")
                .desEN(desEN)
                .sourceId(sourceId)
                .build());
    }


}
