/*
 * A mutable int pair; LevelLoader reads x as a rope index and y as a block index.
 */
package sybebex.game;

public class Point3 {
	public int x;
	public int y;

	public Point3(int iX, int iY) {
		x = iX;
		y = iY;
	}
}
