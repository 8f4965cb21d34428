/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.Invitations).
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The client is ignored here, unlike Play Games, which requires it connected.
 */
public class Invitations {
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }
}
