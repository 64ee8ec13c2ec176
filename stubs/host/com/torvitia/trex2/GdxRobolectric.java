/* Stand-in for the device's OpenGL and GL thread (host run only, on the test class path): a GL20
 * that draws nothing, and the calls the GLSurfaceView's thread would make, for AndroidLauncher run
 * by Robolectric. No renderer is rebuilt here. */
package com.torvitia.trex2;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public final class GdxRobolectric {
    public static final int WIDTH = 854, HEIGHT = 480;
    /** Seconds of game time one frame stands for. */
    public static final float FRAME = 1 / 60f;

    private static final AtomicInteger NEXT_NAME = new AtomicInteger();
    private static final GL10 GL10_STANDIN = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (p, m, a) -> standIn(p, m.getName(), m.getReturnType(), a));

    private GdxRobolectric() {
    }

    private static Object standIn(Object proxy, String name, Class<?> type, Object[] args) {
        switch (name) {
            case "glGetString": return "OpenGL ES 2.0 stand-in";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "GL stand-in";
            default:
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == float.class) return 0f;
                if (type == long.class) return 0L;
                if (type == String.class) return "";
                return null;
        }
    }

    /** GL20 that draws nothing, reports shaders compiled and programs linked, and names objects. */
    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv":
                    ((IntBuffer) a[2]).put(((IntBuffer) a[2]).position(), 1);
                    return null;
                case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
                case "glGenFramebuffer": case "glGenRenderbuffer":
                    return NEXT_NAME.incrementAndGet();
                default:
                    return standIn(p, m.getName(), m.getReturnType(), a);
            }
        });
    }

    /** Creates the activity as Android does, then brings the GL surface up: create() and resize(). */
    public static ActivityController<AndroidLauncher> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidGraphics g = graphics(controller.get());
        g.setGL20(gl20());
        g.onSurfaceCreated(GL10_STANDIN, null);
        g.onSurfaceChanged(GL10_STANDIN, WIDTH, HEIGHT);
        return controller;
    }

    /**
     * Android's onPause. AndroidGraphics.pause() waits for the GL thread's next frame, which runs the
     * game's pause(); a helper thread plays that part here.
     */
    public static void pause(ActivityController<AndroidLauncher> controller) throws Exception {
        AndroidGraphics g = graphics(controller.get());
        Field pause = AndroidGraphics.class.getDeclaredField("pause");
        pause.setAccessible(true);
        Thread glThread = new Thread(() -> {
            try {
                while (!pause.getBoolean(g)) {
                    Thread.sleep(1);
                }
                g.onDrawFrame(GL10_STANDIN);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        glThread.start();
        controller.pause();
        glThread.join(5000);
    }

    public static AndroidGraphics graphics(AndroidLauncher activity) {
        return (AndroidGraphics) activity.getGraphics();
    }

    /** One frame of FRAME seconds: the UI thread's work, then runnables, input and render. */
    public static void frame(AndroidLauncher activity) {
        shadowOf(Looper.getMainLooper()).idle();
        AndroidGraphics g = graphics(activity);
        try {
            Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            last.setLong(g, System.nanoTime() - (long) (FRAME * 1e9));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        g.onDrawFrame(GL10_STANDIN);
    }

    public static void frames(AndroidLauncher activity, int count) {
        for (int i = 0; i < count; i++) {
            frame(activity);
        }
    }

    /** A finger down and up on the centre of an actor, through the game view. */
    public static void tap(AndroidLauncher activity, Actor actor) {
        touch(activity, actor, MotionEvent.ACTION_DOWN);
        touch(activity, actor, MotionEvent.ACTION_UP);
    }

    public static void touch(AndroidLauncher activity, Actor actor, int action) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(at);
        long t = SystemClock.uptimeMillis();
        graphics(activity).getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.x, at.y, 0));
        frame(activity);
    }

    public static void key(AndroidLauncher activity, int action, int keyCode) {
        graphics(activity).getView().dispatchKeyEvent(new KeyEvent(action, keyCode));
        frame(activity);
    }
}
