/*
 * Interpolates from the screen centre toward a sprite's current location plus an offset. This is
 * the same point an OffsetPosition with that offset gives, but scaled by frac.
 */
package sybebex.d.position;

import sybebex.buttons.Sprite;

public class SegmentPosition implements Position {
    private final Sprite player;
    private final int offsetX;
    private final int offsetY;
    private final int centerX;
    private final int centerY;

    public SegmentPosition(Sprite player, int offsetX, int offsetY, int w, int h) {
        this.player = player;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public double xAt(float frac) {
        // Example: width 1000 gives centerX 500. Sprite x 300 with offset -100 and frac 0.25 gives
        // 500 + (200 - 500) * 0.25 = 425.
        return centerX + (player.getX() + offsetX - centerX) * frac;
    }

    @Override
    public double yAt(float frac) {
        return centerY + (player.getY() + offsetY - centerY) * frac;
    }
}
