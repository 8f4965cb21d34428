/*
 * Covers Google Play Games through the activity's static calls: sign-in and logout, leaderboards,
 * achievements and real-time multiplayer rooms. A test signs in by adding a Google account to the
 * AccountManager before launching. calls() reads what the game was told after the three launch
 * calls, and playGames() reads the Play Games records logged under Games.TAG. nextScreen() returns
 * the next activity started for a result, or null if none was. Room callbacks and activity results
 * are fed straight to the activity to walk a room through its states.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private static final String PLAYER = "player.one@example.com";

    /**
     * The account must exist before launch, because sign-in is tried during launch. The assertion
     * makes sure call index 1 is the success and not the failure.
     */
    private static ReinforceMasterActivity launchSignedIn() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(PLAYER, "com.google"));
        ReinforceMasterActivity activity = Host.launch().get();
        assertEquals("sendGoogleSigninSuccess()", Host.gameCalls().get(1));
        return activity;
    }

    private static List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        return Host.gameCalls().subList(3, Host.gameCalls().size());
    }

    private static List<String> playGames() {
        List<String> records = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Games.TAG)) {
            records.add(item.msg);
        }
        return records;
    }

    private static ShadowActivity.IntentForResult nextScreen(Activity activity) {
        // Idles first, so screens started by posted main-thread work are recorded too.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void signInWithTheDeviceAccountAndOut() {
        ReinforceMasterActivity activity = Host.launch().get();
        assertFalse(ReinforceMasterActivity.GooglePlay_getSigninState());
        // Before any sign-in, the user index is the literal "EMPTY", not null.
        assertEquals("EMPTY", ReinforceMasterActivity.GooglePlay_getUserIndex());

        shadowOf(AccountManager.get(activity)).addAccount(new Account(PLAYER, "com.google"));
        ReinforceMasterActivity.GooglePlay_signin();
        assertEquals("[sendGoogleSigninSuccess()]", calls().toString());
        // A successful sign-in stores state 1; the logout below stores 2.
        assertEquals(1, activity.app.getGooglePlaySignin());
        assertEquals(PLAYER, ReinforceMasterActivity.GooglePlay_getUserIndex());

        ReinforceMasterActivity.GooglePlay_logout();
        assertFalse(ReinforceMasterActivity.GooglePlay_getSigninState());
        assertEquals(2, activity.app.getGooglePlaySignin());
    }

    @Test
    public void aSignInDeclinedOnceIsNotTriedOnTheNextStart() {
        Host.launch();
        // Drops the first launch's log, so gameCalls holds only the second launch's calls.
        ShadowLog.reset();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(PLAYER, "com.google"));
        Host.launch();
        // Even with an account present, the second launch tries no sign-in, because it reads the
        // state the failed first launch stored. Only two calls appear.
        assertEquals(Arrays.asList("initJNIBridge()", "onDradelixCheckEnded(true)"), Host.gameCalls());
        assertFalse(ReinforceMasterActivity.GooglePlay_getSigninState());
    }

    @Test
    public void leaderboardScoreAndRank() {
        ReinforceMasterActivity activity = launchSignedIn();
        ReinforceMasterActivity.GooglePlay_openLeaderBoard();
        ShadowActivity.IntentForResult screen = nextScreen(activity);
        assertEquals(ReinforceMasterActivity.REQUEST_LEADERBOARD, screen.requestCode);

        ReinforceMasterActivity.GooglePlay_saveScore(1, 500);
        // A lower score for the same board does not replace the higher one, so the stored score
        // stays 500.
        ReinforceMasterActivity.GooglePlay_saveScore(1, 300);
        ReinforceMasterActivity.GooglePlay_requestMyRank(1);
        ReinforceMasterActivity.GooglePlay_requestMyRank(0);
        assertEquals(1, activity.google_rank[1]);
        assertEquals(500, activity.google_score[1]);
        // Board 0 got no score, so its rank stays -1.
        assertEquals(-1, activity.google_rank[0]);
    }

    @Test
    public void leaderboardAndAchievementsNeedTheSignIn() {
        ReinforceMasterActivity activity = Host.launch().get();
        ReinforceMasterActivity.GooglePlay_openLeaderBoard();
        ReinforceMasterActivity.GooglePlay_openAchievement();
        ReinforceMasterActivity.GooglePlay_updateAchievement(0, 120);
        // Without sign-in, opening each screen reports a failure, while the achievement update
        // reports nothing. So two failures appear, with no screen and no Play Games record.
        assertEquals("[sendGoogleSigninFailure(12201), sendGoogleSigninFailure(12201)]", calls().toString());
        assertNull(nextScreen(activity));
        assertTrue(playGames().isEmpty());
    }

    @Test
    public void achievementsUnlockAndIncrementByStage() {
        ReinforceMasterActivity activity = launchSignedIn();
        ReinforceMasterActivity.GooglePlay_openAchievement();
        assertEquals(ReinforceMasterActivity.REQUEST_ACHIEVEMENT, nextScreen(activity).requestCode);

        ReinforceMasterActivity.GooglePlay_saveAchievement(2, 0);
        ReinforceMasterActivity.GooglePlay_updateAchievement(0, 120);
        // The two calls together must produce exactly these unlocks and increments, in this order
        // and with these amounts.
        assertEquals(Arrays.asList(
                "unlock YOUR_ACHIEVEMENT_ID_THE_FIRST_ENCHANTMENT",
                "unlock YOUR_ACHIEVEMENT_ID_THE_FIRST_BATTLE",
                "unlock YOUR_ACHIEVEMENT_ID_STAGE_50_CLEAR",
                "unlock YOUR_ACHIEVEMENT_ID_STAGE_100_CLEAR",
                "increment YOUR_ACHIEVEMENT_ID_STAGE_400_CLEAR 30",
                "increment YOUR_ACHIEVEMENT_ID_STAGE_300_CLEAR 40",
                "increment YOUR_ACHIEVEMENT_ID_STAGE_200_CLEAR 60",
                "increment YOUR_ACHIEVEMENT_ID_STAGE_150_CLEAR 80"), playGames());
    }

    @Test
    public void quickGameRoomConnectsSendsReceivesAndLeaves() {
        ReinforceMasterActivity activity = launchSignedIn();
        // Returns 1 once the room request is made, and the waiting room opens for it.
        assertEquals(1, ReinforceMasterActivity.GooglePlay_Multiplay_QuickGame());
        assertEquals(ReinforceMasterActivity.RC_WAITING_ROOM, nextScreen(activity).requestCode);

        // The quick game has already set the room id. The test builds a two-player room with that
        // id and connects it with status 0.
        String roomId = activity.mRoomId;
        Room room = new Room(roomId, new ArrayList<Participant>(Arrays.asList(
                new Participant("p_1", PLAYER), new Participant("p_2", "friend"))));
        activity.onRoomConnected(0, room);
        ReinforceMasterActivity.GooglePlay_Multiplay_sendMessage("attack");
        activity.onRealTimeMessageReceived(new RealTimeMessage("p_2", "defend".getBytes()));
        assertEquals(1, ReinforceMasterActivity.GooglePlay_Multiplay_LeaveGame());
        // Expected game calls from this test, in order: the connected room, the received message,
        // then the room after leaving.
        assertEquals(Arrays.asList("onGooglePlayMultiRoom(100, 2)", "onGooglePlayMultiReceive(p_2, defend)",
                "onGooglePlayMultiRoom(901, 0)"), calls());
        // The message goes to p_2 only; p_1 belongs to the signed-in player and gets nothing.
        assertEquals(Arrays.asList("sendReliableMessage " + roomId + " to p_2: attack"), playGames());
        // Once the room has been left, a second leave returns -1.
        assertEquals(-1, ReinforceMasterActivity.GooglePlay_Multiplay_LeaveGame());
    }

    @Test
    public void roomScreensResults() {
        ReinforceMasterActivity activity = launchSignedIn();
        assertEquals(1, ReinforceMasterActivity.GooglePlay_Multiplay_CreateRoom());
        assertEquals(ReinforceMasterActivity.RC_SELECT_PLAYERS, nextScreen(activity).requestCode);
        // A cancelled player selection opens nothing. The OK result carrying a list of player ids
        // opens the waiting room.
        activity.onActivityResult(ReinforceMasterActivity.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(ReinforceMasterActivity.RC_SELECT_PLAYERS, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("friend"))));
        assertEquals(ReinforceMasterActivity.RC_WAITING_ROOM, nextScreen(activity).requestCode);
        activity.onActivityResult(ReinforceMasterActivity.RC_WAITING_ROOM, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(ReinforceMasterActivity.RC_WAITING_ROOM, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);

        assertEquals(1, ReinforceMasterActivity.GooglePlay_Multiplay_Inbox());
        assertEquals(ReinforceMasterActivity.RC_INVITAITION_INBOX, nextScreen(activity).requestCode);
        Bundle extras = new Bundle();
        extras.putParcelable(Multiplayer.EXTRA_INVITATION, new Invitation("inv7"));
        activity.onActivityResult(ReinforceMasterActivity.RC_INVITAITION_INBOX, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertEquals(ReinforceMasterActivity.RC_WAITING_ROOM, nextScreen(activity).requestCode);
        // Accepting an invitation joins a room whose id is built from the invitation id, so inv7
        // gives room_inv7.
        assertEquals("room_inv7", activity.mRoomId);

        // The five room events produced by the results above, in the order the game received them.
        assertEquals(Arrays.asList("onGooglePlayMultiRoom(910, 0)", "onGooglePlayMultiRoom(901, 0)",
                "onGooglePlayMultiRoom(910, 0)", "onGooglePlayMultiRoom(901, 0)", "onGooglePlayMultiRoom(900, 0)"), calls());
    }

    @Test
    public void invitationBroughtBySignInIsAccepted() {
        ReinforceMasterActivity activity = launchSignedIn();
        assertEquals(0, ReinforceMasterActivity.GooglePlay_isExistInvitation());
        Bundle hint = new Bundle();
        hint.putParcelable(Multiplayer.EXTRA_INVITATION, new Invitation("inv3"));
        // Sign-in can carry an invitation in its connection hint. onConnected keeps it, so
        // GooglePlay_isExistInvitation goes from 0 to 1.
        activity.getGameHelper().onConnected(hint);
        assertEquals(1, ReinforceMasterActivity.GooglePlay_isExistInvitation());
        ReinforceMasterActivity.GooglePlay_CheckInvitation();
        assertEquals(ReinforceMasterActivity.RC_WAITING_ROOM, nextScreen(activity).requestCode);
        assertEquals("room_inv3", activity.mRoomId);

        // A join that fails hands back no room: no waiting room, and the screen may sleep again.
        activity.onJoinedRoom(7000, null);
        assertNull(nextScreen(activity));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void multiplayerNeedsTheSignIn() {
        Host.launch();
        // Without sign-in, each multiplayer call returns -1.
        assertEquals(-1, ReinforceMasterActivity.GooglePlay_Multiplay_QuickGame());
        assertEquals(-1, ReinforceMasterActivity.GooglePlay_isExistInvitation());
        assertEquals(-1, ReinforceMasterActivity.GooglePlay_Multiplay_sendMessage("x"));
        // Across the three calls, the game receives only one sign-in failure.
        assertEquals("[sendGoogleSigninFailure(12201)]", calls().toString());
    }
}
