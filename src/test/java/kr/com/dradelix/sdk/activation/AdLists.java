/*
 * Writes the SDK's input files for tests: an ad list XML holding one button of items and a cached
 * banner image per item under external storage. It also adds fake installed packages to the shadow
 * PackageManager. The list writer resets the SDK so that its next call reads the new list.
 */
package kr.com.dradelix.sdk.activation;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;
import kr.com.dradelix.sdk.activation.common.C;

/**
 * Test input: the ad list and banners that the ad server leaves in the SDK's shared folder, and the
 * apps installed on the device.
 */
public final class AdLists {
    /**
     * The button id that test lists and flags use.
     */
    public static final String BUTTON = "ReinforceMasterTC";
    /**
     * Base64 bytes written as each item's cached banner file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAYAAAB/qH1jAAAAEklEQVR42mPQiDrxHxkzoAsAACstEkk6hV4+AAAAAElFTkSuQmCC";

    /** An item of the button, with its banner image cached. */
    public static String item(String id, String packageName, int executeType, int targetOperator) {
        write(new File(Environment.getExternalStorageDirectory(), C.nomediaPath + "/" + id + ".png"),
                Base64.decode(PNG, Base64.DEFAULT));
        return "<itemActivation><id>" + id + "</id><packageName>" + packageName + "</packageName>"
                + "<image>http://img.example/banner/" + id + ".png</image><pid>PID" + id + "</pid>"
                + "<targetOperator>" + targetOperator + "</targetOperator><executeType>" + executeType + "</executeType>"
                + "</itemActivation>";
    }

    /** Writes the ad list with one button of these items, and forgets the list the SDK read before. */
    public static void write(String button, int multiLine, String... items) {
        // Besides the button, the list names a working app and a kc entry whose package,
        // com.example.kc, a popup test installs.
        StringBuilder xml = new StringBuilder("<activations><workingApps>com.android.vending</workingApps>"
                + "<kc><type>2</type><packageName>com.example.kc</packageName><image1>http://img.example/kc.png</image1></kc>"
                + "<btn id=\"" + button + "\" type=\"1\" multiLine=\"" + multiLine + "\">");
        // Items keep the given order, which the tests read back by index.
        for (String item : items) {
            xml.append(item);
        }
        write(new File(Environment.getExternalStorageDirectory(), C.appDataDirPath + "dradelix_activations.xml"),
                xml.append("</btn></activations>").toString().getBytes());
        DradelixActivationAPI.reset();
    }

    public static void install(String packageName, long firstInstallTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The banner test installs one package twice to move this time.
        info.firstInstallTime = firstInstallTime;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void write(File file, byte[] content) {
        // Creates missing folders first; any write failure fails the test as an AssertionError.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
