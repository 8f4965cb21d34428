/*
 * Tests the SDK's activation check, its stored flags, the cache reset on a version change, ad
 * info, past days and the banner switch. Each test starts with the SDK's list forgotten and sets
 * up ads, flags and installs through AdLists and the flags file. It then compares the answers of
 * DradelixActivationAPI's static and instance methods.
 */
package kr.com.dradelix.sdk.activation.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kr.com.dradelix.sdk.activation.AdLists;
import kr.com.dradelix.sdk.activation.common.C;
import kr.com.dradelix.sdk.activation.model.AdInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivationApiTest {
    /**
     * Milliseconds in a day, used to age flags and install times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Properties file that holds a flag per button.
     */
    private static final String FLAGS = "dradelix_activation_flag_list.properties";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheAdList() {
        // A list read in an earlier test must not carry into this one.
        DradelixActivationAPI.reset();
    }

    /** Both listeners' answers to a check: "enabled package code". */
    private String check(String btnId, int expiredDay) {
        final List<String> results = new ArrayList<String>();
        DradelixActivationAPI api = DradelixActivationAPI.getInstance(app);
        api.setDradelixActivationInterface((btn, enabled, description) -> results.add(enabled + " " + description));
        api.setDradelixActivationXingInterface((btn, enabled, code, description) -> results.add("" + code));
        api.checkActivation(app, btnId, expiredDay);
        // Joins the answers in call order; with an empty description the parts are "true " and
        // "5", joined as "true  5" and collapsed to "true 5".
        return String.join(" ", results).replace("  ", " ");
    }

    private void flag(String packageName, int count, long time) {
        Properties flags = new Properties();
        // Value form is label|package|count|time; each call stores a new Properties holding just
        // this one entry.
        flags.setProperty(AdLists.BUTTON, "label|" + packageName + "|" + count + "|" + time);
        ActivationManager.storeProperties(app, flags, FLAGS, "test");
    }

    private void twoAds() {
        AdLists.write(AdLists.BUTTON, 0, AdLists.item("11", "com.example.ad1", 1, 0), AdLists.item("12", "com.example.ad2", 0, 0));
    }

    @Test
    public void checkWithoutFlagsFollowsTheAdList() {
        // With no ad list the check passes with code 5.
        assertEquals("true 5", check(AdLists.BUTTON, 7));
        twoAds();
        AdLists.install("com.example.ad1", 0);
        // One of two ads missing: the check fails and names the missing package with code 4.
        assertEquals("false com.example.ad2 4", check(AdLists.BUTTON, 7));
        // A button absent from the list passes with code 7.
        assertEquals("true 7", check("OtherButton", 7));
        AdLists.install("com.example.ad2", 0);
        assertEquals("true 6", check(AdLists.BUTTON, 7));
    }

    @Test
    public void flagOfTheButtonDecidesTheCheck() {
        long now = System.currentTimeMillis();
        flag("com.example.ad1", 2, now);
        // A flag decides the answer even with no ad list: count 2 gives code 8 and count 1 gives
        // code 3.
        assertEquals("true 8", check(AdLists.BUTTON, 7));
        flag("com.example.ad1", 1, now);
        assertEquals("true 3", check(AdLists.BUTTON, 7));
        twoAds();
        // Once a list exists, a count 1 flag for an app not installed fails with its package and
        // code 2; installing it gives code 1.
        assertEquals("false com.example.ad1 2", check(AdLists.BUTTON, 7));
        AdLists.install("com.example.ad1", 0);
        assertEquals("true 1", check(AdLists.BUTTON, 7));
    }

    @Test
    public void expiredFlagsAreResetAfterThisCheck() {
        flag("com.example.ad1", 2, System.currentTimeMillis() - 6 * DAY);
        // A six-day-old flag is within the seven-day limit and stays stored.
        check(AdLists.BUTTON, 7);
        assertEquals(1, ActivationManager.loadActivationFlags(app, FLAGS).size());
        flag("com.example.ad1", 2, System.currentTimeMillis() - 8 * DAY);
        // The eight-day-old flag still gives the same answer as a fresh count 2 flag, and is
        // removed only after this check.
        assertEquals("true 8", check(AdLists.BUTTON, 0));
        assertTrue(ActivationManager.loadActivationFlags(app, FLAGS).isEmpty());
    }

    @Test
    public void flagEntryNotInItsFormIsSkipped() {
        Properties flags = new Properties();
        flags.setProperty("A", "label|com.example.a|1|100");
        // "one" is not a number, so entry B is dropped; A splits into name, package, count and
        // timestamp.
        flags.setProperty("B", "label|com.example.b|one|100");
        ActivationManager.storeProperties(app, flags, FLAGS, "test");
        assertEquals("A com.example.a 1 100", ActivationManager.loadActivationFlags(app, FLAGS).stream()
                .map(t -> t.getName() + " " + t.getDescription() + " " + t.getCount() + " " + t.getTimestamp())
                .reduce("", String::concat));
    }

    @Test
    public void initializeClearsTheCacheOnlyWhenTheVersionGoesUp() {
        twoAds();
        File list = new File(Environment.getExternalStorageDirectory(), C.appDataDirPath + "dradelix_activations.xml");
        File banner = new File(Environment.getExternalStorageDirectory(), C.nomediaPath + "/11.png");
        DradelixActivationAPI.initialize(app);
        assertTrue(list.exists());
        // The first run stores this app's version code, 1, in the adry preferences and keeps the
        // cached list.
        assertEquals(1, app.getSharedPreferences("adry", 0).getInt("key_this_app_version_code", -1));

        // Lowering the stored code makes the next initialize see a newer version, so it deletes
        // the cached list and banner and stores 1 again.
        app.getSharedPreferences("adry", 0).edit().putInt("key_this_app_version_code", 0).commit();
        DradelixActivationAPI.initialize(app);
        assertFalse(list.exists());
        assertFalse(banner.exists());
        assertEquals(1, app.getSharedPreferences("adry", 0).getInt("key_this_app_version_code", -1));
    }

    @Test
    public void adInfoAndPastDays() {
        long now = System.currentTimeMillis();
        assertNull(DradelixActivationAPI.getDradelixAdInfo(app, AdLists.BUTTON));
        // With no ad list getPastDays answers -999.
        assertEquals(-999, DradelixActivationAPI.getPastDays(app, AdLists.BUTTON));
        twoAds();
        // Installed three days and one second ago, so the past days come to 3 whole days.
        AdLists.install("com.example.ad2", now - 3 * DAY - 1000);
        ArrayList<AdInfo> info = DradelixActivationAPI.getDradelixAdInfo(app, AdLists.BUTTON);
        // Entries follow the item order of the list: ad1, then ad2.
        assertFalse(info.get(0).isInstalled);
        assertTrue(info.get(1).isInstalled);
        assertEquals(now - 3 * DAY - 1000, info.get(1).getLongDate());
        assertEquals(3, DradelixActivationAPI.getPastDays(app, AdLists.BUTTON));
        assertNull(DradelixActivationAPI.getDradelixAdInfo(app, "OtherButton"));
        // Whole days between the two times, truncated toward zero and signed by order: 36 hours is
        // 1.5 days, giving 1 forward and -1 backward.
        assertEquals(1, DradelixActivationAPI.differenceBetweenDate(0, 36 * 60 * 60 * 1000));
        assertEquals(-1, DradelixActivationAPI.differenceBetweenDate(36 * 60 * 60 * 1000, 0));
    }

    @Test
    public void bannerIsOffForSomeDaysAfterTheNewestInstall() {
        long now = System.currentTimeMillis();
        // With no ad list the answer is false.
        assertFalse(DradelixActivationAPI.checkBannerOnOffByAPI(app, AdLists.BUTTON, 7));
        twoAds();
        AdLists.install("com.example.ad1", now - 3 * DAY);
        // The single installed ad is three days old, inside the seven days, giving true; at eight
        // days the answer is false.
        assertTrue(DradelixActivationAPI.checkBannerOnOffByAPI(app, AdLists.BUTTON, 7));
        AdLists.install("com.example.ad1", now - 8 * DAY);
        assertFalse(DradelixActivationAPI.checkBannerOnOffByAPI(app, AdLists.BUTTON, 7));

        // All installed, the newest before this app itself: on, whatever the days.
        AdLists.install("com.example.ad2", now - 3 * DAY);
        // With both ads installed and the newest installed three days ago, the result turns on
        // this app's own first-install time: one day ago gives false, five days ago gives true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = now - DAY;
        assertFalse(DradelixActivationAPI.checkBannerOnOffByAPI(app, AdLists.BUTTON, 7));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = now - 5 * DAY;
        assertTrue(DradelixActivationAPI.checkBannerOnOffByAPI(app, AdLists.BUTTON, 7));
    }
}
