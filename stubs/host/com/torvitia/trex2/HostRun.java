/* Stand-in for the Android device that starts the game (host run only): Robolectric creates
 * AndroidLauncher, the GL stand-in brings the surface up at 854x480, and frames are rendered
 * through the splash to the main menu. Each screen is printed as it is shown, and each call that
 * reaches a stand-in as it comes. Run it with the README's start command. */
package com.torvitia.trex2;

import com.badlogic.gdx.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AndroidLauncher activity = GdxRobolectric.launch().get();
        Screen shown = null;
        int menuFrames = 0;
        for (int frame = 0; menuFrames < 60 && frame < 3600; frame++) {
            GdxRobolectric.frame(activity);
            Screen screen = activity.game.getScreen();
            if (screen != shown) {
                shown = screen;
                System.out.println("screen: " + screen.getClass().getSimpleName() + " at frame " + frame);
            }
            if (screen.getClass().getSimpleName().equals("MainMenuScreen")) {
                menuFrames++;
            }
        }
        System.out.println(menuFrames == 60 ? "the main menu is up" : "the main menu did not come up");
    }
}
