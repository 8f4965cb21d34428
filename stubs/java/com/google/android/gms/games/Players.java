/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.Players): the player is the
 * signed-in Google account, named by its account name.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.isConnected() ? GoogleApiClient.getAccount(client.getContext()).name : null;
    }
}
