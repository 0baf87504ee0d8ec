/*
 * Chooses an Animator each update for four checkpoints built around the first star and goal. These
 * are a path step to the star, a trail start at leftShift, a target drag to leftDrag, and a plain
 * path step to the goal. update checks a press first: any press shows the click hint. Next,
 * blockedByBox can select the undo state; otherwise the first unmet checkpoint picks its hint, or
 * the play state is reached when all pass. A single counter, hits, links tryCenter to
 * tryRightHold.
 */
package sybebex.d.stage;

import android.content.Context;

import sybebex.game.GameScene;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;
import sybebex.trail.TrailManager;
import sybebex.d.path.Bounds;
import sybebex.d.path.Constant;
import sybebex.d.path.Hitbox;
import sybebex.d.path.Scalar;
import sybebex.d.path.ScalarBounds;
import sybebex.d.path.XOffset;
import sybebex.d.position.CenterLerpPosition;
import sybebex.d.position.LerpToShotPosition;
import sybebex.d.position.LerpToTargetPosition;
import sybebex.d.position.OffsetPosition;
import sybebex.d.position.Position;
import sybebex.d.script.Step;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.BobbingSprite;
import sybebex.d.sprite.PathSprite;

public class SecondStage extends Phase {
    private final TrailManager game;
    private final Bounds collisionBox;
    private final Hitbox center;
    private final Hitbox leftShift;
    private final Hitbox leftDrag;
    private final Hitbox rightHold;
    private final Animator drawIdle;
    private final Animator dragLeft;
    private final Animator dragRight;
    private final Animator drawRightHold;
    private final Animator clickOnly;
    /**
     * Holds pickPoint's result plus one, or 0 when the centre check fails.
     */
    private int hits;

    public SecondStage(Sprite playSprite, Sprite undoSprite, Sprite clickSprite, Sprite placeSprite, GameScene scene, int width, int height, Context context) {
        // Passes a zero delay to Phase instead of taking one as an argument.
        super(0L, scene.getFirstPath(), playSprite, undoSprite, true, context);
        game = scene.getBoard();
        center = new Hitbox(scene.getFirstStar(), 0, 0);
        // leftShift is offset -800 in x from the star; leftDrag is offset (-400, -650) from it.
        leftShift = new Hitbox(scene.getFirstStar(), -800, 0);
        leftDrag = new Hitbox(scene.getFirstStar(), -400, -650);
        rightHold = new Hitbox(scene.getFirstGoal(), 0, 0);
        actions.add(new Step(center.toPosition(), 0));
        // Types follow Script.advance: 2 begins a trail effect at leftShift, and 3 then drags the
        // trail target to leftDrag.
        actions.add(new Step(leftShift.toPosition(), 2));
        actions.add(new Step(leftDrag.toPosition(), 3));
        actions.add(new Step(rightHold.toPosition(), 0));
        CenterLerpPosition centerPos = new CenterLerpPosition(board, width, height);
        Position[] pointsCenter = {centerPos, center.interpolateTo(width, height)};
        drawIdle = new PathSprite(R.string.draw, pointsCenter, context);
        // Here leftShift is the shot's drag box and leftDrag the target's, so dragLeft points at
        // leftShift and dragRight at leftDrag.
        Position[] pointsLeftShift = {
                new LerpToShotPosition(game, placeSprite, width, height),
                leftShift.interpolateTo(width, height)};
        dragLeft = new PathSprite(R.string.drag, pointsLeftShift, context);
        Position[] pointsLeftDrag = {
                new LerpToTargetPosition(game, placeSprite, width, height),
                leftDrag.interpolateTo(width, height)};
        dragRight = new PathSprite(R.string.drag, pointsLeftDrag, context);
        Position[] pointsRightHold = {centerPos, rightHold.interpolateTo(width, height)};
        drawRightHold = new PathSprite(R.string.draw, pointsRightHold, context);
        clickOnly = new BobbingSprite(R.string.click, new OffsetPosition(clickSprite), context);
        this.current = drawIdle;
        // Left, top and bottom are unbounded; only the right edge follows the star, 400 to its
        // right.
        Scalar maxLeft = new Constant(-2147483648);
        Scalar maxTop = new Constant(-2147483648);
        Scalar maxRight = new XOffset(scene.getFirstStar(), 400);
        Scalar maxBottom = new Constant(2147483647);
        collisionBox = new ScalarBounds(maxLeft, maxTop, maxRight, maxBottom);
    }

    private boolean tryCenter(boolean pressed) {
        if (board.anyInsideRectFrom(center, 0)) {
            // A pickPoint result of 0 gives hits 1, which counts as a miss and is reset to 0
            // below.
            hits = board.pickPoint(center, false, pressed) + 1;
            if (hits != 1) {
                return true;
            }
        }
        hits = 0;
        return false;
    }

    private boolean canDragLeft() {
        // The shot must exist, overlap leftShift, and have isMoved return true for it and
        // leftShift. hasSegments comes first, so getCurrentShot is only called with segments
        // present.
        return game.hasSegments() && game.getCurrentShot().overlapsRect(leftShift) && game.isMoved(game.getCurrentShot(), leftShift);
    }

    private boolean tryRightHold(boolean pressed) {
        // Searches from hits, so it relies on tryCenter having run earlier in the same update; any
        // non-zero pickPoint result passes.
        return board.anyInsideRectFrom(rightHold, hits) && board.pickPoint(rightHold, true, pressed) != 0;
    }

    private boolean canDragRight() {
        return game.hasSegments() && game.getCurrentTarget().overlapsRect(leftDrag) && game.isMoved(game.getCurrentTarget(), leftDrag);
    }

    private boolean blockedByBox() {
        // Both checks search from index 0 whatever progress has been made, and either one selects
        // the undo state.
        return board.hasAttachedFrom(0) || board.hitsRectFrom(collisionBox, 0);
    }

    @Override
    public int update(float frac, boolean isDown) {
        Animator next;
        // A press overrides every other check, so the undo state and checkpoint hints appear only
        // while nothing is pressed. As a result, tryCenter and tryRightHold always receive false.
        if (isDown) {
            next = clickOnly;
        } else if (blockedByBox()) {
            next = undoState;
        } else if (!tryCenter(isDown)) {
            next = drawIdle;
        } else if (!canDragLeft()) {
            next = dragLeft;
        } else if (!canDragRight()) {
            next = dragRight;
        } else if (!tryRightHold(isDown)) {
            next = drawRightHold;
        } else {
            next = playState;
        }
        // restart runs only on a change, so an unchanged hint keeps animating from where it was.
        if (current != next) {
            current = next;
            current.restart(frac);
        }
        return current.update(frac);
    }
}
