/*
 * Robolectric tests of app start: the launcher creates looping music and opens on the splash.
 * Before the main menu, the splash makes sure each of the 40 ghost slots has a file. It keeps
 * parseable files as they are, rewrites unparsable ones, and records isGhostLoad so that the next
 * launch does no ghost work.
 */
package com.torvitia.trex2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvitia.trex2.screens.MainMenuScreen;
import com.torvitia.trex2.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs frames until the main menu shows, at most 600 of them, and fails if it never shows.
     */
    private AndroidLauncher untilMainMenu(AndroidLauncher activity) {
        for (int i = 0; i < 600 && !(activity.game.getScreen() instanceof MainMenuScreen); i++) {
            GdxRobolectric.frame(activity);
        }
        assertTrue(activity.game.getScreen() instanceof MainMenuScreen);
        return activity;
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void launchLoadsTheLoopingMusicAndShowsTheSplash() {
        AndroidLauncher activity = GdxRobolectric.launch().get();

        assertNotNull(activity.game.music);
        assertTrue(activity.game.music.isLooping());
        assertTrue(activity.game.getScreen() instanceof SplashScreen);
    }

    @Test
    public void splashWritesEveryGhostKeepsValidOnesAndIsSkippedNextLaunch() throws Exception {
        context.getFilesDir().mkdirs();
        // A parseable one-sample ghost in slot 5 must come back byte for byte, while the broken
        // text in slot 6 must be replaced by a recording.
        String kept = "{arrayTime:[1],arrayX:[2],arrayY:[3],arrayVeloY:[0],arrayState:[IDLE]}";
        Files.write(new File(context.getFilesDir(), "ghost5.json").toPath(), kept.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(context.getFilesDir(), "ghost6.json").toPath(), "{not json".getBytes(StandardCharsets.UTF_8));

        untilMainMenu(GdxRobolectric.launch().get());

        for (int n = 1; n <= 40; n++) {
            assertTrue("ghost" + n, new File(context.getFilesDir(), "ghost" + n + ".json").exists());
        }
        assertEquals(kept, read("ghost5.json"));
        assertTrue(read("ghost6.json").contains("arrayX"));
        // The flag lands in the same GdxPref preferences that the game code reads.
        assertTrue(context.getSharedPreferences("GdxPref", Context.MODE_PRIVATE).getBoolean("isGhostLoad", false));

        // The next launch goes straight on: no ghost is checked or written again.
        new File(context.getFilesDir(), "ghost7.json").delete();
        untilMainMenu(GdxRobolectric.launch().get());
        assertFalse(new File(context.getFilesDir(), "ghost7.json").exists());
    }
}
