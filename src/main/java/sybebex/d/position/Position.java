/*
 * A 2D point evaluated for an interpolation fraction, returned as doubles.
 */
package sybebex.d.position;

public interface Position {

    double xAt(float frac);

    double yAt(float frac);
}
