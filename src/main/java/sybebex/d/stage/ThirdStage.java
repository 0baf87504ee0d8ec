/*
 * Chooses an Animator each update for two checkpoints, leftPath and rightPath, each queued as a
 * type-1 Step with the direction flag. shouldIdle is tested first and can select the undo state.
 * Otherwise, unpressed input shows the click hint. While pressed, the first failing checkpoint
 * picks its draw hint, and both passing give the play state.
 */
package sybebex.d.stage;

import android.content.Context;

import sybebex.game.GameScene;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;
import sybebex.d.path.Hitbox;
import sybebex.d.position.CenterLerpPosition;
import sybebex.d.position.OffsetPosition;
import sybebex.d.position.Position;
import sybebex.d.script.Step;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.BobbingSprite;
import sybebex.d.sprite.PathSprite;

public class ThirdStage extends Phase {
    private final Hitbox leftPath;
    private final Hitbox rightPath;
    private final Animator drawIdle;
    private final Animator drawRight;
    private final Animator clickOnly;
    /**
     * pickPoint's result for leftPath plus one, or 0 when tryLeft fails; shouldIdle reads the
     * value left by the previous update.
     */
    private int hits;

    public ThirdStage(int delay, Sprite playSprite, Sprite undoSprite, Sprite clickSprite, GameScene scene, int width, int height, Context context) {
        super(delay, scene.getFirstPath(), playSprite, undoSprite, true, context);
        // leftPath is offset (500, -400) from the start; rightPath sits on the goal.
        leftPath = new Hitbox(scene.getFirstStart(), 500, -400);
        rightPath = new Hitbox(scene.getFirstGoal(), 0, 0);
        actions.add(new Step(leftPath.toPosition(), 1));
        actions.add(new Step(rightPath.toPosition(), 1));
        CenterLerpPosition centerPos = new CenterLerpPosition(board, width, height);
        Position[] pointsLeft = {centerPos, leftPath.interpolateTo(width, height)};
        drawIdle = new PathSprite(R.string.draw, pointsLeft, context);
        Position[] pointsRight = {centerPos, rightPath.interpolateTo(width, height)};
        drawRight = new PathSprite(R.string.draw, pointsRight, context);
        OffsetPosition clickPosition = new OffsetPosition(clickSprite);
        clickOnly = new BobbingSprite(R.string.click, clickPosition, context);
        this.current = drawIdle;
        hits = 0;
    }

    private boolean tryLeft(boolean pressed) {
        if (board.anyInsideRectFrom(leftPath, 0)) {
            hits = board.pickPoint(leftPath, true, pressed) + 1;
            if (hits != 1) {
                return true;
            }
        }
        hits = 0;
        return false;
    }

    /**
     * Unlike tryLeft, this stores nothing and searches from index 0; any non-zero pickPoint result
     * passes.
     */
    private boolean tryRight(boolean pressed) {
        return board.anyInsideRectFrom(rightPath, 0) && board.pickPoint(rightPath, true, pressed) != 0;
    }

    private boolean shouldIdle(boolean pressed) {
        // Because && binds tighter than ||, undo is chosen in three cases: hasPendingFrom(0)
        // holds, the board has more than 2 entries while hits is 0, or it has more than 3 entries
        // and tryRight fails. With exactly 3 entries only the first two cases can apply.
        return board.hasPendingFrom(0) || board.size() > 2 && hits == 0 || board.size() > 3 && !tryRight(pressed);
    }

    @Override
    public int update(float frac, boolean isDown) {
        Animator next;
        if (shouldIdle(isDown)) {
            next = undoState;
        } else if (!isDown) {
            next = clickOnly;
        } else if (!tryLeft(isDown)) {
            next = drawIdle;
        } else if (!tryRight(isDown)) {
            next = drawRight;
        } else {
            next = playState;
        }
        if (current != next) {
            current = next;
            current.restart(frac);
        }
        return current.update(frac);
    }
}
