/*
 * Robolectric tests of the menus: the main menu's animation, its settings, reminder dialog and
 * music switch, and the Play Games buttons with their sign-in. They also cover the level select's
 * locks, medals, world leaderboards and paging, the interstitial ad counter, and the launcher's
 * score and achievement services. Screens are driven by tapping fields looked up by name, and
 * results are read from preferences, started activities and the recorded scores.
 */
package com.torvitia.trex2;

import static com.torvitia.trex2.GdxRobolectric.frames;
import static com.torvitia.trex2.Player.field;
import static com.torvitia.trex2.Player.prefs;
import static com.torvitia.trex2.Player.started;
import static com.torvitia.trex2.Player.screen;
import static com.torvitia.trex2.Player.tap;
import static com.torvitia.trex2.Player.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.torvitia.trex2.screens.BobSettingsScreen;
import com.torvitia.trex2.screens.GameScreen;
import com.torvitia.trex2.screens.LevelSelectScreen;
import com.torvitia.trex2.screens.MainMenuScreen;
import com.torvitia.trex2.screens.ScreenEnum;
import com.torvitia.trex2.screens.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Checks the leaderboard id carried by the last started activity.
     */
    private static void leaderboardShown(AndroidLauncher activity, int board) {
        assertEquals("leaderboard_" + board, started(activity).getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    /**
     * Compares drawables by identity, so the button must use the skin's own instance.
     */
    private static boolean shows(Skin skin, String drawable, TextButton button) {
        return button.getStyle().up == skin.getDrawable(drawable);
    }

    @Test
    public void mainMenuLeadsToLevelSelectAndSettingsAndRemindsEverySixthTime() {
        prefs().edit().putInt("HelpPhysics", 4).commit();
        AndroidLauncher activity = Player.atMainMenu();
        MainMenuScreen menu = screen(activity, MainMenuScreen.class);
        // The reminder dialog is built but not on the stage.
        assertNull(((Actor) field(menu, "dialog")).getStage());
        float[] bobs = ((float[]) field(menu, "posBobX")).clone();
        frames(activity, 5);
        // The menu's Bobs are animated: five frames change the first one's x.
        assertNotEquals(bobs[0], ((float[]) field(menu, "posBobX"))[0]);

        tap(activity, menu, "button2");
        BobSettingsScreen settings = screen(activity, BobSettingsScreen.class);
        tap(activity, settings, "button5");
        // Coming back from settings leaves HelpPhysics at 1.
        assertEquals(1, prefs().getInt("HelpPhysics", -1));
        // Each screen left frees its atlases' textures.
        for (Object screen : new Object[] {menu, settings}) {
            for (String atlas : new String[] {"buttonAtlas", "atlas"}) {
                // ScreenManager disposes each screen it replaces, and that screen's atlases then
                // hold no textures.
                assertEquals(atlas, 0, ((TextureAtlas) field(screen, atlas)).getTextures().size);
            }
        }
        // Five trips to level select and back show no reminder; the menu shown after the fifth
        // return has it on its stage.
        for (int build = 1; build <= 5; build++) {
            menu = screen(activity, MainMenuScreen.class);
            assertNull(((Actor) field(menu, "dialog")).getStage());
            tap(activity, menu, "button1");
            tap(activity, screen(activity, LevelSelectScreen.class), "buttonBack");
        }
        menu = screen(activity, MainMenuScreen.class);
        Actor reminder = (Actor) field(menu, "dialog");
        assertSame(field(menu, "stage"), reminder.getStage());
        // OK takes the reminder off the stage within 30 frames.
        GdxRobolectric.tap(activity, Player.button(reminder.getStage().getRoot(), "OK"));
        frames(activity, 30);
        assertNull(reminder.getStage());
    }

    @Test
    public void musicButtonStopsAndStartsTheMusicAndTheNextMenuFollowsIt() {
        AndroidLauncher activity = Player.atMainMenu();
        MainMenuScreen menu = screen(activity, MainMenuScreen.class);
        Skin skin = (Skin) field(menu, "skin");
        TextButton music = (TextButton) field(menu, "buttonMusic");
        assertTrue(activity.game.music.isPlaying());
        assertTrue(shows(skin, "icon_music", music));

        // The switch stops the music, saves music as false and shows the off icon.
        tap(activity, menu, "buttonMusic");
        assertFalse(activity.game.music.isPlaying());
        assertFalse(prefs().getBoolean("music", true));
        assertTrue(shows(skin, "icon_music_off", music));

        // A new launch reads the saved choice and does not start the music.
        AndroidLauncher next = Player.atMainMenu();
        assertFalse(next.game.music.isPlaying());
        menu = screen(next, MainMenuScreen.class);
        tap(next, menu, "buttonMusic");
        assertTrue(next.game.music.isPlaying());
        assertTrue(prefs().getBoolean("music", false));
        assertTrue(shows((Skin) field(menu, "skin"), "icon_music", (TextButton) field(menu, "buttonMusic")));
    }

    @Test
    public void playGamesButtonsSignInFirstThenAct() {
        AndroidLauncher activity = Player.atMainMenu();
        MainMenuScreen menu = screen(activity, MainMenuScreen.class);
        Skin skin = (Skin) field(menu, "skin");
        TextButton connect = (TextButton) field(menu, "buttonConnect");
        // While signed out, showing achievements starts nothing.
        activity.showAchievements();
        assertNull(started(activity));
        // While signed out, each of these buttons only signs in and starts no activity; sign-out
        // completes once the main looper runs.
        for (String button : new String[] {"button3", "buttonAchievement", "buttonConnect"}) {
            assertFalse(activity.isSignedIn());
            tap(activity, menu, button);
            assertTrue(button, activity.isSignedIn());
            assertNull(started(activity));
            activity.signOut();
            idleMainLooper();
        }
        // Tapping connect again signs in, and the button then shows the logout icon.
        tap(activity, menu, "buttonConnect");
        assertTrue(shows(skin, "logout_icon", connect));

        prefs().edit().putFloat("score1", 3f).commit();
        // The all-levels total counts 999 for each of the 39 levels without a time: 3 + 39 × 999 =
        // 38964, sent in milliseconds to board 45, which is then shown.
        tap(activity, menu, "button3");
        assertEquals(3f + 39 * 999, prefs().getFloat("score45", 0), 0.01f);
        assertEquals((long) ((3f + 39 * 999) * 1000), (long) Games.Leaderboards.scores.get("leaderboard_45"), 1);
        leaderboardShown(activity, 45);

        tap(activity, menu, "buttonAchievement");
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, started(activity).getAction());
        // Rating opens the app's store page and unlocks an achievement.
        tap(activity, menu, "buttonRate");
        assertEquals("https://play.google.com/store/apps/details?id=com.torvitia.trex2", started(activity).getDataString());
        assertTrue(Games.Achievements.unlocked.contains("ACHIEVEMENT_ID_PLACEHOLDER_2"));
        // The social button opens a view intent.
        tap(activity, menu, "buttonFacebook");
        assertEquals(Intent.ACTION_VIEW, started(activity).getAction());

        // While signed in, connect signs out and shows the connect icon again.
        tap(activity, menu, "buttonConnect");
        assertFalse(activity.isSignedIn());
        assertTrue(shows(skin, "connect_icon", connect));
    }

    @Test
    public void levelSelectLocksShowsMedalsWorldBoardsAndKeepsItsPage() {
        // level_achieved 19 unlocks levels 1 to 20, and the three saved times land on different
        // medals.
        prefs().edit().putInt("level_achieved", 19).putFloat("score1", 2f).putFloat("score2", 5f)
                .putFloat("score3", 100f).commit();
        AndroidLauncher activity = Player.atMainMenu();
        activity.signIn();
        tap(activity, screen(activity, MainMenuScreen.class), "button1");
        LevelSelectScreen select = screen(activity, LevelSelectScreen.class);
        List<?> levels = (List<?>) field(select, "tab_button");
        Skin skin = (Skin) field(select, "skin");
        assertEquals(40, levels.size());
        for (int n = 1; n <= 40; n++) {
            TextButton level = (TextButton) levels.get(n - 1);
            // Locked levels show the checked drawable and have no listeners, so tapping them does
            // nothing.
            assertEquals("level " + n, n > 20, shows(skin, "btn_level_1_checked", level));
            assertEquals("level " + n, n > 20, level.getListeners().isEmpty());
        }
        // The medal of the best time: author for level 1, silver for level 2, none for level 3.
        String[] medals = {"author", "argent", "none"};
        for (int n = 1; n <= 3; n++) {
            // The medal image is the button's last child; level 4 has no time and so no image.
            Image medal = (Image) ((TextButton) levels.get(n - 1)).getChildren().peek();
            assertEquals(medals[n - 1], ((AtlasRegion) ((TextureRegionDrawable) medal.getDrawable()).getRegion()).name);
        }
        assertFalse(((TextButton) levels.get(3)).getChildren().peek() instanceof Image);
        // With level_achieved 19, world 1's board is offered and world 2's is not.
        assertTrue(((Actor) field(select, "buttonLead1")).isVisible());
        assertFalse(((Actor) field(select, "buttonLead2")).isVisible());
        tap(activity, select, "buttonLead1");
        // World 1's total is 2 + 5 + 100 + 7 × 999 = 7100, counting 999 for each of the seven
        // levels without a time.
        assertEquals(2f + 5f + 100f + 7 * 999, prefs().getFloat("score41", 0), 0.01f);
        assertEquals((long) ((2f + 5f + 100f + 7 * 999) * 1000), (long) Games.Leaderboards.scores.get("leaderboard_41"), 1);
        leaderboardShown(activity, 41);

        // Pages: the arrows, and snapping to the nearest page once the pane rests.
        ScrollPane scroll = (ScrollPane) field(select, "scroll");
        assertFalse(((Actor) field(select, "buttonLeft")).isVisible());
        tap(activity, select, "buttonRight");
        // Pages are 950 wide, and the first page has no left arrow.
        assertEquals(950f, scroll.getScrollX(), 0f);
        // Once the pane rests it snaps to the nearest multiple of 950: 1500 is 1.58 pages and goes
        // to 1900, 1400 is 1.47 and goes to 950, 2400 goes to 2850 and 400 to 0.
        float[][] snaps = {{1500, 1900}, {1400, 950}, {2400, 2850}, {400, 0}};
        for (float[] snap : snaps) {
            scroll.setScrollX(snap[0]);
            frames(activity, 2);
            assertEquals(snap[1], scroll.getScrollX(), 0f);
        }
        scroll.setScrollX(2850);
        frames(activity, 2);
        // 2850 is the fourth and last page, so the right arrow hides.
        assertFalse(((Actor) field(select, "buttonRight")).isVisible());
        tap(activity, select, "buttonLeft");
        tap(activity, select, "buttonLeft");
        // Two pages back from the fourth gives page 2, counting from 1.
        assertEquals(2, field(select, "current_menu"));

        // The page is kept when the screen is left and shown again.
        tap(activity, select, "buttonsetting");
        tap(activity, screen(activity, BobSettingsScreen.class), "button5");
        select = screen(activity, LevelSelectScreen.class);
        // scroll_menu stores the page counted from 1, and 2 brings the pane back to 950.
        assertEquals(2, prefs().getInt("scroll_menu", 0));
        assertEquals(950f, ((ScrollPane) field(select, "scroll")).getScrollX(), 0f);
        tap(activity, select, "buttonBack");
        screen(activity, MainMenuScreen.class);
    }

    @Test
    public void lockedLevelsDontStartAndEachWorldsLastStartsOnceReached() {
        AndroidLauncher activity = Player.atMainMenu();
        tap(activity, screen(activity, MainMenuScreen.class), "button1");
        // With nothing reached yet, level 2 is locked, and tapping it leaves level select showing.
        GdxRobolectric.tap(activity, (Actor) ((List<?>) field(screen(activity, LevelSelectScreen.class), "tab_button")).get(1));
        frames(activity, 30);
        screen(activity, LevelSelectScreen.class);

        for (int world = 1; world <= 4; world++) {
            // Setting level_achieved one below a world's last level unlocks that level, and
            // scroll_menu 1 starts on the first page.
            prefs().edit().putInt("level_achieved", world * 10 - 1).putInt("scroll_menu", 1).commit();
            ScreenManager.getInstance().showScreen(ScreenEnum.LEVEL_SELECT);
            LevelSelectScreen select = screen(activity, LevelSelectScreen.class);
            frames(activity, 15);
            for (int page = 1; page < world; page++) {
                // One right arrow per earlier world brings this world's page into view.
                tap(activity, select, "buttonRight");
            }
            frames(activity, 90);
            // With 10w − 1 reached, world w's board is hidden and world w − 1's is shown.
            assertFalse(((Actor) field(select, "buttonLead" + world)).isVisible());
            if (world > 1) {
                assertTrue(((Actor) field(select, "buttonLead" + (world - 1))).isVisible());
            }
            // The button at index 10w − 1 starts a game on level 10w.
            GdxRobolectric.tap(activity, (Actor) ((List<?>) field(select, "tab_button")).get(world * 10 - 1));
            until(activity, () -> activity.game.getScreen() instanceof GameScreen);
            assertEquals(world * 10, Player.renderer(activity).world.getNumLevel());
        }
    }

    @Test
    public void anInterstitialShowsFromTheSixthLeaveAndItsClosingResetsTheCount() {
        prefs().edit().putInt("ad", 5).commit();
        AndroidLauncher activity = Player.atMainMenu();
        InterstitialAd ad = (InterstitialAd) field(activity, "interstitialAd");
        tap(activity, screen(activity, MainMenuScreen.class), "button1");
        // With the counter at 5, going to level select shows no ad.
        assertEquals(0, ad.getShownCount());

        Player.atLevel(activity, 1);
        tap(activity, Player.renderer(activity).button_controller, "button5");
        // Leaving a level through button5 and button7 shows the interstitial once. Closing it sets
        // the counter back to 0, and the new level select does not show another.
        tap(activity, Player.renderer(activity).button_controller, "button7");
        screen(activity, LevelSelectScreen.class);
        assertEquals(1, ad.getShownCount());
        assertEquals(0, prefs().getInt("ad", -1));
        assertFalse((boolean) field(activity.game.getScreen(), "showAd"));

        // A counter of 6 makes entering a level show an ad within five frames; afterwards the
        // counter is 0 and a new ad is loaded.
        prefs().edit().putInt("ad", 6).commit();
        Player.atLevel(activity, 1);
        frames(activity, 5);
        assertEquals(2, ad.getShownCount());
        assertEquals(0, prefs().getInt("ad", -1));
        assertTrue(ad.isLoaded());
    }

    @Test
    public void launcherServicesMapLevelsToBoardsAndNeedSignIn() {
        AndroidLauncher activity = Player.atMainMenu();
        activity.submitScore(1234, 7);
        activity.showScores(7);
        activity.unlockAchievement("a");
        activity.incrementAchievement("b", 2);
        // While signed out, every service call is dropped: no score, no achievement and no
        // activity.
        assertTrue(Games.Leaderboards.scores.isEmpty());
        assertTrue(Games.Achievements.unlocked.isEmpty() && Games.Achievements.steps.isEmpty());
        assertNull(started(activity));

        activity.signIn();
        assertTrue(activity.isSignedIn());
        // Each level number maps to leaderboard_ followed by that number, 45 included.
        for (int level : new int[] {1, 7, 45}) {
            activity.submitScore(1000 + level, level);
            assertEquals(Long.valueOf(1000 + level), Games.Leaderboards.scores.get("leaderboard_" + level));
            activity.showScores(level);
            leaderboardShown(activity, level);
        }
        activity.unlockAchievement("a");
        activity.incrementAchievement("b", 2);
        activity.incrementAchievement("b", 3);
        assertTrue(Games.Achievements.unlocked.contains("a"));
        // Increments add up: 2 + 3 = 5.
        assertEquals(Integer.valueOf(5), Games.Achievements.steps.get("b"));
        activity.showAchievements();
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, started(activity).getAction());
        activity.linkFacebook();
        // The social link opens an https web page.
        assertTrue(started(activity).getDataString().startsWith("https://www.facebook.com/"));

        activity.signOut();
        // Sign-out completes once the main looper runs.
        idleMainLooper();
        assertFalse(activity.isSignedIn());

        activity.signIn();
        // After signing in again, level 7's earlier score gives rank 1, and level 19, which was
        // never submitted, gives -1.
        assertEquals(1, activity.getRank(7));
        assertEquals(-1, activity.getRank(19));
    }
}
