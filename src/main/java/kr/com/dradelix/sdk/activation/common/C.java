/*
 * Holds shared settings for the activation feature: public static key strings, storage directory
 * paths, a fixed list of device model names, and builders for server endpoint URLs. Each URL
 * builder picks one of two base hosts by comparing the given package name with a single fixed
 * package name, then appends a fixed path. Every other package name, including an empty one, gets
 * the main host, and a null one throws NullPointerException because equals is called on it. The
 * fields are public and not final, so any caller can reassign them at runtime.
 */
package kr.com.dradelix.sdk.activation.common;

/**
 * <pre>
 * 설명 : 활성화 설정 정보.
 * </pre>
 */
public class C {

	/*
	 * 공통 활성화시스템 키 값
	 */
	public static String defaultValue = "";
	/**
	 * Each key string must stay distinct from the others, since two fields holding the same string
	 * would name the same entry wherever they are used for lookup.
	 */
	public static String todayFirstRequestKey = "today_first_request_date_ad_listkey";
	public static String fullPopupDayKey = "request_toserver_for_fullpopup_ad_listday_key";
	
	/**
	 * These "_for_human" keys mirror the two keys above but use separate strings, so values stored
	 * under the two sets never overlap.
	 */
	public static String todayFirstRequestHumanKey = "today_first_request_date_ad_listkey_for_human";
	public static String fullPopupDayHumanKey = "request_toserver_for_fullpopup_ad_list_day_key_for_human";
	
	/**
	 * This key is not final either, so a reassignment changes the name for every reader that uses
	 * it later.
	 */
	public static String normalRequestDateKey = "request_normal_date_ad_list_key";
	
	static {
		String[] corporations = new String[] {
			"yes24","yahoo","xozen","wooriwm","vguardweb","upax","twitter","tving","theme","talk","sundaytoz",
			"shinhan","samsung","psynet","pororo","olleh","normal","nhncorp","nhn","nexon","neowizgames",
			"neowiz","ncsoft","naver","mobile","mobicle","mbc","lotte","logisoft","lguplus","ladybugs",
			"korail","kisa","kbstar","kakao","Jobkorea","iconnect","hyundai","home","hnsmall","hmall",
			"hana","global","gamevil","gameloft","freefull2","facebook","estsoft","digitalfrog","daum_mobage",
			"daum","com2us","com.nate","com.kt","com.kia","com.ibk","com.ebay","cjenm","chosun","campmobile",
			"bccard","am_db","afreeca","ktcs","uplus","ebay","com.skt","com.kth","com.sktlte","sktelecom","kr.co.kbs","com.cj","com.cupang"
		};
		
		String[] workingApps = new String[] {
			"com.android.vending",
			"com.skt.skaf.A000Z00040"
		};
	}

	/**
	 * The paths have no leading slash, so callers must join them to a root directory before use.
	 */
	public static String legacyDataDirPath = "Android/data/com.activation/";
	
	/**
	 * nomediaPath repeats this prefix, so changing this path without it leaves the .nomedia file
	 * outside the new directory.
	 */
	public static String appDataDirPath = "Android/data/com.activation.androido/";

	public static String nomediaPath = "Android/data/com.activation.androido/img/.nomedia";
	
	/**
	 * The array reference is final, but its elements can still be replaced by any caller.
	 */
	public static final String[] supportedModels = new String[] {
		"SHW-M250S", "SHW-M250K", "SHW-M250L", "SHV-E160S", "SHV-E110S"
	};
	
	// 클릭 수행 수 카운트
	public static String getKcRegClickCountUrl(String packageName) {
		// Example: "teamDoppelGanger.SmarterSubway" gives the sub host plus
		// "action/KcRegClickCount.asp", while any other name gives the main host plus the same
		// path. Both hosts end in "/", so paths are appended without a leading slash.
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/KcRegClickCount.asp";
	}
	// 설치 횟수 카운트
	public static String getKcRegAppCountUrl(String packageName) {
		// Uses the same host choice as the click-count builder above.
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/KcRegAppCount.asp";
	}
	
	public static String getShowAdUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/ShowAd.asp";
	}
	
	/**
	 * This path sits under "data/" rather than "action/".
	 */
	public static String getTodaysActivationListUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "data/todaysActivationList.asp";
	}
	
	public static String getRegAppExistUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/RegAppExist.asp";
	}
	
	/*
	 * 활성화 어플 클릭 카운트
	 */
	public static String getRegClickCountUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/RegClickCount.asp";
	}
	
	/**
	 * Host selection matches the other builders, so a single package name always sends every
	 * request to the same host.
	 */
	public static String getRegAppNoUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/RegAppNo.asp";
	}
	
	/*
	 * 활성화 항목 리스트 가져오기 성공
	 */
	public static String getTodaysActivationListSuccessUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		// Like the list URL, this path sits under "data/".
		return adUrl + "data/todaysActivationListSuccess.asp";
	}
	
	/*
	 * 활용화 설치 카운트
	 */
	public static String getRegAppCountUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/RegAppCount.asp";
	}
	
	/**
	 * A null packageName throws here as in every builder, since equals is called on the argument.
	 */
	public static String getRegAllAppsUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/RegAllApps.asp";
	}
	
	public static String getExecuteAppUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/ExecuteApp.asp";
	}
	
	public static String getExecuteWebUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		return adUrl + "action/ExecuteWeb.asp";
	}
	
	public static String getExecuteWebKcUrl(String packageName) {
		String adUrl = "http://activation-main.example/";
		if(packageName.equals("teamDoppelGanger.SmarterSubway")) {
			adUrl = "http://activation-sub.example/";
		}
		// The suffix is "ExecuteWebKC.asp" with a capitalised "KC", unlike "ExecuteWeb.asp" above.
		return adUrl + "action/ExecuteWebKC.asp";
	}

}
