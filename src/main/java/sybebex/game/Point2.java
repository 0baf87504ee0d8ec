package sybebex.game;

/**
 * Plain int pair for a level object's position.
 */
public class Point2 {
	private final int x;
	private final int y;

	public Point2(int iX, int iY) {
		x = iX;
		y = iY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
