/*
 * Runs a cocos2d-x game inside an Android activity and connects its native code to Java services.
 * These are a web view overlay, banner and interstitial ads, Unity Ads videos, Google Play
 * billing, Play Games sign-in, leaderboards, achievements and real-time multiplayer, GCM push
 * registration and the Dradelix activation check. Native code calls the static capitalised
 * methods, which forward to the live instance in me and usually post UI work with runOnUiThread.
 * Results go back through the private native methods such as sendChargeResultSuccess or
 * onGooglePlayMultiRoom. onCreate must run first, since it sets me, builds the layouts and helpers
 * and calls initJNIBridge.
 */
package com.welmevex.ReinforceMaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welmevex.ReinforceMaster.basegameutils.BaseGameActivity;
import com.welmevex.ReinforceMaster.basegameutils.GameHelper;
import com.welmevex.ReinforceMaster.payment.google_util.IabHelper;
import com.welmevex.ReinforceMaster.payment.google_util.IabResult;
import com.welmevex.ReinforceMaster.payment.google_util.Inventory;
import com.welmevex.ReinforceMaster.payment.google_util.Purchase;
import com.welmevex.ReinforceMasterTC_free.R;
import com.tnkfactory.ad.cocos2dx.TnkAdCocos2dxPlugin;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements View.OnClickListener for the web view close button and IUnityAdsListener for video
 * rewards. The three multiplayer listener interfaces are the ones makeBasicRoomConfigBuilder
 * registers for every room this activity creates or joins.
 */
public class ReinforceMasterActivity extends BaseGameActivity implements 
					View.OnClickListener ,
					IUnityAdsListener,
					RoomUpdateListener,
					RealTimeMessageReceivedListener, RoomStatusUpdateListener
{
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread. The JavaScript bridge and check_preCharge post to it.
	 */
	private final Handler handler = new Handler();
	
	static final boolean HIDE_AD_DEVELOP = false;
	static final boolean HIDE_AD_BANNER = false;
	
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Keys in the preferences read by getRegistrationId; a stored registration id is reused only
     * while the version code stored next to it matches the installed one.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    GoogleCloudMessaging m_gcm;
    String m_regid;

    private static final int PLAY_SERVICE_SNAPSHOT_REQUEST = 9004;
    /**
     * Request code for the Play services error dialog shown by checkPlayServices; onActivityResult
     * has no branch for it, so its result only reaches the super call.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


	/**
	 * Request codes for the achievement and leaderboard screens; their results reach only the
	 * super call in onActivityResult.
	 */
	protected static final int REQUEST_ACHIEVEMENT = 97431;
	protected static final int REQUEST_LEADERBOARD = 97430;
	

    public static final int REQEUST_CODE_LOGIN_PAGE = 100;
    public static final int REQEUST_CODE_SETTING_PAGE = 101;
    public static final int REQEUST_CODE_PURCHASE_PAGE = 102;
    

    /**
     * Request codes for the multiplayer screens; each has its own branch in onActivityResult.
     */
    static final int RC_SELECT_PLAYERS = 1305801;
    static final int RC_WAITING_ROOM   = 1305802;
    static final int RC_INVITAITION_INBOX = 1305803;
    
    /**
     * View id given to the web view close button; onClick compares the clicked view's id against
     * it.
     */
    static final int WEBCLOSE_BUTTON_IDX = 100902;
    
    /**
     * Store product ids, one for each price that purchaseItem accepts; the inventory listener
     * checks them in this same order, from 3000 up to 50000.
     */
    public static final String PRODUCT_CODE_3000 = "gold3000";
    public static final String PRODUCT_CODE_5000 = "gold5000";
    public static final String PRODUCT_CODE_19000 = "gold19000";
    public static final String PRODUCT_CODE_30000 = "gold30000";
    public static final String PRODUCT_CODE_50000 = "gold50000";
    
    /**
     * The single live activity, set in onCreate; the static bridge methods that use it check it
     * for null first and do nothing before onCreate has run.
     */
    static ReinforceMasterActivity me = null;
    ReinforceMasterApp app;
    
    /**
     * When true, the interstitial close and load-failure callbacks and showFullAds finish the
     * activity and kill the process instead of preparing the next ad.
     */
    boolean m_bCloseReserved;

    String savedData;
    String needSaveData;
    /**
     * Tracks whether wlock is currently held, so that onPause, onDestroy and onResumeReal acquire
     * and release the reference-counted lock exactly once per cycle.
     */
    boolean wl_locked = false;
    /**
     * Set by purchaseItem just before the billing flow starts, and cleared in onResumeReal when
     * the activity comes back.
     */
    boolean m_bInPurchase;
    PowerManager pm;
    PowerManager.WakeLock wlock;

    private String currentSaveName = "kousnapshot";    
    private RelativeLayout m_baseLayout;
    Cocos2dxGLSurfaceView m_glSurfaceView;

    private WebView m_webView;
    private LinearLayout m_webLayout;
    private ImageButton btn_webClose;
    
    IabHelper mHelper = null;  
    private AdView m_googleAdView;
    private InterstitialAd m_googleAdViewFull;
    AdRequest m_adRequest;
    /**
     * True from onAdLoaded until showFullAds shows the ad or a load fails. loadFullAds skips
     * loading while it is true, and showFullAds only shows while it is true.
     */
    boolean m_bIsLoadedAds;

    String google_txid;
    String google_receipt;
    /**
     * Indexed by the leaderboard type 0 to 2 from GooglePlay_requestMyRank; a rank of -1 and a
     * score of 0 mean no result has arrived yet, and no switch case here fills index 3.
     */
    long[] google_rank;
    long[] google_score;
    /**
     * Price of the purchase being completed. purchaseItem or the inventory listener sets it before
     * consumption, and the consume listener reports whatever value it holds when consumption
     * finishes.
     */
    int mIapPrice;
    
    /**
     * Room state used by gpmp_sendMessage and LeaveGame. onRoomConnected fills all three,
     * openWaitingRoom also sets mRoomId, and GooglePlay_Multiplay_LeaveGame clears mRoomId.
     */
    String mMyId;
    String mRoomId;
    ArrayList<Participant> mParticipants;

    private final String LOG_TAG = "ReinforceMasterTC";
    /**
     * True while a web view is open or being opened. displayWebView does nothing while it is set,
     * onKeyDown diverts the back key while it is set, and the two remove methods clear it.
     */
    boolean m_bIsShowWebview;
    /**
     * Non-null only while the activity waits for the screen to be unlocked; onResume checks it so
     * that a second receiver is never registered.
     */
    BroadcastReceiver m_unlockReceiver;
    
    /**
     * Request code for the billing purchase flow; onActivityResult hands results with this code to
     * IabHelper.
     */
    static final int requestCodeGoogle = 185400;
    static { 	
    	// Loads the native game library when the class is first loaded, before any native method
    	// declared below can be called.
    	System.loadLibrary("game"); 
    }

    /**
     * Returns true only when Play services is usable. A recoverable error shows the resolution
     * dialog, and any other error finishes the activity. Both failure cases return false, so
     * onCreate skips GCM setup.
     */
    private boolean checkPlayServices() 
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } 
            else {
                finish();
            }
            return false;
        }
        return true;
    }
    
    
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        // The base class builds its own views first; me is set right after, so the static bridge
        // methods work from this point on.
        super.onCreate(savedInstanceState); 
        me = this;
        savedData = null;
        needSaveData = null;
        m_bCloseReserved = false;
        m_bInPurchase = false;

        // 메인 레이아웃 세팅
        m_baseLayout = new RelativeLayout(this);
        // The RelativeLayout is added on top of the existing content, so the web view layer and
        // the banner float over the game surface.
        me.addContentView(m_baseLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // 웹뷰 레이아웃 세팅
        m_webLayout = new LinearLayout(this);
        // The web layout fills the screen; displayWebView places the web view inside it through
        // left and top margins.
        RelativeLayout.LayoutParams wl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        m_webLayout.setLayoutParams(wl);
        m_baseLayout.addView(m_webLayout);

        // 웹뷰 세팅
        m_webView = null;
        btn_webClose = null;
        
        m_bIsShowWebview = false;

        mHelper = null;
        m_googleAdView = null;
        m_googleAdViewFull = null;
        m_bIsLoadedAds = false;
        
        // Four slots each, with rank -1 marking that no leaderboard result has been stored yet.
        google_rank = new long[4];
        google_score = new long[4];
        for(int i=0;i<4; i++){
        	google_rank[i]=-1;
        	google_score[i]=0;
        }
        
        app = (ReinforceMasterApp)getApplicationContext();
        
        // GCM setup runs only when Play services is available. An empty stored id, or one saved
        // under another version code, starts a background registration; otherwise the stored id is
        // handed to the app as the push key.
        if (checkPlayServices()) 
        {
            m_gcm = GoogleCloudMessaging.getInstance(this);
            m_regid = getRegistrationId(getContext());

            if (m_regid.isEmpty()) {
                registerInBackground();
            }
            else{
            	app.savePushKey(m_regid);
            }
        } 
        
        // super.mHelper is the base activity's own field of that name, which this class hides with
        // its IabHelper field mHelper. Only m_iGooglePlay values 0 and 1 enable connecting on
        // start.
        if(app.m_iGooglePlay == 0 || app.m_iGooglePlay == 1){
        	super.mHelper.mConnectOnStart = true;
        }
        else{
        	super.mHelper.mConnectOnStart = false;
        }
        
        // Keeps the screen dimly awake while the game runs; wl_locked records the acquisition so
        // that onPause can release it and onResumeReal can take it again.
        if(pm==null){
        	pm = (PowerManager) getSystemService(Context.POWER_SERVICE);	
        }
    	if(wlock == null){
    		wlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "YukiGameWebWakeLock");
    	}
    	
    	if(wlock != null){
    		wlock.acquire();
    		wl_locked = true;
    	}

    	try {
    	    PackageInfo info = getPackageManager().getPackageInfo(
    	            "com.welmevex.ReinforceMaster",
    	            PackageManager.GET_SIGNATURES);
    	        for (Signature signature : info.signatures) {
    	            MessageDigest md = MessageDigest.getInstance("SHA");
    	            md.update(signature.toByteArray());

    	        }
    	} catch (NameNotFoundException e) {

    	} catch (NoSuchAlgorithmException e) {

    	}
    	
        // Registers this activity with the native side before the billing, ad and activation setup
        // below, whose listeners call native methods.
        initJNIBridge();

        // Removes any game notification that is still showing, using the app's fixed notification
        // id, when the game opens.
        NotificationManager notificationManager = (NotificationManager)app.getSystemService (Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ReinforceMasterApp.game_Notification_Id);
    	
    	TnkAdCocos2dxPlugin.setCurrentActivity(me);

        // Start init GooglePlay Billing
        if(mHelper==null){
    		
        	//빌링에 넣어줄 Base64Key
        	String ansKey = "YOUR_BASE64_LICENSE_KEY";
        	
        	// Billing setup is asynchronous. Once it succeeds, the inventory is queried so that a
        	// purchase bought but not consumed earlier is completed through mInventoryListener.
        	mHelper = new IabHelper(this, ansKey);

        	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                @Override
                public void onIabSetupFinished(IabResult result)
                {
                    if(result.isSuccess())
                    {
                        mHelper.queryInventoryAsync(mInventoryListener);
                    }
                }
            });

        }
        // End init GooglePlay Billing
        
        // Start init GoogleAdmob
        // Google Banner Ads
        m_adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("YOUR_TEST_DEVICE_ID")
        .build();
        	
        // The banner is placed at the top right and starts loading at once, but stays GONE until
        // ShowAdsBanner makes it visible.
        m_googleAdView = new AdView(this);
        m_googleAdView.setAdSize(AdSize.BANNER);
        m_googleAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            
        m_googleAdView.setLayoutParams(blp);
            
        m_baseLayout.addView(m_googleAdView);

        m_googleAdView.loadAd(m_adRequest);
        m_googleAdView.setVisibility(View.GONE);

        // The interstitial is not loaded here. It first loads on LoadAdsFull and reloads after
        // every close unless a close is reserved.
        m_googleAdViewFull = new InterstitialAd(this);
        m_googleAdViewFull.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        m_googleAdViewFull.setAdListener(new AdListener() {
            @Override 
            public void onAdLoaded() {
                Log.d(LOG_TAG, "onAdLoaded");
                // The flag is set before the native notice, so a showFullAds request made in
                // reaction to onAdsLoaded finds the ad marked as ready.
                m_bIsLoadedAds = true;
                onAdsLoaded();
            }
            @Override 
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%d)", errorCode);
                Log.d(LOG_TAG, message);
                // A failed load sends the same native onAdsClosed notice as a dismissed ad, so the
                // game resumes either way.
                m_bIsLoadedAds = false;
                onAdsClosed();
                
                // 애드몹 로딩이 실패해서 리저브 종료라면 그냥 종료
                if(m_bCloseReserved){
                	me.finish();
                	 Process.killProcess(Process.myPid());
                }
                
            }
            @Override 
            public void onAdClosed() {
                onAdsClosed();
                if(m_bCloseReserved){
                	me.finish();
                	 Process.killProcess(Process.myPid());
                }
                else{
                	// Preloads the next interstitial; this works because showFullAds already
                	// cleared m_bIsLoadedAds when it showed the ad.
                	loadFullAds();
                }
            }
        });
       
        // End init GoogleAdmob

        // Start init Unity Ads
        UnityAds.init(this, "YOUR_UNITY_ADS_GAME_ID", this);
        // End init Unity Ads

        
        // Start init Dradelix
        DradelixActivationAPI.initialize(me);
    } 
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() { 
        m_glSurfaceView = new Cocos2dxGLSurfaceView(this); 
        // Asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer for the game surface.
        m_glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8); 
        return m_glSurfaceView; 
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // 화면 잠김 체크
        KeyguardManager keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // While the lock screen is up, the real resume work waits for UnlockReceiver, which runs
        // onResumeReal on ACTION_USER_PRESENT. If a receiver is already registered, the wait is
        // already set up and nothing more is done.
        if(keyguardManager.inKeyguardRestrictedInputMode())
        {
        	if(m_unlockReceiver != null)
        		return;
        	IntentFilter unlockReceiverfilter = new IntentFilter();
        	unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
        	m_unlockReceiver = new UnlockReceiver();
        	registerReceiver(m_unlockReceiver, unlockReceiverfilter);
        }
        else
        {
        	onResumeReal();
        }
    }
    
    /**
     * Holds the resume work that has to wait until the device is unlocked. It clears the purchase
     * flag, resumes the banner, takes the wake lock again if onPause released it, hands the
     * activity to Unity Ads and starts a new activation check.
     */
    void onResumeReal(){
    	if(m_bInPurchase){
    		m_bInPurchase = false; 
    	}
    	
        if (m_googleAdView != null) {
  	      m_googleAdView.resume();
  	    }
        
    	// pm and wlock are normally created in onCreate; these null checks create them here if
    	// they are missing.
    	if(pm==null){
    		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);	
    	}
    	if(wlock == null){
    		wlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "YukiGameWebWakeLock");
    	}
	    	
    	// Acquiring only when wl_locked is false keeps the lock held once, matching the single
    	// release in onPause.
    	if(wlock != null && wl_locked == false){
	    	wlock.acquire();
	    	wl_locked = true;
    	}

        UnityAds.changeActivity(this);
        
        DradelixActivationAPI.initialize(this);
        checkActivation();
    }
    

	
    @Override
    public void onPause() {
        // Releases the wake lock so the screen can sleep while the game is in the background;
        // onResumeReal takes it again.
        if (m_googleAdView != null) {
      	      m_googleAdView.pause();
        }
		if(wlock != null){
			if(wl_locked){
				wl_locked=false;
				wlock.release();
			}
		}
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
    	if (m_googleAdView != null) {
    		m_googleAdView.destroy();
    	}
    	// The activity can be destroyed while still waiting for ACTION_USER_PRESENT, so a pending
    	// unlock receiver is unregistered here.
    	if(m_unlockReceiver != null)
    	{
    		unregisterReceiver(m_unlockReceiver);
    		m_unlockReceiver = null;
    	}

    	if(wlock != null){
    		if(wl_locked){
    			wlock.release();
    			wl_locked=false;
    		}
    	}
    	super.onDestroy();
    }    	
    	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ReinforceMasterActivity", "onActivityResult" + requestCode);
        
        // The base class sees every result first; the branches below handle only the request codes
        // this class defines.
        super.onActivityResult(requestCode, resultCode, data);
        
        if( requestCode == requestCodeGoogle ) {
        	Log.i("ReinforceMasterActivity", "onActivityResult ---> Purchase");
        	
        	// IabHelper parses the purchase result and calls mPurchaseFinishedListener;
        	// flagEndAsync runs only when the helper reports the result as handled.
        	if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data))
        	{
        		mHelper.flagEndAsync();
        	} 
        } 
        else if(requestCode ==RC_SELECT_PLAYERS){

        	// Any result other than RESULT_OK from the player picker is reported to native code as
        	// state 910 with a count of 0.
        	if (resultCode != Activity.RESULT_OK) {
        		onGooglePlayMultiRoom(910,0);
        		return;
        	}
        	
            final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
            final int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            final int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
            
            Bundle autoMatchCriteria = null;
            // Auto-match criteria are added only when the picker asked for automatic opponents;
            // with a minimum of 0 the room holds only the invited players.
            if (minAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            } else {
                autoMatchCriteria = null;
            }
            
            RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
            roomConfigBuilder.addPlayersToInvite(invitees);
            if (autoMatchCriteria != null) {
            	roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
            }
            
            // 방을 생성하자
            RoomConfig roomConfig = roomConfigBuilder.build();
            // Creating the room is asynchronous: onRoomCreated receives the outcome and opens the
            // waiting room. The screen stays on until a leave or a failed room clears the flag.
            Games.RealTimeMultiplayer.create(getApiClient(), roomConfig);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else if( requestCode == RC_WAITING_ROOM) {
            // RESULT_OK needs no action here, because onRoomConnected stores the room state.
            // Cancelling leaves the room and reports 910, leaving from the waiting room reports
            // 900, and other codes are ignored.
            if (resultCode != Activity.RESULT_OK) {
            	if(resultCode == Activity.RESULT_CANCELED){
                    Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    onGooglePlayMultiRoom(910,0);
            	}
        		else if(resultCode==GamesActivityResultCodes.RESULT_LEFT_ROOM){
                    Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        			onGooglePlayMultiRoom(900,0);
        		}
        		
            }            
        }
        else if(requestCode == RC_INVITAITION_INBOX) {
            // A cancelled inbox is reported the same way as a cancelled player picker, with state
            // 910.
            if (resultCode != Activity.RESULT_OK) {
                // 초대 취소
            	onGooglePlayMultiRoom(910,0);
                return;
            }
            
            // The chosen invitation is accepted by joining with its id; onJoinedRoom then opens
            // the waiting room, as for a created room.
            Bundle extras = data.getExtras();
            Invitation invitation = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
            
            RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
            roomConfigBuilder.setInvitationIdToAccept(invitation.getInvitationId());

            RoomConfig roomConfig = roomConfigBuilder.build();
            Games.RealTimeMultiplayer.join(getApiClient(), roomConfig);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }



	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onSignInFailed() {
		// Records the signed-out state in the app and reports code 12201 to native code.
		app.setGooglePlaySignin(false);
		sendGoogleSigninFailure(12201);
	}
	
	@Override
	public void onSignInSucceeded() {
		app.setGooglePlaySignin(true);
		sendGoogleSigninSuccess();
	}
	
	  /**
	   * Toast needs a thread with a looper, so callers that are not on the UI thread should go
	   * through showToastOnUiThread.
	   */
	  public static void showToast(Context context, String str){ 
		  Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);  
		  toast.setDuration(Toast.LENGTH_SHORT);  
		  toast.show();
	  }
	  
	  public void showToastOnUiThread(final String str) {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	showToast(ReinforceMasterActivity.this, str);
		        }
		    });
	  }
	  
	  private Vibrator mVibrator = null;
	  /**
	   * The vibrator service is fetched once and cached in mVibrator, which vibratePattern shares.
	   */
	  public void vibrate(int milliseconds) {
		  if (mVibrator == null) {
			  mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		  }
		  mVibrator.vibrate(milliseconds);
	  }
		
	  /**
	   * Parses a comma-separated list of millisecond durations. For example, "0,200,100,200"
	   * becomes {0, 200, 100, 200}: wait 0, vibrate 200, pause 100, vibrate 200. A repeat index of
	   * -1 plays the pattern once. Any entry that is not a number makes Long.parseLong throw.
	   */
	  public void vibratePattern(String pattern) {
		  String[] sparray = pattern.split(",");
		  if(sparray.length>0)
		  {
			  long[] vparray = new long[sparray.length];
			  for(int j=0; j<sparray.length; j++)
			  {
				  vparray[j] = Long.parseLong(sparray[j]);
			  }

			  if (mVibrator == null) {
				  mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			  }
			  mVibrator.vibrate(vparray, -1);
		  }
	  }
	  
	  /**
	   * Starts a Google Play purchase for one of the five gold prices. The price picks the product
	   * id, so 19000 maps to PRODUCT_CODE_19000, and it is also sent as the payload string
	   * "19000". Any other price fails with code 972, and a missing billing helper fails with 973.
	   * The result arrives through onActivityResult and mPurchaseFinishedListener.
	   */
	  public void purchaseItem(int price)
	  {
		  //기존에 조회했던 정보들을 초기화 한다.
		  google_txid = null;
		  google_receipt = null;
		  mIapPrice = price;
		  
		  if(mHelper!=null)
		  {
			  String pid;
			  switch(mIapPrice)
			  {
			  	case 3000:
			  		pid = PRODUCT_CODE_3000;
			  		break;
			  	case 5000:
			  		pid = PRODUCT_CODE_5000;
			  		break;
			  	case 19000:
			  		pid = PRODUCT_CODE_19000;
			  		break;
			  	case 30000:
			  		pid = PRODUCT_CODE_30000;
			  		break;
			  	case 50000:
			  		pid = PRODUCT_CODE_50000;
			  		break;
			  	default:
			  		purchaseItemFail(972);
			  		return;
			  }

			  String payload = ""+mIapPrice;
			  // Marked before the flow starts; onResumeReal clears it when the activity returns
			  // from the billing screen.
			  m_bInPurchase = true;
			  
			  mHelper.launchPurchaseFlow(this, pid, requestCodeGoogle,  
					  mPurchaseFinishedListener, payload);
		  }
		  else
		  {
			  // 결재 모듈 초기화 실패 에러 표시
			  purchaseItemFail(973);
		  }
	  }
	  
	  /**
	   * Every billing failure path in this class passes through here with its numeric code:
	   * purchaseItem, the purchase listener, the inventory listener and the consume listener.
	   */
	  public void purchaseItemFail(int code)
	  {
		  sendChargeResultFailure(code);
	  }
	  
	  /**
	   * Kills the process directly without finishing the activity, so onPause and onDestroy do not
	   * run.
	   */
	  public void terminate()
	  {
		  Process.killProcess(Process.myPid());
	  }
	  
	  /**
	   * Shows a confirmation dialog on the UI thread. OK kills the process, and Cancel only
	   * dismisses the dialog.
	   */
	  public void exitGame()
	  {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  AlertDialog ad = new AlertDialog.Builder(me)
				  	.setTitle(me.getString(R.string.exit_title))
				  	.setMessage(me.getString(R.string.exit_message))
				  	.setPositiveButton(me.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				  		public void onClick(DialogInterface dialog, int which) {
				  			Process.killProcess(Process.myPid());
				  		}
				  	}).setNegativeButton(me.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				  		public void onClick(DialogInterface dialog, int which) {
				  		}
				  	})
				 	.create();
				  
				  ad.show();
			  }
		  });
	  }

	  /**
	   * Asks for consent to mobile data charges in a dialog that the back key cannot dismiss.
	   * Confirming calls the native OnDataFeeAgreementOk, and refusing terminates the process, so
	   * the game cannot go on without an answer.
	   */
	  public void dataFeeAgreement()
	  {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  AlertDialog ad = new AlertDialog.Builder(me)
				  	.setTitle("안내")
				  	.setCancelable(false)
				  	.setMessage("3G, LTE 연결시 가입하신 요금제에 따라 데이터 통화료가 발생할 수 있습니다.\n(LTE의 경우 LTE단말에 한함)\n\n동의하시면 확인, 아니면 취소")
				  	.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				  		public void onClick(DialogInterface dialog, int which) {
				  			OnDataFeeAgreementOk();
				  		}
				  	}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
				  		public void onClick(DialogInterface dialog, int which) {
				  			terminate();
				  		}
				  	})
				 	.create();
				  
				  ad.show();
			  }
		  });
	  }

	  /**
	   * Opens the web view over the whole screen in pixels. Because the height equals the screen
	   * height, displayWebView skips the slide-down animation.
	   */
	  public void openWebview(String address)
	  {	
		  	DisplayMetrics displaymetrics = new DisplayMetrics();
		  	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		  	int height = displaymetrics.heightPixels;
		  	int width = displaymetrics.widthPixels;
		  	displayWebView(0,0,width ,height);
			updateURL(address);
	   }
	  
	  /**
	   * Takes position and size as fractions of the screen. On a 1080 by 1920 screen, x 0.1, y
	   * 0.2, w 0.8 and h 0.6 place the view at (108, 384) with a size of 864 by 1152. The casts
	   * truncate, so 0.333 of 1080, which is 359.64, becomes 359.
	   */
	  public void openWebview(float x, float y, float w, float h, String address)
	  {	
		  	DisplayMetrics displaymetrics = new DisplayMetrics();
		  	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		  
		  	int full_width = displaymetrics.widthPixels;
		  	int full_height = displaymetrics.heightPixels;
		  	
		  	int posx = (int)(full_width * x);
		  	int posy = (int)(full_height * y);
		  	
		  	int width = (int)(full_width * w);
		  	int height = (int)(full_height * h);
		  
		  	// displayWebView and updateURL both post to the UI thread in this order, so the view
		  	// exists when loadUrl runs. If a web view is already showing, displayWebView does
		  	// nothing and the new address loads in the existing view.
		  	displayWebView(posx,posy,width ,height);
			updateURL(address);
	   }
	  
	  /**
	   * Builds the web view on the UI thread inside m_webLayout, positioned through its margins,
	   * and adds the close button to the base layout. Nothing happens while m_bIsShowWebview is
	   * already true, and the view is only created when m_webView is null.
	   */
	  public void displayWebView(final int x,final int y,final int width,final int height){
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() 
		        {
		        	if(!m_bIsShowWebview)
		        	{
		        		m_bIsShowWebview = true;
		        		if(m_webView==null)
		        		{
		        			m_webView = new WebView(me);

		        			
		        			m_webLayout.addView(m_webView);
		        			
		        			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) m_webView.getLayoutParams();
		        			linearParams.leftMargin = x;
		        			linearParams.topMargin = y;
		        			linearParams.width = width;
		        			linearParams.height = height;
		        	        m_webView.setLayoutParams(linearParams);
		        	        m_webView.setBackgroundColor(0xffffffff);
		        	        // Caching is switched off, so each opening fetches the page again.
		        	        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
	        	            m_webView.getSettings().setAppCacheEnabled(false);
	        	             
		        			m_webView.getSettings().setJavaScriptEnabled(true);
		        			// Lets page scripts call JavaScriptInterface through an object named
		        			// AndroidJS.
		        			m_webView.addJavascriptInterface(new JavaScriptInterface(me), "AndroidJS");
		        			
		        	        m_webView.setFocusable(true);
		        	        
		        	        // X버튼 세팅
		        	        if(btn_webClose == null)
		        	        {
		        	        	btn_webClose = new ImageButton(me);
		        	        	if(btn_webClose != null)
		        	        	{
			        	        	btn_webClose.setBackgroundColor(0x00000000);
			        	        	btn_webClose.setImageResource(R.drawable.close);
			        	        	btn_webClose.setId(WEBCLOSE_BUTTON_IDX);
			        	            // The close button belongs to the base layout, not the web
			        	            // view, so it stays in the screen's top-right corner even when
			        	            // the web view covers only part of the screen.
			        	            RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        	            blp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			        	            blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			        	            float d = app.getResources().getDisplayMetrics().density;
			        	            // Negative margins push the button partly past the top and
			        	            // right edges, scaled by density. At density 2.0 the top
			        	            // margin is -18 px and the right margin is -30 px.
			        	            int topMargin = 0 - (int)(9.0f * d);
			        	            int rightMargin = 0 - (int)(15.0f * d);
			        	            Log.i("Debug", "Display Dencity : "+ d + " / Top : " + topMargin + " / Right : "+ rightMargin);
			        	            blp.topMargin = topMargin;
			        	            blp.rightMargin = rightMargin;
			        	            btn_webClose.setLayoutParams(blp);
			        	            btn_webClose.setOnClickListener(me);
			        	            m_baseLayout.addView(btn_webClose);
		        	        	}
		        	        }
		        	        // bringToFront keeps the button above the web layout and the banner,
		        	        // which were both added to the base layout earlier.
		        	        if(btn_webClose != null)
		        	        	btn_webClose.bringToFront();
		        	        
		        	        m_webView.setWebViewClient(new WebViewClient() {
			        	    	@Override
			        	    	public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			        	    		// Returning false keeps every followed link inside this web
			        	    		// view instead of handing it to another app.
			        	    		return false;
			        	    	}
		        			});
		        	        
		        	        m_webView.setWebChromeClient(new WebChromeClient() {
		        	        		@Override
		        	        		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		        	        		{
		        	        			String newaddr = message;
		        	        			if(!message.startsWith("market://") && !message.startsWith("appstore://") && !message.startsWith("tstore://") && !message.startsWith("ozstore://") && !message.startsWith("http://") && !message.startsWith("https://") ){
		        	        				newaddr = "http://" + message;
		        	        			}
		        	        			Log.i("AndroidJS", "webview_openWebbrowser Address:" + newaddr);
		        	        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newaddr));
		        	        			me.startActivity(browserIntent);
		        	        			result.confirm();
		        	                    return true;
		        	                }
		        	        });

		        	        // 화면보다 낮은 웹뷰는 슬라이드로 내려온다
		        	        DisplayMetrics displaymetrics = new DisplayMetrics();
		        	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		        	        // A web view shorter than the screen slides down. The close button
		        	        // stays hidden until the animation ends, so it does not appear ahead
		        	        // of the moving view.
		        	        if(height<displaymetrics.heightPixels){
		        	        	Animation slideDownAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_down);
		        	        	m_webLayout.startAnimation(slideDownAnimation);
		        	        	if(btn_webClose != null)
		        	        		btn_webClose.setVisibility(View.INVISIBLE);
		        	        	
		        	        	slideDownAnimation.setAnimationListener(new Animation.AnimationListener(){
		        	        	    @Override
		        	        	    public void onAnimationEnd(Animation paramAnimation) 
		        	        	    {
		        	        	    	me.runOnUiThread(new Runnable() {
		        	    		            @Override
		        	    		            public void run() 
		        	    		            {
		        	    		            	if(btn_webClose != null)
		        	        	        			btn_webClose.setVisibility(View.VISIBLE);
		        	    		            }
		        	        	    	});
		        	        	    } // animation ended
		        	        	    @Override
		        	                public void onAnimationRepeat(Animation paramAnimation) {} // animation repeated
		        	        	    @Override
		        	        	    public void onAnimationStart(Animation paramAnimation) {} // animation started
		        	        	}); // interface assignment statement end
		        	        }
		        		}
		        	}
		        }
		    });
	  }
	  
	  public static int GetClientTarget(){
		  if(ReinforceMasterActivity.me == null)
			  return 0;
		  
		  return 0;
	  }
	  
	  /**
	   * Returns an empty string when called before onCreate; otherwise the instance method decides
	   * the key.
	   */
	  public static String GetGuestKey()
	  {
		  if(ReinforceMasterActivity.me == null){
			  return "";
		  }
		  return ReinforceMasterActivity.me.getGuestKey();
	  }
	  
	  
	  /**
	   * Returns the stored guest key, or builds and stores a new one when the stored key is
	   * shorter than 6 characters. A new key is "G", a source digit and 16 digits. The source
	   * digit is 1 when the device id has at least 10 characters, 2 when only a MAC address of at
	   * least 15 characters is available, and otherwise 9 followed by a fixed digit string.
	   */
	  public String getGuestKey()
	  {
		  String guestKey = app.getGuestKey();
		  
		  if(guestKey.length() < 6){
			  guestKey = "G";
				// The device id comes from TelephonyManager, with ANDROID_ID as the fallback when
				// it is null; the fixed initial value is kept only if the telephony service is
				// unavailable.
				TelephonyManager telmgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
				String udid = "1234567890123456"; 
				if(telmgr != null){
					udid = telmgr.getDeviceId();
					if(udid == null){
						udid = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
					}
				}

				// Reads the MAC address the same way getMacAddress does, keeping a fixed string
				// when Wi-Fi, its connection info or the address yields nothing.
				WifiManager wifimgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				String macaddr="12:34:56:78:12:34";
				if(wifimgr !=null){
					WifiInfo wifiinfo = wifimgr.getConnectionInfo();
					if(wifiinfo !=null){
						macaddr = wifiinfo.getMacAddress();
					}
				}
				if(macaddr ==null){
					macaddr="12:34:56:78:12:34";
				}
				
				// Each of the first 16 characters becomes an int. A digit keeps its value, while
				// any other character makes parseInt throw and uses its char code instead, so 'a'
				// becomes 97. Positions past the end keep their own index, so a 15-character IMEI
				// leaves udidint[15] at 15.
				if(udid.length() >= 10){	// IMEI : SIM 없는 폰이나 일반 타블렛은 안나오는 값.
					int udidint[] = new int[16];
					int gkey[] = new int[16];
					
					for(int z=0;z<16;z++){
						udidint[z] = z;
						if(udid.length() >= z+1){
							try
							{
								udidint[z] = Integer.parseInt(udid.substring(z, z+1));
							}catch(Exception e){
								udidint[z] = udid.charAt(z);
							}
						}
					}
	        	
					// Each output digit mixes three input positions and keeps only the last
					// decimal digit; gkey starts at 0, so its first term adds nothing. For an id
					// starting with 3, 5, 2, gkey[0] is (3 + (5 + 2) / 2) % 10 = (3 + 3) % 10 = 6,
					// because integer division drops the half.
					gkey[0] = (gkey[0] + udidint[0] + (udidint[1]+ udidint[2])/2) % 10;
					gkey[1] = (gkey[1] + udidint[5] + (udidint[3]+ udidint[4])*13) % 10;
					gkey[2] = (gkey[2] + udidint[7] + (udidint[5]+ udidint[6])*5) % 10;
					gkey[3] = (gkey[3] + udidint[4] + (udidint[7]+ udidint[8])/3) % 10;
					gkey[4] = (gkey[4] + udidint[3] + (udidint[1]+ udidint[2])*8) % 10;
					gkey[5] = (gkey[5] + udidint[1] + (udidint[2]+ udidint[3])*23) % 10;
					gkey[6] = (gkey[6] + udidint[9] + (udidint[3]+ udidint[4])*6) % 10;
					gkey[7] = (gkey[7] + udidint[2] + (udidint[4]+ udidint[5])*54) % 10;
					gkey[8] = (gkey[8] + udidint[8] + (udidint[5]+ udidint[6])/2) % 10;
					gkey[9] = (gkey[9] + udidint[6] + (udidint[6]+ udidint[7])*43) % 10;
					gkey[10] = (gkey[10] + udidint[10] + (udidint[13]+udidint[6])*77) % 10;	
					gkey[11] = (gkey[11] + udidint[15] + (udidint[12]+udidint[1])*43) % 10;
					gkey[12] = (gkey[12] + udidint[11] + (udidint[14]+udidint[4])*21) % 10;
					gkey[13] = (gkey[13] + udidint[14] + (udidint[11]+udidint[10])/2) % 10;
					gkey[14] = (gkey[14] + udidint[12] + (udidint[15]+udidint[12])*7) % 10;
					gkey[15] = (gkey[15] + udidint[13] + (udidint[10]+udidint[3])*43) % 10;
					 
					// Every gkey value is already a single digit, so each position adds exactly
					// one character and the key comes out 18 characters long.
					guestKey = guestKey + "1"+gkey[0]%10+gkey[1]%10+gkey[2]%10+gkey[3]%10+gkey[4]%10+gkey[5]%10+gkey[6]%10+gkey[7]%10+gkey[8]%10+gkey[9]%10+gkey[10]%10+gkey[11]%10+gkey[12]%10+gkey[13]%10+gkey[14]%10+gkey[15]%10;
				}
				else if(macaddr.length() >= 15){	// WIFI only라서 SIM이 없어서 IMEI를 얻지 못한 케이스
					int udidint[] = new int[16];
					int gkey[] = new int[16];
				 	// The skip inside the loop moves z past 2, 5, 8 and 11. Together with the
				 	// loop's own increment, the positions read are 0, 1, 3, 4, 6, 7, 9, 10 and 12,
				 	// which steps over the colons of a MAC address. Unread positions stay 0 here,
				 	// unlike in the device id loop, and hex letters use their char codes, so 'A'
				 	// gives 65.
				 	for(int z=0;z<12;z++){
						if(z==2 || z==5 || z==8 || z==11 || z==14)
							z++;

			        	udidint[z] = z;
						if(macaddr.length() >= z+1){
							try
							{
								udidint[z] = Integer.parseInt(macaddr.substring(z, z+1));
							}catch(Exception e){
								udidint[z] = macaddr.charAt(z);
							}
						}
					}

					gkey[0] = (gkey[0] + udidint[0] + (udidint[1]+ udidint[2])/2) % 10;
					gkey[1] = (gkey[1] + udidint[5] + (udidint[3]+ udidint[4])*13) % 10;
					gkey[2] = (gkey[2] + udidint[7] + (udidint[5]+ udidint[6])*5) % 10;
					gkey[3] = (gkey[3] + udidint[4] + (udidint[7]+ udidint[8])/3) % 10;
					gkey[4] = (gkey[4] + udidint[3] + (udidint[1]+ udidint[2])*8) % 10;
					gkey[5] = (gkey[5] + udidint[1] + (udidint[2]+ udidint[3])*23) % 10;
					gkey[6] = (gkey[6] + udidint[9] + (udidint[3]+ udidint[4])*6) % 10;
					gkey[7] = (gkey[7] + udidint[2] + (udidint[4]+ udidint[5])*54) % 10;
					gkey[8] = (gkey[8] + udidint[8] + (udidint[5]+ udidint[6])/2) % 10;
					gkey[9] = (gkey[9] + udidint[6] + (udidint[6]+ udidint[7])*43) % 10;
					gkey[10] = (gkey[10] + udidint[10] + (udidint[13]+udidint[6])*77) % 10;	
					gkey[11] = (gkey[11] + udidint[15] + (udidint[12]+udidint[1])*43) % 10;
					gkey[12] = (gkey[12] + udidint[11] + (udidint[14]+udidint[4])*21) % 10;
					gkey[13] = (gkey[13] + udidint[14] + (udidint[11]+udidint[10])/2) % 10;
					gkey[14] = (gkey[14] + udidint[12] + (udidint[15]+udidint[12])*7) % 10;
					gkey[15] = (gkey[15] + udidint[13] + (udidint[10]+udidint[3])*43) % 10;
					
					guestKey = guestKey + "2"+gkey[0]%10+gkey[1]%10+gkey[2]%10+gkey[3]%10+gkey[4]%10+gkey[5]%10+gkey[6]%10+gkey[7]%10+gkey[8]%10+gkey[9]%10+gkey[10]%10+gkey[11]%10+gkey[12]%10+gkey[13]%10+gkey[14]%10+gkey[15]%10;
				}else{
					// When neither id is long enough, the key is the source digit 9 plus a fixed
					// digit string, so every such device gets the same guest key.
					guestKey = guestKey + "9" + "2345678923456789";
				}
				
				app.setGuestKey(guestKey);
				app.savePref();

		  }
		  
		  if(guestKey == null)
		  {
			  guestKey = "EMPTY";
		  }
		  
		  return guestKey;
	  }
	  
	  public static String GetPushKey()
	  {
		  if(ReinforceMasterActivity.me == null){
			  return "";
		  }
		  return ReinforceMasterActivity.me.getPushKey();
	  }
	  
	  /**
	   * Returns the push key the app stored after GCM registration, or an empty string if none is
	   * stored yet.
	   */
	  public String getPushKey()
	  {

		  String pushKey = app.getPushKey();
		  if(pushKey == null)
		  {
			  pushKey = "";
		  }
		  return pushKey;
	  }

	  /**
	   * Returns a fixed string when called before onCreate.
	   */
	  public static String GetMacAddress(){
		  if(ReinforceMasterActivity.me == null){
			  return "12:34:56:78:90:12";
		  }
		  return ReinforceMasterActivity.me.getMacAddress();
	  }
	  
	  /**
	   * Returns the Wi-Fi MAC address from WifiManager, or a fixed default string when the
	   * service, its connection info or the address is null.
	   */
	  public String getMacAddress(){
        String macaddr="12:34:56:78:12:34";
        WifiManager wifimgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if(wifimgr !=null){
			WifiInfo wifiinfo = wifimgr.getConnectionInfo();
			if(wifiinfo !=null){
				macaddr = wifiinfo.getMacAddress();
			}
		}
		if(macaddr ==null){
			macaddr="12:34:56:78:12:34";
		}
        return macaddr;
	  }
	  
	  /**
	   * Takes the SHA-1 digest of the app's first signing certificate and formats it with
	   * byte2HexFormatted. A 20-byte digest becomes 20 hex pairs joined by 19 colons, 59
	   * characters in all. "ERROR_GET_KEY" is returned before onCreate or when the digest or
	   * encoding step throws.
	   */
	  public static String GetAppHashkey(){
		  if(ReinforceMasterActivity.me == null){
			  return "ERROR_GET_KEY";
		  }
		  
			PackageManager pm = getContext().getPackageManager();
			String packageName = getContext().getPackageName();
			int flags = PackageManager.GET_SIGNATURES;
			PackageInfo packageInfo = null;

			try {
			  packageInfo = pm.getPackageInfo(packageName,flags);
			} catch (NameNotFoundException e) {
			  e.printStackTrace();
			}
			Signature[] signatures = packageInfo.signatures;
			byte[] cert = signatures[0].toByteArray();
			InputStream input = new ByteArrayInputStream(cert);
			CertificateFactory cf = null;
			try {
			  cf = CertificateFactory.getInstance("X509");
			} catch (CertificateException e) {
			  e.printStackTrace();
			}
			X509Certificate c = null;
			try {
			  // The certificate is parsed as X.509 and encoded again, so the digest covers the DER
			  // bytes returned by getEncoded.
			  c = (X509Certificate) cf.generateCertificate(input);
			} catch (CertificateException e) {
			  e.printStackTrace();
			}
			try {
			  MessageDigest md = MessageDigest.getInstance("SHA1");
			  byte[] publicKey = md.digest(c.getEncoded());

			  return byte2HexFormatted(publicKey);
			} catch (NoSuchAlgorithmException e1) {
			  e1.printStackTrace();
			} catch (CertificateEncodingException e) {
			  e.printStackTrace();
			}
			return "ERROR_GET_KEY";
	  }
	  
	/**
	 * Formats bytes as uppercase hex pairs separated by colons. Integer.toHexString sign-extends
	 * negative bytes, so -1 gives "ffffffff" and only the last two characters "ff" are kept. The
	 * value 10 gives "a", which is padded to "0a". The bytes {10, -1} therefore become "0A:FF",
	 * and an empty array gives an empty string.
	 */
	public static String byte2HexFormatted(byte[] arr) {
	      StringBuilder str = new StringBuilder(arr.length * 2);
	      for (int i = 0; i < arr.length; i++) {
	        String h = Integer.toHexString(arr[i]);
	        int l = h.length();
	        if (l == 1)
	          h = "0" + h;
	        if (l > 2)
	          h = h.substring(l - 2, l);
	        str.append(h.toUpperCase());
	        if (i < (arr.length - 1))
	          str.append(':');
	      }
	      return str.toString();
	    }
	  
	  public static void SetOptionPush(boolean bPush){
	  }
	  
	  /**
	   * Shows a Unity Ads video only when the SDK reports that one can be shown; a video watched
	   * without skipping is rewarded through onVideoCompleted.
	   */
	  public static void UnitAds_Show()
	  {
	    if (ReinforceMasterActivity.me == null) {
	      return;
	    }
	    if ((UnityAds .canShow()) && (UnityAds.canShowAds()))
	    {
	      UnityAds.show();
	    }
	  }
	  
	  /**
	   * While a web view is open, back first walks the web view's history and closes the view when
	   * there is no history left. That press returns false without calling the super handler.
	   */
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
		  // 웹뷰가 열려 있으면 뒤로가기 키는 웹뷰에서 처리
		  if(keyCode == KeyEvent.KEYCODE_BACK && m_bIsShowWebview)
		  {
			  if(m_webView.canGoBack())
			  {
				  m_webView.goBack();
			  }
			  else
			  {
				  removeWebView();
			  }
			  return false;
		  }
		  return super.onKeyDown(keyCode, event);
	  }
	  
	  /**
	   * Only the web view close button is given this listener, and it is identified by
	   * WEBCLOSE_BUTTON_IDX.
	   */
	  @Override
	  public void onClick(View v)
	  {
		  switch(v.getId())
		  {
		  	case WEBCLOSE_BUTTON_IDX:
		  		removeWebView();
		  		break;
		  	default:
		  		break;
		  }
	  }

	  /**
	   * Static entry points for native code. Each forwards to the live activity and does nothing
	   * before onCreate has set me.
	   */
	  static public void OpenWebView(final String address)
	  {
		  if(me != null){
			  me.openWebview(address);
		  }
	  }
	  
	  static public void OpenWebViewWithPos(final String address, float x, float y, float w, float h)
	  {
		  if(me != null){
			  me.openWebview(x, y, w, h, address);
		  }
	  }
	  
	  static public void CloseWebView()
	  {
		  if(me != null){
			  me.removeWebView();
		  }
	  }
	  
	  static public void CloseWebViewWithoutAnimation()
	  {
		  if(me != null){
			  me.removeWebViewWithoutAnimation();
		  }
	  }
	  
	  static public void OpenWebBrowser(String address)
	  {
		  if(me != null){
			  String s = address;
			  if(!address.startsWith("market://") && !address.startsWith("appstore://") && !address.startsWith("tstore://") && !address.startsWith("ozstore://") && !address.startsWith("http://") && !address.startsWith("https://") ){
				  s = "http://" + address;
			  }
			  
			  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
			  me.startActivity(browserIntent);
		  }
	  }
	  
	  static public void CloseWebBrowser()
	  {
		  if(me != null){
		  }
	  }
	  
	  /**
	   * Banner and interstitial controls for native code; the instance methods they call post
	   * their work to the UI thread.
	   */
	  static public void ShowAdsBanner()
	  {
		  if(me != null){
			  me.showBannerAds();
		  }
	  }

	  static public void LoadAdsFull()
	  {
		  if(me != null){
			  me.loadFullAds();
		  }
	  }
	  
	  static public void ShowAdsFull()
	  {
		  if(me != null){
			  me.showFullAds();
		  }
	  }
	  
	  static public void HideAds()
	  {
		  if(me != null){
			  me.hideBannerAds();
		  }
	  }
	  
	  // Tapjoy
	  public static void initTapjoy(){
		  if(me == null){
			  return;
		  }
	  }
	  
	  public static boolean Tapjoy_getLogined(){
		  return false;
	  }
	  
	  public static void Tapjoy_setUserId(String userid){
	  }
	  
	  public static void Tapjoy_showAdVideo(){
	  }
	  
	  public static void Tapjoy_showAdBanner(){
	  }
	  
	  public static void Tapjoy_showAdWall(){
	  }
	  
	  public void tj_showAdWall(){
	  }

	  //JNI Bridge
	  private native void initJNIBridge();
	  /**
	   * Implemented in the native game library loaded in the static block; Java calls these to
	   * report web view, billing, ad, sign-in, multiplayer and activation events back to the game.
	   */
	  private native void sendMessageBridge(String key, String msgName, String msgData);
	  
	  private native void OnWebviewClosed();
	  private native void OnPurchaseItemComplete(boolean bComplete);
	  private native void OnDataFeeAgreementOk();

	  private native void OnUserInfoChanged();
	  
	  private native void onAdsLoaded();
	  private native void onAdsClosed();

	  // Tapjoy
	  private native void onTapjoyInitSuccess();
	  private native void onTapjoyInitFailure();
	  private native void onTapjoyAdWallSuccess();
	  private native void onTapjoyAdWallFailure();
	  private native void onTapjoyAdWallClosed();
	  private native void onTapjoyCurrencyEarned();
	  
	  // Unity ADS
	  private native void onUnityAdsReward();
	  
	  // Google Play
	  private native void onGooglePlayMultiRoom(int state, int count);
	  private native void onGooglePlayMultiReceive(String actorId, String message);
	  private native void onGooglePlayMultiUserInfo(boolean bLogined, String gpid);
	  private native void onGoogleSaveLoaded(String json);
	  
	  private native void sendChargeResultSuccess(int amt, String txid, String purchaseToken);
	  private native void sendChargeResultFailure(int code);
	  private native void sendGoogleSigninSuccess();
	  private native void sendGoogleSigninFailure(int code);
	  private native void sendGoogleRankingResult(int mode, int rank, int score);

	  /**
	   * Reports whether a package is installed by asking PackageManager for its application info.
	   * NameNotFoundException means it is not installed, and false is also returned before
	   * onCreate.
	   */
	  public static boolean isInstalledApp(String packageName)
	  {
		  boolean bInstall = false;

		  if(me != null)
		  {
			  PackageManager pm = me.getPackageManager();
			  try {
			      pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			      bInstall = true;
			  } catch (NameNotFoundException e) {

			  }
		  }
		  return bInstall;
	  }
	  
	  public static void ShowToast(final String message)
	  {
		  if(me != null)
		  {
			  me.showToastOnUiThread(message);
		  }
	  }
	  
	  public static void Vibrate(int milliseconds)
	  {
		  if(me != null)
		  {
			  me.vibrate(milliseconds);
		  }
	  }
	  
	  public static void VibratePattern(String pattern)
	  {
		  if(me != null)
		  {
			  me.vibratePattern(pattern);
		  }
	  }
	  
	  public static void Terminate()
	  {
		  if(me != null)
		  {
			  me.terminate();
		  }
	  }
	  
	  /**
	   * Loads on the UI thread; if no web view exists when the runnable runs, the address is
	   * dropped.
	   */
	  public void updateURL(final String url) {
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() 
	        {
	        	if (m_webView != null) 
	        	{
	        		m_webView.loadUrl(url);
	        	}
	        }
	    });
	  }
	  
	  /**
	   * Closes the web view with a slide-up animation. The close button, the flag and the native
	   * OnWebviewClosed notice are all handled at once. The web view itself is only removed and
	   * destroyed when the animation ends, so m_webView stays non-null until then.
	   */
	  public void removeWebView() {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() 
		        {
		        	if(m_bIsShowWebview)
		        	{
		        		Animation slideUpAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_up);
			        	m_webLayout.startAnimation(slideUpAnimation);
			        	slideUpAnimation.setAnimationListener(new Animation.AnimationListener(){
		        	        @Override
		        	        public void onAnimationEnd(Animation paramAnimation) 
		        	        {
	        	        		me.runOnUiThread(new Runnable() {
	        	            		@Override
	        	            		public void run() 
	        	            		{
	        	    		
	        	            			if(m_webLayout!=null){
	        	            				m_webLayout.removeView(m_webView);
	        	            			}
	        	            			if(m_webView != null)
	        	            			{
	        	            				m_webView.destroy();
	        	            			}
	        	            			m_webView = null;
	        	            		}
		        	        	});
		        	        } // animation ended
		        	        @Override
		        	        public void onAnimationRepeat(Animation paramAnimation) {} // animation repeated
		        	        @Override
		        	        public void onAnimationStart(Animation paramAnimation) {} // animation started
			        	}); // interface assignment statement end
		        		
		        		// The close button is removed right away, so it cannot be pressed again
		        		// during the slide-up.
		        		if(m_baseLayout!=null){
		        			if(btn_webClose != null){
		        				m_baseLayout.removeView(btn_webClose);
		        				btn_webClose = null;
		        			}
		        		}
		        	// Clearing the flag before the view is gone makes onKeyDown stop diverting the
		        	// back key as soon as the slide-up starts.
		        	m_bIsShowWebview = false;
		        	OnWebviewClosed();
		        	}
		        }
		    });
	  }
	  
	  /**
	   * Does the same teardown as removeWebView but at once, for cases where a new web view must
	   * replace the current one straight away, as webview_openFullWebview does.
	   */
	  public void removeWebViewWithoutAnimation() 
	  {
		    runOnUiThread(new Runnable() {
		        @Override
		        public void run() 
		        {
		        	if(m_bIsShowWebview)
		        	{
		        		if(m_webLayout!=null){
		        			m_webLayout.removeView(m_webView);
		        		}
		        		if(m_webView != null){
		        			m_webView.destroy();
		        		}
		        	
		        		m_webView = null;
		        		if(m_baseLayout!=null){
		        			if(btn_webClose != null){
		        				m_baseLayout.removeView(btn_webClose);
		        				btn_webClose = null;
		        			}
		        		}
		        	m_bIsShowWebview = false;
		        	OnWebviewClosed();
		        }
		      }
		    });
	  }

	  /**
	   * Methods a page can call through the AndroidJS object. WebView runs them on its own
	   * background thread rather than the UI thread.
	   */
	  public class JavaScriptInterface {
		    Context mContext;

		    /** Instantiate the interface and set the context */
		    JavaScriptInterface(Context c) {
		        mContext = c;
		    }

		    /** js call this method to go backwards webpage */
		    public void back()
		    {
		    	if(m_webView.canGoBack())
		    	{
		    		m_webView.goBack();
		    	}
		    }
		    
		    	public void webview_openWebbrowser(final String address)
		    	{
		    		// Posting to handler moves the work onto the main thread, because this method
		    		// is called on the web view's bridge thread.
		    		handler.post(new Runnable() {
		    			public void run() {
		    				String newaddr = address;
		    				if(!address.startsWith("market://") && !address.startsWith("appstore://") && !address.startsWith("tstore://") && !address.startsWith("ozstore://") && !address.startsWith("http://") && !address.startsWith("https://") ){
		    					newaddr = "http://" + address;
		    				}
		    				Log.i("AndroidJS", "webview_openWebbrowser Address:" + newaddr);
		    				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newaddr));
		    				me.startActivity(browserIntent);
		    			}
		    		});
		    	}
		    
		    	/**
		    	 * Replaces the current web view with a full-screen one. Both calls post runnables
		    	 * to the UI thread in order, so the old view is torn down and the flag cleared
		    	 * before displayWebView checks it, and the new address loads last.
		    	 */
		    	public void webview_openFullWebview(final String address){
		    		ReinforceMasterActivity.me.removeWebViewWithoutAnimation();
		    		ReinforceMasterActivity.me.openWebview(address);
		    	}
	  }

	  /**
	   * Starts an interstitial load on the UI thread unless an ad is already loaded; the outcome
	   * arrives in the AdListener set in onCreate.
	   */
	  public void loadFullAds()
	  {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  if(m_googleAdViewFull != null && !m_bIsLoadedAds){
					  m_googleAdViewFull.loadAd(m_adRequest);
				  }
			  }
		  });
	  }
	  
	  /**
	   * Shows the loaded interstitial and clears m_bIsLoadedAds, so the close handler can preload
	   * the next one. With no ad loaded and a close reserved, the app exits at once instead of
	   * waiting for an ad.
	   */
	  public void showFullAds()
	  {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  if(m_googleAdViewFull != null && m_bIsLoadedAds){
					  m_googleAdViewFull.show();
					  m_bIsLoadedAds = false;
				  }
				  else if(m_bCloseReserved){
					  me.finish();
					  Process.killProcess(Process.myPid());
				  }
			  }
		  });
	  }
	  
	  public void showBannerAds()
	  {
	    runOnUiThread(new Runnable() {
	       public void run() {
	    	   if (ReinforceMasterActivity.this.m_googleAdView != null) {
	    		   ReinforceMasterActivity.this.m_googleAdView.setVisibility(View.VISIBLE);
	    	   }
	       }
	    });
	  }
	  
	  public void hideBannerAds()
	  {
	    runOnUiThread(new Runnable() {
	       public void run() {
	    	   if (ReinforceMasterActivity.this.m_googleAdView != null) {
	    		      ReinforceMasterActivity.this.m_googleAdView.setVisibility(View.GONE);
	    	   }
	       }
	    });
	  }
	  
	  public static void ExitGame()
	  {
		  if(me != null){
			  me.exitGame();
		  }
	  }
	  
	  /**
	   * Shows a loaded interstitial and then the exit dialog; both are posted to the UI thread in
	   * that order.
	   */
	  public static void ExitGameWithAds()
	  {
		  if(me != null){
			  if(me.m_bIsLoadedAds){
				  me.showFullAds();
			  }
			  me.exitGame();
		  }
	  }
	  
	  /**
	   * Returns 0 before onCreate; otherwise the amount is read from the application object.
	   */
	  public static int GetReceivedCoin(){
		  if(me == null)
			  return 0;
		  else
			  return me.app.getReceivedCoin();
	  }
	  
	  public static int GetReceivedTicket(){
		  if(me == null)
			  return 0;
		  else
			  return me.app.getReceivedTicket();
	  }
	  
	  /**
	   * Finishes the resume that onResume held back. On ACTION_USER_PRESENT it runs onResumeReal
	   * once and unregisters itself, clearing m_unlockReceiver so that a later resume on a locked
	   * screen can register again.
	   */
	  private class UnlockReceiver extends BroadcastReceiver{

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if ((intent.getAction().equals(Intent.ACTION_USER_PRESENT)))
	            {
	                onResumeReal();
	                if(m_unlockReceiver != null)
	            	{
	            		unregisterReceiver(m_unlockReceiver);
	            		m_unlockReceiver = null;
	            	}
	            }
	        }
	    }
	  
	  public static void Facebook_share(){
		  if(me ==null){
			  return;
		  }
	  }	  
	  
	  /**
	   * Opens the system share chooser with the message as plain text, titled by the share_with
	   * string.
	   */
	  public static void ShareWith(String message){
		  if(me ==null){
			  return;
		  }
		  
		  Intent sendIntent = new Intent();
		  sendIntent.setAction(Intent.ACTION_SEND);
		  sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		  sendIntent.setType("text/plain");
		  me.startActivity(Intent.createChooser(sendIntent, me.getResources().getText(R.string.share_with)));		  
	  }
	  
	  public static boolean GooglePlay_getSigninState(){
		  if(me ==null){
			  return false;
		  }
		  return me.isSignedIn();
	  }
	  
	  /**
	   * Starts interactive sign-in only when not already signed in; the outcome arrives in
	   * onSignInSucceeded or onSignInFailed.
	   */
	  public static void GooglePlay_signin(){
		  if(me !=null){
              if (!me.isSignedIn())
              {
            	  me.beginUserInitiatedSignIn();
              }
		  }		  
	  }
	  
	  /**
	   * When signed out, this only starts sign-in, so the caller has to ask again to see the
	   * leaderboards.
	   */
	  public static void GooglePlay_openLeaderBoard(){
		  if(me !=null){
              if (!me.isSignedIn())
              {
            	  me.beginUserInitiatedSignIn();
              }
              else{
	    	        me.runOnUiThread(new Runnable() {
	    	            @Override
	    	            public void run() {
	    	            	me.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(me.getApiClient()), REQUEST_LEADERBOARD);
	    	            }
	    	        });
              }
		  }		  		  
	  }
	  
	  public static void GooglePlay_openAchievement(){
		  if(me !=null){
              if (!me.isSignedIn())
              {
            	  me.beginUserInitiatedSignIn();
              }
              else{
	    	        me.runOnUiThread(new Runnable() {
	    	            @Override
	    	            public void run() {
	    	            	me.startActivityForResult(Games.Achievements.getAchievementsIntent(me.getApiClient()), REQUEST_ACHIEVEMENT);
	    	                
	    	            }
	    	        });
              }
		  }
	  }
	  
	  /**
	   * Submits a score to one of three leaderboards chosen by type 0, 1 or 2; other types and
	   * calls while signed out are ignored.
	   */
	  public static void GooglePlay_saveScore(int type, long score){
		  if(me !=null && me.isSignedIn()){
			  switch(type){
				  case 0 :	// 명예의전당
					  Games.Leaderboards.submitScore(me.getApiClient(), me.getString(R.string.google_leaderboard_hall_of_fame), score);
					  break;
				  case 1 :	// 스테이지랭킹
					  Games.Leaderboards.submitScore(me.getApiClient(), me.getString(R.string.google_leaderboard_stage_ranking), score);
					  break;
				  case 2 :	// 골드소모량
					  Games.Leaderboards.submitScore(me.getApiClient(), me.getString(R.string.google_leaderboard_gold_consumption), score);
					  break;
			  }
		  }
	  }
	  
	  /**
	   * Loads the player's all-time public score for the board chosen by type, falling back to the
	   * hall of fame board for other values. The call returns before the result arrives; the rank
	   * and raw score are then stored in the matching google_rank and google_score slot, and only
	   * types 0 to 2 store anything.
	   */
	  public static void GooglePlay_requestMyRank(final int type){
		  if(me !=null && me.isSignedIn()){
			  String boardid = me.getString(R.string.google_leaderboard_hall_of_fame);
			  switch(type){
				  case 0 :	// 명예의전당
					  boardid = me.getString(R.string.google_leaderboard_hall_of_fame);
					  break;
				  case 1 :	// 스테이지랭킹
					  boardid = me.getString(R.string.google_leaderboard_stage_ranking);
					  break;
				  case 2 :	// 골드소모량
					  boardid = me.getString(R.string.google_leaderboard_gold_consumption);
					  break;
			  }
	          Games.Leaderboards.loadCurrentPlayerLeaderboardScore(me.getApiClient(), 
	        		  boardid, LeaderboardVariant.TIME_SPAN_ALL_TIME,
	        		  LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
	                  new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
	          {
	              @Override
	              public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult)
	              {
	            	  if(scoreResult != null)
	            	  {
	            		  LeaderboardScore c = scoreResult.getScore();
	            		  if(c != null)
	            		  {
		            		  switch(type){
			            		  case 0 :	// 명예의전당
			    					  me.google_rank[0] = c.getRank();
			    					  me.google_score[0] = c.getRawScore();
		            			  	break;
			            		  case 1 :	// 스테이지랭킹
			    					  me.google_rank[1] = c.getRank();
			    					  me.google_score[1] = c.getRawScore();
		            		  		break;
			            		  case 2 :	// 골드소모량
			    					  me.google_rank[2] = c.getRank();
			    					  me.google_score[2] = c.getRawScore();
		            		  		break;
		            		  }
	            		  }
	            	  }
	              }
	          });
		  }
	  }
	  
	  /**
	   * Unlocks one achievement chosen by type: 1 to 3 for the first upgrade, enchantment and
	   * battle, and 10 to 15 for the stage milestones from 50 to 400. Other types and calls while
	   * signed out do nothing.
	   */
	  public static void GooglePlay_saveAchievement(int type, int val){
		  if(me !=null && me.isSignedIn()){
			  switch(type){
			  	case 1 :	// 첫강화
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_the_first_upgrade));
			  		break;
			  	case 2 :	// 첫인첸트
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_the_first_enchantment));
			  		break;
			  	case 3 :	// 첫정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_the_first_battle));
					  break;
			  	case 10 :	// 50스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_50_clear));
			  		break;
			  	case 11 :	// 100스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_100_clear));
			  		break;
			  	case 12 :	// 150스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_150_clear));
			  		break;
			  	case 13 :	// 200스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_200_clear));
			  		break;
			  	case 14 :	// 300스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear));
			  		break;
			  	case 15 :	// 400스테이지 정복
					  Games.Achievements.unlock(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear));
			  		break;
			  }
		  }
	  }
	  
	  /**
	   * Maps a stage count val onto the stage achievements; a val of 0 or less does nothing. For
	   * val 120, the 100 branch unlocks types 3, 10 and 11. It then increments the 400-stage
	   * achievement by 30, the 300 by 40, the 200 by 60 and the 150 by 80. Increments add to the
	   * stored progress, so each call adds its steps again.
	   */
	  public static void GooglePlay_updateAchievement(int type, int val){
		  if(me !=null && me.isSignedIn()){
				if(val >= 400){
					GooglePlay_saveAchievement(15, val);
				}
				else if(val >= 300){
					GooglePlay_saveAchievement(14, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
				}
				else if(val >= 200){
					GooglePlay_saveAchievement(3, val);
					GooglePlay_saveAchievement(10, val);
					GooglePlay_saveAchievement(11, val);
					GooglePlay_saveAchievement(12, val);
					GooglePlay_saveAchievement(13, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
					if(val /3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear), val/3);
				}
				else if(val >= 150){
					GooglePlay_saveAchievement(3, val);
					GooglePlay_saveAchievement(10, val);
					GooglePlay_saveAchievement(11, val);
					GooglePlay_saveAchievement(12, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
					if(val /3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear), val/3);
					if(val /2 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_200_clear), val/2);
				}
				else if(val >= 100){
					GooglePlay_saveAchievement(3, val);
					GooglePlay_saveAchievement(10, val);
					GooglePlay_saveAchievement(11, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
					if(val /3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear), val/3);
					if(val /2 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_200_clear), val/2);
					if((val*2)/3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_150_clear), (val*2)/3);
				}
				else if(val >= 50){
					GooglePlay_saveAchievement(3, val);
					GooglePlay_saveAchievement(10, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
					if(val /3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear), val/3);
					if(val /2 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_200_clear), val/2);
					if((val*2)/3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_150_clear), (val*2)/3);
					if(val  > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_100_clear), val);
				}
				else if(val > 0){
					GooglePlay_saveAchievement(3, val);
					if(val /4 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_400_clear), val/4);
					if(val /3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_300_clear), val/3);
					if(val /2 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_200_clear), val/2);
					if((val*2)/3 > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_150_clear), (val*2)/3);
					if(val  > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_100_clear), val);
					if(val*2  > 0)
						Games.Achievements.increment(me.getApiClient(), me.getString(R.string.google_achievement_stage_50_clear), val*2);
				}
		  }
	  }
	  
	  
	  public static String GooglePlay_getUserAccountName(){
		  if(me ==null || !me.isSignedIn()){
		  }
		  return "NoName";
	  }
	  
	  /**
	   * Returns the Play Games player id, or "EMPTY" before onCreate, when signed out, or when the
	   * id is null or at most 5 characters long; onRoomConnected relies on this to find its own
	   * participant.
	   */
	  public static String GooglePlay_getUserIndex(){
		  if(me ==null){
			  return "EMPTY";
		  }
		  if(!me.isSignedIn()){
			  return "EMPTY";
		  }
		  else{
			  String gp = Games.Players.getCurrentPlayerId(me.getApiClient());
			  if(gp == null || gp.length() <= 5)
				  return "EMPTY";
			  else
				  return gp;
		  }
	  }
	  
	  public static int GooglePlay_getRank(int rank_idx){
		  if(me ==null){
			  return -1;
		  } 
		  return -1;
	  }
	  
	  /**
	   * Signs out of Play Games and records the signed-out state in the app; nothing happens when
	   * the player is not signed in.
	   */
	  public static void GooglePlay_logout(){
		  if(me !=null){
              if (me.isSignedIn())
              {
            	  Games.signOut(me.getApiClient());
            	  me.app.setGooglePlaySignin(false);
              }
		  }
	  }
	  
	  /**
	   * Returns -1 when there is no activity, no sign-in or no game helper, 1 when the helper
	   * holds an invitation id, and 0 otherwise.
	   */
	  public static int GooglePlay_isExistInvitation(){
		  if(me ==null){
			  return -1;
		  }
          if (!me.isSignedIn())
          {
        	  return -1;
          }
          else{
        	  GameHelper gameHelper = me.getGameHelper();
        	  if(gameHelper == null)
        		  return -1;
        	  else{
        		  if( gameHelper.getInvitationId() != null){
        			  return 1;
        		  }
        		  else{
        			  return 0;
        		  }
        	  }
          }
	  }
	  
	  /**
	   * Joins the room for the invitation held by the game helper, if there is one, on the UI
	   * thread. The return value is -1 on every path, so callers learn the outcome only through
	   * onJoinedRoom and the room callbacks.
	   */
	  public static int GooglePlay_CheckInvitation(){
		  if(me ==null){
			  return -1;
		  }
          if (!me.isSignedIn())
          {
        	  me.beginUserInitiatedSignIn();
              return -1;
          }
          else{
        	    me.runOnUiThread(new Runnable() {
        	            @Override
        	            public void run() {
        	            	
        	            	GameHelper gameHelper = me.getGameHelper();
        	            	if(gameHelper != null && gameHelper.getInvitationId() != null){
        	            		RoomConfig.Builder roomConfigBuilder = me.makeBasicRoomConfigBuilder();
        	            		roomConfigBuilder.setInvitationIdToAccept(gameHelper.getInvitationId());
        	            		Games.RealTimeMultiplayer.join(me.getApiClient(), roomConfigBuilder.build());
        	            		me.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	            	}
        	            }
        	        });
          }
		  return -1;
	  }
	  
	  /**
	   * Creates an auto-matched room for exactly one opponent and returns 1 as soon as the request
	   * is posted; a call while signed out starts sign-in and returns -1.
	   */
	  public static int GooglePlay_Multiplay_QuickGame(){
		  if(me ==null){
			  return -1;
		  }
          if (!me.isSignedIn())
          {
        	  me.beginUserInitiatedSignIn();
              return -1;
          }
          else{
	    	me.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	
	        		final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
	            	// A minimum and maximum of 1 means one opponent, and an exclusive bit mask of
	            	// 0 means no role-based matching.
	            	Bundle am = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS, MAX_OPPONENTS, 0);
	        		RoomConfig.Builder roomConfigBuilder = me.makeBasicRoomConfigBuilder();
	        		roomConfigBuilder.setAutoMatchCriteria(am);
	        	    RoomConfig roomConfig = roomConfigBuilder.build();
	        	    Log.i("GPMP","Create (Quick)");
	        	    Games.RealTimeMultiplayer.create(me.getApiClient(), roomConfig);
	        	    me.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	            }
	        });
	    	
	    	return 1; 

          }
	  }
	  
	  /**
	   * Opens the opponent picker for exactly one opponent; the chosen players come back through
	   * onActivityResult with RC_SELECT_PLAYERS, which creates the room.
	   */
	  public static int GooglePlay_Multiplay_CreateRoom(){
		  if(me ==null){
			  return -1;
		  }
          if (!me.isSignedIn())
          {
        	  me.beginUserInitiatedSignIn();
              return -1;
          }
          else{
	    	me.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	        		final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
		        	Log.i("GPMP","Create (Create)");
		        	
		        	Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(me.getApiClient(), MIN_OPPONENTS, MAX_OPPONENTS);
		            me.startActivityForResult(intent, RC_SELECT_PLAYERS);
		            
	            }
	        });
	    	
	    	return 1; 

          }
	  }	  
	  
	  /**
	   * Opens the invitation inbox; the chosen invitation comes back through onActivityResult with
	   * RC_INVITAITION_INBOX, which joins the room.
	   */
	  public static int GooglePlay_Multiplay_Inbox(){
		  if(me ==null){
			  return -1;
		  }
          if (!me.isSignedIn())
          {
        	  me.beginUserInitiatedSignIn();
              return -1;
          }
          else{
	    	me.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	        		
		        	Log.i("GPMP","Create (Create)");
	        		Intent intent = Games.Invitations.getInvitationInboxIntent(me.getApiClient());
	        		me.startActivityForResult(intent, RC_INVITAITION_INBOX);
	        		
	            }
	        });
	    	
	    	return 1; 

          }
	  }	  
	  
		/**
		 * Leaves the current room and clears mRoomId on the UI thread. It returns -1 when no room
		 * id is stored, so a second call before a new room exists does nothing. onLeftRoom then
		 * reports state 901 to native code.
		 */
		public static int GooglePlay_Multiplay_LeaveGame()
		{
			if (me == null) {
				return -1;
			}

			if (!me.isSignedIn()) {
				return -1;
			} else {
				if (me.mRoomId == null) {
					return -1;
				}

				me.runOnUiThread(new Runnable() {
					public void run() {
						Log.i("GPMP","Leave (Leave)");
						Games.RealTimeMultiplayer.leave(me.getApiClient(),
								me, me.mRoomId);
						me.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						
						me.mRoomId = null;
					}
				});

				return 1;
			}
	  }
	  
	  public static int GooglePlay_Multiplay_sendMessage(String msg){
		  if(me == null || !me.isSignedIn()){
			  return -1;
		  }
		  else{
			  return me.gpmp_sendMessage(msg);
		  }
	  }
	  
	  /**
	   * Sends the message bytes in the platform default charset, the same one
	   * onRealTimeMessageReceived decodes with. mParticipants and mMyId are filled only by
	   * onRoomConnected, so this must be called after a room has connected.
	   */
	  private int gpmp_sendMessage(String msg)
	  {
		  Log.i("GPMP","Send Message : " + msg);
		  
		  // 자신을 제외한 모든 참가자에게 reliable 메시지를 보낸다.
		  for(Participant p : mParticipants)
		  {
			  if(!p.getParticipantId().equals(mMyId))
				  Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, msg.getBytes(), mRoomId, p.getParticipantId());
		  }
		  
		  return 1;
	  }
	  
	  /**
	   * RoomConfig.builder(me) registers this activity as the room update listener, and the
	   * chained calls add it as the message and room status listener. onRoomCreated, onJoinedRoom,
	   * onRoomConnected and the message callback therefore all arrive here.
	   */
	  private RoomConfig.Builder makeBasicRoomConfigBuilder(){
		  return RoomConfig.builder(me).setMessageReceivedListener(me).setRoomStatusUpdateListener(me);
	  }
	  
	  public static void DataFeeAgreement()
	  {
		  if(me != null)
		  {
			  me.dataFeeAgreement();
		  }
	  }
	  
	// 빌링이 가능한지 체크한다.
	public static void PurchaseCheck() {
		if (me == null) {
			return;
		}
	}

  public static void PurchaseItem(int price) {
    if (me == null) {
      return;
    }
    me.purchaseItem(price);
  }
  
  /**
   * Records the pending Google Play transaction through the app under the store name
   * "Google_PlayStore"; charge_end clears it again by transaction id.
   */
  public void charge_start(int price, String txid, String appid, String receipt) {
    app.saveLastCash("Google_PlayStore", price, txid, appid, receipt);
  }
  
  public void charge_end(String txid) {
    this.app.clearCashInfo(txid);
  }
  
  /**
   * Queries the inventory again on the main thread, so that any purchase bought but not consumed
   * is completed through mInventoryListener, as at startup.
   */
  public void check_preCharge() {
    handler.post(new Runnable() {
      public void run(){
        if (ReinforceMasterActivity.this.mHelper != null)
        {
          ReinforceMasterActivity.this.mHelper.queryInventoryAsync(ReinforceMasterActivity.this.mInventoryListener);
        }
        
      }
    });
  }
  
  // 결재 완료 결과를 처리한다.
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
  {
      @Override
      public void onIabPurchaseFinished(IabResult result, Purchase purchase)
      {
          // A billing failure reports 750, and a purchase that verifyDeveloperPayload rejects
          // reports 740; otherwise the purchase is consumed and mConsumeFinishedListener reports
          // it.
          if (result.isFailure())
          {
        	  purchaseItemFail(750);

              return;
          }
          else if (!verifyDeveloperPayload(purchase))
          {
              // 개발자 페이로드에서 에러가 발생했습니다.
        	  purchaseItemFail(740);

              return;
          }

          // 정상적으로 처리된 결재이므로 소비처리합니다.
          mHelper.consumeAsync(purchase, mConsumeFinishedListener);
      }
  };
  
  /**
   * Completes at most one leftover purchase per query. The products are checked from 3000 up to
   * 50000, and the first one owned is consumed after mIapPrice is set to its price, so the consume
   * listener reports the right amount. A failed query reports 730, and an inventory with no
   * purchase does nothing.
   */
  IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener()
  {
      @Override
      public void onQueryInventoryFinished(IabResult result, Inventory inventory)
      {
          if (result.isFailure())
          {
              purchaseItemFail(730);
          }
          else
          {
        	  Purchase purchase = null;
              String pid = PRODUCT_CODE_3000;
              purchase = inventory.getPurchase(pid);
              if (purchase != null && verifyDeveloperPayload(purchase))
              {
            	// 결재건이 있고 payload에 에러가 없으면 결재 완성을 해줍니다.
            	mIapPrice = 3000;
            	// 구글의 결재정보를 소비시킵니다.
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            	
              }
              else
              {
	              pid = PRODUCT_CODE_5000;
	              purchase = inventory.getPurchase(pid);
	              if (purchase != null && verifyDeveloperPayload(purchase))
	              {
	            	// 결재건이 있고 payload에 에러가 없으면 결재 완성을 해줍니다.
	            	mIapPrice = 5000;
	            	// 구글의 결재정보를 소비시킵니다.
	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            	
	              }
                  else
                  {
   	              pid = PRODUCT_CODE_19000;
   	              purchase = inventory.getPurchase(pid);
   	              if (purchase != null && verifyDeveloperPayload(purchase))
   	              {
   	            	// 결재건이 있고 payload에 에러가 없으면 결재 완성을 해줍니다.
   	            	mIapPrice = 19000;
   	            	// 구글의 결재정보를 소비시킵니다.
   	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
   	            	
   	              }
   	              else
   	              {
   	              pid = PRODUCT_CODE_30000;
   	              purchase = inventory.getPurchase(pid);
   	              if (purchase != null && verifyDeveloperPayload(purchase))
   	              {
   	            	// 결재건이 있고 payload에 에러가 없으면 결재 완성을 해줍니다.
   	            	mIapPrice = 30000;
   	            	// 구글의 결재정보를 소비시킵니다.
   	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
   	            	
   	              }
   	              else
   	              {
   	              pid = PRODUCT_CODE_50000;
   	              purchase = inventory.getPurchase(pid);
   	              if (purchase != null && verifyDeveloperPayload(purchase))
   	              {
   	            	// 결재건이 있고 payload에 에러가 없으면 결재 완성을 해줍니다.
   	            	mIapPrice = 50000;
   	            	// 구글의 결재정보를 소비시킵니다.
   	            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
   	            	
   	              }
   	              }
   	              }
                  }
              }
          }
      }
  };
  
  // 구글 결재의 payload를 검증합니다.
  // 이 부분은 해킹의 요지가 있으므로 가급적 서버에서 체크하시길 권장합니다.
  boolean verifyDeveloperPayload(Purchase p)
  {
      p.getDeveloperPayload();
      return true;
  }
  
  /**
   * On success, the purchase JSON and its signature are URL-encoded as UTF-8 and sent with
   * mIapPrice to native code as the transaction id and token. A failed consumption reports 720.
   */
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
  {
      @Override
      public void onConsumeFinished(Purchase purchase, IabResult result)
      {
          if (result.isSuccess())
          {
        	  google_txid = purchase.getOriginalJson();
        	  google_receipt = purchase.getSignature();
        	  
        	  try {
        		  google_txid = URLEncoder.encode(google_txid, "utf-8");
        		  google_receipt = URLEncoder.encode(google_receipt, "utf-8");
        	    } catch (UnsupportedEncodingException e) {
        	    	e.printStackTrace();
        	    }

			Log.d("Purchased", "price : " + mIapPrice);
			// 구글의 결재는 결재 완성 후 바로 소비처리 되므로 따로 트랜젝션 종료시켜줄 필요가 없다.

			sendChargeResultSuccess(mIapPrice, google_txid, google_receipt);
		} else {
			// 소비처리가 실패했을 경우.
			purchaseItemFail(720);
		}
	}
};

    /**
     * 등록 키 가져오기
     * @param context
     * @return 기존 키
     */
    private String getRegistrationId(Context context) {
    	// Returns the stored GCM registration id, or an empty string when none is stored or it was
    	// saved under a different version code. The Integer.MIN_VALUE default makes a missing
    	// version count as different.
    	final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * preference 가져오기
     * @param context
     * @return 세팅값
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // A preferences file named after this class's simple name, private to the app.
        return getSharedPreferences(ReinforceMasterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
    
    /**
     * 버전 가져오기
     * @param context
     * @return 버전
     */
    private static int getAppVersion(Context context) {
        // Returns the installed versionCode; failing to find the app's own package is turned into
        // a RuntimeException.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * 백그라운드에서 등록 및 초기 설정
     */
    private void registerInBackground() {
        // Registers with GCM on an AsyncTask worker thread, because register blocks on the
        // network, and stores the new id through app.savePushKey. An IOException leaves the
        // previously stored push key in place.
        new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
					try {
						if (m_gcm == null) {
							m_gcm = GoogleCloudMessaging.getInstance(getContext());
						}
					
						m_regid = m_gcm.register("YOUR_GCM_SENDER_ID");
						msg = "Device registered, registration ID=" + m_regid;
						
						app.savePushKey(m_regid);
					} catch (IOException ex) {
						msg = "Error :" + ex.getMessage();
	                }
					return msg;
			}
		}.execute(null, null, null);
    }

    // Unity Ads
    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
    	// 끝까지 시청한 경우에만 보상
    	if (!skipped) {
    		onUnityAdsReward();
    	}
    }

    @Override
    public void onVideoStarted() {
    }

    // Google Play Multiplay
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
    	Log.i("GPMP", "onJoinedRoom");
    	openWaitingRoom(statusCode, room);
    }

    /**
     * Reports state 901 to native code whenever the room is left, whatever the status code.
     */
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    	Log.i("GPMP", "onLeftRoom");
    	onGooglePlayMultiRoom(901, 0);
    }

    /**
     * Status 0 is the Games success code. The room id, this player's participant id and the
     * participant list are stored, and native code gets state 100 with the participant count, for
     * example 2 in a one-opponent game. An "EMPTY" player id leaves the room state untouched.
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {
    	Log.i("GPMP", "onRoomConnected" + statusCode);
    	if (statusCode == 0) {
    		String gpid = GooglePlay_getUserIndex();
    		if (!gpid.equals("EMPTY")) {
    			mRoomId = room.getRoomId();
    			mMyId = room.getParticipantId(gpid);
    			mParticipants = room.getParticipants();
    			onGooglePlayMultiRoom(100, mParticipants.size());
    		}
    	}
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
    	Log.i("GPMP", "onRoomCreated" + statusCode);
    	openWaitingRoom(statusCode, room);
    }

    // A created or joined room opens the waiting room; a failed one lets the screen sleep again.
    private void openWaitingRoom(int statusCode, Room room) {
    	if (statusCode != 0) {
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
    	else {
    		mRoomId = room.getRoomId();
    		// Integer.MAX_VALUE as the minimum player count keeps the waiting room open until
    		// every participant has connected, instead of offering to start early.
    		Intent waitingRoomIntent = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, Integer.MAX_VALUE);
    		startActivityForResult(waitingRoomIntent, RC_WAITING_ROOM);
    	}
    }

    /**
     * Decodes the bytes with the default charset and forwards the sender's participant id and the
     * text to native code.
     */
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtmsg) {
    	String senderId = rtmsg.getSenderParticipantId();
    	String message = new String(rtmsg.getMessageData());
    	Log.i("GPMP", "onRealTimeMessageReceived (" + senderId + ") : " + message);
    	onGooglePlayMultiReceive(senderId, message);
    }

    @Override
    public void onConnectedToRoom(Room room) {
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
    }

    @Override
    public void onP2PConnected(String participantId) {
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }

    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
    }

    @Override
    public void onPeerLeft(Room room, List<String> peers) {
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
    }

    @Override
    public void onRoomConnecting(Room room) {
    }

	public static void Dradelix_checkActivation() {
		if (me != null) {
			me.checkActivation();
		}
	}

	/**
	 * Builds the activation popup on the UI thread, passing this activity as both arguments, and
	 * starts its activation process.
	 */
	public static void Dradelix_showPopup() {
		if (me != null) {
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivationPopup activationPopup = new ActivationPopup(me, me);
					activationPopup.getActivationProcess();
				}
			});
		}
	}
  
	DradelixActivationAPI mojiseapi;

	// Dradelix Check
	DradelixActivationAPI.DradelixActivationInterface activationInterface = new DradelixActivationAPI.DradelixActivationInterface() {
		public void onResultActivation(String btnId, boolean enabled,
				String packageName) {

			try {
				// Ignores results for any id other than "ReinforceMasterTC", the id
				// checkActivation sends, and forwards the enabled flag to native code; exceptions
				// raised while handling the result are swallowed.
				if (!btnId.equals("ReinforceMasterTC")) {
					return;
				}
				Log.i("Dradelix", "Dradelix Returned : " + enabled);
				onDradelixCheckEnded(enabled);
			} catch (Exception e) {
			}
		}
	};
  
	final native void onDradelixCheckEnded(boolean result);	

	/**
	 * Check activation
	 */
	final void checkActivation() {
		// The callback is registered before the check starts. onResumeReal calls this on every
		// resume that completes, so each such resume starts a new check.
		mojiseapi = DradelixActivationAPI.getInstance(this);
		mojiseapi.setDradelixActivationInterface(activationInterface);
		mojiseapi.checkActivation(this, "ReinforceMasterTC", 7);
	}
}
