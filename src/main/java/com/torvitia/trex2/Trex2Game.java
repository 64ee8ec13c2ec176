/*
 * Game entry point that keeps the platform services object in a static field and starts the app.
 * create() builds the looping background music, hands this game to the ScreenManager singleton and
 * opens the SPLASH screen. The app-store code starts as APPSTORE_UNDEFINED and changes only
 * through setAppStore.
 */
package com.torvitia.trex2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.torvitia.trex2.screens.ScreenEnum;
import com.torvitia.trex2.screens.ScreenManager;
import com.torvitia.trex2.utils.IGoogleServices;

public class Trex2Game extends Game {
	
	public static final String productID_fullVersion = "fullVersion" ;
	/**
	 * Holds one of the APPSTORE_* constants below.
	 */
	private int isAppStore;
	
	public Music music;
	
	public static final int APPSTORE_UNDEFINED = 0 ;
	public static final int APPSTORE_GOOGLE = 1 ;
	public static final int APPSTORE_OUYA = 2 ;
	public static final int APPSTORE_AMAZON = 3 ;
	public static final int APPSTORE_DESKTOP = 4 ;
	
	
	
	/**
	 * Static so other classes, such as ButtonController, reach it as Trex2Game.googleServices;
	 * each constructor call replaces it.
	 */
	public static IGoogleServices googleServices;

	public Trex2Game(IGoogleServices services)
	{
		isAppStore = APPSTORE_UNDEFINED ;
		googleServices = services;
	}
	
	/**
	 * Only the product ID decides the result: true when it equals productID_fullVersion, false
	 * otherwise, including for null.
	 */
	protected boolean checkTransaction(String ID, boolean isRestore)
	{
		boolean returnbool = false;
		
		if(productID_fullVersion.equals(ID)){
			Gdx.app.log("checkTransaction", "full version found!");
			returnbool = true;
		}
		
		return returnbool;
	}

	
	@Override
	public void create() {
		
		// The music is loaded and set to loop here but not started.
		music = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
		music.setLooping(true);
		
		// The manager receives this game before any screen is shown.
		ScreenManager.getInstance().initialize(this);
		ScreenManager.getInstance().showScreen(ScreenEnum.SPLASH);
	}

	public int getAppStore(){
		return isAppStore;
	}
	
	public void setAppStore(int appStore){
		isAppStore = appStore;
	}

	public void multiplayerGameReady()
	{
		
		
		
	}
	
	public void updateGameWorld(float x, float y,float rotation)
	{		
		
	}
	
	
}
