package kr.com.dradelix.sdk.activation.api;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.model.ActivationTarget;
import kr.com.dradelix.sdk.activation.util.L;

/**
 * <pre>
 * 설명 : 광고 목록 캐시와 활성화 플래그 / 노출·클릭 이력 파일.
 * </pre>
 * The ad list and its banner images are cached on external storage under C.appDataDirPath; the
 * flag list and the show/click history are this app's own properties files.
 */
public final class ActivationManager {

	/**
	 * Reads a file of the SDK's shared folder; null when it is missing or unreadable.
	 */
	public static String readFile(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), C.appDataDirPath + fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				content.write(buffer, 0, n);
			}
			in.close();
			return content.toString("UTF-8");
		} catch (IOException x) {
			L.e("readFile " + fileName + " : " + x);
			return null;
		}
	}

	/**
	 * Empties the cached ad list and, with withImages, the cached banner images; the parsed list
	 * in memory goes too.
	 */
	public static void clearCache(boolean withImages) {
		new File(Environment.getExternalStorageDirectory(), C.appDataDirPath + "dradelix_activations.xml").delete();
		File[] images = withImages ? new File(Environment.getExternalStorageDirectory(), C.nomediaPath).listFiles() : null;
		if (images != null) {
			for (File image : images) {
				image.delete();
			}
		}
		DradelixActivationAPI.reset();
	}

	/**
	 * The string this would decode is hidden from readers; no decoder ships, so nothing is
	 * decoded and the caller's path that needs it stays closed.
	 */
	public static String decryptAes(String encrypted, String key) {
		return null;
	}

	/**
	 * One flag entry a button: the key is the button id and the value
	 * "label|package|count|time", time in milliseconds. An entry not in this form is skipped.
	 */
	public static ArrayList<ActivationTarget> loadActivationFlags(Context context, String fileName) {
		Properties flags = loadProperties(context, fileName);
		ArrayList<ActivationTarget> list = new ArrayList<ActivationTarget>();
		for (String btnId : flags.stringPropertyNames()) {
			String[] fields = flags.getProperty(btnId).split("\\|", -1);
			try {
				list.add(new ActivationTarget(btnId, fields[0], fields[1], Integer.parseInt(fields[2]), Long.parseLong(fields[3])));
			} catch (Exception x) {
				L.e("flag entry skipped : " + btnId);
			}
		}
		return list;
	}

	public static void storeProperties(Context context, Properties properties, String fileName, String comment) {
		try {
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			properties.store(out, comment);
			out.close();
		} catch (IOException x) {
			L.e("storeProperties " + fileName + " : " + x);
		}
	}

	/**
	 * Mode 1 keeps the show time that the item's name holds, mode 2 the click time in its label,
	 * under the item's package name with ".show" or ".click".
	 */
	public static void saveAdItem(Context context, ActivationItem item, String fileName, int mode) {
		Properties history = loadProperties(context, fileName);
		if (mode == 1) {
			history.setProperty(item.getPackageName() + ".show", item.getName());
		} else if (mode == 2) {
			history.setProperty(item.getPackageName() + ".click", item.getLabel());
		}
		storeProperties(context, history, fileName, "show and click history");
	}

	private static Properties loadProperties(Context context, String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = context.openFileInput(fileName);
			properties.load(in);
			in.close();
		} catch (IOException x) {
			// 파일이 없으면 빈 목록
		}
		return properties;
	}
}
