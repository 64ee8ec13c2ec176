/*
 * Turns the held controls into Bob's movement each frame. The key handlers fill a set of held
 * keys. update splits the frame into steps of at most about 1/60 s, and each step sets the
 * velocity from the keys, gravity and the last bonus. It then moves Bob along x and then along y,
 * snapping him against the first overlapping block. After the steps it advances the animation,
 * flags touched NPCs and reports the speed to the time controller if one was set; testEndLevel
 * latches on a finish and restartLevel clears that latch and the other per-run state.
 */
package com.torvitia.trex2.controller;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.torvitia.trex2.model.Block;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.Bob.State;
import com.torvitia.trex2.model.Finish;
import com.torvitia.trex2.model.Pnj;
import com.torvitia.trex2.model.World;

import java.util.EnumSet;

/**
 * Moves Bob from the held controls: running, gravity, jumps from the ground, collisions with the
 * level's blocks, bonus blocks, NPC contact and the finish. The physics settings (1 to 10, 5 by
 * default) scale gravity, top speed and jump speed from 0.6 to 1.5 times their base.
 */
public class BobController {

    private enum Keys {
        LEFT, RIGHT, JUMP, FIRE
    }

    /** Base values in world units per second (squared for accelerations). */
    private static final float GRAVITY = -20f;
    private static final float MAX_VEL = 4f;
    private static final float JUMP_VELOCITY = 8f;
    /**
     * The settings do not scale this, only the bonus does, so with the top speed raised to 6
     * units/s (velocity 10) reaching it takes 0.3 s instead of 0.2 s.
     */
    private static final float ACCELERATION = 20f;
    /** About the longest step simulated at once, so Bob never passes through a block in one step. */
    private static final float STEP = 1 / 60f;

    private final World world;
    private final Bob bob;
    /**
     * Optional: while it is null, update skips reporting the speed.
     */
    private TimeController time;
    /**
     * Held keys: pressing a key that is already held changes nothing, and one release removes it.
     */
    private final EnumSet<Keys> keys = EnumSet.noneOf(Keys.class);

    private final float gravity;
    private final float maxVel;
    private final float jumpVelocity;

    /**
     * Every vertical move recomputes this, so it holds only while the last step ended against a
     * block below.
     */
    private boolean grounded = false;
    /** The bonusAcceleration of the block Bob last stood on. */
    private float bonus = 0f;
    /**
     * Latched by testEndLevel and cleared only by restartLevel.
     */
    private boolean endReached = false;

    public BobController(World world) {
        this.world = world;
        this.bob = world.getBob();
        int gravityValue = 5, velocityValue = 5, jumpValue = 5;
        // Only Android reads the saved settings; elsewhere every factor is 1 and the base values
        // apply.
        if (Gdx.app.getType().equals(Application.ApplicationType.Android)) {
            Preferences prefs = Gdx.app.getPreferences("GdxPref");
            gravityValue = prefs.getInteger("gravityValue", 5);
            velocityValue = prefs.getInteger("velocityValue", 5);
            jumpValue = prefs.getInteger("jumpValue", 5);
        }
        gravity = GRAVITY * factor(gravityValue);
        maxVel = MAX_VEL * factor(velocityValue);
        jumpVelocity = JUMP_VELOCITY * factor(jumpValue);
    }

    /** 1 gives 0.6, 5 gives 1, 10 gives 1.5. */
    private static float factor(int value) {
        return 0.5f + value / 10f;
    }

    public void setTime(TimeController time) {
        this.time = time;
    }

    public void leftPressed() {
        keys.add(Keys.LEFT);
    }

    public void rightPressed() {
        keys.add(Keys.RIGHT);
    }

    public void jumpPressed() {
        keys.add(Keys.JUMP);
    }

    public void firePressed() {
        keys.add(Keys.FIRE);
    }

    public void leftReleased() {
        keys.remove(Keys.LEFT);
    }

    public void rightReleased() {
        keys.remove(Keys.RIGHT);
    }

    public void jumpReleased() {
        keys.remove(Keys.JUMP);
    }

    public void fireReleased() {
        keys.remove(Keys.FIRE);
    }

    public void allRealsed() {
        keys.clear();
    }

    public void update(float delta) {
        // The 0.001 keeps a frame of exactly 1/60 s at one step despite float rounding. A 0.05 s
        // frame gives ceil(2.999) = 3 steps of about 0.0167 s, 0.02 s gives 2 steps of 0.01 s, and
        // a zero delta still runs one step of zero.
        int steps = Math.max(1, (int) Math.ceil(delta / STEP - 0.001f));
        for (int i = 0; i < steps; i++) {
            step(delta / steps);
        }
        // Animation time advances once per frame with the whole delta, after the steps have set
        // the state.
        bob.update(delta);
        checkPnjs();
        if (time != null) {
            time.updateSpeed(Math.abs(bob.getVelocity().x));
        }
    }

    private void step(float delta) {
        bob.getBounds().setPosition(bob.getPosition());
        Vector2 velocity = bob.getVelocity();
        // Holding both directions cancels out, so Bob slows as if nothing were held.
        boolean left = keys.contains(Keys.LEFT) && !keys.contains(Keys.RIGHT);
        boolean right = keys.contains(Keys.RIGHT) && !keys.contains(Keys.LEFT);
        // On default settings a bonus of 0.5 raises the top speed from 4 to 6 and the acceleration
        // from 20 to 30.
        float top = maxVel * (1 + bonus);
        float accel = ACCELERATION * (1 + bonus);
        if (left) {
            bob.setFacingLeft(true);
            velocity.x = Math.max(-top, velocity.x - accel * delta);
        } else if (right) {
            bob.setFacingLeft(false);
            velocity.x = Math.min(top, velocity.x + accel * delta);
        } else if (velocity.x > 0) {
            // Releasing slows Bob toward zero without crossing it: at 0.2 units/s, one 1/60 s step
            // at 20 units/s² would take off 0.33, so x velocity stops at 0.
            velocity.x = Math.max(0, velocity.x - accel * delta);
        } else {
            velocity.x = Math.min(0, velocity.x + accel * delta);
        }
        // Past the top speed (after leaving a bonus block) Bob is brought back to it.
        velocity.x = Math.max(-top, Math.min(top, velocity.x));

        // This needs grounded from the previous step, so a jump starts only after a landing; a
        // held jump key jumps again on the first step after touching down.
        if (keys.contains(Keys.JUMP) && grounded) {
            velocity.y = jumpVelocity;
            grounded = false;
        }
        // Gravity applies on the ground too: the small fall into the floor each step is what lets
        // moveY find the block and keep grounded true.
        velocity.y += gravity * delta;

        // Cleared each step, so the debug view shows only the blocks tested in the last step.
        world.getCollisionRects().clear();
        // x moves before y, and each axis is resolved on its own, so hitting a wall keeps Bob
        // falling and landing does not stop his run.
        moveX(velocity.x * delta);
        moveY(velocity.y * delta);

        // Falling without a jump also counts as JUMPING.
        if (!grounded) {
            bob.setState(State.JUMPING);
        } else if (velocity.x != 0) {
            bob.setState(State.WALKING);
        } else {
            bob.setState(State.IDLE);
        }
    }

    private void moveX(float dx) {
        Rectangle bounds = bob.getBounds();
        bounds.x += dx;
        Block block = overlappingBlock(bounds);
        if (block != null) {
            Rectangle wall = block.getBounds();
            // Moving right, Bob's right edge goes to the wall's left edge: a wall at x 5 with Bob
            // 0.5 wide gives x 4.5. Moving left, his left edge goes to the wall's right edge.
            bounds.x = dx > 0 ? wall.x - bounds.width : wall.x + wall.width;
            bob.getVelocity().x = 0;
        }
        bob.getPosition().x = bounds.x;
    }

    private void moveY(float dy) {
        Rectangle bounds = bob.getBounds();
        bounds.y += dy;
        Block block = overlappingBlock(bounds);
        // Cleared before the test so that walking off a ledge ends grounded.
        grounded = false;
        if (block != null) {
            Rectangle other = block.getBounds();
            if (dy < 0) {
                bounds.y = other.y + other.height;
                grounded = true;
                // Only a landing changes the bonus, so it stays in force while Bob jumps or walks
                // off the block, until he lands on another.
                bonus = block.bonusAcceleration;
            } else {
                // A dy of zero or more puts Bob's top edge against the block's bottom.
                bounds.y = other.y - bounds.height;
            }
            bob.getVelocity().y = 0;
        }
        bob.getPosition().y = bounds.y;
    }

    /** The first block overlapping the rectangle, among the blocks within two tiles of it. */
    private Block overlappingBlock(Rectangle rect) {
        // Scans a 5 by 5 tile window around Bob's corner, column by column and bottom row first.
        // Level.get gives null outside the level. Every block looked at is added to the debug
        // rectangles, the same block twice if both moves test it.
        for (int col = (int) Math.floor(rect.x) - 2; col <= (int) rect.x + 2; col++) {
            for (int row = (int) Math.floor(rect.y) - 2; row <= (int) rect.y + 2; row++) {
                Block block = world.getLevel().get(col, row);
                if (block != null) {
                    world.getCollisionRects().add(block.getBounds());
                    if (block.getBounds().overlaps(rect)) {
                        return block;
                    }
                }
            }
        }
        return null;
    }

    private void checkPnjs() {
        for (Pnj pnj : world.getLevel().getPnjs()) {
            // Uses the bounds as the last step left them.
            if (pnj.getBounds().overlaps(bob.getBounds())) {
                pnj.setInteraction(true);
                // wasChecked stays true after Bob leaves; only interaction follows the contact.
                pnj.setWasChecked(true);
            } else {
                pnj.setInteraction(false);
            }
        }
    }

    /** True from the moment Bob touches a finish until the level restarts. */
    public boolean testEndLevel() {
        // Every finish is tested, and touching any one of them is enough.
        for (Finish finish : world.getLevel().getFinishs()) {
            if (finish.getBounds().overlaps(bob.getBounds())) {
                endReached = true;
            }
        }
        return endReached;
    }

    /** Bob goes back to the spawn, still and idle. */
    public void restartLevel() {
        // setPosition copies the spawn vector, so later moves leave the level's spawn unchanged,
        // and it moves the bounds too.
        bob.setPosition(world.getLevel().getSpawnPosition());
        bob.setVelocity(new Vector2(0, 0));
        bob.setState(State.IDLE);
        grounded = false;
        bonus = 0f;
        endReached = false;
        // Only interaction is cleared; wasChecked keeps its value across restarts.
        for (Pnj pnj : world.getLevel().getPnjs()) {
            pnj.setInteraction(false);
        }
    }
}
