/*
 * Builds a Bounds from four Scalar edges, delegating each getter to its Scalar so that edges tied
 * to sprites move with them on every read. Constant and offset Scalars can be mixed freely across
 * the four sides.
 */
package sybebex.d.path;

public class ScalarBounds implements Bounds {
    private final Scalar left;
    private final Scalar top;
    private final Scalar right;
    private final Scalar bottom;

    public ScalarBounds(Scalar left, Scalar top, Scalar right, Scalar bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int left() {
        return left.value();
    }

    @Override
    public int top() {
        return top.value();
    }

    @Override
    public int right() {
        return right.value();
    }

    @Override
    public int bottom() {
        return bottom.value();
    }
}
