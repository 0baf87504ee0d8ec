/*
 * Yields a sprite's current y coordinate plus a fixed offset, truncated to int and recomputed on
 * every value() call.
 */
package sybebex.d.path;

import sybebex.buttons.Sprite;

public class YOffset implements Scalar {
    private final Sprite target;
    private final int offset;

    public YOffset(Sprite target, int offset) {
        this.target = target;
        this.offset = offset;
    }

    @Override
    public int value() {
        return (int) (target.getY() + offset);
    }
}
