/* Stand-in for the Play Games sample's sign-in helper (no sign-in service is rebuilt here):
 * signing in always succeeds at once and tells the listener; signing out disconnects. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean debugLog;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (debugLog) {
            Log.d("GameHelper", "onStart");
        }
    }

    public void onStop() {
        if (debugLog) {
            Log.d("GameHelper", "onStop");
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (debugLog) {
            Log.d("GameHelper", "onActivityResult " + requestCode + " " + responseCode);
        }
    }

    /**
     * Connects and reports success at once, with none of the real helper's sign-in screen or
     * failure path; setup() must come first.
     */
    public void beginUserInitiatedSignIn() {
        Log.i("StandIn", "sign-in: signed in");
        apiClient.connect();
        listener.onSignInSucceeded();
    }

    public void signOut() {
        Log.i("StandIn", "sign-in: signed out");
        apiClient.disconnect();
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
