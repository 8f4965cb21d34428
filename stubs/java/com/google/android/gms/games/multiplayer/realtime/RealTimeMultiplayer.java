/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer).
 * A created room holds the signed-in player and the invited players, a joined room the player,
 * and each goes to the RoomUpdateListener of its RoomConfig; peers on other devices are not here,
 * so a reliable message is recorded in the log under Games.TAG.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class RealTimeMultiplayer {
    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private int roomCount;
    private int messageCount;

    /**
     * Reports the room inside this call with status 0; Play Games calls onRoomCreated later,
     * asynchronously.
     */
    public void create(GoogleApiClient client, RoomConfig config) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(new Participant("p_1", Games.Players.getCurrentPlayerId(client)));
        for (String playerId : config.invitedPlayerIds) {
            participants.add(new Participant("p_" + (participants.size() + 1), playerId));
        }
        config.roomUpdateListener.onRoomCreated(0, new Room("room_" + (++roomCount), participants));
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        participants.add(new Participant("p_1", Games.Players.getCurrentPlayerId(client)));
        config.roomUpdateListener.onJoinedRoom(0, new Room("room_" + config.invitationId, participants));
    }

    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        listener.onLeftRoom(0, roomId);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room", room.getRoomId());
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS")
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers);
    }

    /**
     * The callback runs at once with status 0, whereas Play Games calls it only after the
     * recipient acknowledges the message.
     */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, String recipientParticipantId) {
        int token = ++messageCount;
        Log.i(Games.TAG, "sendReliableMessage " + roomId + " to " + recipientParticipantId + ": " + new String(messageData));
        if (callback != null) {
            callback.onRealTimeMessageSent(0, token, recipientParticipantId);
        }
        return token;
    }
}
