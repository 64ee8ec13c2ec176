package com.torvitia.trex2.screens;

import com.badlogic.gdx.Screen;
import com.torvitia.trex2.Trex2Game;

/**
 * Switches the game's screens: the new screen is built from its ScreenEnum and shown, and the
 * screen it replaces is disposed.
 */
public class ScreenManager {

    private static ScreenManager instance;

    private Trex2Game game;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void initialize(Trex2Game game) {
        this.game = game;
    }

    public void showScreen(ScreenEnum screenEnum, Object... params) {
        Screen currentScreen = game.getScreen();
        game.setScreen(screenEnum.getScreen(game, params));
        if (currentScreen != null) {
            currentScreen.dispose();
        }
    }
}
