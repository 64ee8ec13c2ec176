package com.torvitia.trex2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.games.Games;
import com.torvitia.trex2.screens.GameScreen;
import com.torvitia.trex2.screens.MainMenuScreen;
import com.torvitia.trex2.screens.ScreenEnum;
import com.torvitia.trex2.screens.ScreenManager;
import com.torvitia.trex2.view.WorldRenderer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests do as a player: launch, wait for screens, reach a level, read the game's state. */
public final class Player {
    private Player() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GdxPref", Context.MODE_PRIVATE);
    }

    /** A launch after the first, whose ghosts are already in place, up to the main menu. */
    public static AndroidLauncher atMainMenu() {
        prefs().edit().putBoolean("isGhostLoad", true).commit();
        // The Play Games stand-in lives as long as the process: each test starts with it empty.
        Games.Leaderboards.scores.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        AndroidLauncher activity = GdxRobolectric.launch().get();
        until(activity, () -> activity.game.getScreen() instanceof MainMenuScreen);
        GdxRobolectric.frames(activity, 15);
        return activity;
    }

    /** Level n started as the level-end and settings screens start it. */
    public static WorldRenderer atLevel(AndroidLauncher activity, int n) {
        ScreenManager.getInstance().showScreen(ScreenEnum.GAME, n);
        GdxRobolectric.frame(activity);
        return renderer(activity);
    }

    public static WorldRenderer renderer(AndroidLauncher activity) {
        return (WorldRenderer) field(screen(activity, GameScreen.class), "renderer");
    }

    public static <T> T screen(AndroidLauncher activity, Class<T> type) {
        assertTrue("showing " + activity.game.getScreen(), type.isInstance(activity.game.getScreen()));
        return type.cast(activity.game.getScreen());
    }

    /** Frames until the condition holds (at most 20 s of game time); fails if it never does. */
    public static void until(AndroidLauncher activity, BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            GdxRobolectric.frame(activity);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void tap(AndroidLauncher activity, Object owner, String actorField) {
        GdxRobolectric.tap(activity, (Actor) field(owner, actorField));
        GdxRobolectric.frames(activity, 15);
    }

    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** What the game last asked Android to show, once the UI thread has run. */
    public static Intent started(AndroidLauncher activity) {
        idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible button with this text. */
    public static TextButton button(Group group, String text) {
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
}
