package com.torvitia.trex2;

import static com.torvitia.trex2.GdxRobolectric.frames;
import static com.torvitia.trex2.GdxRobolectric.key;
import static com.torvitia.trex2.Player.field;
import static com.torvitia.trex2.Player.prefs;
import static com.torvitia.trex2.Player.tap;
import static com.torvitia.trex2.Player.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

    /** Every text shown on the stage, in stage order. */
    static List<String> texts(Group group) {
        List<String> texts = new ArrayList<String>();
        SnapshotArray<Actor> children = group.getChildren();
        for (Actor child : children) {
            if (child.isVisible() && child instanceof Label && ((Label) child).getText().length > 0) {
                texts.add(((Label) child).getText().toString());
            } else if (child.isVisible() && child instanceof Group) {
                texts.addAll(texts((Group) child));
            }
        }
        return texts;
    }

    /** The visible button with this text. */
    static TextButton button(Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (child instanceof TextButton && text.contentEquals(((TextButton) child).getText())) {
                return (TextButton) child;
            }
            TextButton inside = child.isVisible() && child instanceof Group ? button((Group) child, text) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    static void runToTheEnd(AndroidLauncher activity, WorldRenderer level) {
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

        float best = level.time.getTotalTime();
        frames(activity, 10);
        assertEquals(best, level.time.getTotalTime(), 0f);
        assertEquals(best, prefs().getFloat("score1", 0), 0f);
        assertEquals(1, prefs().getInt("level_achieved", 0));
        assertEquals(best + 9 * 999, prefs().getFloat("score41", 0), 0.01f);
        assertEquals(best + 39 * 999, prefs().getFloat("score45", 0), 0.01f);
        assertEquals(Long.valueOf((long) (best * 1000)), Games.Leaderboards.scores.get("leaderboard_1"));
        assertEquals(Long.valueOf((long) ((best + 9 * 999) * 1000)), Games.Leaderboards.scores.get("leaderboard_41"), 1);
        assertTrue(Games.Achievements.unlocked.contains("CgkIn4bzvKkTEAIQLg"));
        assertEquals(Integer.valueOf((int) best), Games.Achievements.steps.get("CgkIn4bzvKkTEAIQMw"));

        // A first best on level 1: the note on ghosts, then the best-score dialog once Ok is tapped.
        List<String> shown = texts(level.stage.getRoot());
        assertTrue(shown.toString(), shown.get(0).startsWith("For each new map"));
        GdxRobolectric.tap(activity, button(level.stage.getRoot(), "Ok"));
        frames(activity, 30);
        assertFalse(prefs().getBoolean("isFirstTime", true));
        shown = texts(level.stage.getRoot());
        assertEquals(shown.toString(), "New Best Score : ", shown.get(0));
        assertEquals(String.format(java.util.Locale.ROOT, "%05.2f", Math.floor(best * 100) / 100), shown.get(1));
        assertEquals("next medal : 03.50", shown.get(shown.size() - 2));
        assertTrue(level.ghost.arrayX.isEmpty());
        assertTrue(new com.torvitia.trex2.utils.JsonUtils().read(1).contains("WALKING"));

        // The next attempt races the new ghost, sample by sample.
        tap(activity, level.button_controller, "button4");
        assertEquals(level.build_ghost.arrayX.size(), 0);
        int samples = level.ghost.arrayX.size();
        assertTrue(samples > 100);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        frames(activity, 60);
        Object ghostController = field(Player.screen(activity, com.torvitia.trex2.screens.GameScreen.class), "ghostController");
        int sample = (int) field(ghostController, "compteur") - 1;
        assertEquals(level.ghost.arrayX.get(sample), level.ghost.getPosition().x, 0f);
        assertFalse(level.ghost.isFacingLeft());

        // A slower run is no best: the score dialog with the gap, and the time stays.
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        runToTheEnd(activity, level);
        assertEquals(best, prefs().getFloat("score1", 0), 0f);
        shown = texts(level.stage.getRoot());
        assertEquals(shown.toString(), "Score : ", shown.get(0));
        assertTrue(shown.get(2), shown.get(2).startsWith("+ 0:0"));
        assertEquals("next medal : 03.50", shown.get(shown.size() - 2));

        assertTrue(((Actor) field(level.button_controller, "button8")).isVisible());
        assertEquals("next", ((TextButton) field(level.button_controller, "button8")).getText().toString());
        tap(activity, level.button_controller, "button8");
        assertEquals(2, Player.renderer(activity).world.getNumLevel());
        tap(activity, Player.renderer(activity).button_controller, "button5");
        tap(activity, Player.renderer(activity).button_controller, "button7");
        Player.screen(activity, LevelSelectScreen.class);
        assertEquals(2, prefs().getInt("ad", 0));
    }
}
