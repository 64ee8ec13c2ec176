/*
 * Shows the level timer, the current speed and the stored best time as a scene2d actor on its own
 * stage and sprite batch. Time builds up only while the renderer is in the RUN state. Each render
 * call updates the camera, then acts and draws the stage, which calls draw here. In the END state,
 * draw hands over to updateEnd, which compares the run with the best score; updateValueEnd makes
 * the same comparison without drawing. The best score comes from preferences on Android and is
 * fixed at 99.99 elsewhere.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torvitia.trex2.view.WorldRenderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class TimeController extends Actor {
	float totalTime;
	int milliseconds;
	int seconds;
	int minutes;
	SpriteBatch batch;
	OrthographicCamera camera;
	Viewport viewport;
	Stage stage;
	private BitmapFont font;
	private BitmapFont smallFont;
	GlyphLayout glyphLayout;
	Vector2 positionTime = new Vector2();
	Vector2 positionSpeed = new Vector2();
	Vector2 positionBestScore = new Vector2();
	DecimalFormat df;
	DecimalFormat df2;
	float font_size;
	GlyphLayout glyphSpeed;
	float speed = 0;
	float bestScore;
	GlyphLayout glyphBestScore;
	/**
	 * Run time minus best score; it is negative when the best was beaten and left unchanged when
	 * no best was stored.
	 */
	float deltaVictory;
	boolean isBestTime = false;
	WorldRenderer renderer;
	public TimeController(WorldRenderer worldRenderer){
		this.renderer = worldRenderer;
		totalTime = 0;
		batch = new SpriteBatch();
		float aspectRatio = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		camera = new OrthographicCamera();
		// The world is 850 units wide, with a height that matches the screen's proportions: a
		// 1920x1080 screen gives 850 by 478.125.
		viewport = new FillViewport(850.0f, 850.0f*aspectRatio, camera);
		viewport.apply();
		camera.position.set(camera.viewportWidth/2,camera.viewportHeight/2,0);
		stage = new Stage(viewport,batch);
		font = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
		smallFont = new BitmapFont(Gdx.files.internal("fonts/time_font.fnt"));
		smallFont.getData().setScale(0.5f,0.5f);
		glyphLayout = new GlyphLayout();
		// Two decimals rounded down, with a '.' separator whatever the locale, so 5.678 shows as
		// 05.67.
		df = new DecimalFormat("00.00");
		df.setRoundingMode(RoundingMode.DOWN);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		glyphLayout.setText(font, "TIME : " + df.format(0));
		font_size = glyphLayout.width;
		// Text positions are centred on a sample string's width and placed at 90%, 10% and 95% of
		// the world height for time, speed and best score.
		positionTime.x = (viewport.getWorldWidth() - font_size)/2 ;
		positionTime.y = viewport.getWorldHeight()*0.9f;
		glyphLayout.setText(font, "TIME : " + df.format(99.99));
		df2 = new DecimalFormat("##");
		// Speed is shown as a whole number rounded up, so 3.2 shows as 4.
		df2.setRoundingMode(RoundingMode.CEILING);
		glyphSpeed = new GlyphLayout();
		glyphSpeed.setText(font, df2.format(0) + " max");
		font_size =  glyphSpeed.width;
		positionSpeed.x = (viewport.getWorldWidth() - font_size)/2 ;
		positionSpeed.y = viewport.getWorldHeight()*0.1f;
		glyphLayout.setText(font, df2.format(10) + " max");
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			bestScore = prefs.getFloat("score"+this.renderer.world.getNumLevel(), 0f);
			glyphBestScore = new GlyphLayout();
			// A stored value of 0 means there is no best time for this level, which shows no text.
			if (bestScore!= 0) {
				// Times of a minute or more are shown as minutes and seconds: 75.5 gives
				// "1:15.50", since the int cast applies before the division.
				if (bestScore >= 60) {
					glyphBestScore.setText(smallFont, "HIGH SCORE : " + (int)bestScore / 60 + ":" +df.format(bestScore % 60.0f));	
				}else{
					glyphBestScore.setText(smallFont, "HIGH SCORE : " +df.format(bestScore));
				}
			} else {
				glyphBestScore.setText(smallFont, "");
			}
			font_size =  glyphBestScore.width;
			positionBestScore.x = (viewport.getWorldWidth() - font_size)/2 ;
			positionBestScore.y = viewport.getWorldHeight()*0.95f;			
		} else{
			// Without stored scores, any run under 99.99 counts as a best time.
			bestScore = 99.99f;
			glyphBestScore = new GlyphLayout();
			glyphBestScore.setText(smallFont, "HIGH SCORE : " +df.format(99.99));
			font_size =  glyphBestScore.width;
			positionBestScore.x = (viewport.getWorldWidth() - font_size)/2 ;
			positionBestScore.y = viewport.getWorldHeight()*0.95f;
		}

		stage.addActor(this);
	}
	/**
	 * Derives minutes and seconds from totalTime. Only IncrementTotalTime calls it, so after
	 * setTotalTime they stay stale until the next increment.
	 */
	public void update() {
		minutes = (int)totalTime / 60;
		seconds = (int)totalTime % 60;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (minutes == 0) {
			glyphLayout.setText(font, "TIME : " + df.format(totalTime%60));	
		}else{
			glyphLayout.setText(font, "TIME : " + minutes + ":" +df.format(totalTime%60));
		}
		// The speed text is rebuilt every frame but is hidden while paused.
		glyphSpeed.setText(font, df2.format(speed) +" max");
		if(renderer.gameState != WorldRenderer.GameState.END){
			font.draw(batch,glyphLayout,positionTime.x,positionTime.y);
			smallFont.draw(batch, glyphBestScore, positionBestScore.x,positionBestScore.y);
			if (renderer.gameState != WorldRenderer.GameState.PAUSE) {
				font.draw(batch, glyphSpeed, positionSpeed.x,positionSpeed.y);	
			}
		}else{
			updateEnd();
		}
	}
	public void render(float deltaTime) {
		// Time advances only in RUN, so pausing or ending freezes the shown value.
		if (renderer.gameState == WorldRenderer.GameState.RUN) {
			IncrementTotalTime(deltaTime);	
		}
		camera.update();
		batch.setTransformMatrix(camera.combined);
		super.act(deltaTime);
		stage.act(deltaTime);
		stage.draw();
	}
	public void updateValueEnd() {
		// A run counts as best when it beats the stored time or when none is stored (0); for 42.0
		// against 45.5, deltaVictory is -3.5.
		if (totalTime < bestScore || bestScore == 0) {
			if(bestScore != 0) {
				deltaVictory = totalTime-bestScore;
			}
			isBestTime = true;	
		} else {
			deltaVictory = totalTime-bestScore;
		}
	}
	public void updateEnd() {
		if (totalTime < bestScore || bestScore == 0) {
			if(bestScore != 0) {
				deltaVictory = totalTime-bestScore;
			}
			// smallFont also draws the normal best-score line, so its scale is raised only for
			// this text and set back to 0.5 afterwards.
			smallFont.getData().setScale(1.2f,1.2f);
			isBestTime = true;	
			if (minutes == 0) {
				glyphBestScore.setText(smallFont, "NEW HIGH SCORE : " +df.format(totalTime));
			} else {
				glyphBestScore.setText(smallFont, "NEW HIGH SCORE : " + minutes + ":" +df.format(totalTime%60));
			}
			font_size =  glyphBestScore.width;
			// Drawn centred on the world with the field batch, which is the same batch the stage
			// passes to draw.
			smallFont.draw(batch, glyphBestScore, viewport.getWorldWidth()/2-font_size/2,viewport.getWorldHeight()/2+glyphBestScore.height/2);
			smallFont.getData().setScale(0.5f,0.5f);
			stage.addAction(Actions.sizeBy(0.5f,0.5f,0.5f));
		} else {
			deltaVictory = totalTime-bestScore;
			font.draw(batch, glyphLayout, positionTime.x, positionTime.y);
			smallFont.draw(batch,glyphBestScore, positionBestScore.x, positionBestScore.y);
		}
	}
	public void setTotalTime(float time){
		totalTime = time;
	}
	/**
	 * Rereads the best score so that a time saved since construction is shown; off Android,
	 * bestScore stays 99.99.
	 */
	public void resetTime(){
		isBestTime = false;
		totalTime = 0f;
		minutes = 0;
		seconds = 0;
		milliseconds = 0;
		if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
			Preferences prefs = Gdx.app.getPreferences("GdxPref");
			bestScore = prefs.getFloat("score"+this.renderer.world.getNumLevel(), 0f);
			if (bestScore!= 0) {
				if (bestScore >= 60) {
					glyphBestScore.setText(smallFont, "HIGH SCORE : " + (int)bestScore / 60 + ":" +df.format(bestScore % 60.0f));	
				}else{
					glyphBestScore.setText(smallFont, "HIGH SCORE : " +df.format(bestScore));
				}
			} else {
				glyphBestScore.setText(smallFont, "");
			}
			font_size =  glyphBestScore.width;
			positionBestScore.x = (viewport.getWorldWidth() - font_size)/2 ;
			positionBestScore.y = viewport.getWorldHeight()*0.95f;			
		}
	}
	public float getTotalTime(){
		return totalTime;
	}
	public void IncrementTotalTime(float deltaTime) {
		this.totalTime += deltaTime;
		update();
	}
	public int getMinutes() {
		return this.minutes;
	}
	public int getSeconds() {
		return this.seconds;
	}
	public void dispose(){
		font.dispose();
		smallFont.dispose();
		stage.dispose();
		batch.dispose();
	}
	public void updateSpeed(float value) {
		this.speed = value;
	}
	
	public boolean isBestTime() {
		return isBestTime;
	}
	public float getBestScore() {
		return this.bestScore;
	}
	
	public float getDeltaVictory() {
		return this.deltaVictory;
	}
}
