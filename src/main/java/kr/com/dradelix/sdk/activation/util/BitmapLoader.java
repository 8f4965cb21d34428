package kr.com.dradelix.sdk.activation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import kr.com.dradelix.sdk.activation.common.C;

/**
 * <pre>
 * 설명 : 캐시된 배너 이미지 로더.
 * </pre>
 */
public class BitmapLoader {

	/**
	 * The banner cached for this URL under C.nomediaPath, named by Utils.getFileName, or null when
	 * it is not there.
	 */
	public static Bitmap loadBitmap(String url) {
		if (url == null) {
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory(), C.nomediaPath + "/" + Utils.getFileName(url));
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
