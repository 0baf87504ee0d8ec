/*
 * Picks, on each update, which Animator to show on the first path from the state of the inherited
 * board and of the scene's trail manager. The constructor places five Hitboxes around the scene's
 * first start, star and goal sprites and queues a Step for each. It also builds one hint per
 * checkpoint, each PathSprite leading from a screen-centre lerp toward its hitbox. update selects
 * the undo state if shouldIdle fires, otherwise the hint for the first unmet check, or the play
 * state once all pass. tryCenter and tryLeft store counts that later checks read, so the call
 * order in update matters.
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

public class FirstStage extends Phase {
    /**
     * The scene's TrailManager, used by the drag checks; the inherited board is the PathManager
     * used by the path checks.
     */
    private final TrailManager game;
    private final Bounds collisionBox;
    private final Hitbox center;
    private final Hitbox leftShift;
    private final Hitbox leftDrag;
    private final Hitbox rightDrag;
    private final Hitbox rightHold;
    private final Animator drawIdle;
    private final Animator drawLeft;
    private final Animator dragLeft;
    private final Animator dragRight;
    private final Animator drawHold;
    private final Animator clickOnly;
    private int centerHits;
    /**
     * pickPoint's result for leftShift plus one, or 0 when tryLeft fails. tryRight and shouldIdle
     * compare against it, and shouldIdle sees the value from the previous update.
     */
    private int leftHits;

    public FirstStage(int delay, Sprite playSprite, Sprite undoSprite, Sprite clickSprite, Sprite placeSprite, GameScene scene, int width, int height, Context context) {
        super(delay, scene.getFirstPath(), playSprite, undoSprite, true, context);
        game = scene.getBoard();
        center = new Hitbox(scene.getFirstStar(), 0, 0);
        leftShift = new Hitbox(scene.getFirstStart(), -100, 0);
        // leftDrag is offset (-800, -100) from the start; rightDrag is offset 100 in x from the
        // goal.
        leftDrag = new Hitbox(scene.getFirstStart(), -800, -100);
        rightDrag = new Hitbox(scene.getFirstGoal(), 100, 0);
        rightHold = new Hitbox(scene.getFirstGoal(), 0, 0);
        // In Script.advance's codes, the Steps are a plain path step to the star and to leftShift,
        // a trail start at leftDrag, a target drag to rightDrag, and a path step with the
        // direction flag at the goal.
        actions.add(new Step(center.toPosition(), 0));
        actions.add(new Step(leftShift.toPosition(), 0));
        actions.add(new Step(leftDrag.toPosition(), 2));
        actions.add(new Step(rightDrag.toPosition(), 3));
        actions.add(new Step(rightHold.toPosition(), 1));
        // One centre lerp is shared by the three draw hints, so each starts partway between the
        // screen centre and the path's current last point.
        CenterLerpPosition centerPos = new CenterLerpPosition(board, width, height);
        Position[] pointsCenter = {centerPos, center.interpolateTo(width, height)};
        drawIdle = new PathSprite(R.string.draw, pointsCenter, context);
        Position[] pointsLeftShift = {centerPos, leftShift.interpolateTo(width, height)};
        drawLeft = new PathSprite(R.string.draw, pointsLeftShift, context);
        Position[] pointsLeftDrag = {
                new LerpToShotPosition(game, placeSprite, width, height),
                leftDrag.interpolateTo(width, height)
        };
        dragLeft = new PathSprite(R.string.drag, pointsLeftDrag, context);
        Position[] pointsRightDrag = {
                new LerpToTargetPosition(game, placeSprite, width, height),
                rightDrag.interpolateTo(width, height)
        };
        dragRight = new PathSprite(R.string.drag, pointsRightDrag, context);
        Position[] pointsRightHold = {centerPos, rightHold.interpolateTo(width, height)};
        drawHold = new PathSprite(R.string.draw, pointsRightHold, context);
        clickOnly = new BobbingSprite(R.string.click, new OffsetPosition(clickSprite), context);
        this.current = drawIdle;
        // A horizontal band from 200 left of the start to 200 right of the star. Top and bottom
        // are int extremes, so the height is unbounded.
        Scalar maxLeft = new XOffset(scene.getFirstStart(), -200);
        Scalar maxTop = new Constant(-2147483648);
        Scalar maxRight = new XOffset(scene.getFirstStar(), 200);
        Scalar maxBottom = new Constant(2147483647);
        collisionBox = new ScalarBounds(maxLeft, maxTop, maxRight, maxBottom);
        centerHits = 0;
        leftHits = 0;
    }

    /**
     * centerHits becomes pickPoint's result plus one. A result of 0, or no match, leaves it at
     * 0.
     */
    private boolean tryCenter(boolean pressed) {
        if (board.anyInsideRectFrom(center, 0)) {
            centerHits = board.pickPoint(center, false, pressed) + 1;
            if (centerHits != 1) {
                return true;
            }
        }
        centerHits = 0;
        return false;
    }

    private boolean canDragLeft() {
        // All three must hold: segments exist, the current shot overlaps leftDrag, and isMoved is
        // true for it and leftDrag. hasSegments comes first, so getCurrentShot is only called with
        // segments present.
        return game.hasSegments() && game.getCurrentShot().overlapsRect(leftDrag) && game.isMoved(game.getCurrentShot(), leftDrag);
    }

    private boolean tryLeft(boolean pressed) {
        // Searches from centerHits, so it depends on tryCenter having run earlier in the same
        // update. As in tryCenter, a pickPoint result of 0 counts as a miss.
        if (board.anyInsideRectFrom(leftShift, centerHits)) {
            leftHits = board.pickPoint(leftShift, true, pressed) + 1;
            if (leftHits != 1) {
                return true;
            }
        }
        leftHits = 0;
        return false;
    }

    private boolean canDragRight() {
        return game.hasSegments() && game.getCurrentTarget().overlapsRect(rightDrag) && game.isMoved(game.getCurrentTarget(), rightDrag);
    }

    private boolean tryRight(boolean pressed) {
        // Passes only when pickPoint returns exactly leftHits.
        return board.anyInsideRectFrom(rightHold, leftHits) && leftHits == board.pickPoint(rightHold, true, pressed);
    }

    private boolean shouldIdle(boolean pressed) {
        // Because && binds tighter than ||, this reads as three alternatives. The first is that
        // either count is 0 while the board hits collisionBox. The second is that leftHits is set,
        // the board has more than leftHits + 1 entries, and tryRight fails. The third is that
        // leftHits is set and hasPendingFrom(leftHits) holds. For example, with leftHits 3 and
        // size 5, 4 > 3 makes the second case depend on tryRight.
        return ((leftHits == 0) || (centerHits == 0)) && board.hitsRectFrom(collisionBox, 0) || leftHits != 0 && board.size() - 1 > leftHits && !tryRight(pressed) || leftHits != 0 && board.hasPendingFrom(leftHits);
    }

    @Override
    public int update(float frac, boolean isDown) {
        Animator next;
        if (shouldIdle(isDown)) {
            next = undoState;
        } else if (!tryCenter(isDown)) {
            next = drawIdle;
        } else if (!tryLeft(isDown)) {
            next = drawLeft;
        } else if (!canDragLeft()) {
            next = dragLeft;
        } else if (!canDragRight()) {
            next = dragRight;
        } else if (!isDown) {
            // Reached only after both drag checks pass. Unpressed input shows the click hint, so
            // the tryRight below always receives true.
            next = clickOnly;
        } else if (!tryRight(isDown)) {
            next = drawHold;
        } else {
            next = playState;
        }
        // restart runs only on a change, so an unchanged hint keeps animating instead of jumping
        // back to its start.
        if (current != next) {
            current = next;
            current.restart(frac);
        }
        return current.update(frac);
    }
}
