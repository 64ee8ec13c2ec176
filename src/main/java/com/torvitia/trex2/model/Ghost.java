/*
 * Records a run as five parallel lists of time, x, y, vertical velocity and state, on top of what
 * it inherits from Bob. Each add call appends to all five lists, so index i in every list
 * describes the same sample, and clear empties them together.
 */
package com.torvitia.trex2.model;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Ghost extends Bob {

    public static final float SIZEX = 0.5f;
    public static final float SIZEY = 0.5f;

    int level;

    public ArrayList<Float> arrayTime;
    public ArrayList<Float> arrayX;
    public ArrayList<Float> arrayY;
    public ArrayList<Float> arrayVeloY;
    public ArrayList<State> arrayState;

    public Ghost(int level) {
        this.level = level;

        arrayTime = new ArrayList<Float>();
        arrayX = new ArrayList<Float>();
        arrayY = new ArrayList<Float>();
        arrayVeloY = new ArrayList<Float>();
        arrayState = new ArrayList<State>();
    }

    /**
     * Only the x and y floats are stored, so later changes to that vector leave the recorded
     * samples alone.
     */
    public void add(float time, Vector2 position, float veloy, State state) {
        arrayTime.add(time);
        arrayX.add(position.x);
        arrayY.add(position.y);
        arrayVeloY.add(veloy);
        arrayState.add(state);
    }

    public void clear() {
        arrayTime.clear();
        arrayX.clear();
        arrayY.clear();
        arrayVeloY.clear();
        arrayState.clear();
    }
}
