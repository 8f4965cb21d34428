/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.realtime.RoomConfig):
 * the room update listener, invitees and invitation of a room to create or join. The stand-in
 * room sends no peer messages or status, so those listeners and auto-match criteria are not kept.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {
    final RoomUpdateListener roomUpdateListener;
    final ArrayList<String> invitedPlayerIds;
    final String invitationId;

    RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        invitedPlayerIds = builder.invitedPlayerIds;
        invitationId = builder.invitationId;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * The exclusive bit mask is dropped here; Play Games also puts it in the criteria bundle.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        return criteria;
    }

    public static final class Builder {
        final RoomUpdateListener roomUpdateListener;
        final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
        String invitationId;

        Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
