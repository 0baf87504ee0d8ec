/*
 * Pairs a type code that Script.advance switches on with an OffsetPosition, and forwards xAt and
 * yAt to that position unchanged.
 */
package sybebex.d.script;

import sybebex.d.position.OffsetPosition;

public class Step {
    private final OffsetPosition position;
    private final int type;

    public Step(OffsetPosition position, int type) {
        this.position = position;
        this.type = type;
    }

    public double xAt(float frac) {
        return position.xAt(frac);
    }

    public int getType() {
        return type;
    }

    public double yAt(float frac) {
        return position.yAt(frac);
    }
}
