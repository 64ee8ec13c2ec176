/*
 * Checks BobController's movement rules on the shipped levels without rendering. Each test builds
 * a World and controller, sets inputs through the press and release methods, and steps update with
 * fixed 1/60 s frames. Bob's position, velocity and state are read back after the steps. Settings
 * are changed in the shared preferences and take effect once level() builds a fresh World. The
 * @Before launch runs before each test, ahead of any World being built.
 */
package com.torvitia.trex2.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.torvitia.trex2.GdxRobolectric;
import com.torvitia.trex2.Player;
import com.torvitia.trex2.model.Block;
import com.torvitia.trex2.model.Bob;
import com.torvitia.trex2.model.World;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules Bob moves by, on the shipped levels. */
@RunWith(RobolectricTestRunner.class)
public class BobControllerTest {

    /**
     * Sixty update steps make one simulated second.
     */
    private static final float FRAME = 1 / 60f;

    private World world;
    private Bob bob;
    private BobController controller;

    @Before
    public void launch() {
        GdxRobolectric.launch();
    }

    /**
     * Builds a new World and controller each time, so a level rebuilt after editing the
     * preferences starts with the new settings.
     */
    private void level(int n) {
        world = new World(n);
        bob = world.getBob();
        controller = new BobController(world);
    }

    /**
     * Steps fixed frames until the accumulated time reaches the given number of seconds, about 60
     * updates for each second.
     */
    private void run(float seconds) {
        for (float t = 0; t < seconds; t += FRAME) {
            controller.update(FRAME);
        }
    }

    /**
     * Assumes Bob is standing on the floor at y = 1. Holds jump for 120 frames and returns the
     * peak height above the floor. Jump is released at the end, so a later call can press it
     * again.
     */
    private float highestJump() {
        controller.jumpPressed();
        float top = 0;
        for (int i = 0; i < 120; i++) {
            controller.update(FRAME);
            top = Math.max(top, bob.getPosition().y);
        }
        controller.jumpReleased();
        return top - 1f;
    }

    @Test
    public void bobLandsOnFloorsStopsAtWallsAndBumpsHisHead() {
        level(2);
        bob.setPosition(new Vector2(1, 3));
        // Bob, dropped from y = 3, lands on the floor at y = 1 and goes idle.
        run(1);
        assertEquals(1f, bob.getPosition().y, 0f);
        assertEquals(Bob.State.IDLE, bob.getState());

        controller.rightPressed();
        run(2);
        Block step = world.getLevel().get(7, 1);
        // Running right stops Bob flush against the step at column 7, exactly one Bob width to its
        // left, with zero speed.
        assertEquals(step.getPosition().x - Bob.SIZE, bob.getPosition().x, 0f);
        assertEquals(0f, bob.getVelocity().x, 0f);
        // contains with true compares by reference, so the step's own bounds object must be among
        // the collision rectangles.
        assertTrue(world.getCollisionRects().contains(step.getBounds(), true));
        controller.rightReleased();

        ((Block[][]) Player.field(world.getLevel(), "blocks"))[2][2] = new Block(new Vector2(2, 2), "block-02", 64, 64);
        bob.setPosition(new Vector2(2, 1));
        controller.jumpPressed();
        run(0.2f);
        // After the bump, Bob's top stays under the block and his vertical speed is zero or
        // downward.
        assertTrue(bob.getPosition().y <= 2f - Bob.SIZE);
        assertTrue(bob.getVelocity().y <= 0f);
    }

    @Test
    public void bobJumpsOnlyFromTheGround() {
        level(1);
        // Bob starts at y = 4, in mid-air, so a jump press must not lift him.
        bob.setPosition(new Vector2(2, 4));
        controller.update(FRAME);
        controller.jumpPressed();
        controller.update(FRAME);
        assertTrue(bob.getVelocity().y < 0f);
        assertEquals(Bob.State.JUMPING, bob.getState());

        controller.jumpReleased();
        run(1);
        // From the ground, the default jump rises about 1.6 above the floor.
        assertEquals(1.6f, highestJump(), 0.1f);
    }

    @Test
    public void physicsSettingsChangeGravitySpeedAndJump() {
        level(1);
        float jump = highestJump();
        controller.rightPressed();
        run(0.5f);
        assertEquals(4f, bob.getVelocity().x, 0f);

        // A jump value of 10 is expected to scale the height by 2.25 and a velocity of 1 to bring
        // the speed down to 2.4. Together with the default 4 at 5 and 6 at 10, the speed fits 2 +
        // 0.4 × velocity.
        Player.prefs().edit().putInt("jumpValue", 10).putInt("velocityValue", 1).commit();
        level(1);
        assertEquals(jump * 2.25f, highestJump(), 0.1f);
        controller.rightPressed();
        run(0.5f);
        assertEquals(2.4f, bob.getVelocity().x, 0.001f);

        Player.prefs().edit().putInt("jumpValue", 5).putInt("gravityValue", 10).commit();
        level(1);
        // Gravity 10 with the jump back at 5 cuts the height to two thirds of the default.
        assertEquals(jump / 1.5f, highestJump(), 0.05f);
    }

    @Test
    public void theBonusBlockRaisesTopSpeedUntilBobLandsElsewhere() {
        level(1);
        // Starts Bob at (3, 1), where level one's bonus block applies.
        bob.setPosition(new Vector2(3, 1));
        controller.update(FRAME);
        controller.rightPressed();
        run(0.15f);
        assertTrue(bob.getVelocity().x > 4f);
        run(0.5f);
        assertEquals(4f, bob.getVelocity().x, 0f);
    }

    @Test
    public void theFinishEndsTheLevelUntilRestart() {
        level(1);
        assertFalse(controller.testEndLevel());
        Vector2 end = world.getLevel().getEndPosition();
        // Placed 0.2 before the finish, Bob reaches it in one update.
        bob.setPosition(new Vector2(end.x - 0.2f, 1));
        controller.update(FRAME);
        assertTrue(controller.testEndLevel());
        controller.leftPressed();
        run(1);
        // Walking back left does not clear the end; only restartLevel does.
        assertTrue(controller.testEndLevel());

        controller.restartLevel();
        assertFalse(controller.testEndLevel());
        assertEquals(world.getLevel().getSpawnPosition(), bob.getPosition());
        assertEquals(Vector2.Zero, bob.getVelocity());
        assertEquals(Bob.State.IDLE, bob.getState());
    }

    @Test
    public void npcInteractionIsOnOnlyWhileTouching() {
        level(1);
        com.torvitia.trex2.model.Pnj npc = world.getLevel().getPnjs().get(0);
        bob.setPosition(npc.getPosition());
        controller.update(FRAME);
        assertTrue(npc.getInteraction());
        bob.setPosition(new Vector2(npc.getPosition().x + 2, 1));
        controller.update(FRAME);
        assertFalse(npc.getInteraction());
        assertTrue(npc.getWasChecked());
    }

    @Test
    public void everyLevelCanBeFinishedRunningRightAndJumpingWhereAsked() {
        for (int n = 1; n <= 40; n++) {
            level(n);
            controller.rightPressed();
            for (float t = 0; t < 15 && !controller.testEndLevel(); t += FRAME) {
                // Reads the column 1.2 ahead. At x = 4.9 that is column 6: a block on row 1 is a
                // step, and no block on row 0 is a gap, so either case holds jump.
                int ahead = (int) (bob.getPosition().x + 1.2f);
                boolean asked = world.getLevel().get(ahead, 1) != null || world.getLevel().get(ahead, 0) == null;
                if (asked) {
                    controller.jumpPressed();
                } else {
                    controller.jumpReleased();
                }
                controller.update(FRAME);
            }
            assertTrue("level " + n, controller.testEndLevel());
            float[] medals = MedalLoader.LoadMedal(n);
            // Medal times for each level must come in strictly increasing order.
            assertTrue("level " + n, medals[0] < medals[1] && medals[1] < medals[2] && medals[2] < medals[3]);
        }
    }
}
