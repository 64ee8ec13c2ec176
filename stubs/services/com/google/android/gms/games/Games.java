/* Stand-in for Play Games' entry point (no game service is rebuilt here): the leaderboards and
 * achievements that the launcher calls, kept on this device. */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }
}
