package kr.com.dradelix.sdk.activation.util;

import android.util.Log;

/**
 * <pre>
 * 설명 : SDK 로그.
 * </pre>
 */
public final class L {

	public static void e(String msg) {
		Log.e("DRADELIX", msg);
	}
}
