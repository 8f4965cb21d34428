/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.achievement.Achievements):
 * each unlock and increment is recorded in the log under Games.TAG.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Achievements {
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public void unlock(GoogleApiClient client, String id) {
        Log.i(Games.TAG, "unlock " + id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        Log.i(Games.TAG, "increment " + id + " " + numSteps);
    }
}
