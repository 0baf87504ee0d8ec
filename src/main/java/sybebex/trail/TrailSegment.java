/*
 * Pairs a shot tracker with a target marker as one arrow of a trail, and reads its paints and the
 * current selection from the owning TrailManager. The move methods place the shot at a new
 * coordinate while keeping the target's offset from it, so dragging keeps the arrow's direction
 * and length. Drawing scales that offset to a fixed length to place the arrowhead.
 */
package sybebex.trail;

import android.graphics.Canvas;

import sybebex.buttons.Sprite;

class TrailSegment {

    /**
     * Shot for this trail segment.
     */
    final ShotTracker shot;

    /**
     * Target marker for this trail segment.
     */
    final Sprite target;

    /**
     * Reference back to the trail manager that has this line segment as child.
     */
    final TrailManager owner;

    /**
     * Constructs a trail segment type object given a trail manager.
     */
    TrailSegment(final TrailManager owner, final ShotTracker shot, final Sprite target) {
        this.owner = owner;
        this.shot = shot;
        this.target = target;
    }

    /**
     * With the shot at 100 and the target at 450, legX is 350, so moveAlongX(200) puts the target
     * at 550.
     */
    void moveAlongX(int x) {
        final double legX = target.getX() - shot.getX();
        shot.setX(x);
        target.setX(x + legX);
    }

    void drawSegment(final Canvas canvas) {
        final double legX = target.getX() - shot.getX(), legY = target.getY() - shot.getY();
        final double lineLength = Math.sqrt(legX * legX + legY * legY);
        // Each ratio is the offset direction scaled to length 875, so the arrowhead sits 175
        // pixels from the shot whatever the target distance.
        final double lineRatioX = legX / (lineLength / 875.0);
        final double lineRatioY = legY / (lineLength / 875.0);
        final int arrowStartX = (int) (shot.getX() + 0.2 * lineRatioX);
        final int arrowStartY = (int) (shot.getY() + 0.2 * lineRatioY);
        // The tip is 87.5 pixels further along; the two wings start 43.75 pixels to either side of
        // arrowStart, perpendicular to the line.
        final int arrowMidpointX = (int) (arrowStartX + lineRatioX * 0.1);
        final int arrowMidpointY = (int) (arrowStartY + lineRatioY * 0.1);
        canvas.drawLine(arrowMidpointX, arrowMidpointY, (int) (arrowStartX - lineRatioY * 0.05), (int) (arrowStartY + lineRatioX * 0.05), owner.trailPaint);
        canvas.drawLine(arrowMidpointX, arrowMidpointY, (int) (arrowStartX + lineRatioY * 0.05), (int) (arrowStartY - lineRatioX * 0.05), owner.trailPaint);
        canvas.drawLine((int) shot.getX(), (int) shot.getY(), arrowMidpointX, arrowMidpointY, owner.trailPaint);
        canvas.drawLine(arrowMidpointX, arrowMidpointY, (int) target.getX(), (int) target.getY(), owner.dashPaint);
        // Highlight circles are drawn only on the segment the owner holds as current.
        if (owner.current == this) {
            canvas.drawCircle((int) owner.current.shot.getX(), (int) owner.current.shot.getY(), 140, owner.anchorPaint);
            canvas.drawCircle((int) owner.current.target.getX(), (int) owner.current.target.getY(), 84, owner.anchorPaint);
        }
        shot.draw(canvas);
        target.draw(canvas);
    }

    final boolean isActive() {
        return shot.isTouched() || target.isTouched();
    }

    /**
     * Built from the shot coordinates followed by the target coordinates.
     */
    final Path2 getBounds() {
        return new Path2(shot.getX(), shot.getY(), target.getX(), target.getY());
    }

    final void moveAlongY(int y) {
        final double legY = target.getY() - shot.getY();
        shot.setY(y);
        target.setY(y + legY);
    }

}
