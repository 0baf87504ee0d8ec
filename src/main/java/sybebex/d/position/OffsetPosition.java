/*
 * A Position pinned to a sprite's current location plus a constant offset. frac is ignored, so
 * every fraction yields the same point for a given sprite position.
 */
package sybebex.d.position;

import sybebex.buttons.Sprite;

public class OffsetPosition implements Position {
    private final Sprite player;
    private final int offsetX;
    private final int offsetY;

    /**
     * The one-argument form uses a zero offset and tracks the sprite itself.
     */
    public OffsetPosition(Sprite player) {
        this(player, 0, 0);
    }

    public OffsetPosition(Sprite player, int offsetX, int offsetY) {
        this.player = player;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public double xAt(float frac) {
        return player.getX() + offsetX;
    }

    @Override
    public double yAt(float frac) {
        return player.getY() + offsetY;
    }
}
