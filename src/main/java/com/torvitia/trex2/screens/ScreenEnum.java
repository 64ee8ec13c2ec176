/*
 * Maps each screen id to a factory that builds a new screen on every call. The varargs are cast by
 * position: GAME needs an Integer first, and BOB_SETTINGS needs a ScreenEnum and then an Integer.
 * Too few arguments or the wrong types throw at runtime.
 */
package com.torvitia.trex2.screens;

import com.badlogic.gdx.Screen;
import com.torvitia.trex2.Trex2Game;

public enum ScreenEnum {

	MAIN_MENU {
		public Screen getScreen(Trex2Game game, Object... params) {
			return new MainMenuScreen(game);
		}
	},

	LEVEL_SELECT {
		public Screen getScreen(Trex2Game game, Object... params) {
			return new LevelSelectScreen(game);
		}
	},

	GAME {
		public Screen getScreen(Trex2Game game, Object... params) {
			return new GameScreen(game, (Integer) params[0]);
		}
	},

	BOB_SETTINGS {
		public Screen getScreen(Trex2Game game, Object... params) {
			return new BobSettingsScreen(game, (ScreenEnum) params[0], (Integer) params[1]);
		}
	},

	SPLASH {
		public Screen getScreen(Trex2Game game, Object... params) {
			return new SplashScreen(game);
		}
	};

	public abstract Screen getScreen(Trex2Game game, Object... params);
}
