package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.torvitia.trex2.controller.LevelLoaderJson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * One level being played: the level read from levels/level-N.json and Bob at its spawn.
 */
public class World {

    private final int numLevel;
    private final Level level;
    private final Bob bob;
    /** The block rectangles BobController tested last, drawn by the debug view. */
    private final Array<Rectangle> collisionRects = new Array<Rectangle>();

    public World(int numLevel) {
        this.numLevel = numLevel;
        this.level = LevelLoaderJson.loadLevel(numLevel);
        this.bob = new Bob(level.getSpawnPosition());
    }

    public int getNumLevel() {
        return numLevel;
    }

    public Level getLevel() {
        return level;
    }

    public Bob getBob() {
        return bob;
    }

    public Array<Rectangle> getCollisionRects() {
        return collisionRects;
    }

    /** The blocks within width by height tiles of Bob on each side. */
    public List<Block> getDrawableBlocks(int width, int height) {
        List<Block> blocks = new ArrayList<Block>();
        int x1 = Math.max(0, (int) bob.getPosition().x - width);
        int y1 = Math.max(0, (int) bob.getPosition().y - height);
        int x2 = Math.min(level.getWidth() - 1, (int) bob.getPosition().x + width);
        int y2 = Math.min(level.getHeight() - 1, (int) bob.getPosition().y + height);
        for (int col = x1; col <= x2; col++) {
            for (int row = y1; row <= y2; row++) {
                Block block = level.get(col, row);
                if (block != null) {
                    blocks.add(block);
                }
            }
        }
        return blocks;
    }

    public List<Finish> getDrawableFinishs(int width, int height) {
        return around(level.getFinishs(), Finish::getPosition, width, height);
    }

    public List<Pnj> getDrawablePnjs(int width, int height) {
        return around(level.getPnjs(), Pnj::getPosition, width, height);
    }

    /** The things placed within width by height tiles of Bob on each side. */
    private <T> List<T> around(List<T> things, Function<T, Vector2> position, int width, int height) {
        List<T> near = new ArrayList<T>();
        for (T thing : things) {
            Vector2 at = position.apply(thing);
            if (Math.abs(at.x - bob.getPosition().x) <= width && Math.abs(at.y - bob.getPosition().y) <= height) {
                near.add(thing);
            }
        }
        return near;
    }
}
