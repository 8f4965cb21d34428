/*
 * Checks the activity's device-facing static helpers. These cover the guest key taken from the
 * telephony device id or the Wi-Fi MAC address, the MAC and signing-hash lookups, the toast,
 * vibration, the share chooser, the installed-app query, and the exit and data-fee dialogs.
 * device() installs the shadowed telephony and Wi-Fi values and resets the kept guest key. click()
 * presses a dialog button and then idles, so work posted by the button's handler has run before
 * the test asserts.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /** A self-signed certificate; openssl gives its SHA1 fingerprint as CERT_SHA1. */
    private static final String CERT = "MIIBkjCCATmgAwIBAgIUU1km8XA8uQL++DfR+8XnNQKnkiswCgYIKoZIzj0EAwIwHjEcMBoGA1UEAwwTUmVpbmZvcmNlTWFz"
            + "dGVyVGVzdDAgFw0yNjEyMTYxOTU3MjdaGA8yMTI2MTEyMjE5NTcyN1owHjEcMBoGA1UEAwwTUmVpbmZvcmNlTWFzdGVyVGVzdDBZMBMGByqGSM49"
            + "AgEGCCqGSM49AwEHA0IABOgH60m0sb1p9sZLkSUBK6FY387Dc9hoTtUM+TqqeO4cA5LpPEsEDknqg14na/74v+gOpzNx+8gENgKGR85Gu7KjUzBR"
            + "MB0GA1UdDgQWBBRQlfwAHhBpMhNVQ+EF5xHV4X2aFjAfBgNVHSMEGDAWgBRQlfwAHhBpMhNVQ+EF5xHV4X2aFjAPBgNVHRMBAf8EBTADAQH/MAoG"
            + "CCqGSM49BAMCA0cAMEQCIFKbmTPK45kQ6PZI2ehtRXz9pWLjlW54vn9vNth2sMHaAiAiXz92NKaRchXtNuXAxL7ambxuT71OHkrZZSsMStSyKw==";
    private static final String CERT_SHA1 = "7F:62:22:D4:F7:EE:CA:6E:5D:06:7F:84:E8:7F:01:FD:A1:F4:5D:E1";

    private ReinforceMasterActivity activity;

    @Before
    public void launch() {
        activity = Host.launch().get();
    }

    /**
     * Sets the device id and MAC the activity will read, then resets the kept guest key so the
     * next GetGuestKey derives a key from these values. Without the reset, the key from an earlier
     * call would come back, as guestKeyFromTheDeviceIdIsKept shows.
     */
    private void device(String deviceId, String mac) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress(mac);
        // The MAC is read through the WifiManager's connection info, so a WifiInfo carrying the
        // MAC is installed there.
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity.app.setGuestKey("");
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestKeyFromTheDeviceIdIsKept() {
        device("356938035643809", "0a:1b:2c:3d:4e:5f");
        String key = ReinforceMasterActivity.GetGuestKey();
        // A key from a device id starts with G1. The exact expected value pins the derivation, so
        // any change to it fails here.
        assertEquals("G18435708099445299", key);
        // Changing the device id afterwards leaves the key as it was: once derived, the key is
        // kept and returned unchanged.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        assertEquals(key, ReinforceMasterActivity.GetGuestKey());
    }

    @Test
    public void guestKeyWithoutADeviceIdComesFromTheMacAddress() {
        device("", "1a:1b:2c:3d:4e:5f");
        String first = ReinforceMasterActivity.GetGuestKey();
        device("", "2a:1b:2c:3d:4e:5f");
        String second = ReinforceMasterActivity.GetGuestKey();
        // Without a device id the key is G2 followed by 16 digits. It depends on the MAC: two
        // addresses differing only in their first byte give different keys.
        assertTrue(first.matches("G2[0-9]{16}"));
        assertNotEquals(first, second);

        device("", "");
        // With neither a device id nor a MAC, a fixed key is returned.
        assertEquals("G92345678923456789", ReinforceMasterActivity.GetGuestKey());
    }

    @Test
    public void macAddressAppHashAndClientTarget() {
        device("", "0a:1b:2c:3d:4e:5f");
        assertEquals("0a:1b:2c:3d:4e:5f", ReinforceMasterActivity.GetMacAddress());
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // The package's signatures are replaced by one built from CERT. GetAppHashkey then hashes
        // a known certificate and must return its SHA1 fingerprint as colon-separated uppercase
        // hex pairs.
        info.signatures = new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        assertEquals(CERT_SHA1, ReinforceMasterActivity.GetAppHashkey());
        assertEquals(0, ReinforceMasterActivity.GetClientTarget());
    }

    @Test
    public void toastVibrationShareAndInstalledApps() {
        ReinforceMasterActivity.ShowToast("강화 성공");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is shown exactly as passed in, after the idle runs the posted toast.
        assertEquals("강화 성공", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        ReinforceMasterActivity.Vibrate(150);
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        ReinforceMasterActivity.VibratePattern("0,100,50,200");
        // VibratePattern splits the comma-separated string into the long[] pattern it hands to the
        // vibrator.
        assertEquals("[0, 100, 50, 200]", java.util.Arrays.toString(shadowOf(vibrator).getPattern()));

        ReinforceMasterActivity.ShareWith("my sword is +15");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // ShareWith wraps the text in a chooser intent with a fixed title. The inner intent
        // carries the text as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("공유하기", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my sword is +15", send.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(ReinforceMasterActivity.isInstalledApp("com.example.other"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        // isInstalledApp answers from the package manager, so it turns true only after the package
        // is installed there.
        assertTrue(ReinforceMasterActivity.isInstalledApp("com.example.other"));
    }

    @Test
    public void exitDialogOkKillsTheGame() {
        ReinforceMasterActivity.ExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("게임 종료", shadowOf(dialog).getTitle().toString());
        // The negative button only dismisses the dialog. The process is killed only through the
        // positive button.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void dataFeeAgreementOkTellsTheGameAndCancelTerminates() {
        ReinforceMasterActivity.DataFeeAgreement();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Index 3 is the first call after the three that launch makes.
        assertEquals("OnDataFeeAgreementOk()", Host.gameCalls().get(3));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        ReinforceMasterActivity.DataFeeAgreement();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the agreement kills the process and reports nothing to the game.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
