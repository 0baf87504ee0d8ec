/*
 * Interpolates between the screen centre and the path view's last point, re-reading that point on
 * every call.
 */
package sybebex.d.position;

import sybebex.draw.PathManager;

public class CenterLerpPosition implements Position {
    private final PathManager view;
    private final int centerX;
    private final int centerY;

    public CenterLerpPosition(PathManager view, int w, int h) {
        this.view = view;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public double xAt(float frac) {
        // frac 0 gives the centre and 1 the last point. For example, width 800, a point at x 600
        // and frac 0.5 give 400 + 200 * 0.5 = 500.
        return centerX + (view.lastPoint().getX() - centerX) * frac;
    }

    @Override
    public double yAt(float frac) {
        return centerY + (view.lastPoint().getY() - centerY) * frac;
    }
}
