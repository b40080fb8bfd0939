package com.evdatro.android.webview.view;

/**
 * Description:桥接方法名
 */
public enum Bridge {

  /**
   * Each constant carries the method name a page calls through the bridge. Matching is on the
   * string, not the constant name, so changing a string stops pages that send the old name.
   */
  OAUTH("getVerifyToken")
  , TOKENISVALID("isUserCGSAccessTokenValid")
  , REFRESHTOKEN("requestRefreshCGSAccessToken")
  , LEAVEWEB("leaveWeb")
  , PAYREQUEST("ToPayRequest"),PAYREQUEST_V2("openCashDesk")
  , LOCATION("currentLocation"),LOCATION_V2("requestLocating")
  , SCAN("scanQRCode"),SCAN_V2("openQRReader")
  , BLUETOOTHSTATUS("bluetoothServiceStatus"),BLUETOOTHSTATUS_V2("openBluetoothService")
  , BLUETOOTHCONNECTION("openBluetoothAndConnect"),BLUETOOTHCONNECTION_V2("connectAndRegisterBluetoothDevice")
  , WRITE2BLUETOOTH("sendBluetoothData")
  , SCANBLUETOOTHDEVICE("scanBleDevice"),SCANBLUETOOTHDEVICE_V2("scanBluetoothDevices")
  , READBLUETOOTHDATA("onBluetoothData"),READBLUETOOTHDATA_V2("registerBluetoothDataReceiver")
  , STOPSCANBLUETOOTHDEVICE("stopScanBleDevice"),STOPSCANBLUETOOTHDEVICE_V2("stopScanBluetoothDevices")
  , CLOSEBLESERVICE("closeBluetoothService"),
  SHARE("share"),SHARE_V2("openSharing"),
  SENDSMS("sendSMS"),SENDSMS_V2("openSMSSender"),
  /**
   * Unsuffixed and _V2 entries are separate names, and both are listed, so removing either stops
   * pages still sending it. UPLOADCONTACT's name is uploadCallLog.
   */
  OPENCONTACT("openContact")
  , OPENDIAL("openDIAL")
  , OPENEMAIL("openEmail")
  , OPENCAMERA("openCamera")
  , OPENALBUM("openAlbum")
  , GETSHOPPINGADDRESS("getDefaultShippingAddress")
  , OPENSHOPPINGADDRESS("openShippingAddressList")
  , SHOWTITLEBAR("showTitleBar")
  , HIDETITLEBAR("hideTitleBar")
  , SETTITLE("setTitle")
  , SETFULLSCREEN("setFullScreen")
  , TOGGLESCREEN("toggleFullScreen")
  , REQUESTVERIFYKYC("requestVerify"),REQUESTVERIFYKYC_V2("openKYC")
  , GETVERIFYSTATUS("getVerifyStatus"),GETVERIFYSTATUS_V2("queryKYC")
  , TONATIVEBANLANCE("toPBBalance"), TOSDKBALANCE("toSDKBalance")
  , GETAVATAR("getHostAppUserAvatar")
  , GETNICKNAME("getHostAppUserNickName")
  ,OPENRISKIDENTIFY("openRiskIdentify")
  ,HANDLEGUARD("handleGuard")
  ,IAPPROTOCOL("iapProtocolCallback")
  ,GETPUBLICCONFIG("getPublicConfig")
  ,UPLOADAPPLIST("uploadAppList")
  ,UPLOADSMS("uploadSMS")
  ,UPLOADCONTACT("uploadCallLog")
  ,UPLOADADDRESSBOOK("uploadAddressBook")
  ,REQUESTPERMISSION("requestPermission")
  ,OPENPERMISSIONPAGE("toPermissionPage")
  ,OPENOAUTH("openBotimOAuth")
  ,OPENNATIVE("openNative")
  ,OPENNEWURL("openNewUrl")
  ,STARTLOGIN("startLogin")
  ,STARTLOGOUT("startLogout")
  ,OPENAUTHSILENTLY("silentlyBotimOAuth")
  ,MONITOREVENT("monitorEvent")
  ,CUSTOMMonitorEvent("customMonitorEvent")
  ,GETACCESSTOKEN("getAccessToken")
  ,HASPERMISSION("permissionHasGranted")
  ,SHARETOFRIENDS("shareToFriends")
  ,OPENBOTIMAPPLETS("openBotimApplets")
  ,APPREVIEW("appReview")
  ,RECORDEVENT("recordEvent")
  ,OPENMINIAPP("openPBApplet")
  ,OPENBYBROWSER("openByBrowser")

  ;


  /**
   * This field is public and not final, so any write changes the name for every user of the
   * constant.
   */
  public String bridge;

  Bridge(String bridge) {
    this.bridge = bridge;
  }
}
