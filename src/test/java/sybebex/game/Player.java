package sybebex.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sybebex.buttons.Sprite;

/**
 * Drives a GameActivity as its host would: Robolectric calls no SurfaceHolder callbacks, so the
 * player runs the render thread's frames and sends the touches. Tests using it need native
 * graphics and a wide screen (w800dp-h480dp), where the top-row buttons do not overlap.
 */
public class Player {
    public final ActivityController<GameActivity> controller;
    public final GameView view;
    private final Canvas canvas;

    public Player(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        view = (GameView) content.getChildAt(0);
        view.update();
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
    }

    /** One frame of the render thread. */
    public void frame() {
        view.update();
        view.drawIfNeeded(canvas, true);
    }

    public void touch(int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    public void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    double screenX(double sceneX) {
        return view.getWidth() / 2 + (sceneX - view.getWidth() / 2) * view.scale;
    }

    double screenY(double sceneY) {
        return view.getHeight() / 2 + (sceneY - view.getHeight() / 2) * view.scale;
    }

    /** Draws from the sprite through each (x, y) pair given, in scene coordinates. */
    void drawLine(Sprite from, double... to) {
        double fromX = from.getX(), fromY = from.getY();
        touch(MotionEvent.ACTION_DOWN, screenX(fromX), screenY(fromY));
        for (int point = 0; point < to.length; point += 2) {
            double toX = to[point], toY = to[point + 1];
            for (int step = 1; step <= 20; step++) {
                touch(MotionEvent.ACTION_MOVE, screenX(fromX + (toX - fromX) * step / 20),
                        screenY(fromY + (toY - fromY) * step / 20));
                frame();
            }
            fromX = toX;
            fromY = toY;
        }
        touch(MotionEvent.ACTION_UP, screenX(fromX), screenY(fromY));
        frame();
    }

    /** Top-row buttons, at density 1: mode 45, action 140, jump 235, place 330; menu at the right. */
    public void tapModeButton() {
        tap(45, 50);
        frame();
    }

    /** Wins a level by a path through the given points to its diamond (none: level 1's walk). */
    public void walkToTheDiamond(double... via) {
        Sprite diamond = view.gameScene.getFirstGoal();
        double[] path = java.util.Arrays.copyOf(via, via.length + 2);
        path[via.length] = diamond.getX();
        path[via.length + 1] = diamond.getY();
        drawLine(view.gameScene.getFirstStart(), path);
        tapModeButton();
        assertEquals(1, view.gameScene.getMode());
        for (int frame = 0; frame < 2000 && view.gameScene.countGoalsReached() < 1; frame++) {
            frame();
        }
        assertEquals(1, view.gameScene.countGoalsReached());
        frame();
    }
}
