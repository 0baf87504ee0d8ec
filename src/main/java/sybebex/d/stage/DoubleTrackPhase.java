/*
 * Guides the player to draw a path through two hitboxes in turn, trackA 800 to the right of the
 * first path's start and trackB on its goal, and then to click. The step field links the track
 * checks: advanceTrackA stores the index just past the point it picks, and resetIfDone, shouldHold
 * and advanceTrackB all search the board from that index. On each update, one animator is picked
 * from the draw, click, undo and play prompts. It is restarted only when the choice changes, and
 * its result is returned for Phase.tick to pass on.
 */
package sybebex.d.stage;

import android.content.Context;

import sybebex.d.path.Bounds;
import sybebex.d.path.Constant;
import sybebex.d.path.Hitbox;
import sybebex.d.path.ScalarBounds;
import sybebex.d.path.XOffset;
import sybebex.d.position.CenterLerpPosition;
import sybebex.d.position.OffsetPosition;
import sybebex.d.position.Position;
import sybebex.d.script.Step;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.BobbingSprite;
import sybebex.d.sprite.PathSprite;
import sybebex.game.GameScene;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;

public class DoubleTrackPhase extends Phase {
	private final Animator clickState;
	private final Animator drawA, drawB;
	
	private final Bounds gate;
	private final Hitbox trackA, trackB;
	/**
	 * Zero means trackA has not been reached yet.
	 */
	private int step;
	
	public DoubleTrackPhase(Sprite playSprite, Sprite undoSprite,
			Sprite clickSprite, GameScene scene, int x, int y, Context context) {
		// No delay and a limited run, so tick starts on its first call after construction and
		// returns results once 40000 ms have passed.
		super(0, scene.getFirstPath(), playSprite, undoSprite, true, context);
		trackA = new Hitbox(scene.getFirstStart(), 800, 0);
		trackB = new Hitbox(scene.getFirstGoal(), 0, 0);
		actions.add(new Step(trackA.toPosition(), 0));
		actions.add(new Step(trackB.toPosition(), 1));
		// Both draw prompts share this center, so only their second point differs.
		CenterLerpPosition center = new CenterLerpPosition(board, x, y);
		drawA = new PathSprite(R.string.draw,
				new Position[] { center, trackA.interpolateTo(x, y) }, context);
		drawB = new PathSprite(R.string.draw,
				new Position[] { center, trackB.interpolateTo(x, y) }, context);
		clickState = new BobbingSprite(R.string.click,
				new OffsetPosition(clickSprite), context);
		current = drawA;
		// Any y counts; x runs from the first start minus 300 to the first start plus 900.
		gate = new ScalarBounds(
				new XOffset(scene.getFirstStart(), -300),
				new Constant(Integer.MIN_VALUE),
				new XOffset(scene.getFirstStart(), 800 + 100),
				new Constant(Integer.MAX_VALUE));
		step = 0;
	}
	
	// Remembers the point after the one picked in trackA; fails if that is the first point.
	private boolean advanceTrackA(boolean onClick) {
		if (board.anyInsideRectFrom(trackA, 0)) {
			step = board.pickPoint(trackA, true, onClick) + 1;
			if (step != 1) return true;
		}
		// Clearing step sends update back into the trackA branch on the next call.
		step = 0;
		return false;
	}

	private boolean resetIfDone() {
		// Either condition sends the player to undo and restarts the sequence. For example, a
		// start at x 100 gives a gate from x -200 to x 1000, checked over the whole path.
		if (board.hasAttachedFrom(step) || board.hitsRectFrom(gate, 0)) {
			step = 0;
			return true;
		}
		return false;
	}
	
	private boolean advanceTrackB(boolean onClick) {
		if (board.anyInsideRectFrom(trackB, step)) {
			// A pick at index 0 counts as not reaching trackB.
			if (board.pickPoint(trackB, true, onClick) != 0) return true;
		}
		return false;
	}

	private boolean shouldHold(boolean onClick) {
		// Holds on undo when too much has been drawn past trackA. For example, size 5 with step 2
		// leaves 3 points, more than 2, so it holds. Size 4 with step 2 leaves 2 points, so it
		// holds only if trackB is not reached.
		return (board.hasPendingFrom(step))
			|| (board.size() - step > 2)
			|| (board.size() - step > 1 && !advanceTrackB(onClick))
			|| (board.anyOutsideRectFrom(trackA, 1 + step) && !advanceTrackB(onClick))
			;
	}
	
	@Override
	public int update(float dx, boolean onClick) {
		Animator next;
		// Covers both an unreached trackA and a trackA pick that is the last point on the board,
		// so nothing after it can reach trackB yet.
		if (step == 0 || step >= board.size()) {
			if (resetIfDone()) next = undoState;
			else if (onClick) next = clickState;
			else if (!advanceTrackA(onClick)) next = drawA;
			else next = clickState;
		} else {
			// Play appears only on a click, after trackB has been reached past trackA.
			if (shouldHold(onClick)) next = undoState;
			else if (!onClick) next = clickState;
			else if (advanceTrackB(onClick)) next = playState;
			else next = drawB;
		}

		// Restarting only on a change lets the same animator keep running across frames.
		if (current != next) {
			current = next;
			current.restart(dx);
		}
		return current.update(dx);
	}
}
