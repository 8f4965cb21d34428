package kr.com.dradelix.sdk.activation.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.com.dradelix.sdk.activation.api.ActivationManager;
import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.model.ParseResult;
import kr.com.dradelix.sdk.activation.parser.ActivationXmlParser;

/**
 * <pre>
 * 설명 : SDK 유틸리티.
 * </pre>
 */
public final class Utils {

	private static final String[] REQUIRED_PERMISSIONS = new String[] {
		Manifest.permission.INTERNET,
		Manifest.permission.ACCESS_NETWORK_STATE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * @return this app's version code, -1 when unknown
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception x) {
			return -1;
		}
	}

	/**
	 * Loads AsyncTask's class on the calling (main) thread, so that its handler belongs to the
	 * main looper before any background thread touches it.
	 */
	public static void preloadAsyncTask() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException x) {
			L.e("AsyncTask not found");
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getAdvertisingId(Context context) throws IOException {
		return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
	}

	/**
	 * @return the first permission the SDK needs that the manifest does not grant, or "OK"
	 */
	public static String findMissingPermission(Context context) {
		PackageManager pm = context.getPackageManager();
		for (String permission : REQUIRED_PERMISSIONS) {
			if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return permission;
			}
		}
		return "OK";
	}

	/**
	 * @return whether the manifest declares the SDK's DradelixActionReceiver
	 */
	public static boolean isReceiverRegistered(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			if (info.receivers != null) {
				for (ActivityInfo receiver : info.receivers) {
					if (receiver.name.endsWith(".DradelixActionReceiver")) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException x) {
			L.e("isReceiverRegistered : " + x);
		}
		return false;
	}

	/**
	 * A boolean of the SDK's "adry" preferences, false when unset.
	 */
	public static boolean getPrefBoolean(Context context, String key) {
		return context.getSharedPreferences("adry", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static boolean existApplication(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException x) {
			return false;
		}
	}

	/**
	 * The last path segment of a URL: the name its image is cached under.
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Whether a non-empty image of this name is cached under C.nomediaPath.
	 */
	public static boolean isCachedFileValid(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), C.nomediaPath + "/" + fileName);
		return file.isFile() && file.length() > 0;
	}

	/**
	 * Whole days from one date to the other, truncated toward zero.
	 */
	public static int daysBetween(Date from, Date to) {
		return DradelixActivationAPI.differenceBetweenDate(from.getTime(), to.getTime());
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/**
	 * The carrier code of the SIM, as an item's targetOperator holds it: 1 SK Telecom, 2 KT,
	 * 3 LG U+, 0 any other or none.
	 */
	public static int getCarrierCode(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony == null ? null : telephony.getSimOperator();
		if ("45005".equals(operator) || "45011".equals(operator)) {
			return 1;
		} else if ("45002".equals(operator) || "45004".equals(operator) || "45008".equals(operator)) {
			return 2;
		} else if ("45006".equals(operator)) {
			return 3;
		}
		return 0;
	}

	/**
	 * "Y" when an app of the ad list's KC items is installed, else "N".
	 */
	public static String getTargetAppFlag(Context context) {
		String xml = ActivationManager.readFile("dradelix_activations.xml");
		ParseResult list = xml == null ? null : ActivationXmlParser.parse(xml);
		if (list != null) {
			for (ActivationItem item : list.getActivationItems()) {
				if (existApplication(context, item.getPackageName())) {
					return "Y";
				}
			}
		}
		return "N";
	}

	/**
	 * "Y" when the Gmarket app is installed, else "N".
	 */
	public static String isGmarketInstalled(Context context) {
		return existApplication(context, "com.ebay.kr.gmarket") ? "Y" : "N";
	}
}
