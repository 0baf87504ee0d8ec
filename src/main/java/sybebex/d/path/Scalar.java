/*
 * A single integer value supplied on demand, which may differ between calls.
 */
package sybebex.d.path;

public interface Scalar {
    int value();
}
