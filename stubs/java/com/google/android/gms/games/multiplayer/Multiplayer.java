/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.Multiplayer):
 * the extras of the multiplayer screens' results.
 */
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {
    public static final String EXTRA_INVITATION = "invitation";
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}
