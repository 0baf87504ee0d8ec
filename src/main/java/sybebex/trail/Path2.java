package sybebex.trail;

/**
 * The straight line from a shot to its target, fixed when it is made.
 */
public class Path2 {
    private final double startX;
    private final double startY;
    private final double endX;
    private final double endY;

    Path2(final double startX, final double startY, final double endX, final double endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public double startX() {
        return startX;
    }

    public double startY() {
        return startY;
    }

    public double endX() {
        return endX;
    }

    public double endY() {
        return endY;
    }
}
