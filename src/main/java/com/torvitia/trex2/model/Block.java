/*
 * Models one level tile: a world position, a bounds rectangle sized from its region in the shared
 * blocks atlas and, for the "block-04" texture only, a looping four-frame animation and a bonus
 * acceleration of 1. Both constructors set the bounds origin first, then call updateBounds to copy
 * the computed size into it.
 */
package com.torvitia.trex2.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Block {

    Vector2 position = new Vector2();
    Rectangle bounds = new Rectangle();

    public Animation<TextureRegion> animation = null;

    public float sizeH;
    public float sizeW;

    String block_texture;
    public TextureRegion texture;
    public float bonusAcceleration = 0f;

    /**
     * Uses block-01 at 64 pixels per world unit, so a 128 by 64 pixel region gives sizeW 2 and
     * sizeH 1.
     */
    public Block(Vector2 pos) {
        // The vector is kept by reference, but the bounds copy its coordinates only once, so
        // moving it later does not move the bounds.
        this.position = pos;

        bounds.setX(pos.x);
        bounds.setY(pos.y);

        block_texture = "block-01";

        texture = Textures.atlas_blocks.findRegion(block_texture);
        // size in world units from the region's pixel size
        sizeH = Textures.atlas_blocks.findRegion(block_texture).originalHeight / 64f;
        sizeW = Textures.atlas_blocks.findRegion(block_texture).originalWidth / 64f;

        updateBounds();
    }

    public Block(Vector2 pos, String block_texture, float tilesizeW, float tilesizeH) {
        this.position = pos;

        bounds.setX(pos.x);
        bounds.setY(pos.y);

        this.block_texture = block_texture;

        texture = Textures.atlas_blocks.findRegion(block_texture);
        // Each axis has its own divisor: a 96 pixel wide region with tilesizeW 32 gives sizeW 3.
        sizeH = Textures.atlas_blocks.findRegion(block_texture).originalHeight / tilesizeH;
        sizeW = Textures.atlas_blocks.findRegion(block_texture).originalWidth / tilesizeW;

        updateBounds();

        // Builds the animation from regions block-05 to block-08 at 0.05 s per frame.
        if (this.block_texture.equals("block-04")) {
            bonusAcceleration = 1f;

            TextureRegion anim_reg[] = new TextureRegion[4];

            for (int i = 0; i < 4; i++) {
                anim_reg[i] = Textures.atlas_blocks.findRegion("block-0" + (i + 5));
            }
            animation = new Animation(0.05f, anim_reg);
        }

    }

    public Vector2 getPosition() {
        return position;
    }

    public void updateBounds() {
        bounds.width = sizeW;
        bounds.height = sizeH;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Only the stored name changes; the texture, sizes, bounds and animation stay as they were
     * built.
     */
    public void setBlockTexture(String textureName) {
        this.block_texture = textureName;
    }

}
