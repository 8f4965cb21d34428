package kr.com.dradelix.sdk.activation.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

/**
 * <pre>
 * 설명 : 광고 서버로 이벤트 전송.
 * </pre>
 * Each event is posted off the main thread as a form: this app's package, its advertising id, the
 * item's id and package, and the event value. The server's reply goes to the callback on the main
 * thread; a server that cannot be reached is logged and nothing is handed on.
 */
public class ActivationSender {

	public interface ResultCallback2 {
		/** The reply to an item event. */
		public void onResult(String response);

		/** The reply to a simple post. */
		public void onAltResult(String response);
	}

	private final Context context;
	private ResultCallback2 callback;

	public ActivationSender(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setCallback(ResultCallback2 callback) {
		this.callback = callback;
	}

	/** Posts this app and its advertising id alone. */
	public void postSimple(String url) {
		post(url, null, 0, true);
	}

	/** Posts a dialog's event for the item: the event value is the dialog type, a count or a click kind. */
	public void postDialogEvent(String url, ActivationItem item, int value) {
		post(url, item, value, false);
	}

	public void postItemClick(String url, ActivationItem item) {
		post(url, item, 1, false);
	}

	public void postItemShow(String url, ActivationItem item) {
		post(url, item, 0, false);
	}

	private void post(final String url, final ActivationItem item, final int value, final boolean simple) {
		final ResultCallback2 resultCallback = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String form = "";
				try {
					form = "packageName=" + encode(context.getPackageName())
							+ "&adid=" + encode(Utils.getAdvertisingId(context));
					if (item != null) {
						form += "&itemId=" + encode(item.getItemId())
								+ "&targetPackage=" + encode(item.getPackageName())
								+ "&value=" + value;
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();

					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) > 0; ) {
						body.write(buffer, 0, n);
					}
					in.close();
					final String reply = body.toString("UTF-8");
					if (resultCallback != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (simple) {
									resultCallback.onAltResult(reply);
								} else {
									resultCallback.onResult(reply);
								}
							}
						});
					}
				} catch (Exception x) {
					L.e("ActivationSender " + url + " [" + form + "] failed: " + x);
				}
			}
		}).start();
	}

	private static String encode(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
