package com.torvitia.trex2.utils;

/**
 * A class that connext an interface depending of the platform
 * can do access function in dependance on where we are
 *
 */
public interface IGoogleServices {
	public void signIn();
	public void signOut();
	public void rateGame();
	public void linkFacebook();
    public void unlockAchievement(String achievementId);
    public void incrementAchievement(String achievementId, int increment);
    /**
     * Scores and leaderboards are chosen by world id, while getRank takes a level id.
     */
    public void submitScore(long highScore, int idWorld);
    public void showAchievements();
    public void showScores(int idWorld);
	public boolean isSignedIn();
	public int getRank(int idLevel);
	
	/*interstitial ad code*/
	public void showInterstitialAd(Runnable then);
	/*Banner ad code*/
	public void hideBannerAd();
}
