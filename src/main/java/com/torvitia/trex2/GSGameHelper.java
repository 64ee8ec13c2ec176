package com.torvitia.trex2;

import android.app.Activity;

import com.google.example.games.basegameutils.GameHelper;

/**
 * The game's Play Games sign-in helper.
 */
public class GSGameHelper extends GameHelper {

    public GSGameHelper(Activity activity, int clientsToUse) {
        super(activity, clientsToUse);
    }
}
