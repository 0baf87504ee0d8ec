/*
 * Describes a rectangle through four integer edge getters, which implementers may recompute on
 * each call.
 */
package sybebex.d.path;

public interface Bounds {

    int left();

    int top();

    int right();

    int bottom();
}
