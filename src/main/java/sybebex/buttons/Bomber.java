/*
 * A sprite that is drawn only while visible and hides as soon as any sprite in the walkers list
 * collides with it. Only show() makes it visible again. Each update call also counts a tick and,
 * every tenth call, advances its one-frame-type animation.
 */
package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Random;

public class Bomber extends Sprite {

    /**
     * Bomber visible on/off flag.
     */
    private boolean visible = true;

    private final FrameCycle frames;

    private int tick;

    public Bomber(final int x , final int y, final Context context) {
        super(28, x, y, context);
        frames = new FrameCycle(39, 39, context);
        // Starts the counter at a random value from 0 to 3, so the first frame shown can differ
        // between instances.
        frames.setCounter(new Random().nextInt(4));
        tick = 0;
    }

    public void show() {
        visible = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (visible) {
            super.draw(canvas);
        }
    }

    public void update(final ArrayList walkers) {
        for (int i = 0; i < walkers.size(); i++) {
            if (collidesWith((Sprite)walkers.get(i))) {
                visible = false;
            }
        }
        // The tick is incremented before the test, so the 10th, 20th and later calls change frame;
        // this runs even while hidden.
        if (++tick % 10 == 0) {
            setType(frames.nextForward());
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
