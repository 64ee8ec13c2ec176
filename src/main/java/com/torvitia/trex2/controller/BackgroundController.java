package com.torvitia.trex2.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The backdrop behind the menus and the levels: a sky fading from light at the horizon to deep
 * blue at the top, over the whole screen.
 */
public class BackgroundController {

    private static final Color HORIZON = new Color(0.65f, 0.85f, 1f, 1f);
    private static final Color SKY = new Color(0.2f, 0.45f, 0.8f, 1f);

    private final ShapeRenderer shapes = new ShapeRenderer();

    public void render() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        shapes.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.rect(0, 0, width, height, HORIZON, HORIZON, SKY, SKY);
        shapes.end();
    }

    public void dispose() {
        shapes.dispose();
    }
}
