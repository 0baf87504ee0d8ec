package sybebex.trail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;

import sybebex.buttons.Sprite;
import sybebex.buttons.Walker;
import sybebex.d.path.Hitbox;

/**
 * Owns the ordered segments and which one is selected. Segments are only appended by begin and
 * only dropped by removeCurrent.
 */
public class TrailManager {

    /**
     * Collection of trail segments.
     */
    private final ArrayList segments;

    /**
     * Current trail segment.
     */
    TrailSegment current;

    /**
     * Previous trail segment.
     */
    private TrailSegment previous;

    /**
     * Paint for the lines connecting shots.
     */
    final Paint trailPaint;

    /**
     * Paint for the dashed lines connecting shots and targets.
     */
    final Paint dashPaint;

    /**
     * Paint for the circles indicating which shot or target is active.
     */
    final Paint anchorPaint;

    /**
     * Constructs a new trail manager.
     */
    public TrailManager() {
        segments = new ArrayList();
        trailPaint = new Paint();
        trailPaint.setColor(Color.BLACK);
        trailPaint.setStrokeWidth(15);
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeJoin(Paint.Join.ROUND);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint = new Paint();
        dashPaint.setColor(Color.BLACK);
        dashPaint.setStrokeWidth(20);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 20));
        anchorPaint = new Paint();
        anchorPaint.setColor(Color.GRAY);
    }

    /**
     * Returns the bounds of the first segment whose shot catches a hit walker, or null.
     */
    public Path2 findHitTarget(final ArrayList walkers) {
        // Oldest segment wins. isHit is tested before checkHit, so a shot is marked fired only for
        // a walker that is hit; a match then spends one of that walker's hits.
        for (int i = 0; i < segments.size(); i++) {
            for (int j = 0; j < walkers.size(); j++) {
                if (((Walker)walkers.get(j)).isHit() && ((TrailSegment)segments.get(i)).shot.checkHit((Walker)walkers.get(j))) {
                    ((Walker)walkers.get(j)).unhit();
                    return ((TrailSegment)segments.get(i)).getBounds();
                }
            }
        }
        return null;
    }

    /**
     * Handles a "began touch event" by creating a new shot.
     */
    public void begin(final int x, final int y, final Context context) {
        // Runs updateAim first, so touching an existing shot or target selects it; a new segment
        // is made only when nothing was touched.
        updateAim(x, y);
        if (!hasCurrent()) {
            final ShotTracker startTrackerPlaceholder = new ShotTracker(x, y, context);
            // The target starts 350 to the right, the shortest leg dragTarget allows.
            final Sprite targetPlaceholder = new Sprite(24, x + 350, y, context);
            current = new TrailSegment(this, startTrackerPlaceholder, targetPlaceholder);
            segments.add(current);
        }
    }

    /**
     * Draws all trail segments.
     *
     * @param canvas the canvas to draw on
     */
    public void draw(final Canvas canvas) {
        for (int i = 0; i < segments.size(); ++i) {
            ((TrailSegment)segments.get(i)).drawSegment(canvas);
        }
    }

    /**
     * Removes the last shot.
     *
     * @return true if a shot was removed, false otherwise
     */
    public boolean removeCurrent() {
        boolean removed;
        // After removal the newest remaining segment becomes current, and clearTouch then acts on
        // that segment.
        if (hasCurrent()) {
            segments.remove(current);
            if (!segments.isEmpty()) {
                current = (TrailSegment) segments.get(segments.size() - 1);
            } else {
                current = null;
            }
            clearTouch();
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    /**
     * Returns true if a shot was grabbed or a shot target was grabbed.
     *
     * @param x the x-axis position of grabbed target's current position
     * @param y the y-axis position of grabbed target's current position
     * @return true if a shot was grabbed or a shot target was grabbed, false otherwise.
     */
    public boolean updateAim(final int x, final int y) {
        // previous keeps the selection from before this call so undoMove can restore it; current
        // is then chosen again from touch state.
        previous = current;
        current = null;
        // Every sprite's touched flag is recomputed from this point, so touches from an earlier
        // gesture do not carry over.
        for (int i = 0; i < segments.size(); ++i) {
            ((TrailSegment)segments.get(i)).shot.updateTouch(x, y);
            ((TrailSegment)segments.get(i)).target.updateTouch(x, y);
        }
        boolean segmentActivated = false;
        // Scans from the end so the newest touched segment wins when several overlap, matching
        // draw order where later segments paint on top.
        for (int i = segments.size() - 1; i >= 0; --i) {
            if (((TrailSegment)segments.get(i)).isActive()) {
                segmentActivated = true;
                current = (TrailSegment)segments.get(i);
                break;
            }
        }
        return segmentActivated;
    }

    /**
     * Moves the current segment to the hitbox position if the given sprite is not already there.
     *
     * @param shotMoved the grabbed sprite
     * @param current the hitbox holding the new position
     * @return true if a sprite was given, false otherwise
     */
    public boolean isMoved(final Sprite shotMoved, final Hitbox current) {
        // Returns true whenever a sprite is given, even if nothing moved. The parameter named
        // current hides the field; dragTarget and clearTouch act on the field.
        boolean targetMoved;
        if (shotMoved == null) {
            targetMoved = false;
        } else {
            final boolean moved = shotMoved.getX() != current.targetX() || shotMoved.getY() != current.targetY();
            if (moved) {
                dragTarget(current.targetX(), current.targetY());
                clearTouch();
            }
            targetMoved = true;
        }
        return targetMoved;
    }

    public void dragTarget(final int x, final int y) {
        if (hasCurrent()) {
            // Dragging the shot moves the whole segment and keeps its leg; dragging the target
            // changes only its direction and length.
            if (current.shot.isTouched()) {
                current.moveAlongX(x);
                current.moveAlongY(y);
            } else if (current.target.isTouched() && (x != current.shot.getX() || y != current.shot.getY())) {
                // A drag onto the shot gives no direction, so the target stays where it was.
                final double diffX = x - current.shot.getX(), diffY = y - current.shot.getY();
                final double length = Math.sqrt(Math.pow(diffX, 2.0) + Math.pow(diffY, 2.0));
                double lengthToMaxRatio = 1.0;
                // Leg length is clamped to 350..875: a drag 1750 away gives ratio 0.5 and a leg of
                // 875; a drag 175 away gives ratio 2 and a leg of 350.
                if (length > 875.0) {
                    lengthToMaxRatio = 875.0 / length;
                } else if (length < 350.0) {
                    lengthToMaxRatio = 350.0 / length;
                }
                final double clampedX = diffX * lengthToMaxRatio, clampedY = diffY * lengthToMaxRatio;
                current.target.setX(clampedX + current.shot.getX());
                current.target.setY(clampedY + current.shot.getY());
            }
        }
    }

    /**
     * Attempts to restore the last shot.
     *
     * @return true if the last shot was restored, false otherwise
     */
    public boolean restoreLast() {
        // Reselects the newest segment without changing previous or any touch flags.
        boolean restored;
        if (!segments.isEmpty()) {
            current = (TrailSegment) segments.get(segments.size() - 1);
            restored = true;
        } else {
            restored = false;
        }
        return restored;
    }

    /**
     * Moves each segment by an equal offset.
     *
     * @param x x-axis offset
     * @param y y-axis offset
     */
    public void shiftAll(final int x, final int y) {
        for (int i = 0; i < segments.size(); ++i) {
            ((TrailSegment) segments.get(i)).shot.setX(((TrailSegment) segments.get(i)).shot.getX() + x);
            ((TrailSegment) segments.get(i)).shot.setY(((TrailSegment) segments.get(i)).shot.getY() + y);
            ((TrailSegment) segments.get(i)).target.setX(((TrailSegment) segments.get(i)).target.getX() + x);
            ((TrailSegment) segments.get(i)).target.setY(((TrailSegment) segments.get(i)).target.getY() + y);
        }
    }

    /**
     * Returns true if the current shot exists (not null), false otherwise.
     *
     * @return true if the current shot exists (not null), false otherwise
     */
    public boolean hasCurrent() {
        return current != null;
    }

    /**
     * Returns 2 when the earlier selection was restored, else 0. Only one level exists, since
     * previous is cleared.
     */
    public int undoMove() {
        int action = 0;
        if (previous != null) {
            current = previous;
            previous = null;
            action = 2;
        }
        return action;
    }

    public void releaseAt(final int x, final int y) {
        // A release within the loose box of the touched shot moves the segment to the point plus
        // 180 on both axes; any other release just clears touch flags.
        if (hasCurrent() && current.shot.isTouched() && current.shot.containsPointLoose(x, y)) {
            current.moveAlongX(x + 180);
            current.moveAlongY(y + 180);
        } else {
            clearTouch();
        }
    }

    public void clearTouch() {
        if (hasCurrent()) {
            current.shot.setTouched(false);
            current.target.setTouched(false);
        }
    }

    public void clear() {
        // Drops the selection but keeps every segment.
        current = null;
    }

    /**
     * Re-arms every shot so each can score again.
     */
    public void resetAll() {
        for (int i = 0; i < segments.size(); ++i) {
            ((TrailSegment)segments.get(i)).shot.reset();
        }
    }

    public boolean hasSegments() {
        return segments.size() > 0;
    }

    /**
     * Returns the newest segment's shot, not the selected one; callers must check hasSegments
     * first, since an empty list throws.
     */
    public Sprite getCurrentShot() {
        return ((TrailSegment)segments.get(segments.size() - 1)).shot;
    }

    /**
     * Same precondition as getCurrentShot.
     */
    public Sprite getCurrentTarget() {
        return ((TrailSegment)segments.get(segments.size() - 1)).target;
    }
}
