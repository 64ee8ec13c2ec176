package com.torvitia.trex2.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class JsonUtils{
	boolean finish_write=false;

	// n represents the level number
	public static void write(int n,Object object,boolean NotOverwrite){
		Json json = new Json();
		FileHandle file = Gdx.files.local("ghost"+n+".json");
		//overwrites the file that was there before, or appends when NotOverwrite is true
		file.writeString(json.prettyPrint(object), NotOverwrite);
	};
	
	public static void writeOther(String name,Object object,boolean NotOverwrite){
		Json json = new Json();
		FileHandle file = Gdx.files.local(name);
		//overwrites the file that was there before, or appends when NotOverwrite is true
		file.writeString(json.prettyPrint(object), NotOverwrite);
	};
	
    // n represent the level number
	public String read(int n){//will read the ghost contained in a ghost file
		// Returns an empty string when the ghost file is missing or can't be read.
		String s="";
		try {
		FileHandle ghostFile=Gdx.files.local("ghost"+n+".json");
		s=ghostFile.readString();
		} catch (Exception e) {//we have no ghost because there is no ghost file
			//Do nothing we hav no ghost
		}
		return s;
	}
	
	public boolean getFinishWrite()
	{
		return finish_write;
	}

}
