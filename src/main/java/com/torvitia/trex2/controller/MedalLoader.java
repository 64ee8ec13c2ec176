/*
 * Returns the float array stored under "level" plus the level number in the bundled medal JSON
 * file.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class MedalLoader {
	public static float[] LoadMedal(int numLevel){
		JsonValue json = new JsonReader().parse(Gdx.files.internal("medailles/medailles.json"));
		return json.get("level"+numLevel).asFloatArray();
	}
}
