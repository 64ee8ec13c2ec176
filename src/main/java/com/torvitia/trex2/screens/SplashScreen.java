package com.torvitia.trex2.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.GhostLoaderJson;
import com.torvitia.trex2.utils.JsonUtils;

/*This class ... is used as splashscreen*/
public class SplashScreen implements Screen {
	private Sprite splash;//the splash image that is shown
	float time =0.0f;//crutial variable in testing for the time to draw the font,...
	int compteurGhost=1;//a counter for the ghost loading (or numworld)
	boolean isLoading = false;//particular variable in ghost loading
	boolean isLoadFinish = false;//particular in ghost loading to know if need to do another loading
	boolean ableWrite = true;//variable to know when you need to write in the ghost file
	MyActor actor;//my actor subclass
	Trex2Game game;//the game object linked to the splash
	private SpriteBatch batch;//the spritebatch that is used
	OrthographicCamera camera;//the camera linked to this screen
	Viewport viewport;//the viewport
	Stage stage;//the Stage that is used
	Skin skin;//the skin that is used
	private BitmapFont font;//the bitmap font that is drawed
	private Texture emptyT;//texture 1 that is used for the image (particular for the loadbar)
	private Texture fullT;//texture 2 that is used for the image (particular for the loadbar)
	private NinePatch empty;//the ninepatch1 that is used
	private NinePatch full;//the nine patch2 that is used
	
	//Constructor for a new splashscreen
	/**Creates a new splashscreen.*/
	public SplashScreen(Trex2Game game){	
		this.game = game;
		//Creates a batch and the viewport
		batch=new SpriteBatch();
		// Height over width, so the world keeps the screen's shape: on 1920x1080 the world is 1700
		// by 956.25 units.
		float aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
		camera = new OrthographicCamera();
		viewport = new FillViewport(1700, 1700 * aspectRatio,camera);
		// apply() copies the world size into the camera, so it must come before centring on
		// viewportWidth and viewportHeight, which are 0 until then.
		viewport.apply();
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		
		stage=new Stage(viewport,batch);//creates the stage
		// Only Android reads the saved flag; elsewhere isLoadFinish starts false, so every launch
		// checks all 40 ghost files again.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android))//if it is android
        {
            // get ghostloading state info from the preferences
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            isLoadFinish = prefs.getBoolean("isGhostLoad", false);
        }

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Minecraft.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 50;
        parameter.color=Color.BLACK;
        font = generator.generateFont(parameter);
        generator.dispose();
        emptyT = new Texture(Gdx.files.internal("load/empty1.png"));
        fullT = new Texture(Gdx.files.internal("load/full1.png"));
        // Each 24x24 region keeps 8 px fixed on every side, so only the 8x8 centre stretches with
        // the bar width.
        empty = new NinePatch(new TextureRegion(emptyT,24,24), 8, 8, 8, 8);
        full = new NinePatch(new TextureRegion(fullT,24,24), 8, 8, 8, 8);
	}
	
	@Override
	public void show() {
		actor = new MyActor();//creates my actor for the showing
		stage.addActor(actor);
		// The whole stage starts fully transparent and fades in over 0.2 s.
		stage.addAction(Actions.sequence(Actions.alpha(0.f),Actions.fadeIn(0.2f)));//what is done at bootup
	}

	@Override
	public void render(float delta) {
		//Clear screen
		Gdx.gl.glClearColor(0f,0f,0f,1f);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
    	//Update camera
    	camera.update();
    	stage.act(delta);//updates everything
    	stage.draw();
    	// Runs after stage.draw(), which ends the shared batch and sets it to this camera, so the
    	// bar is laid out in world units. It shows only after one second and while ghosts remain.
    	if(time>=1 && !isLoadFinish)//draws the loadbar if is not load finished
    	{
    		batch.begin();//begin the batch and draws the loadbar
    		empty.draw(batch,200, 20,stage.getViewport().getWorldWidth()-400, 60);//draws the empty
	    	// Each ghost counts 2.5 %, so 40 ghosts fill the bar: at compteurGhost 20 the fill is
	    	// 1 unit plus half of worldWidth-400.
	    	full.draw(batch,200, 20,1+(compteurGhost*2.5F/100f)*(stage.getViewport().getWorldWidth()-400), 60);//draws the full
	    	font.draw(batch,"Loading... "+ ((int)(compteurGhost*2.5F))+"% loaded", 650, 70);//draws label
    		batch.end();//stops spritebatch
    	}
    	time=time+delta;
    	// Leaves no sooner than two seconds after start, and only once every ghost is loaded or
    	// the saved flag says so.
    	if(time>=2 && isLoadFinish)//if load finish and delta max reached, move to main screen
		{
    		leave();
		}
		//used to load ghost when it haven't been done yet
		if (!isLoading && !isLoadFinish) loadGhost();
	}
	
	/**
	 * Queues one step as stage actions. isLoading is set before queuing, so render adds no second
	 * step until this one has run inside stage.act on a later frame.
	 */
	private void loadGhost()
    {
        // one ghost loading step, run as a stage action
        Runnable doOnBackground = new Runnable() {
            public void run() {
				// A ghost file that exists and parses is kept; a missing or unparsable one is
				// rebuilt and overwritten.
				try{//tests if ghost already loaded
					JsonReader json = new JsonReader();
					json.parse(Gdx.files.local("ghost"+compteurGhost+".json"));
					ableWrite=false;//so no write is done
				}
				catch(Exception e){//else, means we creates it		
					ableWrite=true;
				}
				if (ableWrite)
					JsonUtils.write(compteurGhost, GhostLoaderJson.LoadGhost(compteurGhost,true), false);
            }
        };

        isLoading = true;
        SequenceAction loadingAction = Actions.sequence(
                Actions.run(doOnBackground),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // update progress counter
                    	isLoading = false;
                    	// Stops after ghost 40; until then the counter moves on and the next frame
                    	// loads that ghost.
                    	if(compteurGhost==40)isLoadFinish=true;//iterate through all ghost  needed (WORLD PART)
                    	else compteurGhost++;
                    }
                }));

        stage.addAction(loadingAction);
    }

	public void leave()//let the splashscreen
	{
		// Saving the flag lets later Android launches skip the loading bar.
		if (Gdx.app.getType().equals(Application.ApplicationType.Android))
        {
            // save ghostloading state info to the preferences
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            prefs.putBoolean("isGhostLoad", true);
            prefs.flush();
        }
		// fade out animation and switching to main menu
		actor.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
			@Override
            public void run () {
				ScreenManager.getInstance().showScreen(ScreenEnum.MAIN_MENU);		
			}
		})));
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}
	@Override
	public void pause() {}
	@Override
	public void resume() {}

	@Override
	public void hide() {}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		font.dispose();
		fullT.dispose();
		emptyT.dispose();
		actor.SplashTexture.dispose();
	}
	
	public class MyActor extends Actor//class used for putting our splashscreen on stage
    //typical actor call
	{
		Texture SplashTexture=new Texture("splashscreen.png");
		public MyActor()
		{
			splash=new Sprite(SplashTexture);
	        splash.setPosition(viewport.getWorldWidth()/2-(splash.getWidth()/2),viewport.getWorldHeight()/2-(splash.getHeight()/2));
		}
		@Override
		public void act(float delta)
		{
			super.act(delta);
		}
		@Override
        public void draw (Batch batch, float parentAlpha) {
			splash.draw(batch, getColor().a * parentAlpha);
	    }
	}
}
