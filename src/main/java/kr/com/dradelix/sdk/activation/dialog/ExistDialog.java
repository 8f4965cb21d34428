/*
 * Shows a translucent, untitled dialog whose banner is a bitmap passed in by the caller, for a
 * single ActivationItem. onCreate binds the views and listeners, which onAttachedToWindow then
 * relies on: it sets and scales the banner to the screen width and posts the item through
 * ActivationSender. Tapping the banner or OK dismisses the dialog. It then either launches the
 * item's package or opens a web URL, depending on the item's sort order, and posts a second
 * report.
 */
package kr.com.dradelix.sdk.activation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.com.dradelix.sdk.activation.R;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.request.ActivationSender;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

public final class ExistDialog extends Dialog{
	
	private Context context;
	private ActivationItem appInfo;

	private ImageView bannerImage;
	private Button okButton;

	private Bitmap bitmap;
	private RelativeLayout rootLayout;
	
	public ExistDialog(Context context, ActivationItem appInfo, Bitmap bitmap) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.appInfo = appInfo;
		this.bitmap = bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.go_execute_dialog_exist);
		
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		bannerImage = (ImageView) findViewById(R.id.banner);
		okButton = (Button)findViewById(R.id.okBtn);
		findViewById(R.id.cancelBtn);
		
		bannerImage.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// If setting or scaling the banner throws, the dialog is dismissed, but the report below
		// still runs because the two try blocks are independent.
		try {
			bannerImage.setImageBitmap(bitmap);
			
			fitWidthMatchHeight(bannerImage, bitmap);
		}catch(Exception e) {
			dismiss();
		}
		
		try {
			ActivationSender activationSender = new ActivationSender(context);
			
			// Posts the item with the value from C.getKcRegAppCountUrl for the host package; any
			// failure is swallowed so it never affects the dialog.
			activationSender.postItemClick(C.getKcRegAppCountUrl(context.getPackageName()), this.appInfo);
		} catch (Exception e) {
		}
	}
	
	// Sets the view's height so the bitmap keeps its aspect ratio over the screen width minus the root margins.
	private void fitWidthMatchHeight(ImageView view, Bitmap bitmap) {
		try {
			// The cast requires the root layout's parent to be a LinearLayout; otherwise it throws
			// and the catch leaves the banner at its inflated height. A null bitmap fails the same
			// way at bitmap.getWidth.
			LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
            int margin = layoutParams.leftMargin+layoutParams.rightMargin;
            
            L.e("This device");
            Point point = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                windowManager.getDefaultDisplay().getSize(point);
                width = point.x;
            } else {
                Display display = windowManager.getDefaultDisplay();
                width = display.getWidth();
            }
            int adjustWidth = width - margin;
            
            // Example: a 1080-pixel screen with 40-pixel left and right margins gives adjustWidth
            // 1000; a 500x300 bitmap then gives ratio 2.0 and a height of 600.
            float ratio = ((float) adjustWidth / (float) bitmap.getWidth());
            float calulateHeight = (ratio * bitmap.getHeight());
            
            view.getLayoutParams().height = (int) calulateHeight;
		}catch(Exception e) {
            e.printStackTrace();
        }
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				
				// Dismissed first, so the dialog closes for every tapped view even if the launch
				// below fails.
				dismiss();
				
				if (v.getId() == R.id.cancelBtn) {
                } else if (v.getId() == R.id.banner || v.getId() == R.id.okBtn) {
                }
				
				// executeApplication does not branch on the id it receives, so the banner and OK
				// take the same path.
				executeApplication(v.getId());
				
			}catch(Exception e) {
				
			}
			finally {
				
			}
		}
	};
	
	/**
	 * Acts on the item's sort order: 1 launches the item's installed package, 2 opens a web URL,
	 * and any other value launches nothing. In every case it then posts a click report.
	 */
	private void executeApplication(int id) {
		try {
			if(appInfo.getSortOrder() == 1) {
						
				String pkgName = appInfo.getPackageName();
				
				Intent execIntent = null;
				try {
					// Null when the package has no launch intent. setFlags then throws, the
					// exception is swallowed and nothing starts, but finally still dismisses.
					execIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
					try {
						execIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					catch (Exception e) {
						execIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					}
					context.startActivity(execIntent);
				} catch (Exception e) {
				} finally {
					dismiss();
				}
			}  else if(appInfo.getSortOrder() == 2) {
				//keep - execution web url
				try {	
					String adid = Utils.getAdvertisingId(context);
					// The query carries the target package, the advertising ID, the host package,
					// the current millis as ran, and two flags from Utils, all concatenated as
					// they are.
					String targetPackage = appInfo.getPackageName();
					
					// 실행URL 접속하기
					String executeAppUrl = C.getExecuteWebKcUrl(context.getPackageName()) + "?id=" + targetPackage
							+ "&deviceId=" + adid
							+ "&packageName=" + context.getPackageName()
							+ "&ran=" + System.currentTimeMillis()
							// include YES or NO KC apps
							+ "&existKc="+Utils.getTargetAppFlag(context)
							+ "&existGmk="+Utils.isGmarketInstalled(context);
					
					Intent webIntent = new Intent(Intent.ACTION_VIEW);
					webIntent.setData(Uri.parse(executeAppUrl));
					try {
						webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					} catch (Exception e) {
						webIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					}
					context.startActivity(webIntent);
				} catch (Exception e) {
				} finally {
					dismiss();
				}
			}
		} catch (Exception e) {}

		// Runs after either branch and also for other sort orders. It posts the item with the
		// value from C.getKcRegClickCountUrl through postItemShow.
		try {
			ActivationSender activationSender = new ActivationSender(context);
			activationSender.postItemShow(C.getKcRegClickCountUrl(
					context.getPackageName()), this.appInfo);
		} catch (Exception e) {}

	}
}
