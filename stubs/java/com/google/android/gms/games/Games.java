/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.Games): the entry points
 * the game's activity uses. Each stand-in service answers from what the game gave it; no Google
 * server is reached.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
    /** Logcat tag under which the stand-in services record what they were asked to do. */
    public static final String TAG = "PlayGamesStandIn";
    public static final String EXTRA_PLAYER_IDS = "players";

    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Players Players = new Players();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Invitations Invitations = new Invitations();

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }
}
