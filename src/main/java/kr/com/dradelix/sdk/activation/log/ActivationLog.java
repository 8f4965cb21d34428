package kr.com.dradelix.sdk.activation.log;

import android.content.Context;

import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.request.ActivationSender;

/**
 * <pre>
 * 설명 : 이 앱의 설치 로그.
 * </pre>
 */
public final class ActivationLog {

	private static Context appContext;

	/**
	 * Remembers the app whose install is logged.
	 */
	public static void record(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Reports the install of the recorded app, under this package, to the ad server.
	 */
	public static void recordPackage(String packageName) {
		new ActivationSender(appContext).postSimple(C.getRegAppExistUrl(packageName));
	}
}
