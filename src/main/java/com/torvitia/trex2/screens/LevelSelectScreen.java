/*
 * Shows the level-select menu: forty levels in four worlds of ten, each world laid out as one page
 * of a horizontally scrolling pane. show() calls buildStage(), which builds every page and calls
 * makeButton once per level in order 1 to 40, then setButtonAccessible() to lock levels beyond the
 * stored progress. Each render frame draws the background and stage, then updateScroll() snaps the
 * pane to a page through focusScrollOnMenu(), which records current_menu. dispose() saves that
 * page so the next show() opens on it. Stored preferences are read and written only on Android.
 */
package com.torvitia.trex2.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.BackgroundController;
import com.torvitia.trex2.controller.MedalLoader;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectScreen implements Screen{
	Skin skin;
	TextureAtlas buttonAtlas,atlas_medailles;
	Stage stage;
	Trex2Game game;
	BitmapFont font;
	/**
	 * Each menuGlobN is one world page: its title label, the ten-button grid menuN, and menuOtherN
	 * holding that world's leaderboard button.
	 */
	Table menuTable,menu1,menu2,menu3,menu4,menuGlob1,menuGlob2,menuGlob3,menuGlob4,menuOther1,menuOther2,menuOther3,menuOther4;
	TextButton buttonBack,buttonsetting,buttonLeft,buttonRight,buttonLead1,buttonLead2,buttonLead3,buttonLead4;
	Label world1,world2,world3,world4;
	OrthographicCamera camera;
	Viewport viewport;
	TextButtonStyle textButtonStyle,textButtonStyleLeft,textButtonStyleRight,textButtonStyleLead;
	/**
	 * Index i holds the button for level i+1, because makeButton appends in level order;
	 * setButtonAccessible depends on that mapping.
	 */
	List<TextButton> tab_button;
	LabelStyle labelStyle;
	ScrollPane scroll;
	BackgroundController background;
	/**
	 * scroll_menu is the page to open on the first frame, current_menu is the page last snapped to
	 * (1 to 4), and level_achieved is the stored progress count that decides which levels and
	 * leaderboard buttons are available.
	 */
	int scroll_menu=1,current_menu=1,level_achieved;
	/**
	 * showAd is set in show() once the stored "ad" counter reaches 6; firstFrame makes
	 * updateScroll jump to scroll_menu exactly once.
	 */
	boolean showAd=false,firstFrame=true;
	
	public LevelSelectScreen(final Trex2Game game) {
		this.game=game;
		font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
		float aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
		camera = new OrthographicCamera();
		// World width is fixed at 850 and height follows the screen's aspect ratio, so a 1920x1080
		// screen gives a ratio of 0.5625 and a world of 850 by about 478.
		viewport=new FillViewport(850,850*aspectRatio,camera);
		viewport.apply();
		camera.position.set(camera.viewportWidth/2f,camera.viewportHeight/2f,0);

		stage=new Stage(viewport);

		tab_button = new ArrayList<TextButton>();

		background= new BackgroundController();

	}

	@Override
	public void show() {
		// The stage takes input only while this screen is shown; hide() releases it.
		Gdx.input.setInputProcessor(stage);

		// All tables, atlases and buttons are rebuilt on every show, so the layout is always built
		// from the current stored scores and progress.
		buildStage();

		stage.addAction(sequence(alpha(0), fadeIn(0.2f)));
		
		// scroll_menu is read after buildStage, but it is first used by updateScroll on the first
		// render frame, so the stored page still applies.
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			scroll_menu=prefs.getInteger("scroll_menu",1);
			if(prefs.getInteger("ad",0)>=6) showAd=true;
		}
		
	}

	/**
	 * Builds one level button in the given table: a click fades the stage out and then opens the
	 * game screen for that level, and a medal image is attached when a best time is stored for the
	 * level.
	 */
	public void makeButton(String name,final int level,Table table){

		// Each button gets its own style because setButtonAccessible edits the style's drawables
		// in place; a shared style would change every button that uses it.
		TextButtonStyle tbs = new TextButtonStyle();
		tbs.font = font;
		tbs.up = skin.getDrawable(name);
		tbs.down = skin.getDrawable("btn_level_1");
		tbs.checked = skin.getDrawable("btn_level_1");

		final TextButton button = new TextButton(""+level,tbs);
		table.add(button).pad(5);
		button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				// The screen switch runs inside the action sequence, so it happens only after the
				// 0.2 second fade has finished.
				stage.addAction(sequence(fadeOut(0.2f),run(new Runnable(){
					public void run () {
						ScreenManager.getInstance().showScreen(ScreenEnum.GAME,level);
					}
				})));
			}

		});

		// The four thresholds are read from indices 0 to 3, and the if chain below tests them in
		// that order, so they are expected to grow from strictest to loosest.
		float[] medals=MedalLoader.LoadMedal(level);
		float 	timeAuthor=medals[0],
				timeOr=medals[1],
				timeArgent=medals[2],
				timeBronze=medals[3];
		// The empty label ends the button's first row, so the medal goes on a new row; its
		// negative top padding pulls it back up over the button.
		Label lab=new Label("",labelStyle);
		button.add(lab).row();
		// A value of -1 means no stored time, which is the case on every non-Android platform, and
		// then no medal image is added.
		float score=-1;
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
			Preferences prefs=Gdx.app.getPreferences("GdxPref");
			score=prefs.getFloat("score"+level, -1);
		}
		// Example: with thresholds 20, 25, 30, 40 and a stored time of 27, the checks against 20
		// and 25 fail and the one against 30 passes, so the "argent" region is shown; a time above
		// 40 gets "none".
		if(score!=-1){
			if(score<=timeAuthor){
				Image author=new Image(new TextureRegionDrawable(atlas_medailles.findRegion("author")));
				button.add(author).width(25).height(25).padTop(-30).padLeft(60);
			}else if(score<=timeOr){
				Image or=new Image(new TextureRegionDrawable(atlas_medailles.findRegion("or")));
				button.add(or).width(20).height(20).padTop(-30).padBottom(5).padLeft(60);
			}else if(score<=timeArgent){
				Image argent=new Image(new TextureRegionDrawable(atlas_medailles.findRegion("argent")));
				button.add(argent).width(20).height(20).padTop(-30).padBottom(5).padLeft(60);
			}else if(score<=timeBronze){
				Image bronze=new Image(new TextureRegionDrawable(atlas_medailles.findRegion("bronze")));
				button.add(bronze).width(20).height(20).padTop(-30).padBottom(5).padLeft(60);
			}else{
				Image none=new Image(new TextureRegionDrawable(atlas_medailles.findRegion("none")));
				button.add(none).width(20).height(20).padTop(-30).padBottom(5).padLeft(60);
			}
		}
		tab_button.add(button);
	}

	public void buildStage(){
		// The font is recreated because buildStage runs on each show; every style created below
		// refers to this new font.
		font.dispose();
		font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));

		skin = new Skin();

		menuTable=new Table();
		menu1=new Table();
		menu2=new Table();
		menu3=new Table();
		menu4=new Table();
		menuGlob1=new Table();
		menuGlob2=new Table();
		menuGlob3=new Table();
		menuGlob4=new Table();
		menuOther1=new Table();
		menuOther2=new Table();
		menuOther3=new Table();
		menuOther4=new Table();
		
		// The regions packed in buttons.pack become named skin drawables, such as "btn_green",
		// which the styles and makeButton look up by name.
		buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/buttons.pack"));
		skin.addRegions(buttonAtlas);

		textButtonStyle = new TextButtonStyle();
		textButtonStyle.font = font;
		textButtonStyle.up = skin.getDrawable("btn_level_1");
		textButtonStyle.down = skin.getDrawable("btn_small_blue");
		textButtonStyle.checked = skin.getDrawable("btn_level_1");

		
		textButtonStyleLead = new TextButtonStyle();
		textButtonStyleLead.font = font;
		textButtonStyleLead.up = skin.getDrawable("check_rank");
		textButtonStyleLead.down = skin.getDrawable("check_rank");
		textButtonStyleLead.checked = skin.getDrawable("check_rank");
		
		labelStyle=new LabelStyle();
		labelStyle.font=font;
		
		world1=new Label("World 1",labelStyle);
		world2=new Label("World 2",labelStyle);
		world3=new Label("World 3",labelStyle);
		world4=new Label("World 4",labelStyle);
		
		atlas_medailles=new TextureAtlas(Gdx.files.internal("medailles/medailles.pack"));

		// Each world page follows the same pattern: a title padded by 50, two rows of five level
		// buttons, and a leaderboard button underneath.
		menuGlob1.add(world1).pad(50).row();
		
		makeButton("btn_green", 1, menu1);
		makeButton("btn_green", 2, menu1);
		makeButton("btn_green", 3, menu1);
		makeButton("btn_green", 4, menu1);
		makeButton("btn_green", 5, menu1);

		menu1.row();

		makeButton("btn_green", 6, menu1);
		makeButton("btn_green", 7, menu1);
		makeButton("btn_green", 8, menu1);
		makeButton("btn_green", 9, menu1);
		makeButton("btn_green", 10, menu1);
		
		menuGlob1.add(menu1).row();
		
		buttonLead1=new TextButton("", textButtonStyleLead);
		menuOther1.add(buttonLead1).pad(50);
		
		// touchDown returns true so this listener also receives touchUp, where the action runs. If
		// the player is not signed in, the release only starts sign-in; otherwise loadScore
		// recomputes and submits the world total, then opens leaderboard 41, the same id that
		// loadScore submits to for world 1 (world+40).
		buttonLead1.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(!Trex2Game.googleServices.isSignedIn()) Trex2Game.googleServices.signIn();
				else{
					loadScore(1);
					Trex2Game.googleServices.showScores(41);
				}
				}
			});
		
		menuGlob1.add(menuOther1);

		
		menuGlob2.add(world2).pad(50).row();
		
		makeButton("btn_blue", 11, menu2);
		makeButton("btn_blue", 12, menu2);
		makeButton("btn_blue", 13, menu2);
		makeButton("btn_blue", 14, menu2);
		makeButton("btn_blue", 15, menu2);

		menu2.row();

		makeButton("btn_blue", 16, menu2);
		makeButton("btn_blue", 17, menu2);
		makeButton("btn_blue", 18, menu2);
		makeButton("btn_blue", 19, menu2);
		makeButton("btn_blue", 20, menu2);
		
		menuGlob2.add(menu2).row();
		
		buttonLead2=new TextButton("", textButtonStyleLead);
		menuOther2.add(buttonLead2).pad(50);
		
		buttonLead2.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(!Trex2Game.googleServices.isSignedIn()) Trex2Game.googleServices.signIn();
				else{
					loadScore(2);
					Trex2Game.googleServices.showScores(42);
				}
				}
			});
		
		menuGlob2.add(menuOther2);

		
		menuGlob3.add(world3).pad(50).row();

		makeButton("btn_purple", 21, menu3);
		makeButton("btn_purple", 22, menu3);
		makeButton("btn_purple", 23, menu3);
		makeButton("btn_purple", 24, menu3);
		makeButton("btn_purple", 25, menu3);

		menu3.row();

		makeButton("btn_purple", 26, menu3);
		makeButton("btn_purple", 27, menu3);
		makeButton("btn_purple", 28, menu3);
		makeButton("btn_purple", 29, menu3);
		makeButton("btn_purple", 30, menu3);
		
		menuGlob3.add(menu3).row();
		
		buttonLead3=new TextButton("", textButtonStyleLead);
		menuOther3.add(buttonLead3).pad(50);
		
		buttonLead3.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(!Trex2Game.googleServices.isSignedIn()) Trex2Game.googleServices.signIn();
				else{
					loadScore(3);
					Trex2Game.googleServices.showScores(43);
				}
				}
			});
		
		menuGlob3.add(menuOther3);

		menuGlob4.add(world4).pad(50).row();
		
		makeButton("btn_red", 31, menu4);
		makeButton("btn_red", 32, menu4);
		makeButton("btn_red", 33, menu4);
		makeButton("btn_red", 34, menu4);
		makeButton("btn_red", 35, menu4);

		menu4.row();

		makeButton("btn_red", 36, menu4);
		makeButton("btn_red", 37, menu4);
		makeButton("btn_red", 38, menu4);
		makeButton("btn_red", 39, menu4);
		makeButton("btn_red", 40, menu4);
		
		menuGlob4.add(menu4).row();
		
		buttonLead4=new TextButton("", textButtonStyleLead);
		menuOther4.add(buttonLead4).pad(50);
		
		buttonLead4.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(!Trex2Game.googleServices.isSignedIn()) Trex2Game.googleServices.signIn();
				else{
					loadScore(4);
					Trex2Game.googleServices.showScores(44);
				}
				}
			});
		
		menuGlob4.add(menuOther4);

		buttonBack=new TextButton("back", textButtonStyle);
		// The back button sits at the left edge, vertically centred on one eighth of the world
		// height.
		buttonBack.setPosition(0, (stage.getViewport().getWorldHeight()/8f-buttonBack.getHeight()/2f));
		buttonBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				stage.addAction(sequence(fadeOut(0.2f),run(new Runnable(){
					public void run () {
						ScreenManager.getInstance().showScreen(ScreenEnum.MAIN_MENU);
					}
				})));
			}
		});
		
		buttonsetting=new TextButton("settings", textButtonStyle);
		// The y position uses buttonBack's height, so the two bottom buttons line up when they
		// share the same height.
		buttonsetting.setPosition((stage.getViewport().getWorldWidth()-buttonsetting.getWidth()),(stage.getViewport().getWorldHeight()/8f-buttonBack.getHeight()/2f));
		buttonsetting.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				stage.addAction(sequence(fadeOut(0.2f),run(new Runnable(){
					public void run () {
						ScreenManager.getInstance().showScreen(ScreenEnum.BOB_SETTINGS,ScreenEnum.LEVEL_SELECT,1);
					}
				})));
			}
		});

		textButtonStyleRight = new TextButtonStyle();
		textButtonStyleRight.font = font;
		textButtonStyleRight.up = skin.getDrawable("btn_right");
		textButtonStyleRight.down = skin.getDrawable("btn_right");
		textButtonStyleRight.checked = skin.getDrawable("btn_right");

		buttonRight=new TextButton("", textButtonStyleRight);
		buttonRight.setPosition(stage.getViewport().getWorldWidth()-buttonRight.getWidth(), (stage.getViewport().getWorldHeight()/2f-buttonRight.getHeight()/2f));
		buttonRight.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// 475 and 1425 lie halfway between the page offsets 0, 950 and 1900, so the click
				// moves one page right of the nearest page: a scrollX of 950 (page 2) falls in the
				// middle range and goes to page 3.
				if(scroll.getScrollX()<=475){
					focusScrollOnMenu(2);
				}else if(scroll.getScrollX()>475&&scroll.getScrollX()<=1425){
					focusScrollOnMenu(3);
				}else if(scroll.getScrollX()>1425){
					focusScrollOnMenu(4);
					buttonRight.setVisible(false);
				}
			}
		});


		textButtonStyleLeft = new TextButtonStyle();
		textButtonStyleLeft.font = font;
		textButtonStyleLeft.up = skin.getDrawable("btn_left");
		textButtonStyleLeft.down = skin.getDrawable("btn_left");
		textButtonStyleLeft.checked = skin.getDrawable("btn_left");

		buttonLeft=new TextButton("", textButtonStyleLeft);
		buttonLeft.setPosition(0, (stage.getViewport().getWorldHeight()/2f-buttonLeft.getHeight()/2f));
		buttonLeft.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// This mirrors the right arrow: a scrollX of 1900 (page 3) falls between 1425 and
				// 2375 and goes to page 2, while page 2 at 950 falls in the first range and goes
				// to page 1.
				if(scroll.getScrollX()<=1425){
					focusScrollOnMenu(1);
					buttonLeft.setVisible(false);
				}else if(scroll.getScrollX()>1425&&scroll.getScrollX()<=2375){
					focusScrollOnMenu(2);
				}else if(scroll.getScrollX()>2375){
					focusScrollOnMenu(3);
				}
			}
		});
		
		menuTable.setFillParent(true);
		// These paddings decide where each page sits in the scroll pane; the fixed offsets in
		// focusScrollOnMenu and the thresholds in updateScroll and the arrow handlers must match
		// this layout if the paddings change.
		menuTable.add(menuGlob1).padLeft((stage.getViewport().getWorldWidth()+buttonBack.getWidth())*3f);
		menuTable.add(menuGlob2).padLeft(stage.getViewport().getWorldWidth()/2f);
		menuTable.add(menuGlob3).padLeft(stage.getViewport().getWorldWidth()/2f);
		menuTable.add(menuGlob4).padLeft(stage.getViewport().getWorldWidth()/2f);

		scroll=new ScrollPane(menuTable);
		// Only horizontal scrolling is allowed; vertical scrolling is disabled.
		scroll.setScrollingDisabled(false, true);
		scroll.setFillParent(true);

		stage.addActor(scroll);

		stage.addActor(buttonBack);
		stage.addActor(buttonsetting);
		stage.addActor(buttonRight);
		stage.addActor(buttonLeft);
		// This must run after all forty makeButton calls so that tab_button is complete; it also
		// loads level_achieved, which the checks below use. On non-Android, level_achieved keeps
		// its earlier value, which starts at 0.
		setButtonAccessible();

		// World N's leaderboard button appears only once level_achieved reaches 10*N.
		if(level_achieved<10) buttonLead1.setVisible(false);
		if(level_achieved<20) buttonLead2.setVisible(false);
		if(level_achieved<30) buttonLead3.setVisible(false);
		if(level_achieved<40) buttonLead4.setVisible(false);

	}

	/**
	 * Example: with level_achieved 3, the loop starts at index 4, so levels 1 to 4 stay playable
	 * and levels 5 to 40 are locked. clearListeners removes every listener, including the click
	 * handler from makeButton, so locked buttons no longer react. When level_achieved is 40 or
	 * more, nothing is locked.
	 */
	public void setButtonAccessible(){

		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			level_achieved=prefs.getInteger("level_achieved",0);
			if(level_achieved<tab_button.size()){
				// lock every level beyond the next one to play
				for (int i=level_achieved+1;i<tab_button.size();++i){
					tab_button.get(i).clearListeners();
					tab_button.get(i).getStyle().up = skin.getDrawable("btn_level_1_checked");
					tab_button.get(i).getStyle().down =skin.getDrawable("btn_level_1_checked");
					tab_button.get(i).getStyle().checked =skin.getDrawable("btn_level_1_checked");
				}
			}
		}
	}

	@Override 
	public void render(float delta) { 
		// The screen is cleared first, then the background is drawn before the stage so the menu
		// appears on top of it.
		Gdx.gl.glClearColor( 0.1f, 0.1f, 0.1f, 1 ); 
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );

		background.render();
		camera.update();
		stage.act(delta);
		stage.draw();
		// updateScroll runs after act and draw, so the pane has been laid out before any scrollTo
		// call.
		updateScroll();
		// showAd stays true until the ad callback runs, so the request is repeated on each frame
		// until then; the callback also resets the stored "ad" counter to 0.
		if(showAd){
			Trex2Game.googleServices.showInterstitialAd(new Runnable(){

				@Override
				public void run() {
					showAd=false;
					if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
						Preferences prefs = Gdx.app.getPreferences("GdxPref");
						prefs.putInteger("ad", 0);
						prefs.flush();
					}
				}
				
			});
		}

	}

	// snaps the scroll pane to the nearest world page once it comes to rest
	private void updateScroll() {
		// On the first frame the pane jumps to the page saved by dispose(); after that, snapping
		// follows the scroll position.
		if (firstFrame) {
			focusScrollOnMenu(scroll_menu);
			firstFrame = false;
		}
		// Snapping happens only while the player is neither dragging nor flinging. The thresholds
		// lie halfway between page offsets, so a scrollX of 1200 snaps to page 2 at 950.
		if (!scroll.isFlinging() && !scroll.isPanning()) {
			if (scroll.getScrollX() <= 475) {
				focusScrollOnMenu(1);
			} else if (scroll.getScrollX() > 475
					&& scroll.getScrollX() <= 1425) {
				focusScrollOnMenu(2);
			} else if (scroll.getScrollX() > 1425
					&& scroll.getScrollX() <= 2375) {
				focusScrollOnMenu(3);
			} else if (scroll.getScrollX() > 2375) {
				focusScrollOnMenu(4);
			}
		}
	}

	/**
	 * Scrolls to the fixed x offset of the given page (0, 950, 1900 or 2850) and records it in
	 * current_menu; any number outside 1 to 4 falls back to page 1. The arrow buttons are then
	 * shown or hidden so there is no left arrow on the first page and no right arrow on the last.
	 */
	public void focusScrollOnMenu(int num_menu) {
		switch (num_menu) {
		case 1:
			current_menu = 1;
			scroll.scrollTo(0, 0, 0, 0);
			break;
		case 2:
			current_menu = 2;
			scroll.scrollTo(950, 0, 950, 0);
			break;
		case 3:
			current_menu = 3;
			scroll.scrollTo(1900, 0, 1900, 0);
			break;
		case 4:
			current_menu = 4;
			scroll.scrollTo(2850, 0, 2850, 0);
			break;
		default:
			current_menu = 1;
			scroll.scrollTo(0, 0, 0, 0);
			break;
		}
		if(current_menu!=4) buttonRight.setVisible(true);
		else buttonRight.setVisible(false);
		if(current_menu!=1) buttonLeft.setVisible(true);
		else buttonLeft.setVisible(false);
	}
	
	/**
	 * Adds up the ten stored level times of a world, saves the total, unlocks an achievement when
	 * the total is low enough, and submits it to leaderboard world+40. Example: for world 2,
	 * interval is 20 and levels 11 to 20 are summed; any level without a stored time counts as
	 * 999.
	 */
	public void loadScore(int world){
		Preferences prefs;
		float timeWorld=0f;
		int interval=world*10;
		
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
		    prefs = Gdx.app.getPreferences("GdxPref");
		    for(int i=interval-9;i<=interval;i++){
		    	timeWorld+=prefs.getFloat("score"+i,999);
		    }
		    // world totals are stored after the 40 level scores
		    prefs.putFloat("score"+(world+40), timeWorld);
		    prefs.flush();
		    
		    // Achievement thresholds exist only for worlds 1 and 2.
		    if(world==1&&timeWorld<=125) Trex2Game.googleServices.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
		    if(world==2&&timeWorld<=300) Trex2Game.googleServices.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
		
		    // The total is scaled by 1000 and truncated to a long for submission, so 123.4567
		    // becomes 123456.
		    timeWorld*=1000;
		    
		    Trex2Game.googleServices.submitScore((long)timeWorld,world+40);
		}
	}

	@Override 
	public void resize( int width, int height ){ 

	} 

	@Override 
	public void pause() { 

	} 

	@Override 
	public void resume(){

	} 

	@Override 
	public void hide(){ 
		// Clearing the input processor stops this stage from receiving events after another screen
		// takes over.
		Gdx.input.setInputProcessor(null);

	} 

	@Override 
	public void dispose(){ 
		// current_menu is stored as scroll_menu, which show() reads so the next visit opens on the
		// same page.
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			prefs.putInteger("scroll_menu",current_menu);
			prefs.flush();
		}
		font.dispose();
		stage.dispose(); 
		buttonAtlas.dispose();
		skin.dispose();
		background.dispose();
		atlas_medailles.dispose();
	} 
}
