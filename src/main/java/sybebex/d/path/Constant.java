/*
 * A Scalar that always returns the fixed integer given at construction.
 */
package sybebex.d.path;

public class Constant implements Scalar {
    private final int value;

    public Constant(int value) {
        this.value = value;
    }

    @Override
    public int value() {
        return value;
    }
}
