/*
 * Drives the whole game under Robolectric the way a player would. Each test launches the activity,
 * reaches a level either by tapping through menus or with Player.atLevel, then sends key, touch or
 * tap events while advancing frames. Results are read straight from WorldRenderer, Bob and the
 * shared preferences. Player.tap presses and releases a button, then runs 15 frames. Player.until
 * runs up to 1200 frames and fails if its condition never holds. Player.field reads private fields
 * by name, walking up the superclasses.
 */
package com.torvitia.trex2;

import static com.torvitia.trex2.GdxRobolectric.frames;
import static com.torvitia.trex2.GdxRobolectric.key;
import static com.torvitia.trex2.GdxRobolectric.touch;
import static com.torvitia.trex2.Player.field;
import static com.torvitia.trex2.Player.prefs;
import static com.torvitia.trex2.Player.screen;
import static com.torvitia.trex2.Player.tap;
import static com.torvitia.trex2.Player.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Pnj;
import com.torvitia.trex2.screens.BobSettingsScreen;
import com.torvitia.trex2.screens.GameScreen;
import com.torvitia.trex2.screens.LevelSelectScreen;
import com.torvitia.trex2.screens.MainMenuScreen;
import com.torvitia.trex2.view.WorldRenderer;
import com.torvitia.trex2.view.WorldRenderer.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

    /**
     * Covers the whole path from the main menu into level one, driven only by keyboard events.
     */
    @Test
    public void arrowKeysRunAndJumpBobThroughLevelOne() {
        AndroidLauncher activity = Player.atMainMenu();
        // On the main menu, button1 opens level selection; the first entry of its tab_button list
        // starts level one.
        tap(activity, screen(activity, MainMenuScreen.class), "button1");
        List<?> levels = (List<?>) field(screen(activity, LevelSelectScreen.class), "tab_button");
        GdxRobolectric.tap(activity, (Actor) levels.get(0));
        // The switch to GameScreen can take several frames, so the test polls for it rather than
        // asserting at once.
        until(activity, () -> activity.game.getScreen() instanceof GameScreen);
        WorldRenderer level = Player.renderer(activity);
        Bob bob = level.bob;
        // A fresh level waits in STOP until the first movement input arrives.
        assertEquals(GameState.STOP, level.gameState);

        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Thirty frames are expected to add 0.5 s of level time, so each frame advances the clock
        // by about 1/60 s.
        frames(activity, 30);
        assertEquals(GameState.RUN, level.gameState);
        // The spawn x is 1 (see the restart check below), so this asserts Bob moved more than one
        // unit to the right.
        assertTrue(bob.getPosition().x > 2f);
        assertEquals(Bob.State.WALKING, bob.getState());
        assertFalse(bob.isFacingLeft());
        assertEquals(0.5f, level.time.getTotalTime(), 0.05f);
        assertEquals(4f, (float) field(level.time, "speed"), 0.01f);

        // No frames run between press, release and the checks, so the jump must start while the
        // key-down event is handled.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(Bob.State.JUMPING, bob.getState());
        // Bob stands at y = 1 on the floor, so any y above 1 shows he has left the ground.
        assertTrue(bob.getPosition().y > 1f);

        // D toggles the renderer's debug mode.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D);
        assertTrue(level.isDebug());

        // Space restarts the level: it returns to STOP, puts Bob back at x = 1 and resets the
        // clock to 0.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
        assertEquals(GameState.STOP, level.gameState);
        assertEquals(1f, bob.getPosition().x, 0f);
        assertEquals(0f, level.time.getTotalTime(), 0f);

        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Holding right alone must finish level one within until's 1200-frame limit, with no jump
        // needed.
        until(activity, () -> level.gameState == GameState.END);
    }

    /**
     * Button roles, as these assertions use them: button1 moves left, button2 moves right, button3
     * jumps, button4 replays, button5 pauses and button6 resumes.
     */
    @Test
    public void onScreenButtonsMovePauseResumeAndReplay() {
        AndroidLauncher activity = Player.atMainMenu();
        WorldRenderer level = Player.atLevel(activity, 2);
        Object buttons = level.button_controller;
        Bob bob = level.bob;

        // touch sends a single down or up event, so a button can be held across frames; tap
        // releases at once.
        touch(activity, (Actor) field(buttons, "button2"), MotionEvent.ACTION_DOWN);
        frames(activity, 20);
        assertEquals(GameState.RUN, level.gameState);
        touch(activity, (Actor) field(buttons, "button3"), MotionEvent.ACTION_DOWN);
        assertEquals(Bob.State.JUMPING, bob.getState());
        touch(activity, (Actor) field(buttons, "button3"), MotionEvent.ACTION_UP);
        touch(activity, (Actor) field(buttons, "button2"), MotionEvent.ACTION_UP);
        // Sixty frames after both buttons are released give Bob time to land and stop, so he is
        // idle.
        frames(activity, 60);
        assertEquals(Bob.State.IDLE, bob.getState());

        tap(activity, buttons, "button5");
        assertEquals(GameState.PAUSE, level.gameState);
        // Position and clock are captured so the frames below can show that a pause freezes both.
        float x = bob.getPosition().x, clock = level.time.getTotalTime();
        frames(activity, 30);
        assertEquals(x, bob.getPosition().x, 0f);
        assertEquals(clock, level.time.getTotalTime(), 0f);
        tap(activity, buttons, "button6");
        // Resuming returns the level to STOP rather than RUN; it only runs again once Bob is
        // moved.
        assertEquals(GameState.STOP, level.gameState);
        touch(activity, (Actor) field(buttons, "button1"), MotionEvent.ACTION_DOWN);
        frames(activity, 10);
        assertEquals(GameState.RUN, level.gameState);
        touch(activity, (Actor) field(buttons, "button1"), MotionEvent.ACTION_UP);
        // Holding button1 moved Bob left of where he was paused, and he now faces left.
        assertTrue(bob.getPosition().x < x);
        assertTrue(bob.isFacingLeft());

        tap(activity, buttons, "button4");
        assertEquals(GameState.STOP, level.gameState);
        assertEquals(1f, bob.getPosition().x, 0f);
        assertEquals(0f, level.time.getTotalTime(), 0f);
        // One replay in this test leaves the "ad" preference count at 1.
        assertEquals(1, prefs().getInt("ad", 0));
    }

    /**
     * Launches through GdxRobolectric.launch directly, keeping the ActivityController so the
     * Android pause and resume lifecycle can be driven.
     */
    @Test
    public void androidPauseAndResumeKeepBobWhereHeWas() throws Exception {
        // Sets the same flag that Player.atMainMenu sets before it launches.
        prefs().edit().putBoolean("isGhostLoad", true).commit();
        ActivityController<AndroidLauncher> host = GdxRobolectric.launch();
        AndroidLauncher activity = host.get();
        Player.until(activity, () -> activity.game.getScreen() instanceof MainMenuScreen);
        WorldRenderer level = Player.atLevel(activity, 1);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames(activity, 20);
        // cpy takes a snapshot, so later movement cannot change the expected value.
        Vector2 at = level.bob.getPosition().cpy();

        GdxRobolectric.pause(host);
        assertEquals(GameState.PAUSE, level.gameState);
        host.resume();
        frames(activity, 20);
        // Even with right still held and 20 frames run after resume, Bob has not moved and the
        // level stays paused.
        assertEquals(at, level.bob.getPosition());
        assertEquals(GameState.PAUSE, level.gameState);
    }

    @Test
    public void fallingIntoTheGapRestartsTheLevel() {
        AndroidLauncher activity = Player.atMainMenu();
        WorldRenderer level = Player.atLevel(activity, 11);
        // The test treats the columns beyond width − 5 of level 11 as the gap.
        int gap = level.world.getLevel().getWidth() - 5;
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Jump over the steps, then walk on into the gap.
        until(activity, () -> {
            // Looks one tile ahead on Bob's foot row (row 1). For example, at x = 3.9 it reads
            // column 5; a block there is a step to jump.
            boolean step = level.world.getLevel().get((int) (level.bob.getPosition().x + 1.2f), 1) != null;
            // Up is held only while a step is ahead and released otherwise, so Bob walks on into
            // the gap.
            key(activity, step ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
            return level.bob.getPosition().x > gap;
        });
        until(activity, () -> level.gameState == GameState.STOP);
        // A fall ends with the level back in STOP and Bob at the spawn position.
        assertEquals(level.world.getLevel().getSpawnPosition(), level.bob.getPosition());
    }

    @Test
    public void npcBubbleShowsWhileTouchingAndNoMoreOnceChecked() {
        AndroidLauncher activity = Player.atMainMenu();
        WorldRenderer level = Player.atLevel(activity, 1);
        // Uses level one's first NPC, the one Bob meets by walking right.
        Pnj npc = level.world.getLevel().getPnjs().get(0);
        assertFalse(npc.getWasChecked());

        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        until(activity, npc::getInteraction);
        assertTrue(npc.getWasChecked());
        // The bubble sits on the NPC's top-right corner.
        assertEquals(npc.getPosition().x + npc.getSIZE(), npc.getBullePosition().x, 0f);
        assertEquals(npc.getPosition().y + npc.getSIZE(), npc.getBullePosition().y, 0f);
        // A restart while touching leaves Bob at the spawn, away from the NPC.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
        // 120 frames (about 2 s) after the restart, Bob is at the spawn, away from the NPC.
        frames(activity, 120);
        assertFalse(npc.getInteraction());
        // A restart keeps the checked flag; only the live interaction ends.
        assertTrue(npc.getWasChecked());

        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        until(activity, npc::getInteraction);
        // Walking on past the NPC turns the interaction off again.
        until(activity, () -> !npc.getInteraction());
        assertTrue(npc.getWasChecked());
    }

    @Test
    public void physicsSettingsStayWithinOneAndTenAndChangeTheNextLevel() {
        AndroidLauncher activity = Player.atMainMenu();
        tap(activity, screen(activity, MainMenuScreen.class), "button2");
        BobSettingsScreen settings = screen(activity, BobSettingsScreen.class);
        // Seven taps on button3 and six on button7 are more than the range allows, so the values
        // must clamp at 10 and 1.
        for (int i = 0; i < 7; i++) {
            tap(activity, settings, "button3");
        }
        for (int i = 0; i < 6; i++) {
            tap(activity, settings, "button7");
        }
        // Drops the label text up to ": " and keeps only the shown number.
        assertEquals("10", field(settings, "textValueVelocity").toString().replaceAll(".*: ", ""));
        // button5 saves the values to the preferences and returns to the main menu.
        tap(activity, settings, "button5");
        screen(activity, MainMenuScreen.class);
        assertEquals(10, prefs().getInt("velocityValue", 0));
        assertEquals(1, prefs().getInt("jumpValue", 0));
        // gravityValue was not touched and keeps 5.
        assertEquals(5, prefs().getInt("gravityValue", 0));

        WorldRenderer level = Player.atLevel(activity, 1);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames(activity, 50);
        // A velocity of 10 gives a top speed of 6, against 4 by default.
        assertEquals(6f, level.bob.getVelocity().x, 0.01f);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        float top = 0;
        // Samples Bob's height once per frame for half a second to find the top of the jump.
        for (int i = 0; i < 30; i++) {
            frames(activity, 1);
            top = Math.max(top, level.bob.getPosition().y);
        }
        // With a jump value of 1 the top stays below 1.6, the peak that the default settings
        // reach.
        assertTrue("jump top " + top, top < 1.6f);

        // From a paused level, settings come back to the same level.
        tap(activity, level.button_controller, "button5");
        tap(activity, level.button_controller, "buttonSetting");
        tap(activity, screen(activity, BobSettingsScreen.class), "button5");
        // Leaving settings after entering from a paused level returns to level 1, not to the main
        // menu.
        assertEquals(1, Player.renderer(activity).world.getNumLevel());
    }
}
