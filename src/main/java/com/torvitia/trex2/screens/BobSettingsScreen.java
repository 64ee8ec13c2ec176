/*
 * Shows a menu where the player steps three integer settings, gravity, velocity and jump, between
 * 1 and 10 with plus and minus buttons, while five sprites walk left to right behind the menu. The
 * constructor creates the camera, viewport, batch and stage and loads the values. The show method
 * builds the widgets and fades them in, and each render draws the background, the walkers and the
 * stage, then copies the values into their labels. hide saves the values. They are read from and
 * written to the GdxPref preferences only on Android; elsewhere they start at 5 and are not
 * stored.
 */
package com.torvitia.trex2.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.BackgroundController;

import java.util.Random;

public class BobSettingsScreen implements Screen, InputProcessor {

    /**
     * Passed back unchanged to ScreenManager, together with previousScreen, when the back button
     * is used.
     */
    int level;

    Trex2Game game;
    BackgroundController background;
    ScreenEnum previousScreen;

    OrthographicCamera camera;
    Viewport viewport;

    SpriteBatch batch;
    Stage stage;
    TextureAtlas atlas;

    //Images for the menu
    TextureAtlas buttonAtlas;
    private TextureRegion bobFrame;

    //Skin and stylesheets
    Skin skin;
    Table menuTable, gravityTable, velocityTable, jumpTable;

    //buttons

    TextButton button1, button2, button3, button4, button5, button6, button7;
    TextButton.TextButtonStyle textButtonStyle;

    BitmapFont font;

    Label.LabelStyle textStyle;
    Label textGravity;
    Label textVelocity;
    Label textJump;

    Label textValueGravity;
    Label textValueVelocity;
    Label textValueJump;


    /**
     * The button handlers keep each value between 1 and 10; values loaded from preferences are
     * used as stored.
     */
    int gravityValue, velocityValue, jumpValue;

    /**
     * Holds all seven walk animations, built once in setMultiBob; the walkRightAnimation slots
     * point into this array.
     */
    private Animation[] tabWalkRight;

    private Animation<TextureRegion> walkRightAnimation[];


    /**
     * One clock drives the key frames of all five walkers, and it only grows.
     */
    float totalTime = 0;
    /**
     * World coordinates of each walker's bottom-left corner, indexed like walkRightAnimation.
     */
    float posBobX[], posBobY[];
    public BobSettingsScreen(Trex2Game game, ScreenEnum previousScreen, int level) {
        this.game = game;

        background = new BackgroundController();

        this.previousScreen = previousScreen;
        this.level = level;

        // The world is 850 units wide and keeps the screen's height-to-width ratio, so a 1920 by
        // 1080 screen gives a world of 850 by 478.125.
        float aspectRatio = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();

        camera = new OrthographicCamera();
        viewport = new FillViewport(850f,850f *aspectRatio,camera);
        viewport.apply();
        // Centering the camera on half the viewport puts world (0, 0) at the bottom-left, which
        // the walker and button coordinates assume.
        camera.position.set(camera.viewportWidth/2,camera.viewportHeight/2,0);

        batch = new SpriteBatch();
        // The stage shares this batch with the walkers, so both draw through one SpriteBatch.
        stage = new Stage(viewport, batch);

        // The values are loaded here, before show builds the labels that display them.
        getPreference();
    }


    /**
     * Builds three rows, each a name label beside a column holding a plus button, a value label
     * and a minus button, then adds a back button and sets up the walkers. This runs on every
     * show.
     */
    private void buildStage(){

        //Customs textures
        font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
        buttonAtlas = new TextureAtlas(Gdx.files.internal("buttons/buttons.pack"));
        skin = new Skin();
        skin.addRegions(buttonAtlas);

        menuTable = new Table();
        gravityTable = new Table();
        velocityTable = new Table();
        jumpTable = new Table();


        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font;
        textButtonStyle.up = skin.getDrawable("btn_level_1");
        textButtonStyle.down = skin.getDrawable("btn_small_blue");
        textButtonStyle.checked = skin.getDrawable("btn_level_1");

        textStyle = new Label.LabelStyle();
        textStyle.font = font;

        //text1
        textGravity = new Label("Gravity",textStyle);
        menuTable.add(textGravity).pad(10f);

        //buttons gravity Up
        button1 = new TextButton("+", textButtonStyle);
        // Returning true from touchDown makes scene2d deliver the matching touchUp, where the
        // value changes, so a press takes effect on release.
        button1.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                // At 10 the press is ignored; the minus handlers stop at 1 the same way.
                if(gravityValue<10){
                    gravityValue++;
                }
            }
        });

        gravityTable.add(button1);
        gravityTable.row();
        // The label shows the value at build time; update keeps it current on each frame.
        textValueGravity = new Label(""+gravityValue,textStyle);
        gravityTable.add(textValueGravity);
        gravityTable.row();
        button2 = new TextButton("-", textButtonStyle);
        button2.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if(gravityValue>1){
                    gravityValue--;
                }
            }
        });
        gravityTable.add(button2);

        menuTable.add(gravityTable).pad(10f);
        menuTable.row();

        //text2
        textVelocity = new Label("Velocity",textStyle);
        menuTable.add(textVelocity).pad(10f);

        //buttons velocity Up
        button3 = new TextButton("+", textButtonStyle);
        button3.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if(velocityValue<10){
                    velocityValue++;
                }
            }
        });
        velocityTable.add(button3);
        velocityTable.row();
        textValueVelocity = new Label(""+velocityValue,textStyle);
        velocityTable.add(textValueVelocity);
        velocityTable.row();
        button4 = new TextButton("-", textButtonStyle);
        button4.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if(velocityValue>1){
                    velocityValue--;
                }
            }
        });
        velocityTable.add(button4);

        menuTable.add(velocityTable).pad(10f);
        menuTable.row();

        //text3
        textJump = new Label("Jump",textStyle);
        menuTable.add(textJump).pad(10f);

        //buttons jump Up
        button6 = new TextButton("+", textButtonStyle);
        button6.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if(jumpValue<10){
                    jumpValue++;
                }
            }
        });

        jumpTable.add(button6);
        jumpTable.row();
        textValueJump = new Label(""+jumpValue,textStyle);
        jumpTable.add(textValueJump);
        jumpTable.row();
        button7 = new TextButton("-", textButtonStyle);
        button7.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                if(jumpValue>1){
                    jumpValue--;
                }
            }
        });
        jumpTable.add(button7);

        menuTable.add(jumpTable).pad(10f);

        menuTable.setFillParent(true);
        stage.addActor(menuTable);

        //previous screen button
        button5 = new TextButton("back", textButtonStyle);
        // Placed at the left edge using button3's height, since both buttons share one style: with
        // a world height of 480 and a 40-unit button, y is 60 - 20 = 40.
        button5.setPosition(0,stage.getViewport().getWorldHeight()/8f-button3.getHeight()/2f);
        stage.addActor(button5);
        button5.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // The screen switches only after the 0.2 s fade-out finishes, because the run
                // action follows it in the sequence.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ScreenManager.getInstance().showScreen(previousScreen,level);
                    }
                })));
            }
        });
        // The walkers are set up last, after the stage exists, because their random positions read
        // its world size.
        setMultiBob();
    }

    /**
     * Looks up five regions named "bob-" followed by numBob and then 2 to 6, so numBob 3 gives
     * bob-32 to bob-36. It returns flipped copies and leaves the atlas regions unflipped.
     */
    private TextureRegion[] setBobTexture(int numBob) {
        TextureRegion [] finalTab = new TextureRegion[5];
        TextureRegion [] tab = new TextureRegion[5];
        for (int i = 0; i < 5; i++) {
            tab[i] = atlas.findRegion("bob-" + numBob + (i + 2));
        }
        for (int i = 0; i < 5; i++) {
            finalTab[i] = new TextureRegion(tab[i]);
            finalTab[i].flip(true, false);
        }
        return finalTab;
    }

    private void setMultiBob() {
        // This screen loads its own atlas from the textures pack instead of using Textures.atlas,
        // and it frees that atlas in dispose.
        atlas = new TextureAtlas(Gdx.files.internal("images/textures.pack"));

        //Animations
        tabWalkRight = new Animation[7];
        // There are seven animations at 0.06 s per frame, and random picks choose among all seven.
        for(int i =0;i<7;i++){
            tabWalkRight[i] = new Animation(0.06f,setBobTexture(i));
        }

        walkRightAnimation = new Animation[5];
        posBobX = new float[5];
        posBobY = new float[5];
        Random rand = new Random();
        for(int i =0;i<5;i++){
            // The first walker starts just off-screen at -50, its own width. The others start up
            // to one world width further left, so they enter at staggered times.
            if(i==0){
                posBobX[i] = -50;
            }
            else{
                posBobX[i] = -rand.nextInt((int)stage.getViewport().getWorldWidth());
            }
            // Rows run from 0 to world height minus 11 because nextInt excludes its bound; the
            // world must be taller than 10 units, or nextInt throws.
            posBobY[i] = rand.nextInt((int)stage.getViewport().getWorldHeight()-10);
            walkRightAnimation[i] = tabWalkRight[rand.nextInt(7)];
        }
    }

    @Override
    public void show() {
        // Input goes to the stage, not to this object, whose InputProcessor methods all return
        // false.
        Gdx.input.setInputProcessor(stage);
        buildStage();
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.2f)));

        // clear help physics
        if(Gdx.app.getType().equals(Application.ApplicationType.Android))
        {
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            // On Android only, showing this screen also stores 0 under HelpPhysics in the same
            // store and flushes it.
            prefs.putInteger("HelpPhysics", 0);
            prefs.flush();
        }
    }

    @Override
    public void render(float delta) {
        //Clears screen
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        background.render();

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // The walkers are drawn before stage.draw, so the menu appears on top of them.
        batch.begin();
        drawMultiBob(delta);
        batch.end();

        stage.act(delta);
        stage.draw();

        // The labels are refreshed after drawing, so a button change shows on the next frame.
        update();
    }

    private void drawMultiBob(float delta) {
        totalTime += delta;
        for (int i = 0; i < 5; i++) {
            bobFrame = walkRightAnimation[i].getKeyFrame(totalTime, true);
            batch.draw(bobFrame, posBobX[i],posBobY[i],50,50);
            // Walkers move 100 world units per second: a 0.016 s frame moves one by 1.6 units, and
            // the first one, starting at -50, passes an 850-wide edge after 9 seconds.
            posBobX[i] += 100f*delta;
            // A walker past the right edge respawns left of the screen on a new row with one of
            // the seven animations picked at random; y never changes between respawns.
            if( posBobX[i] > stage.getViewport().getWorldWidth() || posBobY[i] > stage.getViewport().getWorldHeight()){
                Random rand = new Random();
                posBobX[i] = -rand.nextInt((int)stage.getViewport().getWorldWidth());
                posBobY[i] = rand.nextInt((int)stage.getViewport().getWorldHeight()-10);
                walkRightAnimation[i] = tabWalkRight[rand.nextInt(7)];
            }
        }
    }
    /**
     * Called at the end of each render to copy the three values into their labels.
     */
    public void update(){
        textValueGravity.setText(""+gravityValue);
        textValueVelocity.setText(""+velocityValue);
        textValueJump.setText(""+jumpValue);
    }

    /**
     * Missing keys read as 5, the same value used on platforms other than Android.
     */
    public void getPreference() {
        if(Gdx.app.getType().equals(Application.ApplicationType.Android))
        {
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            gravityValue = prefs.getInteger("gravityValue",5);
            velocityValue = prefs.getInteger("velocityValue",5);
            jumpValue = prefs.getInteger("jumpValue",5);

        }
        else{
            gravityValue = 5;
            velocityValue = 5;
            jumpValue =5;
        }
    }

    public void setPreference() {
        if(Gdx.app.getType().equals(Application.ApplicationType.Android))
        {
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            prefs.putInteger("gravityValue",gravityValue);
            prefs.putInteger("velocityValue",velocityValue);
            prefs.putInteger("jumpValue",jumpValue);
            // flush writes the values out; without it the puts may not persist.
            prefs.flush();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Clearing the processor stops the stage from taking input once this screen is hidden, and
        // the values are saved on every hide.
        Gdx.input.setInputProcessor(null);
        setPreference();
    }

    @Override
    public void dispose() {
        // font, buttonAtlas and atlas are created in buildStage, so show must have run before
        // dispose, or these calls hit null.
        background.dispose();

        font.dispose();
        buttonAtlas.dispose();
        atlas.dispose();

        stage.dispose();
        batch.dispose();
    }

    /**
     * None of these handlers consume input; the stage receives it instead.
     */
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
}
