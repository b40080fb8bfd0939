/*
 * Pairs each constant with a fixed string name held in its bridge field. Many features come as a
 * plain constant and a _V2 constant, and each of the two carries a different string.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

public enum Bridge {
    /**
     * Each argument becomes that constant's bridge string, copied as written, including its case.
     */
    OAUTH("getVerifyToken"),
    TOKENISVALID("isUserCGSAccessTokenValid"),
    REFRESHTOKEN("requestRefreshCGSAccessToken"),

    LEAVEWEB("leaveWeb"),
    PAYREQUEST("ToPayRequest"),
    PAYREQUEST_V2("openCashDesk"),

    LOCATION("currentLocation"),
    LOCATION_V2("requestLocating"),
    SCAN("scanQRCode"),
    SCAN_V2("openQRReader"),
    BLUETOOTHSTATUS("bluetoothServiceStatus"),
    BLUETOOTHSTATUS_V2("openBluetoothService"),
    BLUETOOTHCONNECTION("openBluetoothAndConnect"),
    BLUETOOTHCONNECTION_V2("connectAndRegisterBluetoothDevice"),
    WRITE2BLUETOOTH("sendBluetoothData"),
    SCANBLUETOOTHDEVICE("scanBleDevice"),
    SCANBLUETOOTHDEVICE_V2("scanBluetoothDevices"),
    READBLUETOOTHDATA("onBluetoothData"),
    READBLUETOOTHDATA_V2("registerBluetoothDataReceiver"),
    STOPSCANBLUETOOTHDEVICE("stopScanBleDevice"),
    STOPSCANBLUETOOTHDEVICE_V2("stopScanBluetoothDevices"),
    CLOSEBLESERVICE("closeBluetoothService"),

    SHARE("share"),
    SHARE_V2("openSharing"),
    SENDSMS("sendSMS"),
    SENDSMS_V2("openSMSSender"),
    OPENCONTACT("openContact"),
    OPENDIAL("openDIAL"),
    OPENEMAIL("openEmail"),
    OPENCAMERA("openCamera"),
    OPENALBUM("openAlbum"),
    GETSHOPPINGADDRESS("getDefaultShippingAddress"),
    OPENSHOPPINGADDRESS("openShippingAddressList"),

    SHOWTITLEBAR("showTitleBar"),
    HIDETITLEBAR("hideTitleBar"),
    SETTITLE("setTitle"),
    SETFULLSCREEN("setFullScreen"),
    TOGGLESCREEN("toggleFullScreen"),


    REQUESTVERIFYKYC("requestVerify"),
    REQUESTVERIFYKYC_V2("openKYC"),
    GETVERIFYSTATUS("getVerifyStatus"),
    GETVERIFYSTATUS_V2("queryKYC"),

    TONATIVEBANLANCE("toPBBalance"),
    TOSDKBALANCE("toSDKBalance"),
    GETAVATAR("getHostAppUserAvatar"),
    GETNICKNAME("getHostAppUserNickName"),

    OPENRISKIDENTIFY("openRiskIdentify"),
    HANDLEGUARD("handleGuard"),


    IAPPROTOCOL("iapProtocolCallback"),  // iap pay callback
    GETPUBLICCONFIG("getPublicConfig"),

    UPLOADAPPLIST("uploadAppList"),
    UPLOADSMS("uploadSMS"),
    UPLOADCONTACT("uploadCallLog"),
    UPLOADADDRESSBOOK("uploadAddressBook"),
    REQUESTPERMISSION("requestPermission"),
    OPENPERMISSIONPAGE("toPermissionPage"),

    OPENOAUTH("openOAuth");

    /**
     * Holds the string passed to the constructor. A constant's name and its string do not always
     * match; for example, UPLOADCONTACT holds "uploadCallLog", and PAYREQUEST holds
     * "ToPayRequest". This means name() and this field cannot be used in place of each other.
     */
    public String bridge;

    Bridge(String s) {
        bridge = s;
    }
}
