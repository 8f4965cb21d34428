/*
 * Shows a banner dialog and sends any click on it to an outside destination. The image URL, target
 * package and dialog type arrive as intent extras. onCreate reads them, loads the banner bitmap
 * and closes the activity if the image is missing or view setup throws. The banner and both
 * buttons share one listener. That listener closes the dialog, then for type 1 opens the target
 * package's store page, and for type 2 opens a web URL built from the advertising ID and install
 * flags.
 */
package kr.com.dradelix.sdk.activation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import kr.com.dradelix.sdk.activation.R;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.util.BitmapLoader;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

public class DradelixDialogActivity extends Activity {
	private int dialogType;
	private String packageName;
	private String imageUrl;

	private ImageView bannerView;
	private Button okButton;
	private Button cancelButton;

	/**
	 * Every exception is swallowed, so a failed launch just leaves the dialog closed.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// finish() only schedules the close, so startActivity below still runs from this
				// activity.
				finish();

				// The checks on the clicked view have no effect; every click goes on to open the target below.
				if (view.getId() == R.id.cancelBtn) {

				} else if(view.getId() == R.id.banner) {

				} else if (view.getId() == R.id.okBtn) {

				}

				try {
					if (dialogType == 1) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + packageName));

						try {
							// The flags are added with + as distinct bits; the fallback set runs
							// only if this call throws.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
						} catch (Exception e) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_HISTORY + Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						}
						startActivity(intent);
					}

					else if (dialogType == 2) {
						try {

							String executeUrl;
							String advertisingId;
							advertisingId = Utils.getAdvertisingId(DradelixDialogActivity.this);

							// Joins the target package, advertising ID, this app's package, a
							// millisecond timestamp and both install flags as query parameters.
							executeUrl = C.getExecuteWebKcUrl(DradelixDialogActivity.this.getPackageName()) + "?id=" + packageName + "&deviceId=" + advertisingId + "&packageName=" + DradelixDialogActivity.this.getPackageName() + "&ran=" + System.currentTimeMillis()
									+ "&existKc=" + Utils.getTargetAppFlag(DradelixDialogActivity.this) + "&existGmk=" + Utils.isGmarketInstalled(DradelixDialogActivity.this);

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(executeUrl));

							try {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
							} catch (Exception e) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_HISTORY + Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							}
							startActivity(intent);
						} catch (Exception e) {
						} finally {
							// Runs even when the launch threw, so type 2 always ends with the
							// dialog closed.
							finish();
						}
					}
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.go_execute_dialog_exist);

		try {
			// With no extra, dialogType is -1, which matches neither branch, so a click only
			// closes the dialog.
			dialogType = getIntent().getIntExtra("dialogType", -1);
			packageName = getIntent().getStringExtra("packageName");
			imageUrl = getIntent().getStringExtra("image");

		} catch (Exception e) {
			this.finish();
		}

		try {
			findViewById(R.id.layout_root);

			bannerView = (ImageView) findViewById(R.id.banner);
			okButton = (Button) findViewById(R.id.okBtn);
			cancelButton = (Button) findViewById(R.id.cancelBtn);

			// A null bitmap schedules a close, yet the listeners below are still attached.
			Bitmap bitmap = BitmapLoader.loadBitmap(imageUrl);
			if (bitmap != null) {
				bannerView.setImageBitmap(bitmap);
			} else {
				this.finish();
			}

			bannerView.setOnClickListener(onClickListener);
			okButton.setOnClickListener(onClickListener);
			cancelButton.setOnClickListener(onClickListener);
		} catch (Exception exception) {
			L.e("GoMarketDialog onCreate Error");
			try {
				exception.printStackTrace();
			} catch (Exception e) {
			}
			this.finish();
		}
	}

	// The back button is disabled for this dialog.
	@Override
	public void onBackPressed() {
	}
}
