/*
 * Runs one playable level. show builds the World, WorldRenderer, BobController and
 * GhostController, links the renderer's buttons and timer to the controller, and routes input
 * through a multiplexer. Each render frame steps the controllers unless the renderer is paused or
 * stopped, draws, then calls testEnd. On Android, testEnd saves best times in the "GdxPref"
 * preferences, submits them through googleServices and, when the renderer reports the level is
 * being left, switches screens. The screen also reads the keyboard as its own input processor.
 */
package com.torvitia.trex2.screens;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.BobController;
import com.torvitia.trex2.controller.GhostController;
import com.torvitia.trex2.controller.TimeController;
import com.torvitia.trex2.model.World;
import com.torvitia.trex2.view.WorldRenderer;
import com.torvitia.trex2.view.WorldRenderer.GameState;

public class GameScreen implements Screen, InputProcessor {

	private WorldRenderer renderer;
	private World world;
	private BobController controller;
	private GhostController ghostController;
	private TimeController time;

	InputProcessor inputProcessorOne;
	InputProcessor inputProcessorTwo;
	InputProcessor inputProcessorThree;

	/**
	 * The multiplexer offers each event to its processors in the order they were added and stops
	 * at the first one that returns true.
	 */
	InputMultiplexer inputMultiplexer = new InputMultiplexer();

	/**
	 * Set in show once the stored "ad" counter reaches 6, and cleared by the ad callback in
	 * render.
	 */
	boolean showAd = false;

	private int height;
	private int width;

	long nanoPrec;
	/**
	 * Bob's position, saved in pause and restored in resume.
	 */
	float posX, posY;

	private int level;

	private Trex2Game game;

	public GameScreen(Trex2Game game, int level) {
		this.level = level;
		this.game = game;
	}

	@Override
	public void show() {
		world = new World(level);
		renderer = new WorldRenderer(world, false);
		controller = new BobController(world);
		// The ghost controller drives the renderer's ghost, so the renderer must exist first.
		ghostController = new GhostController(renderer.ghost);

		renderer.setButtonController(controller, renderer, ghostController);

		renderer.setTimeController(renderer);
		// The controller shares the renderer's timer, so level times read from renderer.time match
		// what the controller ran.
		controller.setTime(renderer.time);

		inputProcessorOne = renderer.button_controller.stage;
		inputProcessorTwo = this;
		inputProcessorThree = renderer.stage;

		// The button stage comes first, the renderer stage second on Android only, and this screen
		// last, so stage widgets get touches before touchDown here consumes them.
		inputMultiplexer.addProcessor(inputProcessorOne);

		if (Gdx.app.getType().equals(ApplicationType.Android))
			inputMultiplexer.addProcessor(inputProcessorThree);

		inputMultiplexer.addProcessor(inputProcessorTwo);

		Gdx.input.setInputProcessor(inputMultiplexer);

		// Check if is it time to show an ad
		if (Gdx.app.getType().equals(ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			int counter = prefs.getInteger("ad", 0);
			if (counter >= 6)
				showAd = true;
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Once the level has ended, every held control is released so Bob stops moving.
		if (renderer.gameState == GameState.END)
			controller.allRealsed();

		// In PAUSE and STOP the world is frozen, but it is still drawn below.
		if (!(renderer.gameState == GameState.PAUSE)
				&& !(renderer.gameState == GameState.STOP)) {
			controller.update(delta);
			ghostController.update(delta);

		}
		renderer.render(delta);

		testEnd();

		// Display an interstitial ad on Android
		if (showAd) {
			// The callback clears showAd and resets the stored counter to 0 on Android.
			Trex2Game.googleServices.showInterstitialAd(new Runnable() {
				@Override
				public void run() {
					showAd = false;

					if (Gdx.app.getType().equals(ApplicationType.Android)) {
						Preferences prefs = Gdx.app.getPreferences("GdxPref");
						prefs.putInteger("ad", 0);
						prefs.flush();
					}
				}
			});
		}
	}

	public void testEnd() {
		if (controller.testEndLevel()) {
			controller.allRealsed();
			if (Gdx.app.getType().equals(ApplicationType.Android)) {
				Preferences prefs = Gdx.app.getPreferences("GdxPref");
				int level_achieved = prefs.getInteger("level_achieved", 0);
				// The highest level reached only ever increases.
				if (renderer.world.getNumLevel() > level_achieved) {
					prefs.putInteger("level_achieved", renderer.world.getNumLevel());
					prefs.flush();
				}

				// Get player's local best time and compare
				float best_score = prefs.getFloat("score" + this.level, 0.0f);

				// A stored 0.0 means no time yet, so any finish is saved. For example, a stored
				// 42.5 is replaced by a new 40.1.
				if (renderer.time.getTotalTime() < best_score
						|| best_score == 0.0f) {
					// Register local best time
					prefs.putFloat("score" + this.level,renderer.time.getTotalTime());
					prefs.flush();
					best_score = renderer.time.getTotalTime();

					// Submit level best time in milliseconds
					best_score *= 1000;
					Trex2Game.googleServices.submitScore((long) best_score, this.level);

					// Check and submit total time
					float timeGlobal = 0;
					// Levels 1 to 40 are summed, and each level with no saved time counts as 999.
					// The sum is saved under "score45" and submitted to board 45.
					for (int i = 1; i <= 40; i++) {
						timeGlobal += prefs.getFloat("score" + i, 999);
					}
					prefs.putFloat("score" + 45, timeGlobal);
					prefs.flush();

					if (timeGlobal <= 1200)
						Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQSg");

					timeGlobal *= 1000;
					Trex2Game.googleServices.submitScore((long) timeGlobal, 45);

					// Check and submit world time
					float timeWorld = 0;
					// Only the ten-level world that holds this level is summed, saved and
					// submitted. Levels 1–10 go to board 41, 11–20 to 42, 21–30 to 43 and 31–40 to
					// 44. Level 14, for example, sums scores 11 to 20 into "score42". Only the
					// first two worlds can unlock an achievement.
					if (this.level <= 10) {
						for (int i = 1; i <= 10; i++) {
							timeWorld += prefs.getFloat("score" + i, 999);
						}
						prefs.putFloat("score" + 41, timeWorld);
						prefs.flush();
						timeWorld *= 1000;
						Trex2Game.googleServices.submitScore((long) timeWorld, 41);

						// timeWorld is in milliseconds here
						if (timeWorld <= 125 * 1000)
							Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQSw");

					} else if (this.level <= 20) {
						for (int i = 11; i <= 20; i++) {
							timeWorld += prefs.getFloat("score" + i, 999);
						}
						prefs.putFloat("score" + 42, timeWorld);
						prefs.flush();
						timeWorld *= 1000;
						Trex2Game.googleServices.submitScore((long) timeWorld, 42);

						// timeWorld is in milliseconds here
						if (timeWorld <= 300 * 1000)
							Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQTA");

					} else if (this.level <= 30) {
						for (int i = 21; i <= 30; i++) {
							timeWorld += prefs.getFloat("score" + i, 999);
						}
						prefs.putFloat("score" + 43, timeWorld);
						prefs.flush();
						timeWorld *= 1000;
						Trex2Game.googleServices.submitScore((long) timeWorld, 43);
					} else if (this.level <= 40) {
						for (int i = 31; i <= 40; i++) {
							timeWorld += prefs.getFloat("score" + i, 999);
						}
						prefs.putFloat("score" + 44, timeWorld);
						prefs.flush();
						timeWorld *= 1000;
						Trex2Game.googleServices.submitScore((long) timeWorld, 44);
					}
				}
			}
			// levelEnd runs on every platform, whether or not a record was set.
			renderer.levelEnd();
		}
		// next loads level+1, back opens level select, and settings opens the Bob settings screen
		// with GAME and this level's number so it can return here.
		if (renderer.testLeaveLevel()) {
			controller.allRealsed();
			if (renderer.next)
				ScreenManager.getInstance().showScreen(ScreenEnum.GAME, level+1);
			else if(renderer.back)
				ScreenManager.getInstance().showScreen(ScreenEnum.LEVEL_SELECT);
			else if(renderer.settings)
				ScreenManager.getInstance().showScreen(ScreenEnum.BOB_SETTINGS, ScreenEnum.GAME, world.getNumLevel());
		}
	}

	@Override
	public void resize(int width, int height) {
		renderer.setSize(width, height);
		this.width = width;
		this.height = height;
	}


	@Override
	public void hide() {
		// Clears the global input processor so this screen gets no input while hidden.
		Gdx.input.setInputProcessor(null);

	}

	@Override
	public void pause() {
		// Only RUN is changed to PAUSE. Other states stay as they are.
		posX = renderer.bob.getPosition().x;
		posY = renderer.bob.getPosition().y;
		if (renderer.gameState == GameState.RUN)
			renderer.gameState = GameState.PAUSE;

	}

	@Override
	public void resume() {
		// Bob's position is restored, but the state stays PAUSE.
		renderer.bob.setPosition(new Vector2(posX, posY));
	}

	@Override
	public void dispose() {
		renderer.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Any key press starts a level that is waiting in STOP.
		if (renderer.gameState == GameState.STOP)
			renderer.gameState = GameState.RUN;

		if (keycode == Keys.LEFT)
			controller.leftPressed();
		if (keycode == Keys.RIGHT)
			controller.rightPressed();
		if (keycode == Keys.UP)
			controller.jumpPressed();
		if (keycode == Keys.DOWN)
			controller.firePressed();
		// Every key is reported as handled.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.LEFT)
			controller.leftReleased();
		if (keycode == Keys.RIGHT)
			controller.rightReleased();
		if (keycode == Keys.UP)
			controller.jumpReleased();
		if (keycode == Keys.DOWN)
			controller.fireReleased();

		// D toggles the renderer's debug mode when released.
		if (keycode == Keys.D)
			renderer.setDebug(!renderer.isDebug());

		// Space releases all controls, then restarts the level through the button controller.
		if (keycode == Keys.SPACE) {
			controller.allRealsed();
			renderer.button_controller.restartLevel();
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// As the last processor, this only sees touches the stages left unhandled, and it reports
		// them handled.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

}
