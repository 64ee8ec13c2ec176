/*
 * Builds a scene2d dialog that shows a run's total time and its gap to a victory time, and offers
 * a rank button and a close button. The outer object holds the stage, skin, label, font and world
 * that the inner NewScoreDialog reads, so the full constructor assigns them before creating it.
 * Times are cut, not rounded, to two decimals with a '.' separator. Any button result sets the
 * public dialogClosed flag.
 */
package com.torvitia.trex2.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.torvitia.trex2.Trex2Game;
import com.torvitia.trex2.controller.TimeController;
import com.torvitia.trex2.model.World;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**To redo */
// it represents all the steps while checking the new score.
public class NSDialog {
	
	/**
	 * Stays false until result() handles a button press.
	 */
	public boolean dialogClosed = false;
	Stage stage;
	Skin skin;
	Label label;
	BitmapFont font;
	World world;
	NewScoreDialog dialog;
	
	/**
	 * Leaves every field null, so getDialog() returns null for this instance.
	 */
	public NSDialog(){
		//this constructor does nothing
	}
	
	public NSDialog(String title, String text, Stage stage, Skin skin, Label label, BitmapFont font, World world, TimeController time){
		this.stage = stage;
		this.skin = skin;
		this.label = label;
		this.font = font;
		this.world = world;
		
		// Needs stage and label already assigned, because the inner constructor shows the dialog
		// on stage and writes text into label.
		dialog = new NewScoreDialog(title, text, skin);
		// Keeps two integer digits and truncates, so 5.678 becomes "05.67".
		DecimalFormat df = new DecimalFormat("00.00");
        df.setRoundingMode(RoundingMode.DOWN);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols ();
        dfs.setDecimalSeparator ('.');
        df.setDecimalFormatSymbols (dfs);
        
        String s = null;
        if(time.getTotalTime() >= 60)
        {
            // Example: 75.5 gives 75/60 = 1 and 75.5 % 60 = 15.5, so "1:15.50".
            s = (int)time.getTotalTime()/60 + ":" + df.format(time.getTotalTime()%60);
        }
        else
        {
            s = ""+df.format(time.getTotalTime());
        }
        String s1 = null;
        // A delta of exactly 0 leaves s1 null.
        if(time.getDeltaVictory() != 0)
        {
            if(time.getDeltaVictory() >= 60)
            {
                s1 = (int)time.getDeltaVictory()/60 + ":" + df.format(time.getDeltaVictory()%60);
            }
            else if (time.getDeltaVictory() < 0){
                // Negative deltas always get a minutes part: -3.2 becomes "- 0:03.20", while +3.2
                // becomes "03.20".
                float absDelta = Math.abs(time.getDeltaVictory());
                s1 = "- "+(int)absDelta/60 + ":" + df.format(absDelta%60);
            }
            else
            {
                s1 = ""+df.format(time.getDeltaVictory());
            }
        }
        
		Label.LabelStyle labelStyleTime = new Label.LabelStyle(font, Color.GREEN);
		Label timeLabel = new Label(s, labelStyleTime);
		dialog.getContentTable().add(timeLabel).row();
		
		Label.LabelStyle labelStyleDelta = new Label.LabelStyle(font, Color.BLUE);
		Label deltaLabel = new Label(s1, labelStyleDelta);
		dialog.getContentTable().add(deltaLabel);
		dialog.setBestScoreButton();
	}
	
	public NewScoreDialog getDialog(){
		return dialog;
	}
	
	// new dialog object (Opening dialog box)
	public class NewScoreDialog extends Dialog {
		
	    public NewScoreDialog (String title, Skin skin) {
	        super(title, skin);
	        show(stage);
	        setMovable(false);
	    }
	
	    public NewScoreDialog (String title, String text, Skin skin) {
	        super(title, skin);
	        // Reuses the label passed to the outer constructor rather than creating a new one.
	        NSDialog.this.label.setText(text);
	        text(label);
	        show(stage);
	        setMovable(false);
	    }
	
	    @Override
	    public float getPrefWidth () {
	        // half of the screen width
	    	return Gdx.graphics.getWidth()*0.5f;
	    }
	
	    @Override
	    public float getPrefHeight () {
	        // 80% of the screen height
	    	return Gdx.graphics.getHeight()*0.8f;
	    }
	
	    @Override
	    public void result (Object object) {
	        // Matches the string objects "1" and "2" given to the buttons in setBestScoreButton.
	        switch (object.toString()){
	        case "1":
				// means that button 1 is pressed
				// bouton acces au service du jeu
				if (!Trex2Game.googleServices.isSignedIn()) {
					Trex2Game.googleServices.signIn();

				} else {
					Trex2Game.googleServices.showScores(world.getNumLevel());
				}
	        	hide();
				break;
			case "2":
				//means that button 2 is pressed
				hide();
				break;
	        }
	        // Set for any result object, including values other than "1" and "2".
	        dialogClosed = true;
	    }
	    
		public void setBestScoreButton ()
		{
			TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
			tbs.font = font;
	        // The skin must define both "default-round" drawables.
	        tbs.up = skin.getDrawable("default-round");
	        tbs.down = skin.getDrawable("default-round-down");
			button("Check your rank", "1", tbs);
			button("Close", "2", tbs);
		}
	
	}
	
	
}
