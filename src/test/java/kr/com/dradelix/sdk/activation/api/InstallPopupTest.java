/*
 * Tests the SDK's install popups from a plain host activity. Each test writes an ad list and
 * installs through AdLists, calls a showInstallPopup variant and checks its return code. It then
 * lets the main looper run, finds the latest dialog, clicks its buttons and reads the activity
 * intent that follows. Clicks also reach the optional popup listener, which records them in
 * popupClicks.
 */
package kr.com.dradelix.sdk.activation.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kr.com.dradelix.sdk.activation.AdLists;
import kr.com.dradelix.sdk.activation.R;
import kr.com.dradelix.sdk.activation.activity.DradelixDialogActivity;
import kr.com.dradelix.sdk.activation.dialog.ExistDialog;
import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.util.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    private static final String BUTTON = AdLists.BUTTON;
    private Activity activity;
    /**
     * Callback names in the order the popup listener reports them.
     */
    private final List<String> popupClicks = new ArrayList<String>();
    private final DradelixActivationAPI.DradelixInstallPopupInterface listener =
            new DradelixActivationAPI.DradelixInstallPopupInterface() {
                public void onCloseButtonClick() {
                    popupClicks.add("close");
                }

                public void onExecuteButtonClick() {
                    popupClicks.add("execute");
                }
            };

    @Before
    public void host() {
        // Forgets any ad list read by an earlier test, then sets up a bare activity to host the
        // dialogs.
        DradelixActivationAPI.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The ad list appears; nothing has read it yet, so each popup's first call reads it. */
    private void twoAds(int multiLine) {
        // Both items target operator 1; ad1 has execute type 1 and ad2 type 0, which decides below
        // whether a click opens the store or the server page.
        AdLists.write(BUTTON, multiLine, AdLists.item("11", "com.example.ad1", 1, 1), AdLists.item("12", "com.example.ad2", 0, 1));
    }

    private static Dialog shown() {
        // Dialogs appear only after the main looper runs; returns null when none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the work the click posts, such as starting an activity or dismissing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Store and web pages carry their address as data; intents without data are read by their
        // action.
        return intent.getDataString() != null ? intent.getDataString() : intent.getAction();
    }

    @Test
    public void flagsAndMissingAdsShowNoPopup() {
        // No ad list at all.
        assertEquals(DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO, DradelixActivationAPI.showInstallPopup(activity, BUTTON));
        Properties flags = new Properties();
        flags.setProperty(BUTTON, "label|com.example.ad1|1|" + System.currentTimeMillis());
        ActivationManager.storeProperties(activity, flags, "dradelix_activation_flag_list.properties", "test");
        AdLists.install("com.example.ad1", 0);
        // A count 1 flag for an installed app makes both popups return 10 without showing
        // anything.
        assertEquals(10, DradelixActivationAPI.showInstallPopup(activity, BUTTON));
        assertEquals(10, DradelixActivationAPI.showInstallPopup2(activity, BUTTON, "com.example.host", ""));
        flags.setProperty(BUTTON, "label|com.example.gone|2|" + System.currentTimeMillis());
        ActivationManager.storeProperties(activity, flags, "dradelix_activation_flag_list.properties", "test");
        // A count 2 flag for an app that is not installed gives 50.
        assertEquals(50, DradelixActivationAPI.showInstallPopup3(activity, BUTTON, "com.example.host"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void singlePopupOpensTheStoreAndRecordsShowAndClick() {
        twoAds(0);
        AdLists.install("com.example.ad2", 0);
        // Only ad1 is missing, so the single popup offers it and returns 70.
        assertEquals(70, DradelixActivationAPI.showInstallPopup(activity, BUTTON, listener));
        Dialog dialog = shown();
        click(dialog, R.id.okBtn);
        // ad1 has execute type 1, so the OK button opens its store page.
        assertEquals("market://details?id=com.example.ad1", started());
        assertEquals("[execute]", popupClicks.toString());
        assertFalse(dialog.isShowing());
        Properties history = new Properties();
        try {
            // The popup records both the show and the click of ad1 in this file among the app's
            // own files.
            history.load(activity.openFileInput("show_and_click_history.properties"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertTrue(history.containsKey("com.example.ad1.show"));
        assertTrue(history.containsKey("com.example.ad1.click"));
    }

    @Test
    public void singlePopupWithoutStoreLinkGoesThroughTheServerOrCloses() {
        twoAds(0);
        AdLists.install("com.example.ad1", 0);
        DradelixActivationAPI.showInstallPopup(activity, BUTTON, listener);
        click(shown(), R.id.okBtn);
        // ad2 has execute type 0, so OK opens the server's execute page for item 12 with the
        // device id.
        assertTrue(started().startsWith("http://activation-main.example/action/ExecuteWeb.asp?id=12&deviceId="));

        DradelixActivationAPI.showInstallPopup(activity, BUTTON, listener);
        // Cancel reports close to the listener.
        click(shown(), R.id.cancelBtn);
        assertEquals("[execute, close]", popupClicks.toString());
    }

    @Test
    public void multiLinePopupShowsABannerPerMissingAppAndReportsTheTappedOne() {
        twoAds(1);
        // A multi-line button shows one banner per missing app, in list order, and returns 80.
        assertEquals(80, DradelixActivationAPI.showInstallPopup(activity, BUTTON));
        LinearLayout banners = (LinearLayout) shown().findViewById(R.id.bannerBox);
        assertEquals(2, banners.getChildCount());
        banners.getChildAt(1).performClick();
        assertTrue(started().contains("ExecuteWeb.asp?id=12&"));
        // The click report may be logged after the click returns, so the log is polled for up to
        // 20 seconds; the last matching line wins, and if none appears report stays null and the
        // check below fails.
        long end = System.currentTimeMillis() + 20000;
        String report = null;
        while (report == null && System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DRADELIX")) {
                if (item.msg.contains("RegClickCount.asp")) {
                    report = item.msg;
                }
            }
        }
        // The item id and package name the tapped second banner.
        assertTrue(report, report.contains("itemId=12&targetPackage=com.example.ad2&value=1"));

        AdLists.install("com.example.ad1", 0);
        DradelixActivationAPI.showInstallPopup(activity, BUTTON);
        // With ad1 installed only ad2's banner is left.
        assertEquals(1, ((LinearLayout) shown().findViewById(R.id.bannerBox)).getChildCount());
        AdLists.install("com.example.ad2", 0);
        // With both ads installed the call returns 40.
        assertEquals(40, DradelixActivationAPI.showInstallPopup(activity, BUTTON));
    }

    @Test
    public void otherAppAndXingPopupsHaveAnEraseButton() {
        twoAds(0);
        AdLists.install("com.example.ad2", 0);
        // The other-app popup shows the given label on its erase button and returns 30.
        assertEquals(30, DradelixActivationAPI.showInstallPopup2(activity, BUTTON, "com.example.host", "광고 지우기"));
        Dialog dialog = shown();
        assertEquals("광고 지우기", ((Button) dialog.findViewById(R.id.eraseBtn)).getText().toString());
        click(dialog, R.id.eraseBtn);
        // Erase opens the store page of the host package passed in.
        assertEquals("market://details?id=com.example.host", started());

        // showInstallPopup3 shows the erase button too, with no label passed.
        assertEquals(30, DradelixActivationAPI.showInstallPopup3(activity, BUTTON, "com.example.host"));
        assertEquals(View.VISIBLE, shown().findViewById(R.id.eraseBtn).getVisibility());
        AdLists.install("com.example.ad1", 0);
        // With both ads installed it returns 20.
        assertEquals(20, DradelixActivationAPI.showInstallPopup3(activity, BUTTON, "com.example.host"));
    }

    @Test
    public void tstorePopupByCarrier() {
        twoAds(0);
        // Return codes trace the conditions: 6 before package com.skt.skaf.A000Z00040 is
        // installed, 5 after it with no SIM operator set, and 4 with operator 45005, when the
        // popup is shown.
        assertEquals(6, DradelixActivationAPI.showTstoreInstallPopup(activity, BUTTON));
        AdLists.install("com.skt.skaf.A000Z00040", 0);
        assertEquals(5, DradelixActivationAPI.showTstoreInstallPopup(activity, BUTTON));
        shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setSimOperator("45005");
        assertEquals(4, DradelixActivationAPI.showTstoreInstallPopup(activity, BUTTON));
        click(shown(), R.id.okBtn);
        Intent collab = shadowOf(activity).getNextStartedActivity();
        // OK starts a COLLAB_ACTION intent aimed at that package, carrying its request as a
        // byte-array extra.
        assertEquals("COLLAB_ACTION", collab.getAction());
        assertEquals("com.skt.skaf.A000Z00040", collab.getComponent().getPackageName());
        assertTrue(new String(collab.getByteArrayExtra("com.skt.skaf.COL.URI")).startsWith("MULTI_DOWNLOAD/1/PID1"));

        AdLists.install("com.example.ad1", 0);
        AdLists.install("com.example.ad2", 0);
        // With both ads installed the call returns 1.
        assertEquals(1, DradelixActivationAPI.showTstoreInstallPopup(activity, BUTTON));
    }

    @Test
    public void existDialogOpensTheKcExecutePage() {
        twoAds(0);
        // Installing the kc package named in the list is what makes the page end with existKc=Y.
        AdLists.install("com.example.kc", 0);
        ActivationItem kc = new ActivationItem();
        kc.setPackageName("com.example.kc.target");
        kc.setSortOrder(2);
        ExistDialog dialog = new ExistDialog(activity, kc, BitmapLoader.loadBitmap("http://img.example/banner/11.png"));
        dialog.show();
        click(dialog, R.id.banner);
        String page = started();
        assertTrue(page, page.startsWith("http://activation-main.example/action/ExecuteWebKC.asp?id=com.example.kc.target&"));
        assertTrue(page, page.endsWith("&existKc=Y&existGmk=N"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerActivityOpensTheStoreOrTheExecutePage() {
        Intent store = new Intent().putExtra("dialogType", 1).putExtra("packageName", "com.example.ad1")
                .putExtra("image", "http://img.example/banner/11.png");
        // Only caches banner 11 for the activity to show; the returned XML is not used, and no ad
        // list is written.
        AdLists.item("11", "com.example.ad1", 1, 0);
        // dialogType 1 shows a banner that opens the store page of packageName and finishes the
        // activity.
        DradelixDialogActivity banner = Robolectric.buildActivity(DradelixDialogActivity.class, store).setup().get();
        banner.findViewById(R.id.banner).performClick();
        assertEquals("market://details?id=com.example.ad1", shadowOf(banner).getNextStartedActivity().getDataString());
        assertTrue(banner.isFinishing());

        // putExtra changes the same intent, so this launch and the next both use dialogType 2.
        banner = Robolectric.buildActivity(DradelixDialogActivity.class, store.putExtra("dialogType", 2)).setup().get();
        banner.findViewById(R.id.okBtn).performClick();
        String page = shadowOf(banner).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith("http://activation-main.example/action/ExecuteWebKC.asp?id=com.example.ad1&deviceId="));
        // Unlike the dialog test, the kc package is not installed here and the page ends with
        // existKc=N.
        assertTrue(page, page.endsWith("&existKc=N&existGmk=N"));

        // An image with no cached file makes the activity finish as soon as it is set up.
        banner = Robolectric.buildActivity(DradelixDialogActivity.class, store.putExtra("image", "http://img.example/none.png")).setup().get();
        assertTrue(banner.isFinishing());
    }
}
