/*
 * Builds a Ghost for a level from a JSON replay, read either from the bundled ghost folder or from
 * a local file with the same name pattern. Four float arrays (time, x, y, vertical velocity) are
 * copied into lists, and a list of state names is mapped to Bob.State values. All five lists are
 * then set on the Ghost together.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Ghost;

import java.util.ArrayList;

public class GhostLoaderJson {
	private static final String GHOST_PREFIX = "ghost";
	/**
	 * Any parsing or lookup failure is swallowed. The fields are assigned only after every array
	 * has been read, so a failed load returns the Ghost as its constructor left it.
	 */
	public static Ghost LoadGhost(int number_level,boolean loadInternal){
		Ghost ghost = new Ghost(number_level);
		try {
			JsonValue json;
			if (loadInternal) {
				json = new JsonReader().parse(Gdx.files.internal("ghost/"+GHOST_PREFIX+number_level+".json"));
			}else{
				json = new JsonReader().parse(Gdx.files.local(GHOST_PREFIX+number_level+".json"));
			}
			float[] Time = json.get("arrayTime").asFloatArray();
			float[] X = json.get("arrayX").asFloatArray();
			float[] Y = json.get("arrayY").asFloatArray();
			float[] VeloY = json.get("arrayVeloY").asFloatArray();
			ArrayList<Bob.State> states = new ArrayList<Bob.State>();
			ArrayList<Float> arrayTime = new ArrayList<Float>();
			ArrayList<Float> arrayX = new ArrayList<Float>();
			ArrayList<Float> arrayY = new ArrayList<Float>();
			ArrayList<Float> veloY = new ArrayList<Float>();
			
			for (int i=0; i < Time.length; i++){
				arrayTime.add(Time[i]);
			}
			for (int i=0; i < X.length; i++){
				arrayX.add(X[i]);
			}
			for (int i=0; i < Y.length; i++){
				arrayY.add(Y[i]);
			}
			for (int i=0; i < VeloY.length; i++){
				veloY.add(VeloY[i]);
			}
			JsonValue statesJson = json.get("arrayState"); 
			for (JsonValue stateJson : statesJson.iterator()){
				 switch (stateJson.toString()) {
				case "JUMPING":
					states.add(Bob.State.JUMPING);
					break;
				case "IDLE":
					states.add(Bob.State.IDLE);
					break;	
				case "DYING":
					states.add(Bob.State.DYING);
					break;
				case "WALKING":
					states.add(Bob.State.WALKING);
					break;
				// Unrecognised state names are dropped, so the state list can end up shorter than
				// the position lists.
				default:
					break;
				}
			}
			ghost.arrayTime = arrayTime;
			ghost.arrayX = arrayX;
			ghost.arrayY = arrayY;
			ghost.arrayVeloY = veloY;
			ghost.arrayState = states;
			return ghost;
		} catch (Exception e) {
		}
		return ghost;
	}	
}
