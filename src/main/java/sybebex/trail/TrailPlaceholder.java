/*
 * An empty package-private class with no fields or methods.
 */
package sybebex.trail;

class TrailPlaceholder {
}
