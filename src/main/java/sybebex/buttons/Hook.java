package sybebex.buttons;

import android.content.Context;

import java.util.ArrayList;

import sybebex.ninjatactics.SoundManager;

/**
 * Hangs at baseY; once armed it falls with growing speed until it lands on a ground sprite or
 * rests on one from the second list.
 */
public class Hook extends Sprite {
    private int baseY; // level position

    // Swing speed for falling to ground
    private double swing;

    private boolean armed; // If true the hook drops until it lands

    private Sprite hooked; // The 'platform' to which we are hooked

    /**
     * Sprite constructor.
     *
     * @param x The sprite X coordinate position.
     * @param y The sprite Y coordinate position.
     */
    public Hook(final int x, final int y, final Context context) {
        super(37, x, y, context);
        baseY = y;
        swing = 0;
        armed = false;
        hooked = null;
    }

    private Sprite findFirstOverlap(final ArrayList g) {
        Sprite e;
        for (final Object aG : g) {
            e = (Sprite) aG;
            if (overlapsSprite(e)) {
                return e;
            }
        }
        return null;
    }

    private Sprite findFirstOverlapOther(final ArrayList h) {
        Sprite e;
        for (final Object aH : h) {
            e = (Sprite) aH;
            if (overlapsSprite(e)) {
                return e;
            }
        }
        return null;
    }

    public void reset() {
        // Back to the hanging position with no fall speed, not armed and resting on nothing.
        setY(baseY); // to level pos
        swing = 0;
        armed = false;
        hooked = null;
    }

    @Override
    public void moveBy(final int x, final int y) {
        // Shifts baseY too, so reset and the drawn rope follow the move.
        super.moveBy(x, y);
        baseY += y;
    }

    public void swingTo(final ArrayList platforms, final ArrayList blocks) {
        // While resting, it stays put until the sprite below stops overlapping; armed is still
        // set, so it falls again on the next call.
        if (hooked != null) {
            if (!overlapsSprite(hooked)) {
                hooked = null;
            }
        } else if (armed) {
            final Sprite firstPlatform = findFirstOverlap(platforms);
            final Sprite firstBlock = findFirstOverlapOther(blocks);
            if (firstPlatform != null) {
                SoundManager.getInstance(context).playBlockGroundSound();
                // set to top of the platform
                setY(firstPlatform.getTopEdge() - (getHeight() / 2) + 2);
                swing = 0;
                armed = false;
            } else if (firstBlock != null && firstBlock != this) {
                SoundManager.getInstance(context).playBlockGroundSound();
                // set to top of the block
                setY(firstBlock.getTopEdge() - (getHeight() / 2) + 2);
                swing = 0;
                hooked = firstBlock;
            } else {
                // continue falling
                swing += 0.66;
                setY(getY() + swing);
            }
        }
    }

    public boolean hookTarget(final Sprite t) {
        boolean hit = false;
        // Only a moving hook hits. Zeroing swing leaves armed set, so the fall resumes on the next
        // swingTo.
        if (swing != 0 && collidesWith(t)) {
            swing = 0;
            hit = true;
        }
        return hit;
    }

    public int getTop() {
        // height of top of hook
        return baseY - getHeight() / 2;
    }

    public void arm() {
        armed = true;
    }

}
