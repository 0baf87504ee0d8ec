/*
 * Gives a square region that follows a sprite: each edge is recomputed on every call from the
 * sprite's current position plus a fixed offset. The same sprite and offset also seed Position
 * objects, either fixed on that point or interpolated toward it from the screen centre.
 */
package sybebex.d.path;

import sybebex.buttons.Sprite;
import sybebex.d.position.OffsetPosition;
import sybebex.d.position.SegmentPosition;

// A 400x400 box centred on the offset point of the target sprite.
public class Hitbox implements Bounds {
    private final Sprite target;
    private final int offsetX;
    private final int offsetY;

    public Hitbox(Sprite target, int offsetX, int offsetY) {
        this.target = target;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public int left() {
        return targetX() - 200;
    }

    public SegmentPosition interpolateTo(int w, int h) {
        return new SegmentPosition(target, offsetX, offsetY, w, h);
    }

    @Override
    public int top() {
        return targetY() - 200;
    }

    @Override
    public int right() {
        return targetX() + 200;
    }

    @Override
    public int bottom() {
        return targetY() + 200;
    }

    public int targetX() {
        // The sprite's x is truncated before the offset is added: x 310.7 with offset -100 gives
        // 210, so left() is 10 and right() is 410.
        return ((int) target.getX()) + offsetX;
    }

    public int targetY() {
        return ((int) target.getY()) + offsetY;
    }

    public OffsetPosition toPosition() {
        return new OffsetPosition(target, offsetX, offsetY);
    }
}
