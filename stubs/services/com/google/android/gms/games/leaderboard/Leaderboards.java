/* Stand-in for Play Games' leaderboards (no game service is rebuilt here): it keeps the best
 * (lowest) score submitted per leaderboard id, with the player alone on each board, and hands
 * back an Intent for a board's screen. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** Best score per leaderboard id. */
    public final Map<String, Long> scores = new HashMap<String, Long>();

    public interface LoadPlayerScoreResult {
        Status getStatus();

        LeaderboardScore getScore();
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Log.i("StandIn", "games: submitScore " + leaderboardId + " " + score);
        Long best = scores.get(leaderboardId);
        // Keeps only the lower score, where Play Games ranks each board in its own order,
        // including boards where higher is better.
        if (best == null || score < best) {
            scores.put(leaderboardId, score);
        }
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Log.i("StandIn", "games: show leaderboard " + leaderboardId);
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int collection) {
        // Gives rank 1 whenever any score was submitted and ignores span and collection, where
        // Play Games reports the player's real rank.
        final LeaderboardScore score = scores.containsKey(leaderboardId) ? new LeaderboardScore(1) : null;
        final Status status = new Status(client.isConnected() ? GamesStatusCodes.STATUS_OK
                : GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            public Status getStatus() {
                return status;
            }

            public LeaderboardScore getScore() {
                return score;
            }
        });
    }
}
