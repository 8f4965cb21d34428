/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.Participant):
 * a player in a room, with the room's own id for that player.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
    private final String participantId;
    private final String playerId;

    public Participant(String participantId, String playerId) {
        this.participantId = participantId;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
