/*
 * Builds the on-screen touch controls as scene2d buttons on a Stage whose world is 850 units wide
 * and scaled to the screen's aspect ratio. Presses go to the BobController, or set flags and the
 * game state on the shared WorldRenderer (gameState, back, next, settings, TestLeaveLevel), which
 * acts on them later. setButtonRun, setButtonPause and setButtonEnd switch which buttons are shown
 * for playing, paused and finished play. restartLevel resets the bob controller, renderer and
 * ghost controller in a fixed order, and unlockAchievements reports level results and play time to
 * the game services. The InputProcessor methods return false for every event.
 */
package com.torvitia.trex2.controller;

import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.view.WorldRenderer;

public class ButtonController implements InputProcessor{
	
	/**
	 * Public so owners can reach the stage; render() only draws it and does not call act().
	 */
	public Stage stage; 
	BitmapFont font;
	Skin skin;
	Table playTable;
	
	TextureAtlas buttonAtlas;
	
	TextButton.TextButtonStyle textButtonStyle1;
	TextButton button1;
	
	TextButton.TextButtonStyle textButtonStyle2;
	TextButton button2;

	TextButton.TextButtonStyle textButtonStyle3;
	TextButton button3;
	
	TextButton.TextButtonStyle textButtonStyle4;
	TextButton button4;
	
	TextButton.TextButtonStyle textButtonStyle5;
	TextButton button5;
	
	TextButton.TextButtonStyle textButtonStyle6;
	TextButton button6;
	
	TextButton.TextButtonStyle textButtonStyle7;
	TextButton button7;
	/**
	 * Uses textButtonStyle7, the same style as the back and settings buttons.
	 */
	TextButton button8;
	
	TextButton.TextButtonStyle textButtonStyle9;
	TextButton button9;

	TextButton.TextButtonStyle textButtonStyle10;
	TextButton button10;
	
	TextButton buttonSetting;
	
	WorldRenderer renderer;
	BobController controller;
	GhostController ghostController;
	
	OrthographicCamera camera;
	SpriteBatch batch;
	Viewport viewport;

	/**
	 * renderer.world must already be set: its level number picks button8's label. Button positions
	 * are in the stage's world units, not pixels.
	 */
	public ButtonController(BobController control, WorldRenderer rend,GhostController ghostController){
		
		this.renderer = rend;
		this.controller = control;
		this.ghostController = ghostController;
		
		batch = new SpriteBatch();
	
		// Screen height over width; for example, a 1920x1080 screen gives 0.5625, so the world
		// below is 850 x 478.125 units.
		float aspectRatio = (float)Gdx.graphics.getHeight()/ (float)Gdx.graphics.getWidth() ;
		
		camera = new OrthographicCamera();
		
		// Because the world height follows the screen's own ratio, the FillViewport fills the
		// screen without cropping at this size.
		viewport = new FillViewport(850 , 850*aspectRatio,camera);
		
		// apply() copies the world size into camera.viewportWidth and viewportHeight, which the
		// next line reads to centre the camera, so world (0,0) is the bottom-left corner.
		viewport.apply();
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		
	    // The stage is given the batch rather than creating its own, so dispose() releases the
	    // batch separately.
	    stage = new Stage(viewport,batch);
			
	    
	    font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
	    
		skin = new Skin();
		playTable = new Table(); 
		        
		buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/buttons.pack"));
		// Every region in the atlas becomes a drawable looked up by name in the getDrawable calls
		// below.
		skin.addRegions(buttonAtlas);    
			    
		
		textButtonStyle1 = new TextButton.TextButtonStyle();
		textButtonStyle1.font = font;
		// One drawable for up, down and checked, so the button does not change look when pressed.
		textButtonStyle1.up = skin.getDrawable("left");		
		textButtonStyle1.down = skin.getDrawable("left");
		textButtonStyle1.checked = skin.getDrawable("left");
		
		button1 = new TextButton("", textButtonStyle1);
		button1.setPosition(10, 10);
		stage.addActor(button1);
		 
		// Returning true from touchDown makes this listener receive the matching touchUp, which
		// releases the move. Any press also puts the renderer into RUN, so a movement button
		// restarts play from a stopped state.
		button1.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				renderer.gameState = WorldRenderer.GameState.RUN;
				controller.leftPressed();
				
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				controller.leftReleased();
		}			
		});	
		 
		textButtonStyle2 = new TextButton.TextButtonStyle();
		textButtonStyle2.font = font;
		textButtonStyle2.up = skin.getDrawable("right");		
		textButtonStyle2.down = skin.getDrawable("right");
		textButtonStyle2.checked = skin.getDrawable("right");
		
		button2 = new TextButton("", textButtonStyle2);
		// Half a button width of space after button1: with a width of 100, x = 10 + 150 = 160,
		// leaving a gap of 50.
		button2.setPosition(button1.getX() + button1.getWidth() * 1.5f, 10);
		stage.addActor(button2);  
		 
		button2.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				renderer.gameState = WorldRenderer.GameState.RUN;
				controller.rightPressed();

				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				controller.rightReleased();
		}			
		});

		textButtonStyle3 = new TextButton.TextButtonStyle();
		textButtonStyle3.font = font;
		textButtonStyle3.up = skin.getDrawable("jump");		
		textButtonStyle3.down = skin.getDrawable("jump");
		textButtonStyle3.checked = skin.getDrawable("jump");
		
		button3 = new TextButton("", textButtonStyle3);
		// Right-aligned with a 20-unit margin from the right edge of the world.
		button3.setPosition(stage.getViewport().getWorldWidth() - button3.getWidth() - 20, 10);
		stage.addActor(button3);  
		 
		button3.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				renderer.gameState = WorldRenderer.GameState.RUN;
				controller.jumpPressed();

				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				controller.jumpReleased();
		}			
		});

		textButtonStyle4 = new TextButton.TextButtonStyle();
		textButtonStyle4.font = font;
		textButtonStyle4.up = skin.getDrawable("replay");		
		textButtonStyle4.down = skin.getDrawable("replay");
		textButtonStyle4.checked = skin.getDrawable("replay");
		
		button4 = new TextButton("", textButtonStyle4);
		button4.setPosition(stage.getViewport().getWorldWidth() - button4.getWidth() - 20,stage.getViewport().getWorldHeight() - button4.getHeight()- 20);
		stage.addActor(button4);  
		 
		// Replay acts on release: it restarts the level, switches to the running button set, then
		// adds one to the ad counter.
		button4.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				restartLevel();
				setButtonRun();
				incrementAd();
			}
		});
		
		textButtonStyle5 = new TextButton.TextButtonStyle();
		textButtonStyle5.font = font;
		textButtonStyle5.up = skin.getDrawable("pause");		
		textButtonStyle5.down = skin.getDrawable("pause");
		textButtonStyle5.checked = skin.getDrawable("pause");
		
		
		button5 = new TextButton("", textButtonStyle5);
		button5.setPosition(20,stage.getViewport().getWorldHeight() - button5.getHeight()- 20);
		stage.addActor(button5);  
		
		 
		button5.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				// Pause shows the pause set on release, which includes the play, back, rank and
				// settings buttons.
				renderer.gameState = WorldRenderer.GameState.PAUSE;
				setButtonPause();
		}			
		});
		
		textButtonStyle6 = new TextButton.TextButtonStyle();
		textButtonStyle6.font = font;
		textButtonStyle6.up = skin.getDrawable("play");		
		textButtonStyle6.down = skin.getDrawable("play");
		textButtonStyle6.checked = skin.getDrawable("play");
		
		button6 = new TextButton("", textButtonStyle6);
		// Placing the play button in a table that fills the stage centres it on screen.
		playTable.add(button6);
		playTable.setFillParent(true);
		stage.addActor(playTable);  
		
		button6.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				// Play sets STOP, not RUN; RUN is set later when a movement button is pressed.
				renderer.gameState = WorldRenderer.GameState.STOP;
				setButtonRun();
		}			
		});
		button6.setVisible(false);
		
		textButtonStyle7 = new TextButton.TextButtonStyle();
		textButtonStyle7.font = font;
		textButtonStyle7.up = skin.getDrawable("btn_level_1");		
		textButtonStyle7.down = skin.getDrawable("btn_small_blue");
		textButtonStyle7.checked = skin.getDrawable("btn_level_1");
	    
		button7 = new TextButton("back", textButtonStyle7);
		// Left edge, centred vertically on one eighth of the world height.
		button7.setPosition(0,stage.getViewport().getWorldHeight()/8f - button7.getHeight()/2f );
		stage.addActor(button7);  
				
		button7.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				// The renderer reads these flags later; TestLeaveLevel marks that the level is
				// being left, and back names where to go.
				renderer.back = true;
				renderer.TestLeaveLevel = true;
				incrementAd();
		}			
		});
		button7.setVisible(false);
		
		// The label is fixed once, from the level number at construction: 40 gives "the end", any
		// other multiple of 10 (for example 20) gives "next world", and every other level gives
		// "next".
		if(renderer.world.getNumLevel()!=40){
			if(renderer.world.getNumLevel()%10==0){
				button8 = new TextButton("next world",textButtonStyle7);
			}
			else{
				button8 = new TextButton("next",textButtonStyle7);
			}
		}
		else{
			button8 = new TextButton("the end",textButtonStyle7);
		}
		// Right-aligned on the same row as the back button.
		button8.setPosition(stage.getViewport().getWorldWidth()-button8.getWidth(),stage.getViewport().getWorldHeight()/8f - button8.getHeight()/2f );
		stage.addActor(button8);  
				
		button8.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				// On level 40 this button sets back instead of next, matching its "the end" label.
				if(renderer.world.getNumLevel()!=40){
					renderer.next = true;
				}
				else{
					renderer.back = true;
				}
				renderer.TestLeaveLevel = true;
				incrementAd();
		}			
		});
		button8.setVisible(false);
		
		textButtonStyle10 = new TextButton.TextButtonStyle();
		textButtonStyle10.font = font;
		textButtonStyle10.up = skin.getDrawable("check_rank");		
		textButtonStyle10.down = skin.getDrawable("check_rank");
		textButtonStyle10.checked = skin.getDrawable("check_rank");
		
		
		button10 = new TextButton("",textButtonStyle10);
				
		button10.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int btn) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int btn) {
				
				// When not signed in, a tap only starts sign-in; a later tap shows the scores for
				// the current level number.
				if(!Trex2Game.googleServices.isSignedIn()){
					Trex2Game.googleServices.signIn();
				} else {
					Trex2Game.googleServices.showScores(renderer.world.getNumLevel());
				}
		}			
		});
		button10.setVisible(false);
		
		
		buttonSetting = new TextButton("Settings",textButtonStyle7);
		// A ClickListener fires clicked only when press and release both land on the button.
		buttonSetting.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				renderer.settings = true;
				renderer.TestLeaveLevel = true;
				incrementAd();
 			}});
		buttonSetting.setVisible(false);
		
		// A local table holding the rank and settings buttons side by side; it is not kept in a
		// field, but both buttons are.
		Table tableOther = new Table();
		// The bottom padding is one ninth of the settings button's width.
		tableOther.add(button10).padBottom(buttonSetting.getWidth()/9).padLeft(50);
		tableOther.add(buttonSetting).padLeft(50);
		tableOther.setPosition(stage.getViewport().getWorldWidth() / 2f, stage.getViewport().getWorldHeight() / 8f - tableOther.getHeight() / 2f);
		stage.addActor(tableOther);
		

		// on-screen movement buttons are only used on Android
		if (!Gdx.app.getType().equals(Application.ApplicationType.Android)) 
		{
			button1.setVisible(false);
			button2.setVisible(false);
			button3.setVisible(false);
		}
		
		
	}
	
	/**
	 * Draws the stage with the camera set up in the constructor.
	 */
	public void render(){
		
		batch.setProjectionMatrix(camera.combined);
		camera.update();
		stage.draw();
	}


	/**
	 * Running set: replay and pause are shown, and the movement buttons reappear only on Android;
	 * the play, back, next, rank and settings buttons are hidden.
	 */
	public void setButtonRun(){
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) 
		{
			button1.setVisible(true);
			button2.setVisible(true);
			button3.setVisible(true);
		}
		button4.setVisible(true);
		button5.setVisible(true);
		button6.setVisible(false);
		button7.setVisible(false);
		button8.setVisible(false);
		button10.setVisible(false);
		
		buttonSetting.setVisible(false);
	}
	
	/**
	 * Paused set: play, back, rank, settings and replay are shown. On Android, next is shown only
	 * when the stored level_achieved is at least the current level; on other platforms button8
	 * keeps its previous visibility.
	 */
	public void setButtonPause(){
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) 
		{
			button1.setVisible(false);
			button2.setVisible(false);
			button3.setVisible(false);
		}
		button4.setVisible(true);
		button5.setVisible(false);
		button6.setVisible(true);
		button7.setVisible(true);
		button10.setVisible(true);
		
		buttonSetting.setVisible(true);
		
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			// Defaults to 0 when never stored; for example, level_achieved 5 shows next on level 5
			// and hides it on level 6.
			int level_achieved = prefs.getInteger("level_achieved", 0);
			if(level_achieved >= renderer.world.getNumLevel()){
				button8.setVisible(true);
			} else {
				button8.setVisible(false);
			}
		}
	}
	
	/**
	 * Finished set: back, next, replay and settings are shown and pause and play are hidden. The
	 * rank button is made visible only on Android here.
	 */
	public void setButtonEnd(){
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) 
		{
			button1.setVisible(false);
			button2.setVisible(false);
			button3.setVisible(false);
			button10.setVisible(true);
		}
		button4.setVisible(true);
		button5.setVisible(false);
		button6.setVisible(false);
		button7.setVisible(true);
		button8.setVisible(true);
		
		buttonSetting.setVisible(true);
	}
	

	
	/**
	 * All held inputs are released first, so no direction stays pressed into the new attempt.
	 * ghostController gets renderer.ghost only after renderer.restartLevel has run, so it takes
	 * whatever ghost the renderer holds after its reset.
	 */
	public void restartLevel(){
		controller.allRealsed();
		
		controller.restartLevel();
		renderer.restartLevel();
		ghostController.restartLevel(renderer.ghost);
		
	}
	
	/**
	 * In the END state, three counters go up by one and one achievement unlocks for every finished
	 * level; at most one level-specific branch then runs. Levels 10, 20, 30, 40 and 39 unlock
	 * without a time condition, and the other listed levels unlock only when the total time is
	 * below that level's threshold. The time-based increments at the end run in every game state.
	 */
	public void unlockAchievements()
	{
		if(renderer.gameState == WorldRenderer.GameState.END)
		{
			Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQRw", 1);
			Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQSA", 1);
			Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQSQ", 1);
			Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQLg");
			if(renderer.world.getNumLevel() == 10)
			{
				Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQLw");
			} 
			else if(renderer.world.getNumLevel() == 20)
			{	
				Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQMA");
			} 
			else if(renderer.world.getNumLevel() == 30)
			{
				Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQMQ");
				// Level 30 also has a time condition, under 70, on top of the unconditional
				// unlock.
				if(renderer.time.getTotalTime()<70)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQRA");
				}
			}
			else if(renderer.world.getNumLevel() == 40)
			{
				Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQMg");
				if(renderer.time.getTotalTime()<17.5f)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQQg");
				}
			} 
			else if(renderer.world.getNumLevel() == 4)
			{
				if(renderer.time.getTotalTime()<7.3f)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQNg");
				}
			} 
			else if(renderer.world.getNumLevel() == 6)
			{
				if(renderer.time.getTotalTime()<12.8f)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQNw");
					Log.d("COUCOU", "nce shortcut");
				}
			}
			else if(renderer.world.getNumLevel() == 8)
			{
				if(renderer.time.getTotalTime()<11.5f)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQOA");
				}
			}
			else if(renderer.world.getNumLevel() == 12)
			{
				if(renderer.time.getTotalTime()<42)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQOQ");
				}
			}
			else if(renderer.world.getNumLevel() == 13)
			{
				if(renderer.time.getTotalTime()<40)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQOg");
				}
			}
			else if(renderer.world.getNumLevel() == 16)
			{
				if(renderer.time.getTotalTime()<33.5f)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQRQ");
				}
			}
			else if(renderer.world.getNumLevel() == 17)
			{
				if(renderer.time.getTotalTime()<27)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQRg");
				}
			}
			else if(renderer.world.getNumLevel() == 21)
			{
				if(renderer.time.getTotalTime()<25)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQOw");
				}
			}
			else if(renderer.world.getNumLevel() == 24)
			{
				if(renderer.time.getTotalTime()<45)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQPA");
				}
			}
			else if(renderer.world.getNumLevel() == 28)
			{
				if(renderer.time.getTotalTime()<52)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQPQ");
				}
			}
			else if(renderer.world.getNumLevel() == 31)
			{
				if(renderer.time.getTotalTime()<41)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQQw");
				}
			}
			else if(renderer.world.getNumLevel() == 33)
			{
				if(renderer.time.getTotalTime()<41)
				{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQPw");
				}
			}
			else if(renderer.world.getNumLevel() == 39)
			{
					Trex2Game.googleServices.unlockAchievement("CgkIn4bzvKkTEAIQQA");
				
			}
		}
		
		// Whole seconds only: a total of 17.9 adds 17 to the first counter and 17.9 / 8 = 2.2375,
		// truncated to 2, to the next two. Totals below 1 send nothing, and totals below 8 skip
		// the last two counters.
		if((int)renderer.time.getTotalTime()>0){
			Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQMw", (int)renderer.time.getTotalTime());
			
			if((int)renderer.time.getTotalTime()/8>0){
				Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQNA", (int)(renderer.time.getTotalTime()/8));
				Trex2Game.googleServices.incrementAchievement("CgkIn4bzvKkTEAIQNQ", (int)(renderer.time.getTotalTime()/8));
			}
		}
	}
	
	/**
	 * Android only: reads the "ad" count from the GdxPref preferences, defaulting to 0, so the
	 * first call stores 1. flush() writes the new value to storage at once.
	 */
	public void incrementAd(){
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			int ad =  prefs.getInteger("ad", 0);	
			ad ++;
			prefs.putInteger("ad", ad );
			prefs.flush();
		}
	}

	/**
	 * Releases the stage, atlas, batch and font created in the constructor; the batch needs its
	 * own call because the stage was given it rather than creating it.
	 */
	public void dispose() {
		stage.dispose();
		buttonAtlas.dispose();
		batch.dispose();
		font.dispose();
	}
	
	
	/**
	 * Every InputProcessor method returns false, so this object consumes no raw input events; the
	 * buttons are driven through the stage's listeners.
	 */
	@Override
	public boolean mouseMoved(int x, int y) {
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
	public boolean keyDown(int keycode) {
		return false;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}
	
}
