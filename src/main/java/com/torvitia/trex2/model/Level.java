package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * A level as LevelLoaderJson reads it: its size in tiles, the spawn, the blocks indexed by column
 * and row, the NPCs and the finishes.
 */
public class Level {

    private int width;
    private int height;
    private Vector2 spawnPosition = new Vector2();
    private Block[][] blocks;
    private List<Pnj> pnjs;
    private List<Finish> finishs;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Vector2 getSpawnPosition() {
        return spawnPosition;
    }

    public void setSpawnPosition(Vector2 spawnPosition) {
        this.spawnPosition = spawnPosition;
    }

    public void setBlocks(Block[][] blocks) {
        this.blocks = blocks;
    }

    /** The block at a column and row, or null outside the level or on an empty tile. */
    public Block get(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return null;
        }
        return blocks[x][y];
    }

    public List<Pnj> getPnjs() {
        return pnjs;
    }

    public void setPnjs(List<Pnj> pnjs) {
        this.pnjs = pnjs;
    }

    public List<Finish> getFinishs() {
        return finishs;
    }

    public void setFinishs(List<Finish> finishs) {
        this.finishs = finishs;
    }

    /** Where a run ends: the level's finish. */
    public Vector2 getEndPosition() {
        return finishs.get(0).getPosition();
    }
}
