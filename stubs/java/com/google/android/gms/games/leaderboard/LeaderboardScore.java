/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.LeaderboardScore).
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;
    private final long rawScore;

    /**
     * A concrete class here; in Play Games LeaderboardScore is an interface.
     */
    LeaderboardScore(long rank, long rawScore) {
        this.rank = rank;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }
}
