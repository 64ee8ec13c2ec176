/*
 * Holds a level finish point: a position, a fixed 1 by 1 bounds rectangle anchored there, and a
 * texture name that defaults to "end-01". Neither the name nor its setter affects the bounds.
 */
package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Finish {

    public static final float SIZE = 1f;

    Vector2 position = new Vector2();
    Rectangle bounds = new Rectangle();

    String finish_texture;


    public Finish(Vector2 pos) {
        // The vector is shared, but the bounds copy its coordinates only here.
        this.position = pos;

        bounds.setX(pos.x);
        bounds.setY(pos.y);

        bounds.width = SIZE;
        bounds.height = SIZE;

        finish_texture = "end-01";

    }

    public Finish(Vector2 pos, String finish_texture) {
        this.position = pos;

        bounds.setX(pos.x);
        bounds.setY(pos.y);

        bounds.width = SIZE;
        bounds.height = SIZE;

        this.finish_texture = finish_texture;

    }


    public Vector2 getPosition() {
        return position;
    }


    public Rectangle getBounds() {
        return bounds;
    }

    public void setFinishTexture(String finish_texture) {
        this.finish_texture = finish_texture;
    }

    public String getFinishTexture() {
        return this.finish_texture;
    }


}
