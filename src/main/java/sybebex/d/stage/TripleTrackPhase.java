/*
 * Walks the player through three hitboxes in a fixed order: 600 left of the first start, 600 left
 * of the first goal, then on the goal itself. Each advance method stores the index just past its
 * picked point, and 0 means that track is not reached. gateOpen checks the gate of the first
 * unreached track from the previous track's index. update then shows undo, a draw prompt for the
 * remaining tracks, or play once all three are hit. The run is limited to 40000 ms after the
 * delay.
 */
package sybebex.d.stage;

import android.content.Context;

import sybebex.d.path.Bounds;
import sybebex.d.path.Hitbox;
import sybebex.d.path.ScalarBounds;
import sybebex.d.path.XOffset;
import sybebex.d.path.YOffset;
import sybebex.d.position.CenterLerpPosition;
import sybebex.d.position.Position;
import sybebex.d.script.Step;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.PathSprite;
import sybebex.game.GameScene;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;

public class TripleTrackPhase extends Phase {
	private final Animator drawFull, drawMid, drawEnd;

	private final Bounds gateA, gateB, gateC;
	private final Hitbox trackA, trackB, trackC;
	/**
	 * gateOpen reads the values left by the previous update, because it runs before the advance
	 * calls.
	 */
	private int stepA, stepB, stepC;
	
	public TripleTrackPhase(int delay, Sprite playSprite, Sprite undoSprite,
			GameScene scene, int x, int y, Context context) {
		super(delay, scene.getFirstPath(), playSprite, undoSprite, true, context);
		// Tracks A and B sit 600 left of the start and the goal; track C sits on the goal.
		trackA = new Hitbox(scene.getFirstStart(), -600, 0);
		trackB = new Hitbox(scene.getFirstGoal(), -600, 0);
		trackC = new Hitbox(scene.getFirstGoal(), 0, 0);
		actions.add(new Step(trackA.toPosition(), 0));
		actions.add(new Step(trackB.toPosition(), 0));
		actions.add(new Step(trackC.toPosition(), 0));
		CenterLerpPosition center = new CenterLerpPosition(board, x, y);
		Position lerpA = trackA.interpolateTo(x, y);
		Position lerpB = trackB.interpolateTo(x, y);
		Position lerpC = trackC.interpolateTo(x, y);
		// Each draw prompt shows only the tracks still ahead: all three, then B and C, then C
		// alone.
		drawFull = new PathSprite(R.string.draw,
				new Position[] { center, lerpA, lerpB, lerpC }, context);
		drawMid = new PathSprite(R.string.draw,
				new Position[] { center, lerpB, lerpC }, context);
		drawEnd = new PathSprite(R.string.draw,
				new Position[] { center, lerpC }, context);
		current = drawFull;
		// Box around the first start: x from -750 to +350, y within 300.
		gateA = new ScalarBounds(
				new XOffset(scene.getFirstStart(), -800 + 50),
				new YOffset(scene.getFirstStart(), -300),
				new XOffset(scene.getFirstStart(), 400 - 50),
				new YOffset(scene.getFirstStart(), 300));
		// x from start - 750 to start - 300; y from goal - 300 down to start + 300.
		gateB = new ScalarBounds(
				new XOffset(scene.getFirstStart(), -800 + 50),
				new YOffset(scene.getFirstGoal(), -300),
				new XOffset(scene.getFirstStart(), -300),
				new YOffset(scene.getFirstStart(), 300));
		// The same shape as gateA but around the first goal: x from goal - 750 to goal + 350, y
		// within 300 of the goal.
		gateC = new ScalarBounds(
				new XOffset(scene.getFirstGoal(), -800 + 50),
				new YOffset(scene.getFirstGoal(), -300),
				new XOffset(scene.getFirstGoal(), 400 - 50),
				new YOffset(scene.getFirstGoal(), 300));
		stepA = stepB = stepC = 0;
	}
	
	private boolean advanceTrackA(boolean onClick) {
		if (board.anyInsideRectFrom(trackA, 0)) {
			stepA = board.pickPoint(trackA, false, onClick) + 1;
			// A pick at index 0 yields 1 and is treated as a miss.
			if (stepA != 1) return true;
		}
		stepA = 0;
		return false;
	}
	
	private boolean advanceTrackB(boolean onClick) {
		if (board.anyInsideRectFrom(trackB, 0)) {
			stepB = board.pickPoint(trackB, false, onClick) + 1;
			if (stepB != 1) return true;
		}
		stepB = 0;
		return false;
	}
	
	private boolean advanceTrackC(boolean onClick) {
		if (board.anyInsideRectFrom(trackC, 0)) {
			stepC = board.pickPoint(trackC, true, onClick) + 1;
			if (stepC != 1) return true;
		}
		stepC = 0;
		return false;
	}
	
	// Checks the gate belonging to the first track not yet reached.
	private boolean gateOpen() {
		// For example, trackA picked at index 3 leaves stepA 4, so gateB is tested on points from
		// index 4 onward.
		return stepA == 0 ? board.hitsRectFrom(gateA, 0)
				: stepB == 0 ? board.hitsRectFrom(gateB, stepA)
				: stepC == 0 ? board.hitsRectFrom(gateC, stepB)
				: false;
	}
	
	@Override
	public int update(float dx, boolean onClick) {
		Animator next;
		// Because of the else-if order, each track is tried only after the one before it succeeds.
		// Later step fields keep their old values when an earlier track fails, but gateOpen tests
		// stepA first.
		if (gateOpen()) {
			next = undoState;
		} else if (!advanceTrackA(onClick)) {
			next = drawFull;
		} else if (!advanceTrackB(onClick)) {
			next = drawMid;
		} else if (!advanceTrackC(onClick)) {
			next = drawEnd;
		} else {
			next = playState;
		}

		// A restart happens only when the shown prompt changes, so progress between frames does
		// not replay the animation.
		if (current != next) {
			current = next;
			current.restart(dx);
		}
		return current.update(dx);
	}
}
