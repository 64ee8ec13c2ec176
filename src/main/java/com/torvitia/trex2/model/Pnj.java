/*
 * Models a non-player character with a square body rectangle at its position and a square bubble
 * rectangle whose origin sits on the body's top-right corner. It also keeps two caller-set flags,
 * interaction and wasChecked, and three texture names: body, bubble and checked bubble. The
 * three-argument constructor fills every size and rectangle itself with 0.5-unit squares; the size
 * setters rebuild the rectangles from the current position.
 */
package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Pnj {

    Vector2 position = new Vector2();
    Rectangle bounds = new Rectangle();

    /**
     * Both flags change only through their setters, and nothing in this class reads them.
     */
    boolean interaction = false;
    boolean wasChecked = false;

    Vector2 bullePosition = new Vector2();
    Rectangle bulleBounds = new Rectangle();

    private String bulle_texture;
    private String bulle_checked_texture;
    String pnj_texture;

    private float SIZE;
    private float BULLE_SIZE;

    /**
     * This constructor leaves SIZE, BULLE_SIZE and both rectangles at zero. setSIZE and then
     * setBULLE_SIZE fill them, in that order, because the bulle is placed from the bounds.
     */
    public Pnj(Vector2 position) {
        this.position = position;
        this.bulle_texture = "bulle";
        // Both bubble names start as "bulle" here; the other constructor takes the checked one
        // from the caller.
        this.bulle_checked_texture = "bulle";
        this.pnj_texture = "pnj-01";
    }

    public Pnj(Vector2 position, String pnj_texture, String bulle_checked_texture) {
        this.position = position;
        this.bulle_texture = "bulle";
        this.bulle_checked_texture = bulle_checked_texture;
        this.pnj_texture = pnj_texture;

        // Both squares are 0.5 units here: at position (1, 2) the body covers (1, 2) to (1.5,
        // 2.5), and the bubble covers (1.5, 2.5) to (2, 3).
        SIZE = 0.5f;
        BULLE_SIZE = 0.5f;

        this.bounds.x = this.position.x;
        this.bounds.y = this.position.y;
        this.bounds.height = SIZE;
        this.bounds.width = SIZE;
        // The bubble origin reads the bounds' width and height, so the bounds must be filled
        // first.
        this.bullePosition.x = this.position.x+this.bounds.width;
        this.bullePosition.y = this.position.y+this.bounds.height;
        this.bulleBounds.x = this.bullePosition.x;
        this.bulleBounds.y = this.bullePosition.y;
        this.bulleBounds.height = BULLE_SIZE;
        this.bulleBounds.width = BULLE_SIZE;
    }

    /**
     * The getters for position, bounds, bullePosition and bulleBounds return the fields
     * themselves, so a caller that changes them changes this character.
     */
    public Vector2 getPosition() {
        return position;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Vector2 getBullePosition() {
        return bullePosition;
    }

    public Rectangle getBulleBounds() {
        return bulleBounds;
    }

    public boolean getInteraction() {
        return interaction;
    }

    public void setInteraction(boolean inte) {
        this.interaction = inte;
    }

    public boolean getWasChecked() {
        return wasChecked;
    }

    public void setWasChecked(boolean inte) {
        this.wasChecked = inte;
    }

    public String getNameBulleTexture() {
        return bulle_texture;
    }

    public void setNameBulleTexture(String name_bulle_texture) {
        this.bulle_texture = name_bulle_texture;
    }

    public String getNameBulleCheckedTexture() {
        return bulle_checked_texture;
    }

    public void setNameBulleCheckedTexture(String name_bulle_checked_texture) {
        this.bulle_checked_texture= name_bulle_checked_texture;
    }

    public void setPnjTexture(String pnj_texture) {
        this.pnj_texture = pnj_texture;
    }

    public String getPnjTexture(){
        return this.pnj_texture;
    }

    public float getSIZE() { return SIZE; }

    /**
     * The bounds are rebuilt from the current position, but the bubble is not moved; calling
     * setBULLE_SIZE afterwards realigns it to the new corner.
     */
    public void setSIZE(float SIZE) {
        this.SIZE = SIZE;
        this.bounds.x = this.position.x;
        this.bounds.y = this.position.y;
        this.bounds.height = this.SIZE;
        this.bounds.width = this.SIZE;
    }

    public float getBULLE_SIZE() { return BULLE_SIZE; }

    /**
     * Reads the bounds' size, so call it after setSIZE. With position (2, 3) and SIZE 0.5 the
     * bulle origin becomes (2.5, 3.5), the body's top-right corner.
     */
    public void setBULLE_SIZE(float BULLE_SIZE) {
        this.BULLE_SIZE = BULLE_SIZE;
        this.bullePosition.x = this.position.x+this.bounds.width;
        this.bullePosition.y = this.position.y+this.bounds.height;
        this.bulleBounds.x = this.bullePosition.x;
        this.bulleBounds.y = this.bullePosition.y;
        this.bulleBounds.height = BULLE_SIZE;
        this.bulleBounds.width = BULLE_SIZE;
    }
}
