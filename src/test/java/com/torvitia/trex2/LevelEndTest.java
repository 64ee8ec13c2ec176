/*
 * Robolectric tests of finishing a level and what follows: saved best times, progress, and world
 * totals sent to leaderboards. They also cover achievement calls, the end dialogs and their
 * buttons, medal thresholds, ghost recording, replay and JSON storage, and the captions of the end
 * buttons. The tests drive the launcher through the Player and GdxRobolectric helpers, reach into
 * private fields by name, and read each dialog back as the list of texts on the stage.
 */
package com.torvitia.trex2;

import static com.torvitia.trex2.GdxRobolectric.frames;
import static com.torvitia.trex2.GdxRobolectric.key;
import static com.torvitia.trex2.Player.field;
import static com.torvitia.trex2.Player.button;
import static com.torvitia.trex2.Player.prefs;
import static com.torvitia.trex2.Player.started;
import static com.torvitia.trex2.Player.tap;
import static com.torvitia.trex2.Player.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.google.android.gms.games.Games;
import com.torvitia.trex2.screens.LevelSelectScreen;
import com.torvitia.trex2.view.WorldRenderer;
import com.torvitia.trex2.view.WorldRenderer.GameState;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.torvitia.trex2.controller.GhostLoaderJson;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Ghost;
import com.torvitia.trex2.utils.JsonUtils;
import com.torvitia.trex2.view.NSDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

    /** Every text shown on the stage, in stage order. */
    static List<String> texts(Group group) {
        List<String> texts = new ArrayList<String>();
        SnapshotArray<Actor> children = group.getChildren();
        for (Actor child : children) {
            // Button captions are included, since a TextButton is a group holding its label;
            // invisible actors and their children are skipped.
            if (child.isVisible() && child instanceof Label && ((Label) child).getText().length > 0) {
                texts.add(((Label) child).getText().toString());
            } else if (child.isVisible() && child instanceof Group) {
                texts.addAll(texts((Group) child));
            }
        }
        return texts;
    }

    static void runToTheEnd(AndroidLauncher activity, WorldRenderer level) {
        // Holds right until the renderer reports END, then releases the key and runs 30 more
        // frames so the end dialogs are in place.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        until(activity, () -> level.gameState == GameState.END);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames(activity, 30);
    }

    @Test
    public void finishingLevelOneSavesShowsDialogsRacesTheGhostAndGoesOn() {
        AndroidLauncher activity = Player.atMainMenu();
        activity.signIn();
        WorldRenderer level = Player.atLevel(activity, 1);
        runToTheEnd(activity, level);

        // The timer stops at the end: ten more frames leave the total unchanged.
        float best = level.time.getTotalTime();
        frames(activity, 10);
        assertEquals(best, level.time.getTotalTime(), 0f);
        assertEquals(best, prefs().getFloat("score1", 0), 0f);
        assertEquals(1, prefs().getInt("level_achieved", 0));
        // World 1's total counts 999 for each of the nine levels without a time, and the
        // all-levels total counts 999 for 39 of them.
        assertEquals(best + 9 * 999, prefs().getFloat("score41", 0), 0.01f);
        assertEquals(best + 39 * 999, prefs().getFloat("score45", 0), 0.01f);
        // Leaderboards receive milliseconds, cast to long; the world total allows 1 for float
        // rounding of the large sum.
        assertEquals(Long.valueOf((long) (best * 1000)), Games.Leaderboards.scores.get("leaderboard_1"));
        assertEquals(Long.valueOf((long) ((best + 9 * 999) * 1000)), Games.Leaderboards.scores.get("leaderboard_41"), 1);
        assertTrue(Games.Achievements.unlocked.contains("CgkIn4bzvKkTEAIQLg"));
        // The incremental achievement gets the whole seconds of the best time.
        assertEquals(Integer.valueOf((int) best), Games.Achievements.steps.get("CgkIn4bzvKkTEAIQMw"));

        // A first best on level 1: the note on ghosts, then the best-score dialog once Ok is tapped.
        List<String> shown = texts(level.stage.getRoot());
        assertTrue(shown.toString(), shown.get(0).startsWith("For each new map"));
        GdxRobolectric.tap(activity, button(level.stage.getRoot(), "Ok"));
        frames(activity, 30);
        // Tapping Ok clears isFirstTime, so the note on ghosts shows only once.
        assertFalse(prefs().getBoolean("isFirstTime", true));
        shown = texts(level.stage.getRoot());
        assertEquals(shown.toString(), "New Best Score : ", shown.get(0));
        // The time is cut, not rounded, to hundredths and padded to five characters: 3.876 s shows
        // as 03.87.
        assertEquals(String.format(java.util.Locale.ROOT, "%05.2f", Math.floor(best * 100) / 100), shown.get(1));
        // Going by the medal cases below, this line means the best lies above 3.50 and at most at
        // 4.25.
        assertEquals("next medal : 03.50", shown.get(shown.size() - 2));
        // With no earlier run saved, the race started with an empty ghost, and the new run is
        // written to slot 1.
        assertTrue(level.ghost.arrayX.isEmpty());
        assertTrue(new com.torvitia.trex2.utils.JsonUtils().read(1).contains("WALKING"));
        // button10 opens level 1's leaderboard.
        tap(activity, level.button_controller, "button10");
        assertEquals("leaderboard_1", started(activity).getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));

        // The next attempt races the new ghost, sample by sample.
        tap(activity, level.button_controller, "button4");
        assertEquals(level.build_ghost.arrayX.size(), 0);
        int samples = level.ghost.arrayX.size();
        assertTrue(samples > 100);
        // Live input does not steer the ghost: while Bob walks left, it keeps the recorded x and
        // faces right.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        frames(activity, 60);
        Object ghostController = field(Player.screen(activity, com.torvitia.trex2.screens.GameScreen.class), "ghostController");
        // The counter already points past the sample last applied, hence the minus one.
        int sample = (int) field(ghostController, "compteur") - 1;
        assertEquals(level.ghost.arrayX.get(sample), level.ghost.getPosition().x, 0f);
        assertFalse(level.ghost.isFacingLeft());

        // A slower run is no best: the score dialog with the gap, and the time stays.
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        // The second spent walking left makes this run slower.
        runToTheEnd(activity, level);
        assertEquals(best, prefs().getFloat("score1", 0), 0f);
        shown = texts(level.stage.getRoot());
        assertEquals(shown.toString(), "Score : ", shown.get(0));
        // The gap to the best is signed + and written in minutes and seconds.
        assertTrue(shown.get(2), shown.get(2).startsWith("+ 0:0"));
        assertEquals("next medal : 03.50", shown.get(shown.size() - 2));

        assertTrue(((Actor) field(level.button_controller, "button8")).isVisible());
        // Within a world the end button reads next and starts the following level.
        assertEquals("next", ((TextButton) field(level.button_controller, "button8")).getText().toString());
        tap(activity, level.button_controller, "button8");
        assertEquals(2, Player.renderer(activity).world.getNumLevel());
        // button5 and then button7 leave the level for level select.
        tap(activity, Player.renderer(activity).button_controller, "button5");
        tap(activity, Player.renderer(activity).button_controller, "button7");
        Player.screen(activity, LevelSelectScreen.class);
        assertEquals(3, prefs().getInt("ad", 0));
    }

    /** The score dialog of a run of level 1 at the given time against the saved best. */
    static void scoreDialog(WorldRenderer level, float best, float run) {
        // Saves the best, then replaces the timer's total with the run and recomputes the end
        // values before the dialog reads them.
        prefs().edit().putFloat("score1", best).commit();
        level.time.resetTime();
        level.time.setTotalTime(run);
        level.time.updateValueEnd();
        level.displayLooseDialog();
    }

    @Test
    public void medalsFollowTheBestTimeAndNameTheNextOne() {
        AndroidLauncher activity = Player.atMainMenu();
        WorldRenderer level = Player.atLevel(activity, 1);
        String[][] cases = {
            {"3.5", null, "1"}, {"4.25", "next medal : 03.50", "3"}, {"5.5", "next medal : 04.25", "2"},
            {"7.75", "next medal : 05.50", "1"}, {"70", "next medal : 07.75", "0"}};
        for (String[] c : cases) {
            // A run of 100.25 s is slower than every best here, so each case shows the score
            // dialog, whose medals follow the saved best.
            scoreDialog(level, Float.parseFloat(c[0]), 100.25f);
            Object dialog = field(level, "bsDialog");
            List<String> shown = texts(((com.badlogic.gdx.scenes.scene2d.ui.Dialog) dialog).getContentTable());
            // The fourth text names the next medal; when the best already reaches the top medal
            // there is no fourth text.
            assertEquals(c[1], shown.size() > 3 ? shown.get(3) : null);
            Group medals = (Group) ((com.badlogic.gdx.scenes.scene2d.ui.Dialog) dialog).getContentTable().getChildren().get(3);
            // A best of 3.5 shows one medal and names no next one, 4.25 shows three, 5.5 two, 7.75
            // one and 70 none; each of the others names the next threshold down.
            assertEquals(c[0], Integer.parseInt(c[2]), medals.getChildren().size);
            ((com.badlogic.gdx.scenes.scene2d.ui.Dialog) dialog).remove();
        }
    }

    @Test
    public void aSlowerRunKeepsTheBestAndProgressNeverFalls() {
        AndroidLauncher activity = Player.atMainMenu();
        // Progress at level 5 and a best of 3 s, which the run cannot beat.
        prefs().edit().putInt("level_achieved", 5).putFloat("score1", 3f).commit();
        WorldRenderer level = Player.atLevel(activity, 1);
        runToTheEnd(activity, level);
        assertEquals(3f, prefs().getFloat("score1", 0), 0f);
        // level_achieved does not drop when an earlier level is finished.
        assertEquals(5, prefs().getInt("level_achieved", 0));
        // When the run is not a best, no all-levels total is written.
        assertFalse(prefs().contains("score45"));
        List<String> shown = texts(level.stage.getRoot());
        // The gap is cut to hundredths: a total of 3.87 s against 3 s shows + 0:00.87.
        assertTrue(shown.toString(), shown.contains("+ 0:00." + String.format("%02d", (int) ((level.time.getTotalTime() - 3f) * 100))));
        // A run that is not a best is not saved as a ghost.
        assertFalse(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ghost1.json").exists());
    }

    @Test
    public void ghostsWrittenAreReadBackAndUnknownStatesDropped() throws Exception {
        GdxRobolectric.launch();
        Ghost run = new Ghost(3);
        run.add(0.5f, new Vector2(1, 2), 3f, Bob.State.WALKING);
        run.add(1f, new Vector2(2, 2.5f), -1f, Bob.State.JUMPING);
        // When written and read back with the same false flag, every list matches sample for
        // sample.
        JsonUtils.write(3, run, false);
        Ghost back = GhostLoaderJson.LoadGhost(3, false);
        assertEquals(run.arrayTime, back.arrayTime);
        assertEquals(run.arrayX, back.arrayX);
        assertEquals(run.arrayY, back.arrayY);
        assertEquals(run.arrayVeloY, back.arrayVeloY);
        assertEquals(run.arrayState, back.arrayState);

        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ghost4.json").toPath(),
                "{arrayTime:[0,1],arrayX:[1,2],arrayY:[1,1],arrayVeloY:[0,0],arrayState:[FLYING,IDLE]}".getBytes());
        // The sample with an unknown state loses its state, which leaves only IDLE.
        assertEquals(java.util.Arrays.asList(Bob.State.IDLE), GhostLoaderJson.LoadGhost(4, false).arrayState);
        // Slot 5 is expected to load with no samples.
        assertTrue(GhostLoaderJson.LoadGhost(5, false).arrayX.isEmpty());
    }

    @Test
    public void newScoreDialogShowsTimeAndGapAndItsButtonsAct() {
        AndroidLauncher activity = Player.atMainMenu();
        prefs().edit().putFloat("score1", 10f).commit();
        WorldRenderer level = Player.atLevel(activity, 1);
        // Against a best of 10 s, 4.75 s shows 04.75 and - 0:05.25, and 13.25 s shows 13.25 with
        // an unsigned gap of 03.25. 75.5 s shows 1:15.50 and 1:05.50, with minutes appearing past
        // 60 s.
        String[][] cases = {{"4.75", "04.75", "- 0:05.25"}, {"13.25", "13.25", "03.25"}, {"75.5", "1:15.50", "1:05.50"}};
        NSDialog last = null;
        for (String[] c : cases) {
            level.time.setTotalTime(Float.parseFloat(c[0]));
            level.time.updateValueEnd();
            last = new NSDialog("", "New score", level.stage, (Skin) field(level, "skin"), (Label) field(level, "label"),
                    (BitmapFont) field(level, "font"), level.world, level.time);
            assertEquals(java.util.Arrays.asList("New score", c[1], c[2]), texts(last.getDialog().getContentTable()));
        }
        frames(activity, 1);
        // While signed out, Check your rank signs in and closes the dialog, taking it off the
        // stage.
        GdxRobolectric.tap(activity, button(last.getDialog(), "Check your rank"));
        frames(activity, 30);
        assertTrue(activity.isSignedIn());
        assertTrue(last.dialogClosed);
        assertNull(last.getDialog().getStage());

        NSDialog other = new NSDialog("", "New score", level.stage, (Skin) field(level, "skin"), (Label) field(level, "label"),
                (BitmapFont) field(level, "font"), level.world, level.time);
        frames(activity, 1);
        GdxRobolectric.tap(activity, button(other.getDialog(), "Check your rank"));
        // While signed in, the same button starts the leaderboard activity; the main looper is run
        // so that work posted to the Android main thread happens before the check.
        idleMainLooper();
        assertEquals("leaderboard_1", shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        other = new NSDialog("", "New score", level.stage, (Skin) field(level, "skin"), (Label) field(level, "label"),
                (BitmapFont) field(level, "font"), level.world, level.time);
        frames(activity, 1);
        // Close only closes the dialog.
        GdxRobolectric.tap(activity, button(other.getDialog(), "Close"));
        frames(activity, 30);
        assertTrue(other.dialogClosed);
        assertNull(other.getDialog().getStage());
    }

    @Test
    public void endButtonsNameTheNextWorldAndTheLastGoesBack() {
        // With all 40 levels unlocked, the last level of each world can be opened.
        prefs().edit().putInt("level_achieved", 40).commit();
        AndroidLauncher activity = Player.atMainMenu();
        for (int n : new int[] {10, 30, 40}) {
            WorldRenderer level = Player.atLevel(activity, n);
            // Only level 40's end button reads the end, while the last level of any other world
            // reads next world.
            assertEquals(n == 40 ? "the end" : "next world",
                    ((TextButton) field(level.button_controller, "button8")).getText().toString());
        }
        // On the last level, button5 and then button8 return to level select.
        tap(activity, Player.renderer(activity).button_controller, "button5");
        tap(activity, Player.renderer(activity).button_controller, "button8");
        Player.screen(activity, LevelSelectScreen.class);
    }
}
