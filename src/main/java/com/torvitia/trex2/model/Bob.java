package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * The player. Position and bounds are in world units (one tile is one unit); BobController moves
 * him, and the renderer draws him from his state, facing and state time.
 */
public class Bob {

    public enum State {
        IDLE, WALKING, JUMPING, DYING
    }

    public static final float SIZE = 0.5f;

    Vector2 position = new Vector2();
    Vector2 velocity = new Vector2();
    Rectangle bounds = new Rectangle(0, 0, SIZE, SIZE);
    State state = State.IDLE;
    boolean facingLeft = false;
    float stateTime = 0;

    /** Used by Ghost, whose position comes from its recording. */
    public Bob() {
    }

    public Bob(Vector2 position) {
        setPosition(position);
    }

    public Vector2 getPosition() {
        return position;
    }

    /** The vector is copied, and the bounds follow it. */
    public void setPosition(Vector2 position) {
        this.position.set(position);
        bounds.setPosition(position);
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity.set(velocity);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public State getState() {
        return state;
    }

    /** A new state starts its animation again. */
    public void setState(State state) {
        if (this.state != state) {
            stateTime = 0;
        }
        this.state = state;
    }

    public boolean isFacingLeft() {
        return facingLeft;
    }

    public void setFacingLeft(boolean facingLeft) {
        this.facingLeft = facingLeft;
    }

    public float getStateTime() {
        return stateTime;
    }

    public void update(float delta) {
        stateTime += delta;
    }
}
