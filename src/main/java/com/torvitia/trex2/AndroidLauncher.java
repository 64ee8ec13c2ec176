/*
 * Android activity that starts the libGDX game and serves as its bridge to Google Play Games
 * services and interstitial ads. onCreate builds the game with this activity as its services
 * object, fills the leaderboard id list, and sets up the game helper, whose sign-in success loads
 * the player's rank for every level; it then loads the first interstitial. Lifecycle and
 * activity-result callbacks are forwarded to the helper. Levels from the game are 1-based and map
 * to index level-1 in both LEADER_BOARDS and rank. Each service call does nothing while the player
 * is signed out.
 */
package com.torvitia.trex2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.torvitia.trex2.utils.IGoogleServices;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;

public class AndroidLauncher extends AndroidApplication implements IGoogleServices {


    /**
     * Request code sent with the achievements screen; its result comes back through
     * onActivityResult, which passes it to the helper.
     */
    private static final int REQUEST_ACHIEVEMENTS = 102;
    /**
     * Created in onCreate; onStart, onStop and every service method dereference it, so it must
     * exist before any of them runs.
     */
    private GSGameHelper _gameHelper;
    //Resource ids of the leaderboards, one per level
    ArrayList<Integer> LEADER_BOARDS = new ArrayList<Integer>();

    /**
     * Player rank per level at index level-1, filled asynchronously after sign-in; -1 marks a
     * level whose rank could not be loaded. Empty until the first rank result arrives.
     */
    ArrayList<Integer> rank = new ArrayList<Integer>();
    private static final int REQUEST_LEADERBOARD = 9002;

    protected AdView adView;
    protected View gameView;
    /**
     * A single instance is shown each time; it is reloaded only after a close that had a follow-up
     * action.
     */
    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    Trex2Game game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true; // Needed to hide the navigation bar and status bar.
        // Passing this activity gives the game access to the IGoogleServices methods below.
        game = new Trex2Game(this);
        initialize(game, config);

        // Filled before the helper is set up, so the list is complete before any sign-in callback
        // reads its size.
        setLeaderBoards();

        _gameHelper = new GSGameHelper(this, GameHelper.CLIENT_GAMES);
        _gameHelper.enableDebugLog(false);
        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // With 45 ids this issues 45 asynchronous loads, for levels 1 through 45.
                for (int level = 1; level <= LEADER_BOARDS.size(); level++) {
                    loadRankOfLeaderBoard(level);
                }
            }

            @Override
            public void onSignInFailed() {
            }
        };
        _gameHelper.setup(gameHelperListener);

        setupAds();
    }

    public void setupAds(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Devices registered here receive test ads rather than live ones.
        builder.addTestDevice("8434A0CF1B3BD2551036AD4E5F7B13DE");
        builder.addTestDevice("6B422DF3F823D705A3FB2EBFD049B7D3");
        AdRequest ad = builder.build();
        interstitialAd.loadAd(ad);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the helper connect when the activity becomes visible; onStop is its matching
        // disconnect.
        _gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _gameHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in and resolution screens return here, so the helper needs these results to finish
        // connecting.
        _gameHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void signIn() {
        try {
            // The sign-in flow starts UI, so it is posted to the Android UI thread, since the game
            // may call this from its render thread.
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    _gameHelper.beginUserInitiatedSignIn();
                    Log.d("COUCOU", "signIn");

                }
            });
        } catch (final Exception ex) {
            Gdx.app.log("MainActivity", "Log in failed: " + ex.getMessage() + ".");
            Log.d("COUCOU","Log in failed: " + ex.getMessage() + ".");
        }
    }

    @Override
    public void signOut() {
        try {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    _gameHelper.signOut();
                }
            });
        } catch (final Exception ex) {
            Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
            Log.d("COUCOU","Log in failed: " + ex.getMessage() + ".");
        }
    }


    @Override
    public void rateGame() {
        String str ="https://play.google.com/store/apps/details?id=com.torvitia.trex2";
        startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(str)));
    }

    @Override
    public void submitScore(long score, int level) {
        // Level 1 maps to leaderboard_1 at index 0; the score is dropped when signed out.
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(), getString(LEADER_BOARDS.get(level - 1)), score);
        }
    }


    @Override
    public void showScores(int level) {
        if (isSignedIn()) {
            // The screen's result returns to onActivityResult tagged with REQUEST_LEADERBOARD.
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_gameHelper.getApiClient(),
                    getString(LEADER_BOARDS.get(level - 1))), REQUEST_LEADERBOARD);
        }
    }
    //rank is valid only if current player is in leaderboard
    @Override
    public int getRank(int level) {
        // Returns -1 until any rank has loaded; otherwise level 3 reads rank.get(2).
        if(rank.size() != 0){
            return rank.get(level - 1);
        }
        return -1;
    }

    public boolean isSignedIn() {
        return _gameHelper.isSignedIn();
    }

    /**
     * Asks for the current player's all-time public score on one level's board; the result arrives
     * later in the callback.
     */
    private void loadRankOfLeaderBoard(final int level){
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(_gameHelper.getApiClient(), getResources().getString(LEADER_BOARDS.get(level - 1)), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                        // An invalid result still stores -1, so the level keeps a slot in rank.
                        if(isScoreResultValid(scoreResult)){
                            // ArrayList.add(index, value) inserts and shifts later entries right,
                            // and needs index to be at most the current size.
                            rank.add(level - 1, (int) scoreResult.getScore().getRank());
                        }else{
                            rank.add(level - 1, -1);
                        }
                    }
                });
    }

    private boolean isScoreResultValid(Leaderboards.LoadPlayerScoreResult scoreResult) {
        // True only for a non-null result with status OK and a score; getScore() is null when the
        // player has no entry on that board.
        return scoreResult != null && scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK &&
                scoreResult.getScore() != null;
    }

    /**
     * Position i holds the string id for level i+1, so the order of these calls defines the level
     * mapping.
     */
    public void setLeaderBoards(){
        LEADER_BOARDS.add(R.string.leaderboard_1);
        LEADER_BOARDS.add(R.string.leaderboard_2);
        LEADER_BOARDS.add(R.string.leaderboard_3);
        LEADER_BOARDS.add(R.string.leaderboard_4);
        LEADER_BOARDS.add(R.string.leaderboard_5);
        LEADER_BOARDS.add(R.string.leaderboard_6);
        LEADER_BOARDS.add(R.string.leaderboard_7);
        LEADER_BOARDS.add(R.string.leaderboard_8);
        LEADER_BOARDS.add(R.string.leaderboard_9);
        LEADER_BOARDS.add(R.string.leaderboard_10);
        LEADER_BOARDS.add(R.string.leaderboard_11);
        LEADER_BOARDS.add(R.string.leaderboard_12);
        LEADER_BOARDS.add(R.string.leaderboard_13);
        LEADER_BOARDS.add(R.string.leaderboard_14);
        LEADER_BOARDS.add(R.string.leaderboard_15);
        LEADER_BOARDS.add(R.string.leaderboard_16);
        LEADER_BOARDS.add(R.string.leaderboard_17);
        LEADER_BOARDS.add(R.string.leaderboard_18);
        LEADER_BOARDS.add(R.string.leaderboard_19);
        LEADER_BOARDS.add(R.string.leaderboard_20);
        LEADER_BOARDS.add(R.string.leaderboard_21);
        LEADER_BOARDS.add(R.string.leaderboard_22);
        LEADER_BOARDS.add(R.string.leaderboard_23);
        LEADER_BOARDS.add(R.string.leaderboard_24);
        LEADER_BOARDS.add(R.string.leaderboard_25);
        LEADER_BOARDS.add(R.string.leaderboard_26);
        LEADER_BOARDS.add(R.string.leaderboard_27);
        LEADER_BOARDS.add(R.string.leaderboard_28);
        LEADER_BOARDS.add(R.string.leaderboard_29);
        LEADER_BOARDS.add(R.string.leaderboard_30);
        LEADER_BOARDS.add(R.string.leaderboard_31);
        LEADER_BOARDS.add(R.string.leaderboard_32);
        LEADER_BOARDS.add(R.string.leaderboard_33);
        LEADER_BOARDS.add(R.string.leaderboard_34);
        LEADER_BOARDS.add(R.string.leaderboard_35);
        LEADER_BOARDS.add(R.string.leaderboard_36);
        LEADER_BOARDS.add(R.string.leaderboard_37);
        LEADER_BOARDS.add(R.string.leaderboard_38);
        LEADER_BOARDS.add(R.string.leaderboard_39);
        LEADER_BOARDS.add(R.string.leaderboard_40);
        LEADER_BOARDS.add(R.string.leaderboard_41);
        LEADER_BOARDS.add(R.string.leaderboard_42);
        LEADER_BOARDS.add(R.string.leaderboard_43);
        LEADER_BOARDS.add(R.string.leaderboard_44);
        LEADER_BOARDS.add(R.string.leaderboard_45);

    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (isSignedIn()) {
            // Unlocking is skipped entirely while signed out.
            Games.Achievements.unlock(_gameHelper.getApiClient(), achievementId);
        }
    }

    /**
     * Adds increment steps to an incremental achievement; it is skipped when signed out.
     */
    public void incrementAchievement(String achievementId, int increment){
        if (isSignedIn()) {
            Log.d("COUCOU",increment + "");
            Games.Achievements.increment(_gameHelper.getApiClient(), achievementId, increment);
        }
    }

    @Override
    public void showAchievements() {
        if (isSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(_gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
        }
    }

    /**
     * Runs on the UI thread because the ad is shown there; then is handed back to the game only
     * after the ad closes.
     */
    public void showInterstitialAd(final Runnable then) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null then, no listener is set, so any listener from an earlier call stays
                // attached.
                if(then != null){
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            // postRunnable runs then on the libGDX render thread, where game code
                            // expects to run.
                            Gdx.app.postRunnable(then);
                            //Construire une nouvelle pub
                            AdRequest.Builder builder = new AdRequest.Builder();
                            // A new request is built so the next show has a freshly loaded ad.
                            builder.addTestDevice("8434A0CF1B3BD2551036AD4E5F7B13DE");
                            builder.addTestDevice("6B422DF3F823D705A3FB2EBFD049B7D3");
                            AdRequest ad = builder.build();
                            //Charger la pub
                            interstitialAd.loadAd(ad);
                        }

                    });
                }

                // Called whether or not a follow-up was given.
                interstitialAd.show();
            }

        });
    }

    @Override
    public void hideBannerAd() {
    }

    @Override
    public void linkFacebook() {
        // Opens the page in whichever app handles view intents for that address.
        startActivity(newFacebookIntent(this.getContext().getPackageManager(), "https://www.facebook.com/ExampleStudio/"));
    }

    /**
     * Builds a plain ACTION_VIEW intent from the given address.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
