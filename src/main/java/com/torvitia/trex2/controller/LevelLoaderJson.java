/*
 * Builds a Level from a bundled tile-map JSON. Its tilesets map tile ids to image names, and then
 * the first layer's id grid is walked to place blocks, characters, finish points and the spawn
 * position. Each named tileset gives its ids as the tile key plus the tileset's firstgid, so ids
 * from different tilesets fall in separate ranges of one shared numbering.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.torvitia.trex2.model.Block;
import com.torvitia.trex2.model.Finish;
import com.torvitia.trex2.model.Level;
import com.torvitia.trex2.model.Pnj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelLoaderJson {
	private static final String LEVEL_PREFIX = "levels/level-";
	public static Level loadLevel(int number_level){
	    Level level = new Level();
		JsonValue json = new JsonReader().parse(Gdx.files.internal(LEVEL_PREFIX+number_level+".json"));
		level.setWidth(json.getInt("width"));
		level.setHeight(json.getInt("height"));
		
		int spawn_pos = -1;
		HashMap<Integer, String> blocks_tiles = new HashMap<Integer, String>();
		HashMap<Integer, String> pnjs_tiles = new HashMap<Integer, String>();
		HashMap<Integer, String> bulles_tiles = new HashMap<Integer, String>();
		HashMap<Integer, String> ends_tiles = new HashMap<Integer, String>();
		// Default tile size, replaced by the blocks tileset's size when one is present; if several
		// blocks tilesets appear, the last one wins.
		float tileWidth = 64;
		float tileHeight = 64;
		// Speech-bubble names are numbered b1, b2 and so on, in the order pnjs tiles are read, and
		// restart at 1 on every load.
		int numBulle = 1;
		for (JsonValue tileset :json.get("tilesets").iterator()) {
			
			if (tileset.getString("name").equals("blocks")) {
				int firstgid = tileset.getInt("firstgid");
				 tileWidth = tileset.getInt("tilewidth");
				 tileHeight = tileset.getInt("tileheight");
				for (JsonValue tiles : tileset.get("tiles").iterator()) {
					String imageName = tiles.getString("image");
					// Drops the last four characters, a three-letter extension with its dot, so
					// "wall.png" becomes "wall".
					imageName = imageName.substring(0, imageName.length() - 4);
					blocks_tiles.put(Integer.valueOf(tiles.name) + firstgid,imageName);
				}
				
			}
			if (tileset.getString("name").equals("begin")) {
				// Only the tileset's firstgid marks the spawn tile; its tiles are not read.
				spawn_pos = tileset.getInt("firstgid");
			}
			if (tileset.getString("name").equals("pnjs")) {
				int firstgid = tileset.getInt("firstgid");
				if (tileset.get("tiles") != null) {
					for (JsonValue tiles : tileset.get("tiles").iterator()) {
						String imageName = tiles.getString("image");
						imageName = imageName.substring(0, imageName.length() - 4);
						int calcul = Integer.valueOf(tiles.name);
						pnjs_tiles.put(calcul+firstgid,imageName);
						String bulleChecked = tiles.getString("bullechecked", "bulle_checked.png");
						bulleChecked = bulleChecked.substring(0, bulleChecked.length() - 4);
						String bulleName = "b"+numBulle;
						numBulle++;
						bulles_tiles.put(calcul+firstgid,bulleName);
					}
				}
			}
			if (tileset.getString("name").equals("end")) {
				int firstgid = tileset.getInt("firstgid");
				for (JsonValue tiles : tileset.get("tiles").iterator()) {
					String imageName = tiles.getString("image");
					imageName = imageName.substring(0, imageName.length() - 4);
					ends_tiles.put(Integer.valueOf(tiles.name) + firstgid,imageName);
				}
			}
		}
		// Takes the data of the first layer only, which must hold at least width times height ids
		// in row-major order.
		int[] positions = json.getChild("layers").get("data").asIntArray();
		int number = 0;
		Block[][] blocks = new Block[level.getWidth()][level.getHeight()];
		for (int col = 0; col < level.getWidth(); col++) {
			for (int row = 0; row < level.getHeight(); row++) {
				blocks[col][row] = null;
			}
		}
		List<Pnj> pnjs = new ArrayList<Pnj>();
		List<Finish> finishs = new ArrayList<Finish>();
		String tileName = "";
		int compteur = 0;
		// The grid is stored top row first, while the level counts rows from the bottom, so iRow
		// flips it: with height 10, data row 0 becomes level row 9.
		for (int row = 0; row < level.getHeight(); row++) {
			for (int col = 0; col < level.getWidth(); col++) {
				number = positions[compteur];
				int iRow = level.getHeight()-1-row;
				// Spawn is tested before the maps, so an id equal to it is never a block. If
				// several cells carry it, the last one scanned (the lowest row) sets the position.
				// Ids found in no map, such as empty cells, add nothing.
				if (number == spawn_pos) {
					level.setSpawnPosition(new Vector2(col,iRow));
				}
				else if (blocks_tiles.containsKey(number)){
					tileName = blocks_tiles.get(number);
					blocks[col][iRow] = new Block(new Vector2(col,iRow), tileName,tileWidth,tileHeight);
				}
				else if(pnjs_tiles.containsKey(number)) {
					pnjs.add(new Pnj(new Vector2(col, iRow), pnjs_tiles.get(number),bulles_tiles.get(number)));	
				}
				else if (ends_tiles.containsKey(number)) {
					finishs.add(new Finish(new Vector2(col, iRow), ends_tiles.get(number)));
				}
				compteur++;
			}
		}
		level.setBlocks(blocks);
		level.setFinishs(finishs);
		level.setPnjs(pnjs);
		return level;
	}
	
}
