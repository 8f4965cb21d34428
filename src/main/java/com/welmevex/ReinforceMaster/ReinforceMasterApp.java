/*
 * Keeps app-wide settings and counters in memory and mirrors them to one preference file. onCreate
 * opens the file and loads the stored values. Setters mark m_bConfigChanged, and most then call
 * savePref, which writes the six persisted fields only while that flag is set. Pending coin and
 * ticket totals credited by GCMIntentService are collected by getReceivedCoin and
 * getReceivedTicket, which reload from storage before reading so the push service's commits are
 * seen.
 */
package com.welmevex.ReinforceMaster;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class ReinforceMasterApp extends Application {
    /**
     * Opened in onCreate and reopened by loadPref if still null; GCMIntentService opens the same
     * file by pref_name.
     */
    public SharedPreferences settings;

    //GCM 발신자 ID
    public static final String game_Push_ProjectId = "YOUR_GCM_SENDER_ID";
    /**
     * Shared with GCMIntentService, which posts every push under this one id.
     */
    public static final int game_Notification_Id = 79154641;
    public static final String game_platform = "Android";
    public static final String pref_name = "YkUpgradeKingConfig";
    public static final String pref_id_GooglePlay = "YKUKC_GooglePlay";
    public static final String pref_id_receivedCoin = "YKUKC_RecvCoin";
    public static final String pref_id_receivedTicket = "YKUKC_RecvTicket";
    public static final String pref_id_guestKey = "YKUKC_GuestKey";
    public static final String pref_id_pushKey = "YKUKC_PushKey";
    public static final String pref_id_shortcut = "YKUKC_Shortcut";
    public static final int market_type = 0;
    public static final String market_uplus_appid = "YOUR_UPLUS_APP_ID";

    public static final boolean market_uplus_mode = true;
    public static final String market_sktstore_appid = "YOUR_SKTSTORE_APP_ID";
    public static final String market_sktstore_page = "0";
    public static final String market_sktstore_mode = "release";
    public static final String market_sktstore_pid = "YOUR_SKTSTORE_PID";
    public static final String market_naver_publickey = "YOUR_NAVER_PUBLIC_KEY";
    public static final String market_naver_cpid = "YOUR_NAVER_CPID";
    // Google Play
    public static final String market_playstore_publickey = "YOUR_PLAYSTORE_PUBLIC_KEY";
    public static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static final String AD_UNIT_ID_FULL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String UNITYADS_GAME_ID = "YOUR_UNITYADS_GAME_ID";
    public static final String MOJISEADS_ID = "YOUR_MOJISEADS_ID";

    public static final String Google_Play_Game_Id = "YOUR_PLAY_GAMES_APP_ID";
    public final String target_market = "Google_PlayStore";
    public int nowScene;


    /**
     * Dirty flag: savePref writes only while it is true, and a successful commit clears it.
     */
    protected boolean m_bConfigChanged;
    /**
     * 0 when never stored, 1 after a sign-in, 2 after setGooglePlaySignin(false).
     */
    public int m_iGooglePlay;
    protected boolean m_bLoadedConfig;
    protected boolean m_bShortcut;

    protected String m_guestKey;

    /**
     * Pending coins credited by pushes and not yet collected through getReceivedCoin.
     */
    public int m_nReceivedCoin;
    public int m_nReceivedTicket;
    protected String m_strPushKey;
    public boolean m_bLogined;


    /**
     * Last purchase details; savePref does not write these, so they exist only in memory.
     */
    protected String mCashTarget;
    protected  int mCashPrice;
    protected String mCashTxid;
    protected String mCashAppid;
    protected String mCashReceipt;

    protected int m_iAuto3GConnect;

    @Override
    public void onCreate() {
        // 생성될때 어떤 씬인지 대입해야 한다.
        nowScene = -1;
        m_iGooglePlay = 0;
        m_nReceivedCoin = 0;
        m_nReceivedTicket = 0;
        m_bLogined = false;
        m_bConfigChanged = false;
        m_bLoadedConfig = false;
        m_bShortcut = false;
        m_guestKey = "";

        // MODE_MULTI_PROCESS, available from API 11, makes later getSharedPreferences calls check
        // the file for changes made by another process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            settings = getSharedPreferences(pref_name, MODE_MULTI_PROCESS);
        }
        else
        {
            settings = getSharedPreferences(pref_name, 0);
        }

        Log.i("KingPush", "App onCreate");
        // Replaces the defaults above with the stored values where keys exist.
        loadPref();
    }

    @Override
    public void onTerminate() {
        savePref();
    }

    /**
     * Overwrites the in-memory copies with what is stored and clears the dirty flag, so unsaved
     * changes such as a setGuestKey value are replaced. When a key is absent, the push key
     * defaults to null and the guest key to an empty string.
     */
    public boolean loadPref() {
        if (settings == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                settings = getSharedPreferences(pref_name, MODE_MULTI_PROCESS);
            }
            else
            {
                settings = getSharedPreferences(pref_name, 0);
            }
        }

        m_iGooglePlay = settings.getInt(pref_id_GooglePlay, 0);    // 1:로그인 // 2:로그인하지않음
        m_nReceivedCoin =  settings.getInt(pref_id_receivedCoin, 0);
        m_nReceivedTicket = settings.getInt(pref_id_receivedTicket, 0);
        m_guestKey = settings.getString(pref_id_guestKey, "");
        m_strPushKey = settings.getString(pref_id_pushKey, null);
        m_bShortcut = settings.getBoolean(pref_id_shortcut, false);
        m_bConfigChanged = false;

        m_bLoadedConfig = true;//설정 로드함.
        return true;
    }

    /**
     * Returns true only when the flag was set and commit succeeded; on a failed commit the flag
     * stays set, so the next call tries again.
     */
    public boolean savePref() {
        boolean l_bConfigSaved = false;

        // 환경설정값이 바뀌었을때만 실행한다.
        if (m_bConfigChanged == true) {
            // 환경설정값을 적용한다.
            SharedPreferences.Editor prefEditor = settings.edit();
            prefEditor.putInt(pref_id_GooglePlay, m_iGooglePlay);
            prefEditor.putInt(pref_id_receivedCoin, m_nReceivedCoin);
            prefEditor.putInt(pref_id_receivedTicket, m_nReceivedTicket);
            prefEditor.putString(pref_id_guestKey, m_guestKey);
            prefEditor.putString(pref_id_pushKey, m_strPushKey);
            prefEditor.putBoolean(pref_id_shortcut, m_bShortcut);

            // 환경설정값 저장&커밋
            if (prefEditor.commit() == true) {
                l_bConfigSaved = true;
                m_bConfigChanged = false;
            }
        }

        return l_bConfigSaved;
    }

    /**
     * Writes only the coin and ticket totals, regardless of the dirty flag. On success it also
     * clears the flag, so other fields changed before this call are not written by a later
     * savePref unless marked again.
     */
    public boolean savePrefForce()
    {
        boolean l_bConfigSaved = false;
        // 환경설정값을 적용한다.
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(pref_id_receivedCoin, m_nReceivedCoin);
        prefEditor.putInt(pref_id_receivedTicket, m_nReceivedTicket);

        // 환경설정값 저장&커밋
        if (prefEditor.commit() == true) {
            l_bConfigSaved = true;
            m_bConfigChanged = false;
        }
        return l_bConfigSaved;
    }

    public void savePushKey(String pushkey)
    {
        // Saves only when no key is stored yet or the new one differs, so repeated registrations
        // with the same key do not rewrite the file.
        if (m_strPushKey == null || pushkey.compareTo(m_strPushKey) != 0)
        {
            m_strPushKey = pushkey;
            m_bConfigChanged = true;
            savePref();
        }
    }

    public String getPushKey() {
        return m_strPushKey;
    }//푸시키를 넘겨준다.

    public String getGuestKey(){
        return m_guestKey;
    }

    public void setGuestKey(String key){
        m_guestKey = key;
        m_bConfigChanged = true;
    }



    public int getGooglePlaySignin() {
        return m_iGooglePlay;
    }///구글플레이 로그인

    /**
     * true maps to 1 and false to 2; nothing is written when the value is unchanged.
     */
    public void setGooglePlaySignin(boolean signed) {
        int signresult = 2;

        if (signed)
            signresult = 1;

        if (m_iGooglePlay != signresult) {
            m_iGooglePlay = signresult;
            m_bConfigChanged = true;
            savePref();
        }
    }

    public boolean getShortcutCreate() { return m_bShortcut; }

    public void setShortcutCreate() { m_bShortcut = true; m_bConfigChanged = true; savePref();}

    /**
     * Reloads first so amounts committed by GCMIntentService are included, then returns the total
     * and stores 0, so each credit is handed out once. For example, pushes of 20 and 30 make this
     * return 50, and a second call returns 0.
     */
    public int getReceivedCoin()
    {
        loadPref();
        int rcv = m_nReceivedCoin;

        if(m_nReceivedCoin > 0)
        {
            m_nReceivedCoin = 0;
            m_bConfigChanged = true;
            savePref();
        }

        return rcv;
    }

    /**
     * Same collect-and-reset as getReceivedCoin but for tickets, e.g. a stored 3 returns 3 and
     * leaves 0.
     */
    public int getReceivedTicket()
    {
        loadPref();
        int rcv = m_nReceivedTicket;

        if (m_nReceivedTicket > 0)
        {
            m_nReceivedTicket = 0;
            m_bConfigChanged = true;
            savePref();
        }

        return rcv;
    }

    public void saveLastCash(String target, int price, String txid, String appid, String receipt)
    {
        mCashTarget = target;
        mCashPrice = price;
        mCashTxid = txid;
        mCashAppid = appid;
        mCashReceipt = receipt;
        m_bConfigChanged = true;
        savePref();
    }

    public String[] getLastCashInfo()
    {
        // Order is target, the fixed name "ReinforceMaster", price as text, transaction id, app
        // id, receipt; before saveLastCash the strings are null and the price is "0".
        String[] cashInfo = {mCashTarget, "ReinforceMaster", mCashPrice + "", mCashTxid, mCashAppid, mCashReceipt};
        return cashInfo;
    }

    public void clearCashInfo(String txid)
    {
        // Resets every purchase field to an empty string or 0.
        mCashTarget = "";
        mCashPrice=0;
        mCashTxid = "";
        mCashAppid = "";
        mCashReceipt = "";

        m_bConfigChanged = true;
        savePref();
    }

    public String getPlatform() {
        return game_platform;
    }

    public String getVersion()
    {
        // Returned when the package lookup fails; otherwise the manifest's versionName is used.
        String versionName = "0.0.1";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public boolean registAlarm()
    {
        return false;
    }

    public boolean removeAlarm()
    {
        return false;
    }
}
