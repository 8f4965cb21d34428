/*
 * Checks how the activity reports the Dradelix activation check and popup to the game; the ads
 * involved are written through AdLists. Each test resets the activation API before launching,
 * because launch itself runs the check.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import kr.com.dradelix.sdk.activation.AdLists;
import kr.com.dradelix.sdk.activation.R;
import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

@RunWith(RobolectricTestRunner.class)
public class DradelixGameTest {
    private ReinforceMasterActivity activity;

    @Before
    public void launch() {
        // Clears state such as ad lists an earlier test wrote, so each test starts with none.
        DradelixActivationAPI.reset();
        activity = Host.launch().get();
    }

    private static List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        return Host.gameCalls().subList(3, Host.gameCalls().size());
    }

    @Test
    public void withoutAdsTheGameIsActivatedAndNoPopupShows() {
        ReinforceMasterActivity.Dradelix_checkActivation();
        ReinforceMasterActivity.Dradelix_showPopup();
        // With no ads listed, both the check and the popup report the game as activated at once.
        assertEquals("[onDradelixCheckEnded(true), onDradelixCheckEnded(true)]", calls().toString());
    }

    @Test
    public void missingAppKeepsTheGameInactive() {
        // An ad for an app that is not installed keeps the check false.
        AdLists.write("ReinforceMasterTC", 0, AdLists.item("11", "com.example.ad1", 1, 0));
        ReinforceMasterActivity.Dradelix_checkActivation();
        assertEquals("[onDradelixCheckEnded(false)]", calls().toString());
    }

    @Test
    public void popupForAMissingAppOpensTheStoreAndChecksAgain() {
        // The popup shows the ads of this app's Dradelix id; the check is for the game's button.
        AdLists.write(ReinforceMasterApp.MOJISEADS_ID, 0, AdLists.item("11", "com.example.ad1", 1, 0));
        ReinforceMasterActivity.Dradelix_showPopup();
        // Showing the popup reports nothing to the game until a button is pressed.
        assertEquals("[]", calls().toString());

        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.okBtn)).performClick();
        // Pressing OK opens the store page for the listed package and then runs the check again.
        assertEquals("market://details?id=com.example.ad1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("[onDradelixCheckEnded(true)]", calls().toString());
    }
}
