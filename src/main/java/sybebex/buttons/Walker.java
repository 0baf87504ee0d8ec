/*
 * A walking sprite driven by think each tick. A live target it collides with, or a falling hook
 * that hits it, kills it; otherwise think resolves support or landing and then hands the movement
 * to the path manager. The movement helpers try a step, test it against the lists think stored,
 * and undo it if it ends inside a platform or block. targetX and targetY record the position at
 * the last animation reset, and turnLeft and turnRight change frames only once the sprite has
 * moved far enough from it. Hits are counted, so each hit() needs its own unhit().
 */
package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

import sybebex.draw.PathManager;
import sybebex.ninjatactics.SoundManager;

/**
 * platforms, blocks and ladders are stored by think and read by walk, moveRight, fallBy and
 * trySupport, so think must run first each tick.
 */
public class Walker extends Sprite {

    /**
     * Our frame cycle (for the turning left animation).
     */
    private final FrameCycle frameLeft;

    /**
     * Our frame cycle (for the turning right animation).
     */
    private final FrameCycle frameRight;

    /**
     * Our frame cycle (for the falling animation).
     */
    private final FrameCycle frameFall;

    /**
     * Walker animation counter.
     */
    private int stepCount;

    /**
     * Initial frame type.
     */
    private final int frameIndex;

    /**
     * Proposed animation position target.
     */
    private double targetX;
    private double targetY;

    /**
     * Last collision data.
     */
    private ArrayList platforms;
    private ArrayList blocks;
    private ArrayList ladders;

    /**
     * Grows by 0.66 on each unsupported tick in adjustTarget; it returns to zero only on support,
     * landing, a stopped fallBy or setFallSpeed.
     */
    private double fallSpeed = 0.0;
    /**
     * isHit stays true until unhit has been called as many times as hit, or until revive.
     */
    private int hitCount = 0;

    private boolean alive;

    /**
     * Constructs a new walker.
     */
    public Walker(final Context context) {
        // Type 31 at the origin; frameIndex keeps this type so countStep can restore it.
        super(31, 0, 0, context);
        frameLeft = new FrameCycle(43, 55, context);
        frameRight = new FrameCycle(67, 75, context);
        // First and last frame are both 83, so forward and backward steps read the same cycle
        // length.
        frameFall = new FrameCycle(83, 83, context);
        frameIndex = getType();
        targetX = getX();
        targetY = getY();
        alive = true;
    }

    /**
     * Returns on the first element whose box, shrunk by collidesWith's 2.5 divisor, overlaps this
     * one; an empty list gives false.
     */
    private boolean touchesAny(final ArrayList e) {
        for (final Object e1 : e) {
            if (collidesWith((Sprite) e1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Support from a ladder wins, then a block, then a platform. Snapping to top edge minus half
     * height plus 2 sinks the bottom 2 pixels in: with top edge 500 and height 40, y becomes 482
     * and the bottom edge becomes 502. The method returns true only while still falling.
     */
    private boolean adjustTarget(final boolean supported, final Sprite collidingA, final Sprite collidingB) {
        boolean moved = false;
        if (supported) {
            fallSpeed = 0.0;
        } else if (collidingB != null) {
            setY(collidingB.getTopEdge() - (getHeight() / 2) + 2);
            fallSpeed = 0.0;
        } else if (collidingA != null) {
            setY(collidingA.getTopEdge() - (getHeight() / 2) + 2);
            fallSpeed = 0.0;
        } else {
            // continue the fall
            fallSpeed += 0.66;
            moved = true;
        }
        return moved;
    }

    private boolean touchesAnyOf(final ArrayList o) {
        for (final Object aO : o) {
            if (collidesWith((Sprite) aO)) {
                return true;
            }
        }
        return false;
    }

    /**
     * overlapsSprite requires horizontal overlap and a bottom edge between 5 pixels above the
     * other's top edge and its centre.
     */
    private Sprite findFirstOverlapA(final ArrayList g) {
        Sprite e;
        for (final Object aG : g) {
            e = (Sprite) aG;
            if (overlapsSprite(e)) {
                return e;
            }
        }
        return null;
    }

    private Sprite findFirstOverlapB(final ArrayList h) {
        Sprite e;
        for (final Object aH : h) {
            e = (Sprite) aH;
            if (overlapsSprite(e)) {
                return e;
            }
        }
        return null;
    }

    public double getFallSpeed() {
        return fallSpeed;
    }

    @Override
    public void moveBy(final int x, final int y) {
        super.moveBy(x, y);
        // Shifting the targets by the same amount keeps a scroll from counting as movement in
        // turnLeft and turnRight.
        targetX += x;
        targetY += y;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (alive) {
            super.draw(canvas);
        }
    }

    public boolean think(final PathManager path, final ArrayList platforms, final ArrayList blocks, final ArrayList ladders, final ArrayList enemies) {
        boolean action = false;
        if (alive) {
            // A live enemy is checked before blocks; either kills the walker and returns false
            // without consulting path.
            for (int i = 0; i < enemies.size(); i++) {
                // Dead targets are skipped, so only a live one kills the walker.
                if (((Target) enemies.get(i)).isAlive() && collidesWith((Sprite) enemies.get(i))) {
                    // Walker runs into a live target
                    SoundManager.getInstance(context).playNinjaPirateSound();
                    alive = false;
                    return false;
                }
            }
            for (int i = 0; i < blocks.size(); i++) {
                // hookTarget also zeroes the hook's swing when it reports a hit.
                if (((Hook) blocks.get(i)).hookTarget(this)) {
                    SoundManager.getInstance(context).playNinjaBlockSound();
                    alive = false;
                    return false;
                }
            }

            this.platforms = platforms;
            this.blocks = blocks;
            this.ladders = ladders;
            final boolean supported = touchesAny(ladders);
            // adjustTarget runs first and may already have snapped Y or changed fallSpeed before
            // applyAction sees its result.
            action |= path.applyAction(this, supported, adjustTarget(supported, findFirstOverlapA(platforms), findFirstOverlapB(blocks)));
        }
        return action;
    }

    public boolean walk(final double newX, final double newY, final boolean right, final double delta) {
        final double oldX = getX();
        final double oldY = getY();
        // delta picks a point in the cycle; with 8 frames, a delta of 0.5 gives 4, and a delta of
        // 1.0 gives 8, which is clamped to 7.
        final int cyclePosition = (int)(frameRight.frameCount() * delta);
        if (right) {
            // Right uses frameAt, counting from frameRight's last frame; left uses setCounter,
            // counting from its first frame and resetting its counter.
            setType(frameRight.frameAt(cyclePosition > frameRight.frameCount() - 1 ? frameRight.frameCount() - 1 : cyclePosition));
        } else {
            setType(frameRight.setCounter(cyclePosition > frameRight.frameCount() - 1 ? frameRight.frameCount() - 1 : cyclePosition));
        }
        setX(newX);
        setY(newY);
        final boolean blocked;
        // On contact the position is restored and frame 6 is shown. The variable named blocked
        // ends up true only when the move was kept.
        if (touchesAny(platforms) || touchesAnyOf(blocks)) {
            blocked = false;
            setX(oldX);
            setY(oldY);
            if (oldX < newX) {
                setType(frameRight.frameAt(6));
            } else {
                setType(frameRight.setCounter(6));
            }
        } else {
            blocked = true;
        }
        return blocked;
    }

    public void turnLeft() {
        // 20 pixels of drift is needed: with x at 130 and targetX at 100, the forward frame is
        // chosen and the reference is reset.
        if (getX() - targetX > 20) {
            setType(frameLeft.nextForward());
            resetPosition();
        } else if (targetX - getX() > 20) {
            setType(frameLeft.nextBackward());
            resetPosition();
        }
    }

    public void turnRight() {
        // fall
        if (getY() - targetY > 40 || targetY - getY() > 40 || getX() - targetX > 40 || targetX - getX() > 40) {
            setType(frameFall.nextForward());
            resetPosition();
        }
    }

    /**
     * delta may be negative; a platform or block contact undoes the step.
     */
    public boolean moveRight(final double delta) {
        boolean moved = false;
        setX(getX() + delta);
        if (touchesAny(platforms)) {
            setX(getX() - delta);
        } else if (touchesAnyOf(blocks)) {
            setX(getX() - delta);
        } else {
            moved = true;
        }
        return moved;
    }

    /**
     * When a platform or block stops the step, fallSpeed is also zeroed.
     */
    public boolean fallBy(final double delta) {
        boolean moved = false;
        setY(getY() + delta);
        if (touchesAny(platforms)) { // fall to ground
            setY(getY() - delta);
            fallSpeed = 0.0;
        } else if (touchesAnyOf(blocks)) {// fall to ground
            setY(getY() - delta);
            fallSpeed = 0.0;
        } else {
            moved = true;
        }
        return moved;
    }

    public boolean trySupport(final double delta) {
        boolean blocked;
        setY(getY() + delta);
        // The downward probe against ladders is always undone. On contact the result of fallBy is
        // returned, otherwise false.
        if (touchesAny(ladders)) {
            // The probe is undone before fallBy, so fallBy tests the full step from the original
            // position.
            setY(getY() - delta);
            blocked = fallBy(delta);
        } else {
            setY(getY() - delta);
            blocked = false;
        }
        return blocked;
    }

    public void setFallSpeed(final double fallSpeed) {
        this.fallSpeed = fallSpeed;
    }

    /**
     * Frame 71 is used when the target lies to the left and 79 when it lies to the right; with
     * equal X the frame stays but the reference is still reset.
     */
    public void fixTarget() {
        if (targetX < getX()) {
            setType(71);
        } else if (targetX > getX()) {
            setType(79);
        }
        resetPosition();
    }

    public void countStep() {
        // After more than five steps since the last reset the initial frame returns; stepCount
        // keeps rising until resetPosition.
        if (stepCount > 5) {
            setType(frameIndex);
        }
        stepCount++;
    }

    void resetPosition() {
        stepCount = 0;
        targetX = getX();
        targetY = getY();
    }

    public void hit() {
        hitCount++;
    }

    public void unhit() {
        hitCount--;
    }

    public boolean isHit() {
        return hitCount > 0;
    }

    /**
     * Position, fall speed and the stored lists are left as they are.
     */
    public void revive() {
        hitCount = 0;
        alive = true;
    }

}
