/*
 * Decides whether a user counts as activated for an ad button by checking which advertised apps
 * are installed, and shows install popups for apps that are not. Static fields cache the raw
 * activation XML text and its parsed ParseResult. Every entry point fills them lazily from the
 * file with the same read-then-parse steps, and reset clears them. checkActivation reports to the
 * two listener interfaces held on the singleton, while the static popup methods return integer
 * result codes. Each entry point consults the stored flag list first, so a recorded activation
 * short-circuits the install checks; initialize verifies platform prerequisites and records a
 * launch log.
 */
package kr.com.dradelix.sdk.activation.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.dialog.ExistDialog;
import kr.com.dradelix.sdk.activation.dialog.MarketDialog;
import kr.com.dradelix.sdk.activation.dialog.MarketListDialog;
import kr.com.dradelix.sdk.activation.log.ActivationLog;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.model.ActivationTarget;
import kr.com.dradelix.sdk.activation.model.AdInfo;
import kr.com.dradelix.sdk.activation.model.ButtonInfo;
import kr.com.dradelix.sdk.activation.model.ParseResult;
import kr.com.dradelix.sdk.activation.parser.ActivationXmlParser;
import kr.com.dradelix.sdk.activation.request.ActivationSender;
import kr.com.dradelix.sdk.activation.util.BitmapLoader;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

public class DradelixActivationAPI {

	/**
	 * Created lazily by getInstance; the listeners live on this instance, while the cached XML and
	 * config are static and shared by static and instance methods alike.
	 */
	private static DradelixActivationAPI instance;
	private DradelixActivationInterface listener;
	private DradelixActivationXingInterface xingListener;
	
	/**
	 * Any early return inside the outer try exits the whole method, so the permission and receiver
	 * checks below run only when every prerequisite passes or an unexpected exception lands in the
	 * outer catch.
	 */
	public static void initialize(Context context){
		try{			
			int version = Utils.getVersionCode(context);
			SharedPreferences pref = context.getSharedPreferences("adry", Context.MODE_PRIVATE);
			int savedVersion = pref.getInt("key_this_app_version_code", -1);
			// The cache is cleared only on an upgrade where both values are known; -1 on either
			// side, as on a first run, skips it. Example: saved 5 and current 6 clears; saved -1
			// and current 6 does not.
			if( version != -1 && savedVersion != -1 ){
				if( version > savedVersion ){
					ActivationManager.clearCache(true);
				}
			}
			
			
			// The advertising-id class is looked up by reflection, so the SDK loads without Play
			// services; when it is absent the method returns before the version code is saved, so
			// the next run compares against the older saved value again.
			try{
		         Class.forName( "com.google.android.gms.ads.identifier.AdvertisingIdClient" ) ;
					Log.e("DRADELIX",  "Google-play-services_lib를 찾았습니다. 사용가능. ");
		      }catch( ClassNotFoundException e ){
		    	  Log.e("DRADELIX",  "Google-play-services_lib를 찾을 수 없습니다. ");
		    	  return;
		      }
			
			// Stores the current version code so the next initialize can detect an upgrade; commit
			// writes synchronously.
			SharedPreferences.Editor mEditor = context.getSharedPreferences("adry", Context.MODE_PRIVATE).edit();
			mEditor.putInt("key_this_app_version_code", version);
			mEditor.commit();
			
			Utils.preloadAsyncTask();
			    	
			try{
				int sdkVersion = Build.VERSION.SDK_INT;
				// GINGERBREAD_MR1 is API level 10, so only API 11 and later continue.
				if(sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					Log.e("DRADELIX", "Not support Android version :" + sdkVersion);	
					return;
				}
				
				String deviceModel = Utils.getDeviceName().toUpperCase();
				int deviceVersion = Build.VERSION.SDK_INT;
				// deviceModel is uppercased and indexOf is case-sensitive, so each supportedModels
				// entry matches only as an uppercase substring of the model name.
				for(int i = 0; i < C.supportedModels.length; i++) {
					if(deviceModel.indexOf(C.supportedModels[i]) >= 0) {
						if(deviceVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
							Log.e("DRADELIX", "Not support device and version :" + deviceModel + " : " + deviceVersion );	
							return;
						}
					}
				}			
			}catch(Exception x){
				return;
			}

			try{
				Bundle metaData = null;  
				PackageManager manager = context.getPackageManager();
				// GET_META_DATA is needed for app.metaData to be filled; the check then accepts
				// any non-negative integer under the Play services version key.
				ApplicationInfo app = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				metaData = app.metaData;
				
				if(metaData == null) {
					Log.e("DRADELIX",  "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
					return;
				} else {
					if(!metaData.containsKey("com.google.android.gms.version") || metaData.getInt("com.google.android.gms.version") < 0) {
						Log.e("DRADELIX",  "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
						return;
					}
				}
			}catch(Exception x){
				Log.e("DRADELIX",  "AndroidManifest.xml에 META data \"com.google.android.gms.version\"를 찾을 수 없습니다. ");
				return;
			}
			
			// Failure to fetch the advertising id is only printed; initialization still reaches
			// the permission check.
			try{
				Utils.getAdvertisingId(context);
			}catch(Exception x){
				x.printStackTrace();
			}
		}catch(Exception x){
			x.printStackTrace();
		}
	    	
    	// findMissingPermission yields the literal OK when nothing is missing; any other returned
    	// text is logged as the permission that could not be found.
    	String result = Utils.findMissingPermission(context) ;
    	if(result.equals("OK")) {
    		Log.e("DRADELIX",  "Permission Check OK!");
    		
    		if(!Utils.isReceiverRegistered(context)) {
    			Log.e("DRADELIX",  "AndroidManifest.xml에 DradelixActionReceiver 찾을 수 없습니다." );
    		} else {
    			Log.e("DRADELIX",  "DradelixActionReceiver Check OK!" );
    			
    			// The launch and the package are recorded only when the receiver is registered and
    			// the is_purchaser preference is false.
    			if(!Utils.getPrefBoolean(context, "is_purchaser") ) {
					
					ActivationLog.record(context);
					ActivationLog.recordPackage(context.getPackageName());
    			}
    		}
    	} else {
    		Log.e("DRADELIX",  "Permission : " + result + " can not found!");
    	}
	}
	
	/**
	 * Lazily creates the one instance; listeners set on it persist for later checkActivation
	 * calls.
	 */
	public static DradelixActivationAPI getInstance(Context context) {
		if (instance == null) {
			instance = new DradelixActivationAPI();
		}
		return instance;
	}
	
	public void setDradelixActivationInterface(DradelixActivationInterface listener){
		this.listener = listener;
	}
	
	private DradelixActivationAPI() { }
	
	/**
	 * An empty string means not loaded; every reader treats null and empty alike and retries
	 * readFile.
	 */
	private static String xmlContent = "";
	/**
	 * Parsed form of xmlContent; once non-null it is reused until reset, even if the file changes
	 * on disk.
	 */
	static ParseResult config;
	/**
	 * Clears both caches so the next call rereads and reparses the file.
	 */
	public static void reset() {
		xmlContent = "";
		config = null;
	}
	
	/**
	 * 인증 체크
	 * 
	 * @param context
	 * @param btnId - 버튼 ID
	 * @param expiredDay - 비활성 기간
	 */
	public void checkActivation(final Context context, final String btnId , int expiredDay){
		// Zero or negative expiry falls back to 7 days, the same value the two-argument overload
		// passes.
		if(expiredDay <= 0) {
			expiredDay = 7;
		}
		
		try{
			// Load and parse failures are swallowed, so a missing or malformed file leads to the
			// flag-list path below instead of an exception.
			if(xmlContent == null || "".equals(xmlContent)){
				xmlContent = ActivationManager.readFile("dradelix_activations.xml");
			}
			if(config == null && xmlContent != null){
				config = ActivationXmlParser.parse(xmlContent);
			}		
		}catch(Exception x){ }
		
		try{
			if(config != null){
				// An empty item list throws here; the catch below only logs it, and the flag-list
				// path runs.
				ActivationItem resultItem = config.getActivationItems().get(0);
				if(resultItem != null){
					boolean titleAppResult = Utils.existApplication(context,  ActivationManager.decryptAes("b21922fe7ff421d5d9d8a57785cabf87ed93381886ee8e85ff82211c24b737e6", "REPLACE_WITH_KEY"));
					boolean resultAppResult = Utils.existApplication(context,  resultItem.getPackageName());

					// The dialog path needs both the package decrypted above and the item's
					// package to be installed, plus a valid cached image and ad list. It reports activated and
					// returns without consulting the flag list.
					if(resultAppResult && titleAppResult){
						//	Do actions for dialog sdk
						String imageName = Utils.getFileName(resultItem.getImageUrl());
						// The dialog path also needs the item's image file to be valid in the
						// cache; otherwise control falls through to the flag-list path.
						boolean imageExists = Utils.isCachedFileValid(imageName);
						boolean xmlExists = xmlContent != null && !"".equals(xmlContent);
						if(imageExists && xmlExists){
							
							notifyActivated(btnId);
							// Listeners hear activated with code 3 before the server is asked, so
							// their result does not depend on the response.
							notifyXingResult(false, btnId, RESULT_ACTIVATIED_USER_NOT_EXIST_ADINFO, "");
							
							//Request Dialog Result to Dradelix Server
							ActivationSender sender = new ActivationSender(context);
							// The server answer arrives after checkActivation has already
							// returned; only onAltResult acts on it.
							sender.setCallback(new ActivationSender.ResultCallback2() {
								  public void onResult(String response) { }
								  public void onAltResult(String response) {
									  try{
										  // The trimmed response must parse as an integer; 1 shows
										  // the popup, while any other number or a parse error
										  // does nothing.
										  response = response.trim();
										  int resp = Integer.parseInt(response);
										  if(resp == 1){	//	채택 결과가 있음
											  if(config != null){
												  ActivationItem resultItem = config.getActivationItems().get(0);
												  Bitmap resultImage = BitmapLoader.loadBitmap(resultItem.getImageUrl());
												  if(resultItem != null && resultImage != null){
													  // Dismisses a dialog left from an earlier response,
													  // so at most one ExistDialog from this field is
													  // open; the field lives on the singleton.
													  if(popupDialog != null)
														  popupDialog.dismiss();
														// setCancelable(false) keeps the back key from
														// closing the dialog.
														popupDialog  = new ExistDialog(context, resultItem, resultImage);
														popupDialog.setCancelable(false);
														popupDialog.show();
												  }
											  }
										  }
									  }catch(Exception x){}
								  }
							});
							
							// Sends the request; the return below skips the flag list entirely on
							// this path.
							sender.postSimple(C.getShowAdUrl(context.getPackageName()));
							return;
						}		
					}
				}
			}
		}catch(Exception x){
			L.e("다이얼로그 하는중 에러" + x.getMessage());
		}
		
		Log.e("DRADELIX", "Request From " + context.getPackageName() + " -- BTN_ID:" + btnId);
		
		// Each entry pairs a button name with an enabled flag, a timestamp, a count and a
		// description that is used as a package name.
		ArrayList<ActivationTarget> list = ActivationManager.loadActivationFlags(context, "dradelix_activation_flag_list.properties");
		if(list != null) {
			if(list.size() != 0){
				for(int i = 0; i < list.size(); i++){
					// Only the first enabled entry whose name equals btnId is examined, since
					// every branch inside returns.
					if(btnId.equals(list.get(i).getName())) {

						if(list.get(i).isEnabled()) {

							try {
								long lastSeconds = list.get(i).getTimestamp();
								
								// Counts days from the stored timestamp to now; when pastDays is
								// at least expiredDay the flag file is overwritten with empty
								// properties. Example: a timestamp 8 days old with expiredDay 7
								// resets it. The entry already held in list still drives the rest
								// of this call.
								int pastDays = Utils.daysBetween(new Date(lastSeconds), new Date(System.currentTimeMillis()));
								L.e("" + pastDays);
								if(pastDays >= expiredDay) {
									L.e("==>광고 비활성 기간 만료되어 초기화 (기간:"+ expiredDay + ")");
									ActivationManager.storeProperties(context, new Properties(), "dradelix_activation_flag_list.properties", "initializeActivationFlagList");
								}
							} catch (Exception e) {
								L.e("Check expiration date Error");
								Log.e("DRADELIX", "Check expiration date Error");
							}
							
							// A count of 2 reports activation without checking that the app is
							// still installed, using result code 8.
							if(list.get(i).getCount() == 2) {
								notifyActivated(btnId);
								notifyXingResult(true, btnId, 8, list.get(i).getDescription());
								return  ;
							} else{
								// Otherwise the user stays activated only while the recorded
								// package is installed.
								if(Utils.existApplication(context, list.get(i).getDescription())) {
									L.e("활성사용자 : " + list.get(i).getDescription() + " 설치로 활성사용자");
									notifyActivated(btnId);
									notifyXingResult(true, btnId, RESULT_ACTIVATIED_USER_STILL_EXIST_APP, list.get(i).getDescription());
									return ;
								} 
								
								// When the recorded app is gone, an unreadable file or unparsable
								// config still reports activated with code 3; a valid config
								// reports not activated with that package and code 2.
								if(xmlContent == null || "".equals(xmlContent)){
									xmlContent = ActivationManager.readFile("dradelix_activations.xml");
									if(xmlContent == null || "".equals(xmlContent)){
										notifyActivated(btnId);
										notifyXingResult(false, btnId, RESULT_ACTIVATIED_USER_NOT_EXIST_ADINFO, "");
										return ;
									}
								}
								if(xmlContent != null && !"".equals(xmlContent)){
									if(config == null){
										config = ActivationXmlParser.parse(xmlContent);
									}
									if(config == null){
										//	AdMapping 정보가 없음. 광고 버튼 실행	
										notifyActivated(btnId);
										notifyXingResult(false, btnId, RESULT_ACTIVATIED_USER_NOT_EXIST_ADINFO, "");
										return;
									}else{
										L.e("mam OK - 정상 광고리스트 발견");	
									}
								}
									
								notifyNotActivated(btnId, list.get(i).getDescription());
								notifyXingResult(false, btnId, RESULT_ACTIVATIED_USER_NOT_EXIST_APP, list.get(i).getDescription());
								return;
							}
						}
					}
				}
			}
		}

		// No enabled flag matched, so the ad list decides; a missing or unparsable list reports
		// activated with RESULT_NOT_EXIST_ADINFO.
		if(xmlContent == null || "".equals(xmlContent)){
			xmlContent = ActivationManager.readFile("dradelix_activations.xml");
		}
		if(xmlContent != null && !"".equals(xmlContent)){
			if(config == null){
				config = ActivationXmlParser.parse(xmlContent);
			}
			if(config == null){
				notifyActivated(btnId);
				notifyXingResult(false, btnId, RESULT_NOT_EXIST_ADINFO, "");
				return;
			} else {
				L.e("mam OK - 정상 광고리스트 발견");	
			}
		} else {
			notifyActivated(btnId);
			notifyXingResult(false, btnId, RESULT_NOT_EXIST_ADINFO, "");
			return;
		}
		
		
		// A matching button whose items are all installed counts as activated; an empty item list
		// also passes because 0 equals 0.
		for(int i = 0; i < config.getButtons().size(); i++){
			if(btnId.equals(config.getButtons().get(i).getButtonId())) {
				 ArrayList<ActivationItem> subList = config.getButtons().get(i).getItems();
				 int totalCount = subList.size();
				 int existCount = 0;

				 for(int j = 0; j < totalCount; j++) {
					 
					if(Utils.existApplication(context, subList.get(j).getPackageName())) {
						existCount++;
					}
							
				 }
				 
				 if(existCount == totalCount) {
					 notifyActivated(btnId);
					 notifyXingResult(true, btnId, RESULT_ALL_APPS_EXIST, "");
					 return;
				 }
			}
		}
		
		// hasMissingApp notifies the first uninstalled item itself; when it returns false, no
		// matching button yielded an uninstalled item, and that case is reported as activated with
		// RESULT_UNKNOWN_ERROR.
		if(!hasMissingApp(context, btnId)) {
			notifyActivated(btnId);
			notifyXingResult(false, btnId, RESULT_UNKNOWN_ERROR, "");
		}
	}
	
	/**
	 * 인증 체크 
	 * 
	 * @param context
	 * @param btnId - 버튼 ID
	 */
	public void checkActivation(final Context context, final String btnId){
		// Uses a 7-day expiry.
		checkActivation(context, btnId, 7);
	}
	
	/**
	 * Needs config to be non-null, which checkActivation ensures before calling it. It scans the
	 * items of the button matching btnId in list order, notifies both listeners with the first
	 * uninstalled package and returns true; it returns false when none is found.
	 */
	private boolean hasMissingApp(Context context, String btnId) {

		for(int i = 0; i < config.getButtons().size(); i++){

			List<ButtonInfo> buttons = config.getButtons();
			for(int j = 0; j < buttons.size(); j++) {
				if(btnId.equals(config.getButtons().get(i).getButtonId())) {
					List<ActivationItem> appList = config.getButtons().get(i).getItems();
					for(int k = 0; k < appList.size(); k++) {
						if(!Utils.existApplication(context, appList.get(k).getPackageName())) {
							notifyNotActivated(btnId, appList.get(k).getPackageName());
							notifyXingResult(false, btnId, RESULT_NOT_ACTIVATIED_USER_NOT_EXIST_APP, appList.get(k).getPackageName());
							return true;
						}
					}
				}
			}
		 }		
		 return false;
	}
	
	/**
	 * Tells the plain listener the button is activated with an empty description; each caller
	 * notifies the Xing listener separately.
	 */
	private void notifyActivated(String btnId) {
		Log.e("DRADELIX", "btnId:" + btnId + " result: true");
		
		//listener noti
		if (listener != null ) {
			listener.onResultActivation(btnId, true, "");
		}
	}

	/**
	 * description carries the package the user still needs to install.
	 */
	private void notifyNotActivated(String btnId, String description) {
		Log.e("DRADELIX", "btnId:" + btnId + " packageName:" + description +" result: false");
		
		//listener noti
		if(listener != null) {
			listener.onResultActivation(btnId, false, description);
		}

	}
	
	/**
	 * Does nothing, not even the log line, when no Xing listener is set.
	 */
	private void notifyXingResult(boolean status, String btnId, int result, String packageName) {
		//listener noti
		if(xingListener != null) {
			Log.e("DRADELIX", "Result[status:" + status + ",btnId:" + btnId + ",resultCode:" + result + ",packageName:" + packageName + "]");
			xingListener.onResultActivation(btnId, status, result, packageName);
		}
	}
	
	/**
	 * Kept so a later server response can dismiss the previous ExistDialog before showing a new
	 * one.
	 */
	ExistDialog popupDialog;
	/**
	 * Return codes for showInstallPopup and its variants, separate from the RESULT_ACTIVATIED
	 * codes sent to the Xing listener.
	 */
	public static final int RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER = 10;		//	해당 유저는 이미 광고목록중 하나를 선택한 유저입니다
	public static final int RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO = 20;				//	해당 유저에게 노출시킬 광고 정보가 없습니다. 광고정보 조회에 실패했을때 
	public static final int RESULT_SHOW_INSTALL_POPUP_SHOWN = 30;							//	해당유저에게 성공적으로 설치팝업을 노출했습니다.
	public static final int RESULT_SHOW_INSTALL_POPUP_ALL_APPS_INSTALLED = 40;
	public static final int RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER_AD_TYPE_2 = 50;	//	해당 유저는 설치를 인증받은 사용자입니다.
	public static final int RESULT_SHOW_INSTALL_POPUP_NOT_DOWNLOAD_IMAGE = 60;
	public static final int RESULT_SHOW_INSTALL_POPUP_SHOWN_SINGLE = 70;
	public static final int RESULT_SHOW_INSTALL_POPUP_SHOWN_MULTILINE = 80;

	/**
	 * 버튼 눌렀을때 광고 설치 팝업을 노출.
	 * 
	 * @param showInfoActivity
	 * @param btnId 광고 타겟 설치 팝업 노출 버튼 ID
	 * @param onDimssListener 다이얼로그 닫힌후 콜백 리스너 ( Nullable ). null인경우 콜백동작하지 않음
	 * @param dradelixInstallPopupInterface 팝업 창 내의 버튼 클릭 동작 감지 인터페이스. ( Nullable )
	 */
	public static int showInstallPopup(Context showInfoActivity, String btnId, DialogInterface.OnDismissListener onDimssListener, DradelixInstallPopupInterface dradelixInstallPopupInterface){
		// installedPackageName stays empty and is passed to MarketDialog as is.
		String installedPackageName = "";
		ActivationItem resultItem = null;
		// Same flag check as checkActivation but with no expiry reset: an enabled matching entry
		// with count 2, or with its package still installed, suppresses the popup.
		ArrayList<ActivationTarget> list = ActivationManager.loadActivationFlags(showInfoActivity, "dradelix_activation_flag_list.properties");
		if(list != null) {
			if(list.size() != 0){
				for(int i = 0; i < list.size(); i++){
					if(btnId.equals(list.get(i).getName())) {
						if(list.get(i).isEnabled()) {
							if(list.get(i).getCount() == 2) {
								Log.e("DRADELIX", "DRADELIX_ACTIVATION: AD_TYPE_2 " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다. 앱 존재여부는 확인하지 않습니다.");
								return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER_AD_TYPE_2;
							} else {
								if(Utils.existApplication(showInfoActivity, list.get(i).getDescription())) {
									Log.e("DRADELIX", "DRADELIX_ACTIVATION: " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다.");
									return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER;
								} 
							}												
						}
					}
				}
			}
		}
		
		// getGroupType also loads config when needed; only a multi-line value of 1 selects the
		// list dialog, and -1 for a missing button or list takes the single-app path.
		int groupType = getGroupType(btnId);
		if (1 == groupType) { 
			if(allAppsInstalled(showInfoActivity, btnId)){
				return RESULT_SHOW_INSTALL_POPUP_ALL_APPS_INSTALLED;
			}
			
			// Marks each item of the matching button selected when its package is installed and
			// unselected otherwise, writing into the shared cached config whose item list
			// MarketListDialog receives.
			if(config != null){
				for(int i = 0; i < config.getButtons().size(); i++){
					if(config.getButtons().get(i).getButtonId().equals(btnId)){
						for( int z = 0; z < config.getButtons().get(i).getItems().size(); z++ ){
							if( Utils.existApplication(showInfoActivity, 
									config.getButtons().get(i).getItems().get(z).getPackageName() )){
								config.getButtons().get(i).getItems().get(z).setSelected(true);
							} else {
								config.getButtons().get(i).getItems().get(z).setSelected(false);
							}
						}
					}
				}
				
				// The first button matching btnId gets the dialog; each listener is attached only
				// when non-null.
				for(int i = 0; i < config.getButtons().size(); i++){
					final List<ButtonInfo> buttons = config.getButtons();
					if(buttons.get(i).getButtonId().equals(btnId)){
						MarketListDialog dialog = new MarketListDialog(showInfoActivity, buttons.get(i).getItems());
						if(onDimssListener != null){
							dialog.setOnDismissListener(onDimssListener);	
						}
						if(dradelixInstallPopupInterface != null){
							dialog.setPopupListener(dradelixInstallPopupInterface);
						}
						dialog.show();
						return RESULT_SHOW_INSTALL_POPUP_SHOWN_MULTILINE;
					}
				}
				return RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO;
			} else {
				return RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO;
			}
		} else {

			// Picks a random uninstalled item; a null result covers no list, no matching button
			// and all items installed, all returned as NOT_ADINFO.
			resultItem = pickUninstalledApp(showInfoActivity, btnId);
			if (resultItem != null) {
				if (allAppsInstalled(showInfoActivity, btnId)) {
					return RESULT_SHOW_INSTALL_POPUP_ALL_APPS_INSTALLED;
				}
				// Passes mode 1; the other popup entry points pass 2, 3 and 4.
				MarketDialog dialog = new MarketDialog(showInfoActivity, resultItem, 1,
						installedPackageName, "");

				if (onDimssListener != null) {
					dialog.setOnDismissListener(onDimssListener);
				}
				if (dradelixInstallPopupInterface != null) {
					dialog.setPopupListener(dradelixInstallPopupInterface);
				}
				dialog.show();
				return RESULT_SHOW_INSTALL_POPUP_SHOWN_SINGLE;
			} else {			
				return RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO;
			}
		}
	}
	
	/**
	 * 광고가 달린 모든 어플이 설치 되었는지 체크 
	 * 
	 * @param showInfoActivity
	 * @param btnId
	 * @return 모두 설치시 true retrun 
	 */
	private static boolean allAppsInstalled(Context showInfoActivity,
			String btnId) {
		
		// Returns true for the first matching button whose items are all installed, where an empty
		// list counts as all installed. It does not load config itself, so it returns false until
		// an earlier call has parsed it.
		if(config != null){
			for(int i = 0; i < config.getButtons().size(); i++){
				if(btnId.equals(config.getButtons().get(i).getButtonId())){
					ArrayList<ActivationItem> items = config.getButtons().get(i).getItems();
					int totalCount = items.size();
					int existCount = 0;						 
					
					for(int j = 0; j < totalCount; j++) {
						if(Utils.existApplication(showInfoActivity, items.get(j).getPackageName())) {
							existCount++;
						}
					}
					
					if(existCount == totalCount) {
						return true;
					}	
				}
			}
		}
		return false;
	}
	
	
	/**
	 * The three shorter overloads pass null for whichever listener is left out.
	 */
	public static int showInstallPopup(Context showInfoActivity, String btnId) {
		return showInstallPopup(showInfoActivity, btnId, null, null);
	}
	
	public static int showInstallPopup(Context showInfoActivity, String btnId, DialogInterface.OnDismissListener onDimssListener) {
		return showInstallPopup(showInfoActivity, btnId, onDimssListener, null);
	}
	
	public static int showInstallPopup(Context showInfoActivity, String btnId, DradelixInstallPopupInterface dradelixInstallPopupInterface){
		return showInstallPopup(showInfoActivity, btnId, null, dradelixInstallPopupInterface);
	}
	
	/**
	 * Return codes for showTstoreInstallPopup only; their values overlap the other result
	 * constants, so a code's meaning depends on which method produced it.
	 */
	public static final int RESULT_SHOW_TSTORE_INSTALL_POPUP_ALL_APPS_INSTALLED = 1;
	public static final int RESULT_SHOW_TSTORE_INSTALL_POPUP_NOT_ADINFO = 2;
	public static final int RESULT_SHOW_TSTORE_INSTALL_POPUP_NOT_TARGET_SHOWN = 3;
	public static final int RESULT_SHOW_TSTORE_INSTALL_POPUP_TARGET_SHOWN = 4;
	public static final int RESULT_SHOW_TSTORE_INSTALL_ERROR = 5;
	public static final int RESULT_SHOW_TSTORE_INSTALL_NOT_EXIST_TSTORE_APP = 6;
	/**
	 * The popup is attempted only when that store package is installed; otherwise the method
	 * returns code 6 without reading the ad list.
	 */
	public static int showTstoreInstallPopup(Context showInfoActivity, String btnId) {
		// 기본적으로 Tstore설치 여부 확인.
		if(Utils.existApplication(showInfoActivity, "com.skt.skaf.A000Z00040")){
			// Position 0 shows the popup regardless of carrier, and a position equal to
			// getCarrierCode shows it as targeted. Any other position shows nothing and returns
			// RESULT_SHOW_TSTORE_INSTALL_ERROR; for example, position 2 with carrier code 3
			// returns 5.
			ActivationItem tstoreTarget = pickUninstalledApp(showInfoActivity, btnId);
			if(tstoreTarget != null){
				//	Tstore로 유저 이동통신사 코드 판단.
				if(tstoreTarget.getPosition() == 0){
					// - 해당 유저 통신사 정보 없음
					MarketDialog dialog = new MarketDialog(showInfoActivity, tstoreTarget, 4, "", "");
					dialog.show();
					return RESULT_SHOW_TSTORE_INSTALL_POPUP_NOT_TARGET_SHOWN;
				} else if(tstoreTarget.getPosition() == Utils.getCarrierCode(showInfoActivity)){
					// - 해당 유저에게 통신사 Target 노출 시킬 수 있음
					MarketDialog dialog = new MarketDialog(showInfoActivity, tstoreTarget, 4, "", "");
					dialog.show();
					return RESULT_SHOW_TSTORE_INSTALL_POPUP_TARGET_SHOWN;
				} else  {
					//	Tstore플랫폼내의 유저 통신사와 일치한 통신사가 없을경우
					return RESULT_SHOW_TSTORE_INSTALL_ERROR;
				}
			} else {
				//	해당유저에게 점유율에 맞는  App을 찾을 수 없음.
				// - 해당 유저가 설치를 모두 완료한 경우.
				if (allAppsInstalled(showInfoActivity, btnId)) {
					return RESULT_SHOW_TSTORE_INSTALL_POPUP_ALL_APPS_INSTALLED;
				} 
				// Reached when no item was picked and not all are installed, which includes a
				// config that failed to parse.
				return RESULT_SHOW_TSTORE_INSTALL_POPUP_NOT_ADINFO;
			}
		} else {
			return RESULT_SHOW_TSTORE_INSTALL_NOT_EXIST_TSTORE_APP;
		}
	}
	
	/**
	 * Same flag check and random pick as the single-app path of showInstallPopup, without the
	 * group type test; the test link and erased-app list go to MarketDialog with mode 2.
	 */
	public static int showInstallPopup2(Context showInfoActivity, final String btnId, String testMarketLink, String erasedAppList) {
		//*****************************************************
		// 광고 설치 팝업 호출 
		// 0. 설치를 한적 있다면 설치 팝업을 노출하지 않음
		// 1. 해당유저에게 성공적으로 설치팝업을 노출
		// 2. 해당 유저에게 노출시킬 광고 정보가 없습니다 . 광고정보 없음
		// 3. 해당 유저는 이미 광고목록중 하나를 선택한 유저입니다(설치됨)
		// 4. 해당 유저는 설치를 인증받은 사용자입니다(인증 기간에는 설치를 모두 해제해도 설치팝업 안감)
		//*****************************************************
		ActivationItem resultItem = null;
		ArrayList<ActivationTarget> list = ActivationManager.loadActivationFlags(showInfoActivity, "dradelix_activation_flag_list.properties");
		if(list != null) {
			if(list.size() != 0){
				for(int i = 0; i < list.size(); i++){
					if(btnId.equals(list.get(i).getName())) {
						if(list.get(i).isEnabled()) {
							if(list.get(i).getCount() == 2) {
								Log.e("DRADELIX", "DRADELIX_ACTIVATION: AD_TYPE_2 " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다. 앱 존재여부는 확인하지 않습니다.");
								return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER_AD_TYPE_2;
							} else {
								if(Utils.existApplication(showInfoActivity, list.get(i).getDescription())) {
									Log.e("DRADELIX", "DRADELIX_ACTIVATION: " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다.");
									return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER;
								} 
							}												
						}
					}
				}
			}
		}
		resultItem = pickUninstalledApp(showInfoActivity, btnId);
		if (resultItem != null) {
			MarketDialog dialog = new MarketDialog(showInfoActivity, resultItem, 2, testMarketLink, erasedAppList);
			dialog.show();
			return RESULT_SHOW_INSTALL_POPUP_SHOWN;
		} else {			
			allAppsInstalled(showInfoActivity, btnId);
			return RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO;
		}
	}

	/**
	 * Like showInstallPopup2, but passes mode 3 and an empty erased-app list.
	 */
	public static int showInstallPopup3(Context showInfoActivity, final String btnId, String testMarketLink) {
		//*****************************************************
		// 광고 설치 팝업 호출
		// 0. 설치를 한적 있다면 설치 팝업을 노출하지 않음
		// 1. 해당유저에게 성공적으로 설치팝업을 노출
		// 2. 해당 유저에게 노출시킬 광고 정보가 없습니다 . 광고정보 없음
		// 3. 해당 유저는 이미 광고목록중 하나를 선택한 유저입니다(설치됨)
		// 4. 해당 유저는 설치를 인증받은 사용자입니다(인증 기간에는 설치를 모두 해제해도 설치팝업 안감)
		//*****************************************************
		ArrayList<ActivationTarget> list = ActivationManager.loadActivationFlags(showInfoActivity, "dradelix_activation_flag_list.properties");
		if(list != null) {
			if(list.size() != 0){
				for(int i = 0; i < list.size(); i++){
					if(btnId.equals(list.get(i).getName())) {
						if(list.get(i).isEnabled()) {
							if(list.get(i).getCount() == 2) {
								Log.e("DRADELIX", "DRADELIX_ACTIVATION: AD_TYPE_2 " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다.앱 존재여부는 확인하지 않습니다.");
								return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER_AD_TYPE_2;
							} else {
								if(Utils.existApplication(showInfoActivity, list.get(i).getDescription())) {
									Log.e("DRADELIX", "DRADELIX_ACTIVATION: " + list.get(i).getDescription() + "설치로 인증된 사용자 입니다.");
									return RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER;
								}
							}
						}
					}
				}
			}
		}
		ActivationItem resultItem = pickUninstalledApp(showInfoActivity, btnId);
		if (resultItem != null) {
			MarketDialog dialog = new MarketDialog(showInfoActivity, resultItem, 3, testMarketLink, "");
			dialog.show();
			return RESULT_SHOW_INSTALL_POPUP_SHOWN;
		} else {
			allAppsInstalled(showInfoActivity, btnId);
			return RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO;
		}
	}
	
	/**
	 * Returns the button's multi-line value, or -1 when there is no list, parsing fails or the
	 * button is absent. When nothing is cached, the file is read first.
	 */
	private static int getGroupType(String btnId) {
		if(xmlContent == null || "".equals(xmlContent)){
			xmlContent = ActivationManager.readFile("dradelix_activations.xml");
		}
		if(xmlContent != null && !"".equals(xmlContent)){
			if(config == null){
				config = ActivationXmlParser.parse(xmlContent);
			}
			if(config == null){
				return -1;
			}else{
				L.e("mam OK - 정상 광고리스트 발견");	
			}
			
			if(config != null){
				for(int i = 0; i < config.getButtons().size(); i++){
					if(btnId.equals(config.getButtons().get(i).getButtonId())) {
						// The first button with a matching id decides the value.
						return config.getButtons().get(i).getMultiLine();
					}
				}
			}
		}
		//Fail!
		return -1;
	}

	/**
	 * Picks a random uninstalled app for the button. Arrays.asList writes through to
	 * referenceArray, so shuffling the list reorders the array; with 3 items a shuffle to [2,0,1]
	 * checks item 2 first. Returns null when every item is installed, there is no list, the button
	 * is absent or the parse fails. When nothing is cached, the file is read first.
	 */
	private static ActivationItem pickUninstalledApp(Context showInfoActivity,
			String btnId) {
		if(xmlContent == null || "".equals(xmlContent)){
			xmlContent = ActivationManager.readFile("dradelix_activations.xml");
		}
		if(xmlContent != null && !"".equals(xmlContent)){
			if(config == null){
				config = ActivationXmlParser.parse(xmlContent);
			}
			if(config == null){
				return null;
			}else{
				L.e("mam OK - 정상 광고리스트 발견");	
			}
			
			if(config != null){
				for(int i = 0; i < config.getButtons().size(); i++){
					if(btnId.equals(config.getButtons().get(i).getButtonId())) {
						ArrayList<ActivationItem> subList = config.getButtons().get(i).getItems();
						final int size = subList.size();
						Integer[] referenceArray = new Integer[subList.size()];
						for(int r = 0; r < referenceArray.length; r++){
							referenceArray[r] = r;
						}
						List<Integer> referenceArrayList = Arrays.asList(referenceArray);
						Collections.shuffle(referenceArrayList);
						 // Visits items in shuffled order and returns the first uninstalled one;
						 // when every item of a matching button is installed, the outer loop goes
						 // on to any later button with the same id.
						 for(int j = 0; j < size; j++) {
							if(!Utils.existApplication(showInfoActivity, subList.get(referenceArray[j]).getPackageName())){
								return subList.get(referenceArray[j]);
							}
						 }
					}
				}
			}
		}

		return null;
	}
	
	@Deprecated
	public static String getSDKVersion(){
		return "201412010";
	}
	 
	/**
	 * Receives each checkActivation outcome as a boolean plus, on false, the package still
	 * missing.
	 */
	public interface DradelixActivationInterface{
		
		/**
		 * 인증 체크 콜백 interface 
		 * 
		 * @param btnId 버튼 ID 
		 * @param isCompleteActivation - 인증 여부
		 * @param description - false 시 미설치 앱 패키지명
		 */
		public void onResultActivation(String btnId, boolean isCompleteActivation,  String description);
	}
	
	/**
	 * Receives the same outcomes with a numeric code from the RESULT_ constants below, or 8 for a
	 * count-2 flag.
	 */
	public interface DradelixActivationXingInterface{
		
		/**
		 * 인증 체크 콜백 interface 
		 * 
		 * @param btnId - 버튼 ID 
		 * @param isCompleteActivation - 인증 여부
		 * @param resultCode - 결과 코드 
		 * @param description - 미설치 앱 패키지명
		 */
		public void onResultActivation(String btnId, boolean isCompleteActivation, int resultCode, String description);
	}

	/**
	 * Forwarded to MarketDialog and MarketListDialog through setPopupListener.
	 */
	public interface DradelixInstallPopupInterface{
		
		public void onCloseButtonClick();
		
		public void onExecuteButtonClick();
	}

	/**
	 * Setting this enables the result log line and the coded callbacks sent by notifyXingResult.
	 */
	public void setDradelixActivationXingInterface(DradelixActivationXingInterface listener){
		this.xingListener = listener;
	}
	
	/**
	 * Codes passed to the Xing listener by checkActivation.
	 */
	public static final int RESULT_ACTIVATIED_USER_STILL_EXIST_APP = 1;				//	지정된 어플리케이션이 설치중이고 삭제된적이 없습니다.
	public static final int RESULT_ACTIVATIED_USER_NOT_EXIST_APP = 2;				//	지정된 어플리케이션이 설치된적 있지만 삭제되었습니다. 광고있음.
	public static final int RESULT_ACTIVATIED_USER_NOT_EXIST_ADINFO = 3;				//	지정된 어플리케이션이 설치된적 있지만 삭제되었습니다. 광고없음.
	public static final int RESULT_NOT_ACTIVATIED_USER_NOT_EXIST_APP = 4;			//	광고중 특정 어플리케이션이 설치되지 않았었습니다. 광고있음.
	public static final int RESULT_NOT_EXIST_ADINFO = 5;								//	광고중 특정 어플리케이션이 설치되지 않았었습니다. 광고없음.
	public static final int RESULT_ALL_APPS_EXIST = 6;								//	광고중 모든 어플리케이션이 설치되어 있습니다.
	public static final int RESULT_UNKNOWN_ERROR = 7;								//	정체모를 오류 (방어문)
	
	/**
	 * Builds one AdInfo per item of the first button whose id equals btnId, in XML order, with its
	 * install state. Returns null when the file is empty, the config cannot be parsed, the button
	 * is absent or any exception occurs, such as a package disappearing between the install check
	 * and getPackageInfo.
	 */
	public static ArrayList<AdInfo> getDradelixAdInfo( Context activity , String btnId ) 
    {
		try
		{
			if(xmlContent == null || "".equals(xmlContent)){
				xmlContent = ActivationManager.readFile("dradelix_activations.xml");	
				if(xmlContent == null || "".equals(xmlContent)){
					return null;
				}
			}
			
			if(xmlContent != null && !"".equals(xmlContent)){
				if(config == null){
					config = ActivationXmlParser.parse(xmlContent);
				}
				if(config != null)
				{
					List<ButtonInfo> buttons = config.getButtons();
					final int size = buttons.size();
					for(int i = 0 ; i < size ; i++)
					{
						if(buttons.get(i).getButtonId().equals(btnId))
						{
							List<ActivationItem> appList = buttons.get(i).getItems();
	
							final ArrayList<AdInfo> alInfo = new ArrayList<AdInfo>();
							for( int z = 0; z < appList.size(); z++ )
							{
								AdInfo info = new AdInfo();
								info.setPackageName( appList.get(z).getPackageName() );
								info.setInstalled( Utils.existApplication(activity, appList.get(z).getPackageName()) );
								
								if(Utils.existApplication(activity, appList.get(z).getPackageName()))
								{
									// firstInstallTime is in milliseconds since the epoch and is
									// set only for installed packages.
									PackageInfo pi = activity.getPackageManager().getPackageInfo(appList.get(z).getPackageName(), 0);
									long appInstalledDate = pi.firstInstallTime;
									info.setLongDate(appInstalledDate);
									info.setStrDate(Utils.formatDate(appInstalledDate));
								}
								
								alInfo.add(info);
							}
							return alInfo;
						}
					}
				}
			}
		}
		catch( Exception e )
		{
			L.e("getDradelixAdInfo Error");
		}
		
		return null;
    }
	
	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public static long getMyAppInstallDate( Context activity )
    {
		long appInstalledDate = 0;
		
		try
		{
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			appInstalledDate = pi.firstInstallTime;
		}
		catch( Exception e )
		{
		}
		
		return appInstalledDate;
    }
	
	/**
	 * Whole days from baseTime to compareToTime, truncated toward zero by integer division and
	 * negative when compareToTime is earlier. Example: 36 or 47 hours later gives 1, and 48 hours
	 * gives 2; any exception yields 0.
	 */
	public static int differenceBetweenDate( long baseTime, long compareToTime )
    {
		int dayCount = 0;
		
		try
		{
			Calendar calBaseTime = new GregorianCalendar();
			calBaseTime.setTime(new Date(baseTime));
			
			Calendar calCompareToTime = new GregorianCalendar();
			calCompareToTime.setTime(new Date(compareToTime));
			
			long diff = calCompareToTime.getTime().getTime() - calBaseTime.getTime().getTime();
			dayCount = (int) (diff / (24 * 60 * 60 * 1000));
		}
		catch( Exception e )
		{
		}
		
		return dayCount;
    }
	
	/**
	 * Orders newest first, because comparing info2 to info1 reverses the natural order; after
	 * sorting, index 0 holds the latest install.
	 */
	private static Comparator<AdInfo> dateComparator = new Comparator<AdInfo>()
	{
		@Override
		public int compare(AdInfo info1, AdInfo info2)
		{
			return Long.compare(info2.getLongDate(), info1.getLongDate());
		}
	};
	
	/**
	 * Returns true only when the newest install among the button's apps is at most days old and,
	 * if every app is installed, that install is not older than this app's own install. Every
	 * other case returns false, including missing ad info, an empty list or an exception. Example:
	 * days 3, newest install 2 days ago and one app missing gives true; 5 days ago gives false.
	 */
	public static boolean checkBannerOnOffByAPI( Context activity , String btnId, int days ) 
    {
		boolean returnResult = false;
		
     	try
     	{
    		ArrayList<AdInfo> alInfo = getDradelixAdInfo( activity , btnId );
    	 
	    	if( alInfo != null ) // 광고 정보를 가져 왔을 경우
	    	{
	    		int installedCount = 0;
	    		for( int i = 0; i < alInfo.size(); i++ )
	    		{
	    			if( alInfo.get(i).isInstalled )
	    			{
	    				installedCount++;
	    			}
	    		}
	    		// 정렬하여 제일 최근 어플을 검색한다.
	    		Collections.sort(alInfo, dateComparator);
	    		
	    		long lastInstallDate = alInfo.get(0).getLongDate();
	    		long myAppInstallDate = getMyAppInstallDate( activity );
	    		// Compared below with a strict greater-than, so an install exactly days old still
	    		// yields true.
	    		int oneDayMoreBefore = differenceBetweenDate( lastInstallDate , System.currentTimeMillis() );
	    		
	    		if( installedCount == alInfo.size() ) // 설치 안된게 하나도 없으면/모든 어플이 설치 되었으면
	    		{
	    			L.e("모든 앱이 설치 됨.");
	    			
	    			if( lastInstallDate < myAppInstallDate ) // 마지막 설치된 어플의 설치 일자가 이 앱의 설치 일자보다 이전이면
	    			{
	    				returnResult = false;
	    				L.e("마지막 설치된 앱의 설치 일자가 데모앱 설치 일자보다 이전이므로 배너를 ON 합니다.");
	    	    		return returnResult;
	    			}
	    		}
	    		else
	    		{
	    			L.e("광고리스트 중 폰에 설치되지 않은 앱이 발견됨");
	    			returnResult = false;
	    		}	
	    		
	    		// 날자를 구해서 정해둔 기간 마다 배너를 출력한다.
    			if( oneDayMoreBefore > days )
    			{
    				returnResult = false;
    				L.e("마지막 앱이 설치 된 지 " + oneDayMoreBefore + "일 지났음 배너 ON");
    			}
    			else
    			{
    				returnResult = true;
    				L.e("마지막 앱이 설치 된 지 " + oneDayMoreBefore + "일 지남 배너 OFF)");
    			}
	    	}
	    	else
	    	{
	    		returnResult = false;
	    		L.e("광고리스트가 NULL Banner ON");
	    	}
     	}
     	catch( Exception e )
     	{
     		returnResult = false;
     		L.e("Error 이므로 Banner ON");
     	}
     
     	return returnResult;
    }
	
	/**
	 * Days since the newest install among the button's apps; when ad info is null or empty, the
	 * sort or get throws and the catch keeps -999.
	 */
	public static int getPastDays( Context activity , String btnId ) 
    {
		int rst = -999;
     	try
     	{
    		ArrayList<AdInfo> alInfo = getDradelixAdInfo( activity , btnId );
    		
    		Collections.sort(alInfo, dateComparator);
			
			long lastInstallDate = alInfo.get(0).getLongDate();
			rst = differenceBetweenDate( lastInstallDate , System.currentTimeMillis() );
    	}
     	catch( Exception e )
     	{	
     	}
     
     	return rst;
    }
}
