/*
 * Shows a list popup with one tappable banner per unselected ActivationItem, stacked in a box in
 * list order. Each banner image is decoded from a cached file on external storage named after the
 * item's image URL. onCreate builds the banners and also saves and reports a show for each
 * unselected item. onAttachedToWindow later re-decodes each file to size its banner to the screen
 * width. A banner tap saves a click and opens either a store page or the service server's execute
 * page, then dismisses. The cancel button calls the optional listener and dismisses.
 */
package kr.com.dradelix.sdk.activation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.com.dradelix.sdk.activation.R;
import kr.com.dradelix.sdk.activation.api.ActivationManager;
import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.request.ActivationSender;
import kr.com.dradelix.sdk.activation.util.L;
import kr.com.dradelix.sdk.activation.util.Utils;

public final class MarketListDialog extends Dialog {

    private Context context;
    /**
     * Items flagged as selected are skipped both when building banners and when reporting shows.
     */
    private ArrayList<ActivationItem> apps;

    private Button cancelButton;

    private DradelixActivationAPI.DradelixInstallPopupInterface popupListener;

    private RelativeLayout rootLayout;
    private LinearLayout bannerBox;

    private LayoutInflater inflater;

    public MarketListDialog(Context context, ArrayList<ActivationItem> apps) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.apps = apps;

        // Used to inflate one ImageView per banner in createBannerView.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPopupListener(DradelixActivationAPI.DradelixInstallPopupInterface listener) {
        this.popupListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.go_market_list_dialog);

        try {
            rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
            cancelButton = (Button) findViewById(R.id.cancelBtn);

            cancelButton.setOnClickListener(clickListener);

            bannerBox = (LinearLayout) findViewById(R.id.bannerBox);
            // Runs inside onCreate, so the show history and reports are sent when the dialog is
            // created, before it is attached.
            showBanners();

        } catch (Exception e) {
            L.e("GoMarketDialog onCreate Error");
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
            this.dismiss();
        }
    }

    private void showBanners() {
        try {
            // Example: three items with the second selected give two banners, for the first and
            // third, and later two show records.
            for(int index=0;index<apps.size();index++){
                if(apps.get(index).isSelected()) continue;   //선택된 앱은 배너를 추가하지 않음.

                ImageView imageView = createBannerView(apps.get(index));  //ImageView 생성
                // Each banner gets its own listener, not clickListener, and reads its item back
                // from the view's tag.
                imageView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The tag is set in createBannerView only after the bitmap load; if
                            // that load threw, the tag is null, the next line throws and the catch
                            // handles it.
                            ActivationItem targetItem = (ActivationItem)v.getTag();

        					targetItem.setLabel(System.currentTimeMillis()+"");
        					ActivationManager.saveAdItem(context, targetItem, "show_and_click_history.properties", 2);
        					L.e("ID:"+targetItem.getItemId());

                            // Execute type 1 opens the store and reports here. Type 2 and any
                            // other value go through sendToServer, which builds the server URL and
                            // reports.
                            if (targetItem.getExecuteType() == 1) {
                                //execute playstore
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);

        						if(targetItem.getMarketUrl()!=null&&!"".equals(targetItem.getMarketUrl())) {
                                    marketIntent.setData(Uri.parse(targetItem.getMarketUrl()));
                                } else {
                                    marketIntent.setData(Uri.parse("market://details?id=" + targetItem.getPackageName()));
                                }

                                try {
                                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                } catch (Exception e) {
                                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                }

                                context.startActivity(marketIntent);

                                //send report
                                ActivationSender activationSender = new ActivationSender(context);
                                activationSender.postDialogEvent(C.getRegClickCountUrl(context.getPackageName()), targetItem, 1);

                            } else if (targetItem.getExecuteType() == 2) {
                                //execute browser (move my server)
        						sendToServer(MarketListDialog.this, targetItem);
                            } else {
                                //default move my server
        						sendToServer(MarketListDialog.this, targetItem);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }finally{
                            // Dismisses whichever branch ran, including after a failure.
                            dismiss();
                        }
                    }
                }) ;
                bannerBox.addView(imageView);
            }
        } catch (Exception e) {
        }

        //add reporting part on dialog show
        try {
            // Kept in its own try so a failure while adding banners does not stop the reports. A
            // failing item stops the remaining reports.
            for(int index=0;index<apps.size();index++){
                if(apps.get(index).isSelected()) continue;   //선택된 걸 제외한 나머지를 카운팅
                // The name holds the show time. Unlike MarketDialog, the event value is the item's
                // own count rather than a dialog type.
                apps.get(index).setName(System.currentTimeMillis() + "");
                ActivationManager.saveAdItem(context, apps.get(index), "show_and_click_history.properties", 1);

                //send show report
                ActivationSender activationSender = new ActivationSender(context);
                activationSender.postDialogEvent(C.getRegAppCountUrl(context.getPackageName()), apps.get(index), apps.get(index).getCount());
            }
        } catch (Exception e) {
        }

    }

    /**
     * 배너를 만들어서 전달
     */
    private ImageView createBannerView(ActivationItem appInfo) {
        // Inflated with no parent, so it has no layout params until addView in showBanners gives
        // it the box's default LinearLayout params, which onAttachedToWindow then changes.
        ImageView imageView = (ImageView)inflater.inflate(R.layout.dradelix_imageview, null);
        try {
            Bitmap bitmap = loadBitmap(appInfo);

            imageView.setTag(appInfo);
            imageView.setImageBitmap(bitmap);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }

    /**
     * Builds the path from the external storage directory, C.nomediaPath and the file name that
     * Utils.getFileName derives from the image URL. decodeFile returns null when the file is
     * missing or cannot be decoded.
     */
    private static Bitmap loadBitmap(ActivationItem info) {
        String filePath = Utils.getFileName(info.getImageUrl());
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+ "/" + C.nomediaPath + "/" + filePath);
        return bitmap;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each banner's file is decoded again instead of reusing the earlier bitmap. A null result
        // makes b.getWidth throw inside the try, so that banner keeps its default height.
        if(bannerBox!=null&&apps!=null) {
            int i=0;
            while(i < bannerBox.getChildCount()) {
                ImageView view = (ImageView) bannerBox.getChildAt(i);
                Bitmap b = loadBitmap((ActivationItem)view.getTag());
                //box inside size to ratio image
                try {

                    // The cast requires the root's parent to be a LinearLayout; otherwise the
                    // catch leaves this banner's height unchanged.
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

                    // Example: screen width 1080 minus margins of 30 and 30 gives 1020; a 510x170
                    // bitmap gives ratio 2.0 and a height of 340.
                    float ratio = ((float) adjustWidth / (float) b.getWidth());
                    float calulateHeight = (ratio * b.getHeight());

                    view.getLayoutParams().height = (int) calulateHeight;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
        }

    }

    /**
     * In this dialog only the cancel button is given this listener, so the other ids it matches
     * are never wired here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	
        	if (v.getId() == R.id.okBtn || v.getId() == R.id.backGroundImage) {
            	if(popupListener!=null) {
            		popupListener.onExecuteButtonClick();
            	}
            } else if (v.getId() == R.id.cancelBtn) {
            	if(popupListener!=null) {
            		popupListener.onCloseButtonClick();
            	}
            } else if(v.getId() == R.id.eraseBtn) {
            }

        	dismiss();
        }
    };

    /**
     * Opens the service server's execute page for the tapped item and reports the click.
     */
    private static void sendToServer(MarketListDialog view, ActivationItem appInfo) {
        try {
        	 boolean existApp = Utils.existApplication(view.context,
        			 appInfo.getPackageName());
             // Sent as existApp: 1 when the tapped item's package is installed, else 0.
             String exist = "0";
             if (existApp) {
                 exist = "1";
             }

            String adid = Utils.getAdvertisingId(view.context);
            String itemId = appInfo.getItemId();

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
            // Dismisses even if building or starting the intent failed; the banner's own finally
            // dismisses again afterwards.
            view.dismiss();
        }

        //send report to my Server
        try {

            ActivationSender activationSender = new ActivationSender(view.context);
            // Reports the tapped item with value 1, as the store path does.
            activationSender.postDialogEvent(C.getRegClickCountUrl(view.context.getPackageName()), appInfo, 1);
        } catch (Exception e) {
        }
    }

}
