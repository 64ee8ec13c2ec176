/*
 * Shows the main menu: a scene2d stage of buttons drawn over an animated background and twenty
 * small walking sprites that cross the world from left to right. The constructor sets up the
 * camera, the stretch viewport, the stage and a reminder dialog; show() must run before render(),
 * since buildStage() and setMultiBob() create the skin, button styles and sprite arrays that
 * render() reads. Buttons fade the stage out and then switch screens through ScreenManager, or
 * call Trex2Game.googleServices for sign-in, scores and achievements.
 */
package com.torvitia.trex2.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.BackgroundController;

import java.util.Random;

public class MainMenuScreen implements Screen, InputProcessor {

	/**
	 * Shared game object; its music field is played, stopped and checked by show() and the music
	 * button.
	 */
	Trex2Game game;
	/**
	 * Starts as the default font, but buildStage() disposes it and swaps in the bitmap font used
	 * by every button style.
	 */
	BitmapFont font;
	SpriteBatch batch;
	BackgroundController background;
	OrthographicCamera camera;
	Viewport viewport;
	Stage stage;
	FreeTypeFontGenerator generator;
	FreeTypeFontGenerator.FreeTypeFontParameter parameter;
	BitmapFont fontDialog;
	Label.LabelStyle labelStyle;
	Label label;
	Skin dialogSkin;
	/**
	 * Reminder dialog, built once in the constructor and shown at most once, from render().
	 */
	OtherDialog dialog;

	// Multibobs
	private TextureRegion bobFrame;
	private Animation<TextureRegion>[] walkRightAnimation;
	TextureAtlas atlas;
	private Animation[] tabWalkRight;
	float[] posBobX;
	float[] posBobY;
	/**
	 * Running animation clock shared by all twenty sprites, so every sprite picks its key frame
	 * from the same time.
	 */
	float totalTime = 0;

	// For Dialog

	boolean displayDialog = false;
	/**
	 * Guards render() so the flagged dialog is shown only on the first frame, not on every frame.
	 */
	boolean firstTime = true;

	// UI
	Skin skin;
	Table menuTable, globalTable, settingTable;
	TextButton button1, button2, button3, buttonConnect, buttonRate, buttonMusic, buttonAchievement, buttonFacebook;
	TextButton.TextButtonStyle textButtonStyle1, textButtonStyleConnect, textButtonStyleRate, textButtonStyleMusic,
			textButtonStyleAchievement, textButtonStyleFacebook;
	TextureAtlas buttonAtlas;

	public MainMenuScreen(final Trex2Game game) {
		this.game = game;
		font = new BitmapFont();
		batch = new SpriteBatch();
		background = new BackgroundController();

		// Setup
		float aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
		camera = new OrthographicCamera();
		// World width is fixed at 850 and the height follows the screen's shape, e.g. a 1920x1080
		// screen gives 850 * 0.5625 = 478.125.
		viewport = new StretchViewport(850, 850 * aspectRatio, camera);
		viewport.apply();
		// Centres the camera on the world so that world (0,0) maps to the bottom-left corner of
		// the screen.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);

		// Stage
		stage = new Stage(viewport, batch);

		// Launch counter kept only on Android: stored values 0 to 4 are incremented, and a stored
		// 5 flags the dialog and resets to 0. Starting from nothing, the sixth construction sees 5
		// and shows it, then every sixth after that.
		if (Gdx.app.getType().equals(ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			int i = prefs.getInteger("HelpPhysics", 0);
			if (i == 5) {
				displayDialog = true;
				prefs.putInteger("HelpPhysics", 0);
			} else {
				prefs.putInteger("HelpPhysics", i + 1);
			}
			prefs.flush();
		}

		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DroidSans.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 25;
		parameter.color = Color.WHITE;
		fontDialog = generator.generateFont(parameter);

		labelStyle = new Label.LabelStyle(fontDialog, Color.WHITE);
		label = new Label("", labelStyle);
		dialogSkin = new Skin(Gdx.files.internal("data/uiskin.json"));
		// The label must already exist here, because OtherDialog's constructor writes its text
		// into the outer label field.
		dialog = new OtherDialog("",
				"                  Don't forget ! \n You can change game physics in \n Settings to improve your time!",
				dialogSkin);
	}

	/**
	 * Builds all menu widgets and routes input to the stage; it ends with setMultiBob(), so the
	 * sprite arrays exist only after this runs.
	 */
	public void buildStage() {
		Gdx.input.setInputProcessor(stage);

		// Frees the font made in the constructor before replacing it, so that default font is not
		// leaked.
		font.dispose();
		font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
		skin = new Skin();

		// Create texture atlas for ui
		buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/buttons.pack"));
		skin.addRegions(buttonAtlas);

		menuTable = new Table();
		settingTable = new Table();
		globalTable = new Table();

		// Button 1 : Start
		textButtonStyle1 = new TextButton.TextButtonStyle();
		textButtonStyle1.font = font;
		textButtonStyle1.down = skin.getDrawable("btn_small_blue");

		button1 = new TextButton("PLAY", textButtonStyle1);
		menuTable.add(button1).pad(10);
		button1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The screen switch runs only after the 0.2 s fade finishes, inside the sequence
				// action.
				stage.addAction(sequence(fadeOut(0.2f), run(new Runnable() {
					public void run() {
						ScreenManager.getInstance().showScreen(ScreenEnum.LEVEL_SELECT);
					}
				})));
			}
		});
		// Button 2 : Settings
		button2 = new TextButton("Settings", textButtonStyle1);
		menuTable.row();
		menuTable.add(button2).pad(10);

		button2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.addAction(sequence(fadeOut(0.2f), run(new Runnable() {
					public void run() {
						// Passes MAIN_MENU and 1 as the settings screen's two parameters, matching
						// the casts in ScreenEnum.BOB_SETTINGS.
						ScreenManager.getInstance().showScreen(ScreenEnum.BOB_SETTINGS, ScreenEnum.MAIN_MENU, 1);
					}
				})));
			}
		});

		// Button 3 : Leaderboard
		button3 = new TextButton("Leaderboard", textButtonStyle1);
		menuTable.row();
		menuTable.add(button3).pad(10);

		button3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// When not signed in, one tap only starts sign-in; scores are loaded and shown on
				// a later tap.
				if (!Trex2Game.googleServices.isSignedIn())
					Trex2Game.googleServices.signIn();
				else {
					loadScore();
					Trex2Game.googleServices.showScores(45);
				}
			}

			// Sums score1 to score40, counting each missing entry as 999, and stores the total
			// under score45. A total of at most 1200 unlocks an achievement. The total is
			// submitted in thousandths, truncated to a long: with no scores stored, 40 * 999 =
			// 39960 becomes 39960000. Outside Android nothing is summed or submitted.
			private void loadScore() {
				float timeWorld = 0;
				if (Gdx.app.getType().equals(ApplicationType.Android)) {
					Preferences prefs = Gdx.app.getPreferences("GdxPref");
					for (int i = 1; i <= 40; i++) {
						timeWorld += prefs.getFloat("score" + i, 999f);
					}
					prefs.putFloat("score" + 45, timeWorld);
					prefs.flush();
					if (timeWorld <= 1200f) {
						Trex2Game.googleServices.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER_1");
					}
					timeWorld = timeWorld * 1000f;
					Trex2Game.googleServices.submitScore((long) timeWorld, 45);
				}

			}
		});

		// Button achievement
		textButtonStyleAchievement = new TextButton.TextButtonStyle();
		textButtonStyleAchievement.font = font;
		textButtonStyleAchievement.up = skin.getDrawable("achievements_icon");
		textButtonStyleAchievement.down = skin.getDrawable("achievements_icon");
		textButtonStyleAchievement.checked = skin.getDrawable("achievements_icon");
		buttonAchievement = new TextButton("Achievements", textButtonStyle1);
		buttonAchievement.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!Trex2Game.googleServices.isSignedIn())
					Trex2Game.googleServices.signIn();
				else {
					Trex2Game.googleServices.showAchievements();
				}
			}
		});
		menuTable.row();
		menuTable.add(buttonAchievement).pad(5);

		// Button Music
		textButtonStyleMusic = new TextButton.TextButtonStyle();
		textButtonStyleMusic.font = font;
		// The icon is picked from the current playback state when the stage is built; the click
		// handler below keeps it in step afterwards.
		if (game.music.isPlaying()) {
			textButtonStyleMusic.up = skin.getDrawable("icon_music");
			textButtonStyleMusic.down = skin.getDrawable("icon_music");
			textButtonStyleMusic.checked = skin.getDrawable("icon_music");
		} else {
			textButtonStyleMusic.up = skin.getDrawable("icon_music_off");
			textButtonStyleMusic.down = skin.getDrawable("icon_music_off");
			textButtonStyleMusic.checked = skin.getDrawable("icon_music_off");
		}
		buttonMusic = new TextButton("", textButtonStyleMusic);
		buttonMusic.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Toggles the music and saves the choice; show() reads this preference, with true
				// as its default, the next time the menu appears.
				if (game.music.isPlaying()) {
					game.music.stop();
					buttonMusic.getStyle().up = skin.getDrawable("icon_music_off");
					buttonMusic.getStyle().down = skin.getDrawable("icon_music_off");
					buttonMusic.getStyle().checked = skin.getDrawable("icon_music_off");
					if (Gdx.app.getType().equals(ApplicationType.Android)) {
						Preferences prefs = Gdx.app.getPreferences("GdxPref");
						prefs.putBoolean("music", false);
						prefs.flush();
					}
				} else {
					game.music.play();
					buttonMusic.getStyle().up = skin.getDrawable("icon_music");
					buttonMusic.getStyle().down = skin.getDrawable("icon_music");
					buttonMusic.getStyle().checked = skin.getDrawable("icon_music");
					if (Gdx.app.getType().equals(ApplicationType.Android)) {
						Preferences prefs = Gdx.app.getPreferences("GdxPref");
						prefs.putBoolean("music", true);
						prefs.flush();
					}
				}
			}
		});
		settingTable.add(buttonMusic).pad(5);

		// Button connect/disconnect
		textButtonStyleConnect = new TextButton.TextButtonStyle();
		textButtonStyleConnect.font = font;
		// Only sets the starting icon; testIsConnect() updates the same style on every frame.
		if (!Trex2Game.googleServices.isSignedIn()) {
			textButtonStyleConnect.up = skin.getDrawable("connect_icon");
			textButtonStyleConnect.down = skin.getDrawable("connect_icon");
			textButtonStyleConnect.checked = skin.getDrawable("connect_icon");
		} else {
			textButtonStyleConnect.up = skin.getDrawable("logout_icon");
			textButtonStyleConnect.down = skin.getDrawable("logout_icon");
			textButtonStyleConnect.checked = skin.getDrawable("logout_icon");
		}
		buttonConnect = new TextButton("", textButtonStyleConnect);
		buttonConnect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Does not change the icon itself; the sign-in state is picked up by
				// testIsConnect() on the next frames.
				if (!Trex2Game.googleServices.isSignedIn())
					Trex2Game.googleServices.signIn();
				else
					Trex2Game.googleServices.signOut();
			}
		});
		settingTable.add(buttonConnect).pad(5);

		// Button rate
		textButtonStyleRate = new TextButton.TextButtonStyle();
		textButtonStyleRate.font = font;
		textButtonStyleRate.up = skin.getDrawable("rate_icon");
		textButtonStyleRate.down = skin.getDrawable("rate_icon");
		textButtonStyleRate.checked = skin.getDrawable("rate_icon");
		buttonRate = new TextButton("", textButtonStyleRate);
		buttonRate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Trex2Game.googleServices.isSignedIn()) {
					Trex2Game.googleServices.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER_2");
				}
				Trex2Game.googleServices.rateGame();
			}
		});
		settingTable.add(buttonRate).pad(10);

		// Button facebook
		textButtonStyleFacebook = new TextButton.TextButtonStyle();
		textButtonStyleFacebook.font = font;
		textButtonStyleFacebook.up = skin.getDrawable("btn_facebook");
		textButtonStyleFacebook.down = skin.getDrawable("btn_facebook");
		textButtonStyleFacebook.checked = skin.getDrawable("btn_facebook");
		buttonFacebook = new TextButton("", textButtonStyleFacebook);
		buttonFacebook.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Trex2Game.googleServices.isSignedIn()) {
					Trex2Game.googleServices.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER_3");
				}
				Trex2Game.googleServices.linkFacebook();
			}
		});
		settingTable.add(buttonFacebook).pad(10);

		// Global
		globalTable.setFillParent(true);
		// Pads the menu by half the world height on every side; the negative top padding below
		// lifts the settings row by that half height plus 50, so it sits over the menu's bottom
		// padding.
		globalTable.add(menuTable).pad(stage.getViewport().getWorldHeight() / 2f);
		globalTable.row();
		globalTable.add(settingTable).padTop(-stage.getViewport().getWorldHeight() / 2f - 50f);
		stage.addActor(globalTable);

		setMultiBob();
	}

	// MultiBob
	private TextureRegion[] setBobTexture(int k) {
		TextureRegion[] walkLeftFrames = new TextureRegion[5];
		int i;
		for (i = 0; i < 5; i++) {
			walkLeftFrames[i] = atlas.findRegion("bob-" + k + (i + 2));
		}
		TextureRegion[] walkRightFrames = new TextureRegion[5];
		for (i = 0; i < 5; i++) {
			walkRightFrames[i] = new TextureRegion(walkLeftFrames[i]);
			walkRightFrames[i].flip(true, false);
		}
		return walkRightFrames;
	}

	/**
	 * Builds seven animation variants at 0.06 s per frame (a 0.3 s loop over five frames), then
	 * gives each of the twenty sprites a random variant and a start position. Sprite 0 starts at x
	 * = 0 and the others start up to one world width left of the screen. Random.nextInt needs a
	 * positive bound, so the world must be more than 10 units tall.
	 */
	private void setMultiBob() {
		atlas = new TextureAtlas(Gdx.files.internal("images/textures.pack"));

		// Possibles Bob
		tabWalkRight = new Animation[7];
		for (int i = 0; i < 7; i++) {
			tabWalkRight[i] = new Animation(0.06f, setBobTexture(i));
		}

		walkRightAnimation = new Animation[20];
		posBobX = new float[20];
		posBobY = new float[20];
		Random rand = new Random();
		// Init positions
		for (int i = 0; i < 20; i++) {
			if (i == 0) {
				posBobX[i] = 0;
			} else {
				posBobX[i] = -rand.nextInt((int) stage.getViewport().getWorldWidth());
			}
			posBobY[i] = rand.nextInt((int) stage.getViewport().getWorldHeight() - 10);
			walkRightAnimation[i] = tabWalkRight[rand.nextInt(7)];

		}
	}

	@Override
	public void show() {
		// Input goes to this screen only briefly: buildStage(), called below, hands it to the
		// stage.
		Gdx.input.setInputProcessor(this);
		if (Gdx.app.getType().equals(ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			if (prefs.getBoolean("music", true))
				game.music.play();
		}
		buildStage();
		// Sets the stage fully transparent first, so the 0.2 s fade-in always starts from
		// invisible.
		stage.addAction(sequence(alpha(0), fadeIn(0.2f)));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);

		// Runs every frame so the connect button's icon follows sign-in changes made by its click
		// handler.
		testIsConnect();

		camera.update();

		// Background first, then the sprites, then the stage, so the buttons and dialog are drawn
		// on top of the sprites.
		background.render();
		batch.begin();

		// MultiBob
		drawMultiBob(delta);

		batch.end();

		stage.act(delta);
		stage.draw();

		if (firstTime && displayDialog) {
			dialog.show(stage);
			firstTime = false;

		}
	}

	// MultiBob
	private void drawMultiBob(float delta) {
		totalTime += delta;

		for (int i = 0; i < 20; i++) {
			bobFrame = walkRightAnimation[i].getKeyFrame(totalTime, true);
			batch.draw(bobFrame, posBobX[i], posBobY[i], 30, 30);
			posBobX[i] += 100 * delta;
			if (posBobX[i] > stage.getViewport().getWorldWidth() || posBobY[i] > stage.getViewport().getWorldHeight()) {
				Random rand = new Random();
				posBobX[i] = -rand.nextInt((int) stage.getViewport().getWorldWidth());
				posBobY[i] = rand.nextInt((int) stage.getViewport().getWorldHeight() - 10);
				walkRightAnimation[i] = tabWalkRight[rand.nextInt(7)];
			}
		}
	}

	/**
	 * Changes the style object shared with buttonConnect, so the new drawables take effect without
	 * rebuilding the button.
	 */
	private void testIsConnect() {
		if (Trex2Game.googleServices.isSignedIn()) {
			textButtonStyleConnect.up = skin.getDrawable("logout_icon");
			textButtonStyleConnect.down = skin.getDrawable("logout_icon");
			textButtonStyleConnect.checked = skin.getDrawable("logout_icon");
		} else {
			textButtonStyleConnect.up = skin.getDrawable("connect_icon");
			textButtonStyleConnect.down = skin.getDrawable("connect_icon");
			textButtonStyleConnect.checked = skin.getDrawable("connect_icon");
		}
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
		// The viewport update can change viewportWidth and viewportHeight, so the camera is
		// centred again.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0f);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// Stops the stage from getting input after the screen is left.
		Gdx.input.setInputProcessor(null);

	}

	@Override
	public void dispose() {
		font.dispose();
		fontDialog.dispose();
		stage.dispose();
		background.dispose();
		batch.dispose();
		generator.dispose();
		dialogSkin.dispose();
		skin.dispose();
		buttonAtlas.dispose();
		atlas.dispose();

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	@Override
	public boolean keyTyped(char character) {

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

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

	/**
	 * Non-movable dialog sized to half the world's width and height; it uses the outer screen's
	 * label, fonts, skin and viewport, so it depends on the constructor having set them up first.
	 */
	public class OtherDialog extends Dialog {

		public OtherDialog(String title, Skin skin) {
			super(title, skin);
			this.setMovable(false);
		}

		public OtherDialog(String title, String text, Skin skin) {
			super(title, skin);
			label.setText(text);
			text(label);
			setCloseButton();
			this.setMovable(false);
		}

		@Override
		public void result(Object object) {
			switch (object.toString()) {
			case ("1"):
				this.hide();
				break;
			}
		}

		@Override
		public float getPrefWidth() {
			return viewport.getWorldWidth() * 0.5f;
		}

		@Override
		public float getPrefHeight() {
			return viewport.getWorldHeight() * 0.5f;
		}

		public void setCloseButton() {
			TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
			tbs.font = fontDialog;
			tbs.up = dialogSkin.getDrawable("default-round");
			tbs.down = dialogSkin.getDrawable("default-round-down");
			button("OK", "1", tbs);
		}
	}

}
