/*
 * Declares an empty package-private class with no members.
 */
package sybebex.draw;

class PathUtils {
}
