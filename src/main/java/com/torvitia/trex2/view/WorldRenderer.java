/*
 * Draws one level each frame with libGDX. A camera follows the player but is clamped to the level
 * edges; one sprite batch then draws the blocks, finish tiles, the ghost, the NPCs and the player,
 * and the button and timer overlays and a scene2d stage holding the dialogs come after. While the
 * state is RUN, every frame appends the run time, position, vertical speed and state to
 * build_ghost, the run being recorded, while ghost is the run being replayed. levelEnd works in
 * two steps: its first call switches to END, and later calls after a best time save the recording
 * through a stage action that then builds the score dialog. The button and time controllers must
 * be set through their setters before render, levelEnd or dispose run, because those use them
 * without null checks.
 */
package com.torvitia.trex2.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.BackgroundController;
import com.torvitia.trex2.controller.BobController;
import com.torvitia.trex2.controller.ButtonController;
import com.torvitia.trex2.controller.GhostController;
import com.torvitia.trex2.controller.GhostLoaderJson;
import com.torvitia.trex2.controller.MedalLoader;
import com.torvitia.trex2.controller.TimeController;
import com.torvitia.trex2.model.Block;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Finish;
import com.torvitia.trex2.model.Ghost;
import com.torvitia.trex2.model.Pnj;
import com.torvitia.trex2.model.World;
import com.torvitia.trex2.utils.JsonUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 
 * Classe rendu du jeu
 * */
public class WorldRenderer {
	/**
	 * 
	 * Enum des differents états du jeu
	 * */
	public static enum GameState {
		/**
		 * In this class RUN is the only state that records ghost samples, and END freezes the
		 * camera and pins a falling player to the level's end position. STOP is set at
		 * construction and by restartLevel.
		 */
		RUN, PAUSE, STOP, END;
	}

	/** Largeur de la caméra par defaut */
	private static final float CAMERA_WIDTH = 10f;

	/** Hauteur de la caméra par defaut */
	private static final float CAMERA_HEIGHT = 7f;

	/** Durée entre chaque frame de la marche (animation) */
	private static final float RUNNING_FRAME_DURATION = 0.06f;
	/** monde */
	public World world;
	/** le joueur */
	public Bob bob;
	/** fantome qui stocke les frames générées en ce moment */
	public Ghost build_ghost;
	/** fantome du joueur */
	public Ghost ghost;
	/** controller des images de fonds, des images de niveau */
	public BackgroundController background;
	/** caméra de rendu */
	private OrthographicCamera cam;
	/** rendu du joueur */
	private SpriteBatch spriteBatch;
	/** dessin des zones pour le debug */
	ShapeRenderer debugRenderer = new ShapeRenderer();
	/** taille du monde */
	private int width, height;
	/** taille d'une case de la map */
	private float ppuX, ppuY;
	/** indique si le rendu est en debug */
	private boolean debug = false;
	/** controller des boutons */
	public ButtonController button_controller;
	/** indique si le joueur quitte la map */
	public boolean TestLeaveLevel = false;
	/** indique si le joueur retourne au menu */
	public boolean back = false;
	/** indique si le joueur souhaite passer au niveau suivant */
	public boolean next = false;
	/** indique si le joueur souhaite afficher les options */
	public boolean settings = false;
	/** Controller du temps */
	public TimeController time;
	/** indique l'état du jeu (running, stop, pause, end) */
	public GameState gameState;
	/** indique si l'écriture du fantome est terminée */
	public boolean finish_write = false;
	/**
	 * Set once writeGhost has queued its save action, so further levelEnd calls queue no second
	 * save; restartLevel clears it.
	 */
	public boolean already_write = false;
	
	/**
	 * Makes the first levelEnd call do the one-time end setup and sends every later call to the
	 * save and end-button branch; restartLevel clears it.
	 */
	public boolean isSetEnd = false;
	
	/** indique si la fenetre permettant cette sauvegarde a été fermée */
	private boolean dialogClosed = false;

	/** textures */
	TextureAtlas atlas; // textures générales
	TextureAtlas atlas_bulles; // textures des bulles
	/**
	 * The score dialogs look up its regions by the names author, or, argent and bronze.
	 */
	TextureAtlas atlas_medailles; // textures des medailles
	// fin des types de textures

	// textures
	private TextureRegion bobIdleLeft;
	/**
	 * Each right-facing region is a flipped copy of the left-facing one, so only left-facing
	 * regions are looked up in the atlas.
	 */
	private TextureRegion bobIdleRight;
	/**
	 * Rewritten by drawBob on every call, so it only holds the frame last drawn.
	 */
	private TextureRegion bobFrame;

	/**
	 * Five frames of 0.06 s each, looped from the player's state time, so one walk cycle lasts 0.3
	 * s.
	 */
	private Animation<TextureRegion> walkLeftAnimation;
	private Animation<TextureRegion> walkRightAnimation;
	private TextureRegion bobJumpLeft;
	private TextureRegion bobJumpRight;
	private TextureRegion bobFallLeft;
	private TextureRegion bobFallRight;

	/**
	 * The ghost set is built the same way as the player's but from other atlas regions, and
	 * drawGhost uses it.
	 */
	private TextureRegion ghostIdleLeft;
	private TextureRegion ghostIdleRight;
	private TextureRegion ghostFrame;

	private Animation<TextureRegion> walkLeftAnimationGhost;
	private Animation<TextureRegion> walkRightAnimationGhost;
	private TextureRegion ghostJumpLeft;
	private TextureRegion ghostJumpRight;
	private TextureRegion ghostFallLeft;
	private TextureRegion ghostFallRight;
	// fin des textures

	// l'ecran pour stocker les labels
	public Stage stage;

	// le fond gris de l'ecran qui indique au joueur de patienter
	OtherDialog load;
	// le fond gris de la sauvegarde de son score
	NewScoreDialog bsDialog;

	// les fontes & le skin (fond gris) de base de l'appli
	FreeTypeFontGenerator generator;
	/**
	 * Shared by every font generated here. The constructor uses size 30, the score dialogs
	 * overwrite it with 15 and the level 1 tutorial with 20, so its current size depends on the
	 * last font built.
	 */
	FreeTypeFontGenerator.FreeTypeFontParameter parameter;
	/**
	 * Main font, used by the labels and by the buttons of both dialog classes.
	 */
	BitmapFont font;
	// the font of the last score dialog's next-medal line, replaced at each level end
	BitmapFont fontNext;
	Label.LabelStyle labelStyle;
	/**
	 * The text constructors of both dialog classes set the text of this single instance and add it
	 * to their content.
	 */
	Label label;
	Skin skin;

	/**
	 * Constructeur du rendu
	 * 
	 * @param world
	 * @param debug
	 */

	public WorldRenderer(World world, boolean debug) {
		// The player is read from the world once, so a world that later swaps its player object
		// would not be seen here.
		this.bob = world.getBob();
		this.world = world;
		// The view is 10 by 7 world units. Centring it at (5, 3.5) puts its lower-left corner at
		// the origin of the level.
		this.cam = new OrthographicCamera(CAMERA_WIDTH, CAMERA_HEIGHT);
		cam.position.set(CAMERA_WIDTH / 2f, CAMERA_HEIGHT / 2f, 0f);
		cam.update();
		this.debug = debug;
		spriteBatch = new SpriteBatch();
		loadTextures();
		background = new BackgroundController();
		gameState = GameState.STOP;

		this.TestLeaveLevel = false;
		this.back = false;
		this.next = false;
		this.settings = false;

		generator = new FreeTypeFontGenerator(
				Gdx.files.internal("fonts/DroidSans.ttf"));
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// The size scales with screen width against a 854 px reference: at 854 px it is 30, and at
		// 1708 px it is 60.
		parameter.size = (int) (30 * (Gdx.graphics.getWidth() / 854.0f));
		parameter.color = Color.WHITE;
		font = generator.generateFont(parameter);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);
		label = new Label("", labelStyle);
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		stage = new Stage();
		// The wait dialog is added to the stage once here and hidden, so render and levelEnd later
		// only toggle its visibility.
		load = new OtherDialog("please wait", "Save your ghost...", skin);
		load.show(stage);
		load.setVisible(false);
		// The wait dialog only informs. Modal, it would take the keys whenever it holds the focus.
		load.setModal(false);
		
		
		// An empty recording for this level starts now, and the ghost to race against is loaded
		// for the same level number.
		build_ghost = new Ghost(world.getNumLevel());
		ghost = GhostLoaderJson.LoadGhost(world.getNumLevel(), false);
	}

	/**
	 * Définie le controller des boutons
	 * 
	 * @param control
	 *            controller du joueur
	 * @param rend
	 *            renderer
	 * @param ghostController
	 *            controller fantome
	 */
	public void setButtonController(BobController control, WorldRenderer rend,
			GhostController ghostController) {
		// The renderer is passed in explicitly as rend and is not taken from this object, so the
		// caller decides which renderer the buttons act on.
		this.button_controller = new ButtonController(control, rend,
				ghostController);
	}

	/**
	 * Définie le controller de temps
	 * 
	 * @param rend
	 *            renderer
	 */
	public void setTimeController(WorldRenderer rend) {
		// render, dispose and both score dialogs read this controller, so it must be set before
		// the first frame.
		this.time = new TimeController(rend);

	}

	/**
	 * Définie la taille du monde
	 * 
	 * @param w
	 *            largeur
	 * @param h
	 *            hauteur
	 */
	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
		// Pixels per world unit on each axis, for example 854 / 10 = 85.4 on x and 480 / 7 ≈ 68.6
		// on y. Drawing here goes through the camera projection, so these only serve getPpuX and
		// getPpuY.
		ppuX = (float) width / CAMERA_WIDTH;
		ppuY = (float) height / CAMERA_HEIGHT;
	}

	/**
	 * Indique si le rendu se fait en debug, ou non.
	 */
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Charge les textures nécessaires
	 * */
	private void loadTextures() {
		atlas = new TextureAtlas(Gdx.files.internal("images/textures.pack"));
		atlas_bulles = new TextureAtlas(
				Gdx.files.internal("bulles/bulles.pack"));
		atlas_medailles = new TextureAtlas(
				Gdx.files.internal("medailles/medailles.pack"));

		bobIdleLeft = atlas.findRegion("bob-01");
		bobIdleRight = new TextureRegion(bobIdleLeft);
		bobIdleRight.flip(true, false);

		TextureRegion[] walkLeftFrames = new TextureRegion[5];

		int i;
		for (i = 0; i < 5; i++) {
			// The concatenation gives the names bob-02 to bob-06 for i from 0 to 4.
			walkLeftFrames[i] = atlas.findRegion("bob-0" + (i + 2));
		}
		walkLeftAnimation = new Animation(RUNNING_FRAME_DURATION,
				walkLeftFrames);

		TextureRegion[] walkRightFrames = new TextureRegion[5];

		for (i = 0; i < 5; i++) {
			// A new region is copied before flipping because flip changes the region it is called
			// on. Flipping the atlas region directly would also mirror the left animation.
			walkRightFrames[i] = new TextureRegion(walkLeftFrames[i]);
			walkRightFrames[i].flip(true, false);
		}
		walkRightAnimation = new Animation(RUNNING_FRAME_DURATION,
				walkRightFrames);

		bobJumpLeft = atlas.findRegion("bob-up");
		bobJumpRight = new TextureRegion(bobJumpLeft);
		bobJumpRight.flip(true, false);
		bobFallLeft = atlas.findRegion("bob-down");
		bobFallRight = new TextureRegion(bobFallLeft);
		bobFallRight.flip(true, false);

		ghostIdleLeft = atlas.findRegion("bob-71");
		ghostIdleRight = new TextureRegion(ghostIdleLeft);
		ghostIdleRight.flip(true, false);

		TextureRegion[] walkLeftFramesGhost = new TextureRegion[5];

		for (i = 0; i < 5; i++) {
			// The names run from bob-72 to bob-76.
			walkLeftFramesGhost[i] = atlas.findRegion("bob-7" + (i + 2));
		}
		walkLeftAnimationGhost = new Animation(RUNNING_FRAME_DURATION,
				walkLeftFramesGhost);

		TextureRegion[] walkRightFramesGhost = new TextureRegion[5];

		for (i = 0; i < 5; i++) {
			walkRightFramesGhost[i] = new TextureRegion(walkLeftFramesGhost[i]);
			walkRightFramesGhost[i].flip(true, false);
		}
		walkRightAnimationGhost = new Animation(RUNNING_FRAME_DURATION,
				walkRightFramesGhost);

		ghostJumpLeft = atlas.findRegion("ghost-up");
		ghostJumpRight = new TextureRegion(ghostJumpLeft);
		ghostJumpRight.flip(true, false);
		ghostFallLeft = atlas.findRegion("ghost-down");
		ghostFallRight = new TextureRegion(ghostFallLeft);
		ghostFallRight.flip(true, false);

	}

	// RENDU DANS LE BON ORDRE DANS LE STAGE
	public void render(float deltaTime) {

		// The camera is moved first so that the projection matrix set next matches this frame's
		// position.
		moveCamera(bob.getPosition().x, bob.getPosition().y);
		spriteBatch.setProjectionMatrix(cam.combined);
		// Running the stage's actions here is what carries out writeGhost's queued save and dialog
		// steps.
		stage.act(deltaTime);
		// The background draws outside the batch and before it, so it stays behind every sprite.
		this.background.render();
		spriteBatch.begin();
		// Later draws cover earlier ones, so the player shows above the NPCs and the ghost, and
		// those show above the blocks.
		drawBlocks();
		drawFinishs();
		drawGhost();
		drawPnjs();
		drawBob();
		spriteBatch.end();
		// The overlays come after the batch has ended, so they draw over the world.
		this.button_controller.render();
		this.time.render(deltaTime);
		
		if(gameState == GameState.RUN){
			// One sample per RUN frame, so the number of samples follows the frame rate and not a
			// fixed step.
			build_ghost.add(time.getTotalTime(), this.bob.getPosition(), this.bob.getVelocity().y, bob.getState());
		}

		if(gameState == GameState.END){
			// While the game is in END after a best time, the wait dialog is shown again each
			// frame until the score dialog has been closed or the write has finished.
			if(this.time.isBestTime() && !dialogClosed && !this.finish_write){
				this.load.setVisible(true);
			}
		}
		// The stage draws after the world, so the dialogs cover it. The debug outlines come last
		// of all.
		this.stage.draw();
		if (debug) {
			drawDebug();
		}
	}

	/**
	 * Procédure de déplacement de la caméra
	 * 
	 * @param x
	 * @param y
	 */

	public void moveCamera(float x, float y) {

		float hei = y;
		float wid = x;

		// y fait reference à la position du joueur.
		// En gros, on test en partant du centre de la caméra si l'on atteint
		// les
		// bords

		if (y + CAMERA_HEIGHT / 2 + 1 >= world.getLevel().getHeight()) {
			hei = world.getLevel().getHeight() - CAMERA_HEIGHT / 2 - 1;
		}
		if (x + CAMERA_WIDTH / 2 + 1 >= world.getLevel().getWidth()) {
			wid = world.getLevel().getWidth() - CAMERA_WIDTH / 2 - 1;
		}
		// Lower clamps run last, so they win when both apply. On a level 8 units wide with x = 3,
		// wid first becomes 2 and is then reset to 5.
		if (y - CAMERA_HEIGHT / 2 <= 0) {
			hei = CAMERA_HEIGHT / 2;
		}
		if (x - CAMERA_WIDTH / 2 <= 0) {
			wid = CAMERA_WIDTH / 2;
		}
		// In END the camera is no longer moved, so the view stays where it was when the level
		// ended.
		if(this.gameState != GameState.END){
		this.cam.position.set(wid, hei, 0);
		this.cam.update();
		}
	}

	/**
	 * Affiche le fantome du joueur
	 */

	private void drawGhost() {
		// The ghost starts idle for its facing. WALKING plays the looped walk animation, and
		// JUMPING picks the jump frame while vertical speed is positive and the fall frame when it
		// is zero or below.
		ghostFrame = ghost.isFacingLeft() ? ghostIdleLeft : ghostIdleRight;

		if (ghost.getState().equals(Bob.State.WALKING)) {
			ghostFrame = ghost.isFacingLeft() ? walkLeftAnimationGhost
					.getKeyFrame(ghost.getStateTime(), true)
					: walkRightAnimationGhost.getKeyFrame(ghost.getStateTime(),
							true);
		} else if (ghost.getState().equals(Bob.State.JUMPING)) {
			if (ghost.getVelocity().y > 0) {
				ghostFrame = ghost.isFacingLeft() ? ghostJumpLeft
						: ghostJumpRight;
			} else {
				ghostFrame = ghost.isFacingLeft() ? ghostFallLeft
						: ghostFallRight;
			}
		}
		// The ghost is drawn at the size set by its own constants, not at the player's size.
		spriteBatch.draw(ghostFrame, ghost.getPosition().x,
				ghost.getPosition().y, Ghost.SIZEX, Ghost.SIZEY);
	}

	/**
	 * Affiche les différents blocs de la map (plateformes, plantes et déco
	 * statiques...)
	 */

	private void drawBlocks() {
		// avec cette méthode, on enlève les objets invisibles à l'écran
		for (Block block : world.getDrawableBlocks(10, 7)) {
			// Animated blocks are clocked by the timer's total run time, so every animated block
			// shares the same looping phase.
			if(block.animation != null){
				spriteBatch.draw(block.animation.getKeyFrame(this.time.getTotalTime(), true), block.getPosition().x, block.getPosition().y,
						block.sizeW, block.sizeH);
			}else{
				spriteBatch.draw(block.texture, block.getPosition().x, block.getPosition().y,
					block.sizeW, block.sizeH);
			}
		}
	}

	/**
	 * Affiche les différents blocs de fin de map
	 */

	private void drawFinishs() {
		// avec cette méthode, on enlève les objets invisibles à l'écran
		for (Finish finish : world.getDrawableFinishs(10, 7)) {
			// The finish region is looked up by name on each draw.
			spriteBatch.draw(atlas.findRegion(finish.getFinishTexture()),
					finish.getPosition().x, finish.getPosition().y, Finish.SIZE, Finish.SIZE);
		}
	}

	/**
	 * Affiche les différents PNJs, si oui ou non ils sont actuellement visible
	 * à l'écran. On affiche aussi les bulles que les PNJs peuvent dire au joueur
	 */

	private void drawPnjs() {
		for (Pnj pnj : world.getDrawablePnjs(10, 7)) {
			spriteBatch.draw(atlas.findRegion(pnj.getPnjTexture()),
					pnj.getPosition().x, pnj.getPosition().y, pnj.getSIZE(),
					pnj.getSIZE());
			// There are three cases. An NPC in interaction gets its checked bubble at size 3; an
			// NPC already checked but not interacting gets no bubble; any other NPC gets its
			// default bubble drawn at the NPC's own size.
			if (pnj.getInteraction() || pnj.getWasChecked()) {
				if (pnj.getInteraction()) {
					// The bubble size is written again on every frame the interaction lasts.
					pnj.setBULLE_SIZE(3f);
					spriteBatch.draw(
							atlas_bulles.findRegion(pnj
									.getNameBulleCheckedTexture()),
							pnj.getBullePosition().x,
							pnj.getBullePosition().y, pnj.getBULLE_SIZE(),
							pnj.getBULLE_SIZE());
				}
			} else {
				spriteBatch.draw(
						atlas_bulles.findRegion(pnj.getNameBulleTexture()),
						pnj.getBullePosition().x, pnj.getBullePosition().y,
						pnj.getSIZE(), pnj.getSIZE());

			}
		}
	}

	/**
	 * Affiche le joueur
	 */

	private void drawBob() {

		bobFrame = bob.isFacingLeft() ? bobIdleLeft : bobIdleRight;

		if (bob.getState().equals(Bob.State.WALKING)) {
			bobFrame = bob.isFacingLeft() ? walkLeftAnimation
					.getKeyFrame(bob.getStateTime(), true) : walkRightAnimation
					.getKeyFrame(bob.getStateTime(), true);

		} else if (bob.getState().equals(Bob.State.JUMPING)) {
			if (bob.getVelocity().y > 0) {
				bobFrame = bob.isFacingLeft() ? bobJumpLeft : bobJumpRight;
			} else {
				bobFrame = bob.isFacingLeft() ? bobFallLeft : bobFallRight;

			}
		}
		// The drawn position is clamped and then written back into the model, so this method also
		// corrects the player's position and does more than draw it.
		float posX = bob.getPosition().x;
		float posY = bob.getPosition().y;
		if (posX <= 0) {
			posX = 0;
		}
		// At or below y = 0 the player has fallen out. In END it is pinned to the level's end
		// position; otherwise the level restarts and the position after the reset is used.
		if (posY <= 0) {
			if (gameState == GameState.END) {
				posX = this.world.getLevel().getEndPosition().x;
				posY = this.world.getLevel().getEndPosition().y;

			} else {
				this.button_controller.restartLevel();
				posX = bob.getPosition().x;
				posY = bob.getPosition().y;

			}
		}
		// In END the player is also pinned once it is a camera height below the end position. For
		// example, with an end y of 10, any y of 3 or less is pinned.
		if(posY <= this.world.getLevel().getEndPosition().y - CAMERA_HEIGHT){
			if(gameState == GameState.END){
				posX = this.world.getLevel().getEndPosition().x;
				posY = this.world.getLevel().getEndPosition().y;
			}
		}
		
		
		// This keeps the right edge of the bounds one unit inside the level. With a width of 30
		// and a bounds width of 0.8, posX is capped at 28.2.
		if (bob.getBounds().width + posX >= world.getLevel().getWidth()
				- 1) {
			posX = world.getLevel().getWidth() - 1
					- bob.getBounds().width;
		}

		// A new vector is stored, so the model's next update starts from the clamped or pinned
		// position.
		bob.setPosition(new Vector2(posX, posY));
		spriteBatch.draw(bobFrame, posX, posY, Bob.SIZE, Bob.SIZE);

	}

	/**
	 * Test si le joueur quitte la map
	 */

	public boolean testLeaveLevel() {
		// This class only ever sets the flag to false, so any true value comes from outside.
		return this.TestLeaveLevel;
	}

	/**
	 * Debug graphique des entités
	 */
	private void drawDebug() {
		// Outlines are red for blocks, yellow for finish tiles, magenta for NPCs and green for the
		// player, drawn with the same camera as the sprites.
		debugRenderer.setProjectionMatrix(cam.combined);
		debugRenderer.begin(ShapeRenderer.ShapeType.Line);

		for (Block block : world.getDrawableBlocks(10, 7)) {

			Rectangle rect = block.getBounds();
			debugRenderer.setColor(new Color(1, 0, 0, 1));
			debugRenderer.rect(rect.x, rect.y, rect.width, rect.height);
		}

		for (Finish finish : world.getDrawableFinishs(10, 7)) {
			Rectangle r = finish.getBounds();
			debugRenderer.setColor(new Color(1, 1, 0, 1));
			debugRenderer.rect(r.x, r.y, r.width, r.height);
		}

		for (Pnj pnj : world.getDrawablePnjs(10, 7)) {
			Rectangle r = pnj.getBounds();
			debugRenderer.setColor(new Color(1, 0, 1, 1));
			debugRenderer.rect(r.x, r.y, r.width, r.height);
		}

		// These locals shadow the fields, and the player is read again from the world here.
		World world = this.world;
		Bob bob = world.getBob();
		Rectangle rect = bob.getBounds();

		debugRenderer.setColor(new Color(0, 1, 0, 1));
		debugRenderer.rect(rect.x, rect.y, rect.width, rect.height);
		debugRenderer.end();
	}

	/**
	 * Dessine les rectangles de collision (debug)
	 */
	private void drawCollisionBlocks() {
		// Fills every collision rectangle of the world in white, in world units through the camera
		// projection.
		debugRenderer.setProjectionMatrix(cam.combined);
		debugRenderer.begin(ShapeRenderer.ShapeType.Filled);
		debugRenderer.setColor(new Color(1, 1, 1, 1));
		for (Rectangle rect : this.world.getCollisionRects()) {
			debugRenderer.rect(rect.x, rect.y, rect.width, rect.height);
		}
		debugRenderer.end();
	}

	/**
	 * Recup de la taille des cases (x)
	 */
	public float getPpuX() {
		return this.ppuX;
	}

	/**
	 * Recup de la taille des cases (y)
	 */
	public float getPpuY() {
		return this.ppuY;
	}

	/**
	 * Procédure de déallocation mémoire
	 */
	public void dispose() {

		// Every resource created by this class is released here, including both controllers, so
		// they must already have been set.
		atlas.dispose();
		atlas_bulles.dispose();
		atlas_medailles.dispose();
		debugRenderer.dispose();
		spriteBatch.dispose();

		time.dispose();
		background.dispose();
		button_controller.dispose();

		stage.dispose();
		skin.dispose();
		font.dispose();
		generator.dispose();
		// fontNext exists only after a score dialog has been built, hence the null check.
		if (fontNext != null) fontNext.dispose();
	}

	/**
	 * Procédure de fin de map.
	 */
	public void levelEnd() {
		// The first call sets END, finalizes the time and unlocks achievements. It shows the plain
		// score dialog at once only when the run is not a best time.
		if(!isSetEnd){
			gameState = GameState.END;
			time.updateValueEnd();
			button_controller.unlockAchievements();
			if (!this.time.isBestTime()) {
				this.displayLooseDialog();
			}
			isSetEnd = true;
		}else{
		// Later calls after an unsaved best time show the wait dialog and request the save, which
		// already_write limits to one queue. Every later call sets the end buttons.
		if (time.isBestTime() && !this.finish_write) {
			// On display un ecran de chargement pour le joueur...
			this.load.setVisible(true);
			writeGhost();
			this.button_controller.setButtonEnd();
		} else {
			this.button_controller.setButtonEnd();
		}
		}
	}

	/**
	 * Recommencer le niveau.
	 */
	public void restartLevel() {
		// All end flags are cleared so that the next levelEnd starts again from its first step.
		gameState = GameState.STOP;
		
		isSetEnd = false;
		this.already_write = false;
		this.finish_write = false;
		this.dialogClosed = false;

		// After a best time the ghost is loaded again for this level; otherwise the current replay
		// is kept.
		if (this.time.isBestTime()) {
			this.ghost = GhostLoaderJson.LoadGhost(world.getNumLevel(), false);
		}
		// The recording is cleared before the timer is reset, so the next RUN frames start a fresh
		// run.
		this.build_ghost.clear();
		this.time.resetTime();
		// bsDialog is null until the first score dialog is built, so the catch also absorbs the
		// exception from a restart before any level end.
		try {
			if(this.bsDialog.isVisible()){
				this.bsDialog.hide();
			}
		} catch (Exception e) {
			//Ignoring exception
		}
	}

	/**
	 * Fenetre de score, écran simple.
	 */
	public void displayLooseDialog() {

		bsDialog = new NewScoreDialog("", skin);
		// The pattern "00.00" with DOWN rounding truncates. For 75.678 s the text is "1:" followed
		// by the format of 15.678, which gives "1:15.67", and 9.5 s gives "09.50". The separator
		// is forced to '.' whatever the locale.
		DecimalFormat df = new DecimalFormat("00.00");
		df.setRoundingMode(RoundingMode.DOWN);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		String s, s1 = null;

		if (time.getTotalTime() >= 60f) {
			s = (int) time.getTotalTime() / 60 + ":"
					+ df.format(time.getTotalTime() % 60f);
		} else {
			s = "" + df.format(time.getTotalTime());
		}
		// A delta of zero leaves s1 null. A delta of 60 or more is shown as minutes and seconds; a
		// smaller one uses its absolute value, so -12.3 gives "+ 0:12.30".
		if (time.getDeltaVictory() != 0) {

			if (time.getDeltaVictory() >= 60f) {
				s1 = "+ " + (int) time.getDeltaVictory() / 60 + ":"
						+ df.format(time.getDeltaVictory() % 60f);
			} else if (time.getDeltaVictory() <= 60f) {

				float k = Math.abs(time.getDeltaVictory());
				s1 = "+ " + ((int) k) / 60 + ":" + df.format(k % 60f);

			} else {

				s1 = "+ " + df.format(time.getDeltaVictory());
			}

		}
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
		Label label = new Label("Score : ", labelStyle);
		bsDialog.getContentTable().add(label).row();

		Label.LabelStyle labelStyleTime = new Label.LabelStyle(font,
				Color.GREEN);
		Label labelTime = new Label(s, labelStyleTime);
		bsDialog.getContentTable().add(labelTime).row();

		Label.LabelStyle labelStyleDelta = new Label.LabelStyle(font, Color.RED);
		Label labelDelta = new Label(s1, labelStyleDelta);
		bsDialog.getContentTable().add(labelDelta).row();

		bsDialog.setBestScoreButton();

		Image author = new Image(new TextureRegionDrawable(
				atlas_medailles.findRegion("author")));
		Image or = new Image(new TextureRegionDrawable(
				atlas_medailles.findRegion("or")));
		Image argent = new Image(new TextureRegionDrawable(
				atlas_medailles.findRegion("argent")));
		Image bronze = new Image(new TextureRegionDrawable(
				atlas_medailles.findRegion("bronze")));

		// The thresholds are read in the order author, or, argent, bronze, and compared with <=,
		// so a lower time earns a higher medal.
		float[] f = MedalLoader.LoadMedal(world.getNumLevel());
		float timeAuthor = f[0];
		float timeOr = f[1];
		float timeArgent = f[2];
		float timeBronze = f[3];

		String next = null;
		// The medal size follows screen width: 854 / 14 = 61 px, with integer padding of 61 / 4 =
		// 15 px on each side.
		int sizeImage = Gdx.graphics.getWidth() / 14;

		Table imageTable = new Table();

		// This dialog ranks the stored best score and not the run just finished. At the author
		// time or better only the author image shows and next stays null. Each slower band shows
		// the medals it has earned and the time of the next one, and a time slower than bronze
		// shows no image.
		if (time.getBestScore() <= timeAuthor) {
			imageTable.add(author).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
		} else if (time.getBestScore() <= timeOr) {
			if (timeAuthor >= 60f) {
				next = "next medal : " + (int) (timeAuthor) / 60 + ":"
						+ df.format(timeAuthor % 60f);
			} else {
				next = "next medal : " + df.format(timeAuthor);
			}

			imageTable.add(bronze).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
			imageTable.add(argent).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
			imageTable.add(or).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
		} else if (time.getBestScore() <= timeArgent) {

			if (timeOr >= 60f) {
				next = "next medal : " + (int) (timeOr) / 60 + ":"
						+ df.format(timeOr % 60f);
			} else {
				next = "next medal : " + df.format(timeOr);
			}

			imageTable.add(bronze).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
			imageTable.add(argent).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
		} else if (time.getBestScore() <= timeBronze) {

			if (timeArgent >= 60f) {
				next = "next medal : " + (int) (timeArgent) / 60 + ":"
						+ df.format(timeArgent % 60f);
			} else {
				next = "next medal : " + df.format(timeArgent);
			}

			imageTable.add(bronze).width(sizeImage).height(sizeImage)
					.padLeft(sizeImage / 4).padRight(sizeImage / 4);
		} else {
			if (timeBronze >= 60f) {
				next = "next medal : " + (int) (timeBronze) / 60 + ":"
						+ df.format(timeBronze % 60f);
			} else {
				next = "next medal : " + df.format(timeBronze);
			}
		}

		// A smaller font is generated for the next-medal line. Any earlier one is disposed before
		// the field is replaced, so only one such font is held at a time.
		parameter.size = (int) (15 * (Gdx.graphics.getWidth() / 854.0f));
		parameter.color = Color.WHITE;
		BitmapFont fnt = generator.generateFont(parameter);
		if (fontNext != null) fontNext.dispose();
		fontNext = fnt;

		Label.LabelStyle labelStyleNext = new Label.LabelStyle(fnt, Color.WHITE);
		Label labelNext = new Label(next, labelStyleNext);

		bsDialog.getContentTable().add(imageTable).padTop(sizeImage / 2).row();
		bsDialog.getContentTable().add(labelNext);
		// The dialog is shown on the shared stage, and render draws it over the world on every
		// frame after this.
		bsDialog.show(stage);
		bsDialog.setVisible(true);
	}

	/**
	 * procédure d'écriture du fantome
	 */

	public void writeGhost() {
		// Although wrapped in a Runnable, the save runs inside a stage action, on whichever thread
		// calls stage.act from render.
		Runnable doOnBackground = new Runnable() {
			@Override
			public void run() {
				JsonUtils.write(world.getNumLevel(), build_ghost, false);
			}
		};

		// La preparation de notre fenetre pour sauvegarde...
		SequenceAction loadingAction = Actions.sequence(Actions.run(doOnBackground),
				Actions.run(new Runnable() {
					@Override
					public void run() {

						bsDialog = new NewScoreDialog("", skin);
						DecimalFormat df = new DecimalFormat("00.00");
						df.setRoundingMode(RoundingMode.DOWN);
						DecimalFormatSymbols dfs = new DecimalFormatSymbols();
						dfs.setDecimalSeparator('.');
						df.setDecimalFormatSymbols(dfs);
						String s,s1 = null;
						if (time.getTotalTime() >= 60f) {
							s = (int) time.getTotalTime() / 60 + ":"
									+ df.format(time.getTotalTime() % 60f);
						} else {
							s = "" + df.format(time.getTotalTime());
						}
						// The delta is formatted the same way as in displayLooseDialog, but with a
						// "- " prefix for a new best.
						if (time.getDeltaVictory() != 0) {
							if (time.getDeltaVictory() >= 60f) {
								s1 = "- " + (int) time.getDeltaVictory() / 60 + ":"
										+ df.format(time.getDeltaVictory() % 60f);
							} else if (time.getDeltaVictory() <= 60f) {
								float k = Math.abs(time.getDeltaVictory());
								s1 = "- " + ((int) k) / 60 + ":"
										+ df.format(k % 60f);

							} else {
								s1 = "- " + df.format(time.getDeltaVictory());
							}

						}
						Label.LabelStyle labelStyle = new Label.LabelStyle(
								font, Color.WHITE);
						Label label = new Label("New Best Score : ", labelStyle);
						bsDialog.getContentTable().add(label).row();

						Label.LabelStyle labelStyleTime = new Label.LabelStyle(
								font, Color.GREEN);
						Label labelTime = new Label(s, labelStyleTime);
						bsDialog.getContentTable().add(labelTime).row();

						Label.LabelStyle labelStyleDelta = new Label.LabelStyle(
								font, Color.BLUE);
						Label labelDelta = new Label(s1, labelStyleDelta);
						bsDialog.getContentTable().add(labelDelta).row();

						bsDialog.setBestScoreButton();

						Image author = new Image(new TextureRegionDrawable(
								atlas_medailles.findRegion("author")));
						Image or = new Image(new TextureRegionDrawable(
								atlas_medailles.findRegion("or")));
						Image argent = new Image(new TextureRegionDrawable(
								atlas_medailles.findRegion("argent")));
						Image bronze = new Image(new TextureRegionDrawable(
								atlas_medailles.findRegion("bronze")));

						float[] f = MedalLoader.LoadMedal(world.getNumLevel());
						float timeAuthor = f[0];
						float timeOr = f[1];
						float timeArgent = f[2];
						float timeBronze = f[3];

						String next = null;
						int sizeImage = Gdx.graphics.getWidth() / 14;

						Table imageTable = new Table();

						// Unlike displayLooseDialog, this ranks the total time of the run just
						// saved.
						if (time.getTotalTime() <= timeAuthor) {
							imageTable.add(author).width(sizeImage)
									.height(sizeImage)
									.padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
						} else if (time.getTotalTime() <= timeOr) {
							if (timeAuthor >= 60f) {
								next = "next medal : " + (int) (timeAuthor)
										/ 60 + ":"
										+ df.format(timeAuthor % 60f);
							} else {
								next = "next medal : " + df.format(timeAuthor);
							}

							imageTable.add(bronze).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
							imageTable.add(argent).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
							imageTable.add(or).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
						} else if (time.getTotalTime() <= timeArgent) {

							if (timeOr >= 60f) {
								next = "next medal : " + (int) (timeOr) / 60
										+ ":" + df.format(timeOr % 60f);
							} else {
								next = "next medal : " + df.format(timeOr);
							}

							imageTable.add(bronze).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
							imageTable.add(argent).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
						} else if (time.getTotalTime() <= timeBronze) {

							if (timeArgent >= 60f) {
								next = "next medal : " + (int) (timeArgent)
										/ 60 + ":"
										+ df.format(timeArgent % 60f);
							} else {
								next = "next medal : " + df.format(timeArgent);
							}

							imageTable.add(bronze).width(sizeImage)
									.height(sizeImage).padLeft(sizeImage / 4)
									.padRight(sizeImage / 4);
						} else {
							if (timeBronze >= 60f) {
								next = "next medal : " + (int) (timeBronze)
										/ 60 + ":"
										+ df.format(timeBronze % 60f);
							} else {
								next = "next medal : " + df.format(timeBronze);
							}
						}

						parameter.size = (int) (15 * (Gdx.graphics.getWidth() / 854.0f));
						parameter.color = Color.WHITE;
						BitmapFont fnt = generator.generateFont(parameter);
						if (fontNext != null) fontNext.dispose();
						fontNext = fnt;

						Label.LabelStyle labelStyleNext = new Label.LabelStyle(
								fnt, Color.WHITE);
						Label labelNext = new Label(next, labelStyleNext);

						bsDialog.getContentTable().add(imageTable)
								.padTop(sizeImage / 2).row();
						bsDialog.getContentTable().add(labelNext);
						// The first-time flag is read from preferences only on Android. On other
						// platforms it stays true, so level 1 shows the tutorial after every saved
						// best.
						boolean isFirstTime = true;
						
						if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
						Preferences prefs = Gdx.app.getPreferences("GdxPref");
						isFirstTime = prefs.getBoolean("isFirstTime", true);
						}
						
						// Hiding the wait dialog and setting finish_write stops render from
						// showing the wait dialog again.
						load.setVisible(false);
						finish_write = true;
						// On a first run of level 1 the score dialog is held back and the tutorial
						// is shown first. Its Ok button then shows the score dialog.
						if(world.getNumLevel() == 1 && isFirstTime){
							bsDialog.setVisible(false);
							final OtherDialog nsd = new OtherDialog("",skin);
							
							parameter.size = (int) (20 * (Gdx.graphics.getWidth() / 854.0f));
							parameter.color = Color.WHITE;
							// This local font shadows the field and is disposed when Ok is
							// released.
							final BitmapFont font = generator.generateFont(parameter);
							
							Label.LabelStyle labelStyleDeltaNsd = new Label.LabelStyle(font, Color.WHITE);
							Label labelDeltaNsd = new Label("For each new map, you play against\n ghosts by default. But when you\n finish a map, you play against\n your own ghost.", labelStyleDeltaNsd);
							nsd.getContentTable().add(labelDeltaNsd);
							TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
							tbs.font = font;
							tbs.up = skin.getDrawable("default-round");
							tbs.down = skin.getDrawable("default-round-down");
							nsd.button("Ok", tbs).addListener(new InputListener(){
								@Override
								public boolean touchDown(InputEvent event, float x,
										float y, int pointer, int button) {
									// Returning true claims the touch, which scene2d requires
									// before it delivers touchUp to this listener.
									return true;
								}

								@Override
								public void touchUp(InputEvent event, float x,
										float y, int pointer, int button) {

									nsd.hide();
									font.dispose();
									bsDialog.show(stage);
									bsDialog.setVisible(true);
									// The flag is stored and flushed only on Android, so the
									// tutorial appears only once there.
									if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
									Preferences prefs = Gdx.app.getPreferences("GdxPref");
									prefs.putBoolean("isFirstTime", false);
									prefs.flush();
									}
								}
								
							});
							nsd.show(stage);
						}
						else{
							bsDialog.show(stage);
							bsDialog.setVisible(true);
						}
					}
				}));
		// Later calls queue nothing more, so repeated levelEnd calls save only once per level end.
		if (!already_write) {
			stage.addAction(loadingAction);
			already_write = true;
		}

	}

	/**
	 * Fenetre de score.
	 * 
	 * */
	public class NewScoreDialog extends Dialog {
		public NewScoreDialog(String title, Skin skin) {
			super(title, skin);
			// Fixed in place, so dragging cannot move it off screen.
			setMovable(false);
		}

		public NewScoreDialog(String title, final String text, Skin skin) {
			super(title, skin);
			label.setText(text);
			getContentTable().add(label).row();
			setMovable(false);
		}

		/**
		 * The dialog is sized from the screen and not from its content: half the width and 80% of
		 * the height.
		 */
		@Override
		public float getPrefWidth() {
			// force dialog width
			return Gdx.graphics.getWidth() * 0.5f;
		}

		@Override
		public float getPrefHeight() {
			// force dialog height
			return Gdx.graphics.getHeight() * 0.8f;
		}
		
		@Override
		public void result(Object object){
			// Result "1" comes from the rank button. It signs in when not signed in, otherwise it
			// opens the leaderboard for this level. "2" only hides the dialog.
			switch(object.toString()){
			case "1":
				if (!Trex2Game.googleServices.isSignedIn()) {
					Trex2Game.googleServices.signIn();
				} else {
					Trex2Game.googleServices.showScores(world.getNumLevel());
				}
				this.hide();
				break;
			case "2":
				this.hide();
				break;
			default:
				break;
			}
			// Set for any result, which stops render from showing the wait dialog again during
			// END.
			dialogClosed = true;
		}

		/**
		 * Rend le bouton de score
		 */
		public void setBestScoreButton() {

			TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
			tbs.font = font;
			tbs.up = skin.getDrawable("default-round");
			tbs.down = skin.getDrawable("default-round-down");
			// The "1" passed here is the object that result later receives when this button is
			// pressed.
			button("Check your rank", "1", tbs);
		}

	}

	/**
	 * Fenetre grise, notification de sauvegarde...
	 * 
	 * */
	public class OtherDialog extends Dialog {
		public OtherDialog(String title, Skin skin) {
			super(title, skin);
			setMovable(false);
		}

		public OtherDialog(String title, final String text, Skin skin) {
			super(title, skin);
			label.setText(text);
			// text places the shared label in the content table, where NewScoreDialog's
			// constructor adds it directly.
			text(label);
			setMovable(false);
		}

		@Override
		public float getPrefWidth() {
			// force dialog width
			return Gdx.graphics.getWidth() * 0.5f;
		}

		/**
		 * Half the screen height, which makes it shorter than the score dialog.
		 */
		@Override
		public float getPrefHeight() {
			// force dialog height
			return Gdx.graphics.getHeight() * 0.5f;
		}
	}
}
