/*
 * String names of the calls an applet can make to native code, grouped roughly as monitoring,
 * permissions and tokens, system and payment features, Bluetooth, and a few protocol helpers. The
 * constant names do not always match their values: CLOSEBLESERVICE holds "closeBluetoothService",
 * REFRESHACCESSTOKEN holds "requestRefreshCGSAccessToken" and OPENOAlbum holds "openAlbum". So
 * search by value when tracing an event name seen in the logs.
 */
package com.evdatro.android.applet.view;

public class EventName {

    /**
     * Unlike most constants here, the name is in lower camel case and the same as its value.
     */
    public static final String customMonitorEvent   = "customMonitorEvent";      //小程序自定义监控

    /**
     * Permission and token queries, which the applet uses to check or refresh native state.
     */
    public static final String REQUESTPERMISSION = "requestPermission";  //请求权限
    public static final String ISPERMISSIONHASGRANTED = "isPermissionHasGranted";  //查询了权限
    public static final String REFRESHACCESSTOKEN = "requestRefreshCGSAccessToken";   //刷新token
    public static final String VALIDACCESSTOKEN = "isUserCGSAccessTokenValid";  //查询accesstoken合法性
    public static final String GETAPPACCESSTOKEN = "getAppAccessToken";  //获取获取appauthtoken



    /**
     * Hand-offs to native screens and services such as payment, sharing, contacts and scanning.
     */
    public static final String OPENCASHDESK = "openCashDesk";  //开启收银台
    public static final String SHARETOINAPPFRIENDS = "shareToInAppFriends";  //开启payby分享
    public static final String OPENSYSTEMSHARE = "openSystemShare";  //开启系统分享
    public static final String OPENRISKIDENTIFY = "openRiskIdentify";  //开启风控sdk
    public static final String NATIVEROUTE = "nativeRoute";  //本地页面路线
    public static final String OPENOAlbum = "openAlbum";  //打开相册
    public static final String SENDSMS = "sendSMS";  //发送短信
    public static final String OPENSYSTEMCONTACT = "openSystemContact";  //打开系统通讯录
    public static final String OPENSCANNER = "openScanner";  //打开扫码器
    public static final String openPayByContact = "openPayByContact";  //打开paybyContact
    public static final String HANDLEGUARD = "handleGuard";  //识别二维码内容
    public static final String GETCURRENTLOCATION = "getCurrentLocation";  //获取当前位置信息
    public static final String OPENOAUTH = "openOAuth";  //打开OAuth
    public static final String OPENBOTIMOAUTH = "openBotimOAuth";  //打开BoTimOAuth

    public static final String OPENBOTIMAPPLETS = "openBotimApplets";  //打开Botimapplets
    public static final String RECORDAPPSFLYEREVENT = "recordAppsFlyerEvent";  //记录AppsFlyer事件


     /*
    蓝牙
     */

    public static final String GETBLUETOOTHSERVICESTATUS = "getBluetoothServiceStatus"; //获取蓝牙服务开关状态
    /**
     * Bluetooth scan, connect, send and receive calls; the receive entry names data coming back
     * from the device.
     */
    public static final String STOPSCANBLUETOOTHDEVICES = "stopScanBluetoothDevices"; //停止搜索蓝牙设备
    public static final String SCANBLUETOOTHDEVICES = "scanBluetoothDevices"; //搜索蓝牙设备
    public static final String OPENBLUETOOTHANDCONNECT = "openBluetoothAndConnect"; //连接具体蓝牙设备
    public static final String SENDBLUETOOTHDATA = "sendBluetoothData"; //蓝牙发送消息
    public static final String CALLBACKBLUETOOTHDATA = "callbackBluetoothData"; //接收到的蓝牙设备回传数据
    public static final String CLOSEBLESERVICE = "closeBluetoothService"; //关闭蓝牙权限

    /**
     * Protocol and request helpers kept apart from the feature calls above.
     */
    public static final String IAPPROTOCOLCALLBACK = "iapProtocolCallback"; //IAP协议回调
    public static final String GETVERIFYTOKEN = "getVerifyToken"; //获取Applet密码键盘输入框的verifyToken
    public static final String GETPUBLICHEADS = "getPublicHeads";       //获得remote.mock请求request的publicHead
}
