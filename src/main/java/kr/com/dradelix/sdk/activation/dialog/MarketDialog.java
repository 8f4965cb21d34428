/*
 * Shows an install or execute popup for one ActivationItem, with one of four layouts chosen by
 * type. On attach it loads the item's image. Without an image it sets a fallback drawable and
 * dismisses. With one, it scales the banner, saves a show entry to a history properties file and
 * reports the show. A tap on OK or the banner saves a click entry, then opens a store page, the
 * service server's execute page or, for type 4, a fixed external component. It reports the click,
 * calls the optional listener and dismisses. The erase button opens a store page for appId
 * instead.
 */
package kr.com.dradelix.sdk.activation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import kr.com.dradelix.sdk.activation.api.ActivationManager;
import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.request.ActivationSender;
import kr.com.dradelix.sdk.activation.util.BitmapLoader;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

public final class MarketDialog extends Dialog {

    private Context context;

    private ImageView backgroundImage;
    private Button okButton;
    private Button cancelButton;
    private Button eraseButton;

    /**
     * Selects the layout (1 to 4) and the click path. Types 2 and 3 also wire an erase button, and
     * type 4 launches an explicit component.
     */
    private int type;

    private ActivationItem appInfo;
    private DradelixActivationAPI.DradelixInstallPopupInterface popupListener;
    /**
     * Used as the erase button text in type 2 unless it is empty. A null value passes that check
     * and is given to setText too.
     */
    private String eraseText;
    /**
     * Package id for the erase button's market URI when the item has no market URL.
     */
    private String appId;


    private RelativeLayout rootLayout;

    public MarketDialog(Context context, ActivationItem appInfo, int type, String appId, String eraseText) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.appInfo = appInfo;
        this.type = type;
        this.appId = appId;
        this.eraseText = eraseText;
    }

    /**
     * Optional. Every callback site checks for null, so without a listener clicks still launch and
     * dismiss.
     */
    public void setPopupListener(DradelixActivationAPI.DradelixInstallPopupInterface listener) {
        this.popupListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // For a type outside 1 to 4 no content view is set, so findViewById returns null,
        // setOnClickListener throws and the catch dismisses the dialog.
        if (type == 1) {
            setContentView(R.layout.dradelix_go_market_dialog);
        } else if (type == 2) {
        	setContentView(R.layout.dradelix_go_market_otherapp_dialog);
        } else if (type == 3) {
        	setContentView(R.layout.dradelix_go_market_xing_dialog);
        } else if (type == 4) {
        	setContentView(R.layout.dradelix_go_ts_market_dialog);
        }

        try {
        	
            rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
            backgroundImage = (ImageView) findViewById(R.id.backGroundImage);
            okButton = (Button) findViewById(R.id.okBtn);
            cancelButton = (Button) findViewById(R.id.cancelBtn);
            
            if(type == 2) {
            	eraseButton = (Button) findViewById(R.id.eraseBtn);

                if(eraseButton!=null&&!"".equals(eraseText)) {
                    eraseButton.setText(eraseText);
                }
            }else if(type == 3) {
            	eraseButton = (Button) findViewById(R.id.eraseBtn);
            }

            okButton.setOnClickListener(clickListener);
            cancelButton.setOnClickListener(clickListener);

            // Only types 2 and 3 look up the erase button. If their layout lacks it, this throws
            // and the dialog is dismissed.
            if(type == 2 || type == 3) {
            	eraseButton.setOnClickListener(clickListener);
            }

        } catch (Exception e) {
            L.e("GoMarketDialog onCreate Error");
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
            this.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //background and banner image layout setting
        try {

            Bitmap bitmap = null;

            // Both orientations load the same image URL. Any other orientation value leaves bitmap
            // null and takes the fallback path.
            int orientation = context.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                bitmap = BitmapLoader.loadBitmap(appInfo.getImageUrl());
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bitmap = BitmapLoader.loadBitmap(appInfo.getImageUrl());
            }

            // Without a bitmap, a host-specific fallback drawable is set and the dialog is
            // dismissed before any show is recorded or reported.
            if (bitmap != null) {
                backgroundImage.setImageBitmap(bitmap);
            } else {
                //fallback images for specific host apps
                if ("com.gtcsoft.xingplayer.am1".equals(context.getPackageName())) {
                    backgroundImage.setImageResource(R.drawable.dradelix_activation_install_dialog_xing);
                } else if ("com.joeware.android.gpulumera".equals(context.getPackageName())) {
                    backgroundImage.setImageResource(R.drawable.dradelix_activation_install_dialog_candy);
                } else {
                    backgroundImage.setImageResource(R.drawable.dradelix_activation_install_dialog_basic);
                }
                this.dismiss();
                return;
            }
            
            //the banner is not clickable in this host app
            if(!"teamDoppelGanger.SmarterSubway".equals(context.getPackageName())) {
            	backgroundImage.setOnClickListener(clickListener);
            }

            // Scaling runs only after a bitmap exists, since it divides by the bitmap's size.
            fitWidthMatchHeight(backgroundImage, bitmap);

            // The name is overwritten with the show time in millis and saved with kind 1. The
            // click path stores its time in the label with kind 2, so the history file holds both
            // kinds for an item.
            appInfo.setName("" + System.currentTimeMillis());
            ActivationManager.saveAdItem(context, appInfo, "show_and_click_history.properties", 1);

            //send show report
            ActivationSender activationSender = new ActivationSender(context);
            // The dialog's type is the event value, so the server sees which layout was shown.
            activationSender.postDialogEvent(C.getRegAppCountUrl(context.getPackageName()), appInfo, type);

        } catch (Exception e) {
            e.printStackTrace();
            L.e("onAttachedToWindow error " + this.getClass().getSimpleName());
            this.dismiss();
        }
    }

    // Sets the view's height so the bitmap keeps its aspect ratio over the screen width minus the root margins.
    private void fitWidthMatchHeight(ImageView view, Bitmap bitmap) {
    	try {
    		// The cast requires the root's parent to be a LinearLayout; otherwise the catch leaves
    		// the banner at its inflated height.
    		LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) rootLayout.getLayoutParams();

            int margin = layoutParams.leftMargin+layoutParams.rightMargin;

            //현재 기기의 가로사이즈 구하기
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

            //스테이지 사이즈에 최종 계산시 적용된 마진 값만 빼면 현재의 width 가 될 것임
            int adjustWidth = width - margin;

            // Example: screen width 720 minus margins of 20 and 20 gives 680; a 340x510 bitmap
            // gives ratio 2.0 and a height of 1020.
            float ratio = ((float) adjustWidth / (float) bitmap.getWidth());
            float calulateHeight = (ratio * bitmap.getHeight());

            view.getLayoutParams().height = (int) calulateHeight;

        }catch(Exception e) {
    		e.printStackTrace();
    	}
    }


    /**
     * - executeType ( 1: go playstore , otherwise: use service server )
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        	// OK and the banner share this path. The banner is wired only for hosts not excluded
        	// in onAttachedToWindow, and types outside 1 to 4 only reach the listener callback.
        	if (v.getId() == R.id.okBtn || v.getId() == R.id.backGroundImage) {
            	if(type == 1 || type == 2 || type == 3) {
                    
            		appInfo.setLabel(System.currentTimeMillis()+"");
                    ActivationManager.saveAdItem(context, appInfo, "show_and_click_history.properties", 2);
                    
                    // Execute type 1 opens the store and reports here. Type 2 and any other value
                    // go through sendToServer, which dismisses and reports on its own.
                    if (appInfo.getExecuteType() == 1) {
                        //execute playstore
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);

                        if(appInfo.getMarketUrl()!=null&&!"".equals(appInfo.getMarketUrl())) {
                            marketIntent.setData(Uri.parse(appInfo.getMarketUrl()));
                        } else {
                            marketIntent.setData(Uri.parse("market://details?id=" + appInfo.getPackageName()));
                        }

                        try {
                            // NEW_TASK is set because the context may not be an Activity, and
                            // starting an activity from a non-Activity context needs it.
                            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } catch (Exception e) {
                            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        }
                        context.startActivity(marketIntent);

                        //send report
                        ActivationSender activationSender = new ActivationSender(context);
                        // Click report value 1 marks an OK or banner launch; the erase path sends
                        // 2.
                        activationSender.postDialogEvent(C.getRegClickCountUrl(context.getPackageName()), appInfo, 1);

                    } else if (appInfo.getExecuteType() == 2) {
                        //execute browser (move my server)
                        sendToServer(MarketDialog.this);


                    } else {
                        //default move my server
                        sendToServer(MarketDialog.this);
                    }
                    
            	} else if(type == 4) {
            		appInfo.setLabel(System.currentTimeMillis()+"");
                    ActivationManager.saveAdItem(context, appInfo, "show_and_click_history.properties", 2);
                    // The item's pid is inserted into a fixed URI string whose bytes go into an
                    // extra below; the other fields are passed as they are.
                    String collabUri = "MULTI_DOWNLOAD/1/" + appInfo.getPid()+"/0/0/DPXX/0/CTXX";
            		Intent i = new Intent(Intent.ACTION_VIEW);
		            try {
		            	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            }catch (Exception e) {
		            	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		            }
		            
		            // The intent names a fixed package, class and action, so it reaches only that
		            // component.
		            i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		            i.setAction("COLLAB_ACTION");
		            i.putExtra("com.skt.skaf.COL.URI", collabUri.getBytes());
		            i.putExtra("com.skt.skaf.COL.R EQUESTER", "A000Z00040");
		            context.startActivity(i);
                	//send report
                    ActivationSender activationSender = new ActivationSender(context);
                    activationSender.postDialogEvent(C.getRegClickCountUrl(context.getPackageName()), appInfo , 1);
            	}

            	// Called after the launch and report, and only if no step above threw.
            	if(popupListener!=null) {
            		popupListener.onExecuteButtonClick();
            	}
            } else if (v.getId() == R.id.cancelBtn) {
            	if(popupListener != null) {
            		popupListener.onCloseButtonClick();
            	}

            } else if(v.getId() == R.id.eraseBtn) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                if(appInfo.getMarketUrl()!=null&&!"".equals(appInfo.getMarketUrl())) {
                    marketIntent.setData(Uri.parse(appInfo.getMarketUrl()));
                } else {
                    // Unlike the OK path, the fallback builds the URI from appId rather than the
                    // item's package.
                    marketIntent.setData(Uri.parse("market://details?id=" + appId));
                }

                try {
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } catch (Exception e) {
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }

                context.startActivity(marketIntent);

                //send report
                ActivationSender activationSender = new ActivationSender(context);
                activationSender.postDialogEvent(C.getRegClickCountUrl(context.getPackageName()), appInfo , 2);
            }

            // Reached for every id, including ones matched by no branch, but skipped if a launch
            // above throws, since onClick has no catch.
            dismiss();
        }
    };
    
    /**
     * Opens the service server's execute page for the dialog's item and reports the click.
     */
    private static void sendToServer(MarketDialog view) {
        // Static and handed the dialog, so it reads context and appInfo through that reference.
        try {
            boolean existApp = Utils.existApplication(view.context,
                    view.appInfo.getPackageName());
            // Sent as existApp: 1 when the item's package is installed, else 0.
            String exist = "0";
            if (existApp) {
                exist = "1";
            }

            String adid = Utils.getAdvertisingId(view.context);
            // The URL is concatenated as
            // ...?id=<itemId>&deviceId=<adid>&packageName=<host>&ran=<millis>&existApp=<0 or 1>,
            // with no encoding applied.
            String itemId = view.appInfo.getItemId();

            // 실행URL 접속하기
            String executeAppUrl = C.getExecuteWebUrl(view.context.getPackageName()) + "?id=" + itemId
                    + "&deviceId=" + adid
                    + "&packageName=" + view.context.getPackageName()
                    + "&ran=" + System.currentTimeMillis()
                    + "&existApp=" + exist;

            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(executeAppUrl));
            try {
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } catch (Exception e) {
                webIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }

            view.context.startActivity(webIntent);
        } catch (Exception e) {
            L.e("startAppUsingServer");
        } finally {
            // Dismisses whether or not the launch succeeded, and the click report below still runs
            // afterwards.
            view.dismiss();
        }

        //send report to my Server
        try {
            ActivationSender activationSender = new ActivationSender(view.context);
            activationSender.postDialogEvent(C.getRegClickCountUrl(view.context.getPackageName()), view.appInfo, 1);
        } catch (Exception e) {
        }
    }

}
