/* Stand-in for Play Games' achievements (no game service is rebuilt here): it keeps the ids
 * unlocked and the steps added per id, and hands back an Intent for the achievements screen. */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();

    public void unlock(GoogleApiClient client, String id) {
        Log.i("StandIn", "games: unlock " + id);
        unlocked.add(id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        Log.i("StandIn", "games: increment " + id + " by " + numSteps);
        Integer before = steps.get(id);
        steps.put(id, (before == null ? 0 : before) + numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Log.i("StandIn", "games: show achievements");
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
