/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.Leaderboards):
 * each signed-in client's best score per leaderboard is kept here. The player is the only one on
 * these boards, so a player with a score ranks 1 and one without has no score.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Leaderboards {
    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }

    private final Map<GoogleApiClient, Map<String, Long>> bestScores = new WeakHashMap<GoogleApiClient, Map<String, Long>>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> scores = bestScores.get(client);
        if (scores == null) {
            scores = new HashMap<String, Long>();
            bestScores.put(client, scores);
        }
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Map<String, Long> scores = bestScores.get(client);
        final Long best = scores == null ? null : scores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public LeaderboardScore getScore() {
                return best == null ? null : new LeaderboardScore(1, best);
            }
        });
    }
}
