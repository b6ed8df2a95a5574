/*
 * Holds device, app and signed-in user details in public static fields that the whole library
 * shares, backed by key-value preferences through PreferencesUtils. initContext stores the
 * Application and builds the single instance. The constructor fills the fields from package info,
 * display metrics and saved preferences, then initContext sets the language platform flag. Setters
 * update the static field and persist the same value, while several getters read preferences
 * directly instead of the field. The constructor reads mContext, so initContext must run before
 * getInstance or any instance method.
 */
package fenrolix.com.taxilibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import fenrolix.com.taxilibrary.observer.Notify;
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.utils.basic.PackageUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.common.PreferencesConstans;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo{
    private static final String TAG = "DeviceInfo";

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;

    /**
     * Single instance, created lazily by getInstance and then reused.
     */
    static DeviceInfo mSystemInfo;
    /**
     * Application context used by every system-service and package lookup here; set only by
     * initContext.
     */
    public static Application mContext;

    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";
    public static String imei;
    public static String imsi;
    public static String os;
    public static String province;
    public static String city;
    public static String offLineMap;
    public static String ip;
    public static String userType;

    public static Integer vcode;
    public static String vname ;
    public static Integer operators;
    public static Integer network;
    public static String display;
    public static int width;
    public static int height;
    public static String uid;
    public static String packageNmae;
    public static String email;
    public static boolean isLogin;
    public static String sex;
    public static String nickName = "";
    public static String birth;
    public static String imgLink = "";
    public static String token;
    public static long networkTime = -1;
    /**
     * -1 means no node has been stored; initSystemInfo reloads it from preferences with the same
     * -1 default.
     */
    public static int dataNodeId = -1;
    public static String phone = "";// 手机号码
    public static String deviceId;// 设备id
    public static String channel;// channel
    public static int type;
    public static String country;//国家
    public static int platform;//0: 中文, 1: 其他语言
    public static String cityCode;
    /**
     * Written only inside setIsLogin, always together with isLogin.
     */
    public static boolean isVerifyLogin;

    private DeviceInfo() {
        initSystemInfo();
    }

    /**
     * Order matters: mContext is set before getInstance because the constructor reads it.
     * initPlatform runs last and overwrites the platform value the constructor loaded from
     * preferences with one taken from the current locale.
     */
    public static void initContext(Application context) {
        mContext = context;
        DeviceInfo.getInstance();
        initPlatform();
    }

    private static void initPlatform() {
        Locale appLoc;
        // From API 24 the configuration exposes a locale list whose first entry is the primary
        // locale; older releases only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            appLoc = mContext.getResources().getConfiguration().getLocales().get(0);
        }else{
            appLoc = mContext.getResources().getConfiguration().locale;
        }
        String language = appLoc.getLanguage();
        Log.e("语言版本------",language);
        // Only the bare language code is compared, so zh_CN and zh_TW both give platform 0 and
        // en_US gives 1.
        if(language.equals("zh")){
            setPlatform(0);
        }else{
            setPlatform(1);
        }
    }

    /**
     * Reads the persisted value, not the userType field, so it returns "" until setUserType has
     * stored something.
     */
    public static String getUserType() {
        return PreferencesUtils.getString("userType","");
    }

    public static void setUserType(String userType) {
        DeviceInfo.userType  =  userType;
        PreferencesUtils.putString("userType",userType);
    }

    public static DeviceInfo getInstance(){
        if(mSystemInfo == null) {
            mSystemInfo = new DeviceInfo();
        }
        return mSystemInfo;
    }

    public void initDeviceId(){
        deviceId=getDeviceID();
    }

    /**
     * Loads every cached field in one pass: package and OS data first, then the user fields from
     * preferences. imei and imsi are not read from TelephonyManager here; when empty they get the
     * fixed digit string. deviceId is a fresh random UUID each time the instance is built, so it
     * does not persist across process restarts.
     */
    private void initSystemInfo() {
        channel = getChannel();
        vcode=PackageUtil.getVersionCode(mContext);
        vname = PackageUtil.getVersionName(mContext);
        packageNmae=mContext.getPackageName();
        LogUtil.e(TAG,"version name :"+vname);
        os = Build.VERSION.RELEASE;
        display = getDisplay();
        province = "";
        city = "";
        if(imei==null||imei.equals("")){
            imei="1234567890";
        }
        if(imsi==null||imsi.equals("")){
            imsi="1234567890";
        }
        uid = getUid();
        phone = getPhoneNumber();
        email =getEmail();
        type = getType();
        imgLink = getImgLink();
        sex = getSex();
        nickName = getNickName();
        birth = getBirth();
        token = getToken();
        isLogin = isLogin();
        offLineMap = offLineMap();
        deviceId=getDeviceID();
        checkSign();
        new Thread(){
            @Override
            public void run() {
                super.run();
                Looper.prepare();
            }
        }.start();
        dataNodeId = getDataNodeId();
        platform = getPlatform();
    }


    /**
     * Reads the CHANNEL meta-data entry from the manifest. It falls back to "DEFAULT" when the
     * package lookup fails or the value is empty.
     */
    private String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo =mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(appInfo==null){
            return "DEFAULT";
        }
        String channel="";
        // metaData is null when the manifest declares no meta-data. The resulting exception is
        // caught and leaves channel empty, which then yields "DEFAULT".
        try {
            channel = appInfo.metaData.getString("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }else {
            return "DEFAULT";
        }
    }

    /**
     * Returns the stored value; when the key is absent, the result is whatever default
     * PreferencesUtils.getInt uses.
     */
    public static int getPlatform() {
        return PreferencesUtils.getInt("PLATFORM");
    }

    public static void setPlatform(int platform) {
        DeviceInfo.platform = platform;
        PreferencesUtils.putInt("PLATFORM",platform);
    }

    /**
     * Static holder fields only; nothing in this class reads or writes DRIVER.
     */
    public static class DRIVER{

        public static String category;
        public static String serviceType;
    }
    /**
     * companyId and token are written by the bus-passenger setters below, but the matching getters
     * read preferences, not these fields.
     */
    public static class BUS_PASSENGER{
        public static String companyId;
        public static String companyCategrory;
        public static String token;
    }

    /**
     * Also overwrites the static imei field with the TelephonyManager value as a side effect.
     */
    private String getImei(){
        imei=((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return imei;
    }

    private String getImsi(){
        return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    /**
     * Maps the IMSI prefix to an operator code 1, 2 or 3. A null IMSI or an unlisted prefix
     * returns 0; for example "46003..." gives 3 and "46001..." gives 2.
     */
    private int getOperators(){
        int retOperators = 0; 
        String iNumeric = getImsi();
        if(iNumeric != null){  
            if(iNumeric.startsWith("46000")||iNumeric.startsWith("46002")||iNumeric.startsWith("46007")){  
                retOperators = 1;
            }else if(iNumeric.startsWith("46001")||iNumeric.startsWith("46006")){  
                retOperators = 2;
            }else if(iNumeric.startsWith("46003")){  
                retOperators = 3;
            }else{  
                retOperators = 0;
            }  
        }  
        return retOperators; 

    }

    /**
     * Returns 0 for no or unknown connection, 1 for Wi-Fi, and 2, 3 or 4 for mobile subtypes
     * grouped by generation.
     */
    public int getNetwork(){
        int net = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetInfo == null)
            net = 0;
        else if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            net = 1;
        else
        {
            // For example, an LTE link returns 4, HSPA returns 3 and EDGE returns 2; any subtype
            // not listed falls to 0.
            switch (activeNetInfo.getSubtype())
            {
                case TelephonyManager.NETWORK_TYPE_GPRS:// 2g
                case TelephonyManager.NETWORK_TYPE_CDMA:// 2g
                case TelephonyManager.NETWORK_TYPE_EDGE:// 2g
                case TelephonyManager.NETWORK_TYPE_1xRTT:// 1xrtt
                case TelephonyManager.NETWORK_TYPE_IDEN:// iden
                    net = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:// 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3g
                case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3g
                case TelephonyManager.NETWORK_TYPE_HSDPA:// hsdpa 
                case TelephonyManager.NETWORK_TYPE_HSPA:// hspa
                case TelephonyManager.NETWORK_TYPE_HSUPA:// hsupa
                case TelephonyManager.NETWORK_TYPE_HSPAP: //hspap
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:   
                    net = 3;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:// LTE通道,4g
                    net = 4;
                    break;
                default: 
                    net = 0;
                    break;
            }
        }
        return net;
    }

    /**
     * Also sets the static width and height fields from the current metrics.
     */
    private String getDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        // The shorter side always comes first, so a 1920 by 1080 screen gives "1080*1920" in
        // either orientation, while width and height keep the raw values of the current
        // orientation.
        return  ((width<height)? dm.widthPixels+"*"+dm.heightPixels:dm.heightPixels+"*"+dm.widthPixels);
    }

    private String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        language = TextUtils.isEmpty(language)? "unknow" : language;
        return language;
    }

    /**
     * Walks every interface and each of its addresses, skipping loopback. It returns null if none
     * is found or enumeration throws SocketException.
     */
    public  String getLocalIpAddress(){ 
        try { 

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 

                NetworkInterface intf = en.nextElement(); 

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 

                    InetAddress inetAddress = enumIpAddr.nextElement(); 

                    if (!inetAddress.isLoopbackAddress()) { 

                        // The first non-loopback address found wins; there is no address-family
                        // check, so it may be IPv6.
                        return inetAddress.getHostAddress(); 

                    } 

                } 

            } 

        } catch (SocketException ex){ 

            LogUtil.i(TAG, ex.toString());
        } 
        return null; 
    } 

    private String getPhoneNumber() {
        return PreferencesUtils.getString(PreferencesConstans.UserPreferencea.PHONE, "");
    }

    private String getEmail() {
        return PreferencesUtils.getString("email", "");
    }

    private String getUid() {
        return PreferencesUtils.getString("session_id","");
    }

    public static String getSex(){
        return PreferencesUtils.getString("SEX","");
    }

    public static void setSex(String sex_i){
        sex = sex_i;
        PreferencesUtils.putString("SEX",sex);
    }

    public static String getNickName(){
        return PreferencesUtils.getString(PreferencesConstans.UserPreferencea.NICKNAME,"");
    }

    public static void setNickName(String nickName_i){
        nickName = nickName_i;
        PreferencesUtils.putString(PreferencesConstans.UserPreferencea.NICKNAME,nickName);
    }

    public static String getBirth(){
        return PreferencesUtils.getString("BIRTH","");
    }

    public static void setBirth(String birth_i){
        birth = birth_i;
        PreferencesUtils.putString("BIRTH",birth);
    }

    public static String getImgLink(){
        return PreferencesUtils.getString(PreferencesConstans.UserPreferencea.IMGLING,"");
    }

    public static void setImgLink(String imgLink_i){
        imgLink = imgLink_i;
        PreferencesUtils.putString(PreferencesConstans.UserPreferencea.IMGLING,imgLink);
    }

    public static int getType(){
        return PreferencesUtils.getInt("TYPE_USER",0);
    }

    public static void setType(int type_i){
        type = type_i;
        PreferencesUtils.putInt("TYPE_USER",type);
    }

    /**
     * Reads the "user_islogin" flag that setIsLogin writes.
     */
    private boolean isLogin() {
        return PreferencesUtils.getBoolean("user_islogin");
    }

    /**
     * Empty or null input is ignored and the stored email is kept. setCountry, setPhoneNumber and
     * setUid follow the same rule, so none of them can clear a value.
     */
    public void setEmail(String _email){
        if(TextUtils.isEmpty(_email)){
            return;
        }
        email = _email;
        PreferencesUtils.putString("email",email);
    }

    /**
     * Sets isLogin and isVerifyLogin to the same value and persists only isLogin.
     */
    public void setIsLogin(boolean _isLogin){
        isVerifyLogin  = isLogin = _isLogin;
        PreferencesUtils.putBoolean("user_islogin",isLogin);
        // On logout, observers are notified before the token is cleared, so a listener that reads
        // token during the notification still sees the old value.
        if(!isLogin){
            Notify.getInstance().notifyChange("SYSTEM_LOGOUT");
            getInstance().setToken("");
        }
    }

    /**
     * Uses the getString overload without a default, unlike the other getters here.
     */
    public static String getCountry(){
        return PreferencesUtils.getString("COUNTRY");
    }

    public static void setCountry(String country_i){
        if(TextUtils.isEmpty(country_i)){
            return;
        }
        country = country_i;
        PreferencesUtils.putString("COUNTRY",country);
    }

    private String offLineMap() {
        return PreferencesUtils.getString("user_offlinemap");
    }

    /**
     * Unlike the guarded setters, this accepts null or empty and stores it as is.
     */
    public void setOffLineMap(String _offLineMap){
        offLineMap = _offLineMap;
        PreferencesUtils.putString("user_offlinemap",offLineMap);
    }

    public void setPhoneNumber(String _phone){
        if(TextUtils.isEmpty(_phone)){
            return;
        }
        phone = _phone;
        PreferencesUtils.putString(PreferencesConstans.UserPreferencea.PHONE,phone);
    }

    public void setUid(String _uid){
        if(TextUtils.isEmpty(_uid)){
            return;
        }
        uid = _uid;
        PreferencesUtils.putString("session_id",uid);
    }

    /**
     * Also refreshes the static token field from preferences before returning it.
     */
    private String getToken(){
        token = PreferencesUtils.getString("userpreferencea_token","");
        return token;
    }

    /**
     * Only null is rejected; an empty string is stored, and setIsLogin relies on that to clear the
     * token on logout.
     */
    public void setToken(String _token){
        if(_token==null){
            return;
        }
        token = _token;
        PreferencesUtils.putString("userpreferencea_token",token);
    }

    /**
     * Returns -1 when no node id has been saved.
     */
    public int getDataNodeId(){
        return PreferencesUtils.getInt("userpreferencea_datanodeid",-1);
    }

    public void setDataNodeId(int _dataNodeId){
        dataNodeId = _dataNodeId;
        PreferencesUtils.putInt("userpreferencea_datanodeid",dataNodeId);
    }

    public String getBusPassengerToken(){
        return PreferencesUtils.getString("bus_passenger_token","");
    }

    public void setBusPassengerToken(String _token){
        BUS_PASSENGER.token = _token;
        PreferencesUtils.putString("bus_passenger_token",BUS_PASSENGER.token);
    }

    public String getBusPassengerCompanyId(){
        return PreferencesUtils.getString("bus_passenger_company_id","");
    }

    public void setBusPassengerCommpanyId(String companyID){
        BUS_PASSENGER.companyId = companyID;
        PreferencesUtils.putString("bus_passenger_company_id",BUS_PASSENGER.companyId);
    }

    /**
     * Uses the passed context instead of mContext, so it can be called before initContext.
     */
    public static String getPhone(Context context){
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getLine1Number();
    }

    /**
     * A new random UUID on each call; callers that need a stable value must keep the result.
     */
    private String getDeviceID(){
        return UUID.randomUUID().toString();
    }

    /**
     * brand and mac always print empty. Nothing in this class assigns ip or network, so they print
     * whatever other code has set, or null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("imei: ").append(imei).append("--")
                .append("imsi: ").append(imsi).append("--")
                .append("os: ").append(os).append("--")
                .append("province: ").append(province).append("--")
                .append("city: ").append(city).append("--")
                .append("ip: ").append(ip).append("--")
                .append("brand: ").append("").append("--")
                .append("network: ").append(network).append("--")
                .append("vcode: ").append(vcode).append("--")
                .append("vname: ").append(vname).append("--")
                .append("mac: ").append("");

        return builder.toString();
    }

    private void checkSign(){
    }
}
