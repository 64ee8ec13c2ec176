/* Stand-in for Play Games' LeaderboardScore (no registry here serves Play services). */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;

    public LeaderboardScore(long rank) {
        this.rank = rank;
    }

    public long getRank() {
        return rank;
    }
}
