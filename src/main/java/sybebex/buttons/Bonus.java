/*
 * A sprite that is drawn only while available. collectBonus calls hit() on every walker colliding
 * with it and clears availability, and restore makes it available again.
 */
package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public class Bonus extends Sprite {

    private boolean available = true;

    /**
     * Sprite constructor.
     *
     * @param x The sprite X coordinate position.
     * @param y The sprite Y coordinate position.
     */
    public Bonus(final int x, final int y, final Context context) {
        super(35, x, y, context);
    }

    public void restore() {
        available = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (available) {
            super.draw(canvas);
        }
    }

    /**
     * Availability is not checked here, so a walker still touching it gets another hit() on every
     * call; elements must be Walker for the cast.
     */
    public void collectBonus(final ArrayList walkers) {
        for (int i = 0; i < walkers.size(); i++) {
            if (collidesWith((Sprite)walkers.get(i))) {
                ((Walker)walkers.get(i)).hit();
                available = false;
            }
        }
    }

    public boolean isAvailable() {
        return available;
    }
}
