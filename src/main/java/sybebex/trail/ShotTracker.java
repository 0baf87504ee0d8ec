package sybebex.trail;

import android.content.Context;

import sybebex.buttons.Sprite;
import sybebex.buttons.Walker;

/**
 * Sprite that reports a hit at most once, then stays fired until reset clears the flag.
 */
class ShotTracker extends Sprite {

    /**
     * Flag indicating whether or not the shot has been fired.
     */
    private boolean fired = false;

    /**
     * Constructs a new shot tracker sprite given the location of the shot,
     * and a application context.
     * @param x x-axis origin point
     * @param y y-axis origin point
     * @param context application context
     */
    public ShotTracker(final int x, final int y, final Context context) {
        super(23, x, y, context);
    }

    public void reset() {
        fired = false;
    }

    /**
     * True only on the first call whose walker centre lies strictly inside this sprite's box;
     * later calls return false until reset.
     */
    public boolean checkHit(final Walker walker) {
        boolean hit;
        if (containsPoint(walker.getX(), walker.getY()) && !fired) {
            fired = true;
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }

}
