/*
 * Loads three texture atlases once, when the class is first used, and shares them statically;
 * Block reads its regions from atlas_blocks. The dispose method frees all three, whichever
 * instance calls it.
 */
package com.torvitia.trex2.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Textures {
    public final static TextureAtlas atlas_blocks = new TextureAtlas(Gdx.files.internal("blocks/blocks.pack"));
    public final static TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/textures.pack"));
    public final static TextureAtlas atlas_bulles = new TextureAtlas(Gdx.files.internal("bulles/bulles.pack"));

    public void dispose() {
        atlas_blocks.dispose();
        atlas.dispose();
        atlas_bulles.dispose();
    }
}
