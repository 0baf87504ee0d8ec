/*
 * Prompts the player to draw a path from its start to a single hitbox on the first path's goal. It
 * runs unlimited after the given delay, so Phase.tick returns its result from the second started
 * tick onward. Each update picks undo when the path has crossed the gate region, play when a point
 * inside the hitbox is picked at a nonzero index, and the draw prompt otherwise. The chosen
 * animator is restarted only when it changes.
 */
package sybebex.d.stage;

import android.content.Context;

import sybebex.d.path.Bounds;
import sybebex.d.path.Constant;
import sybebex.d.path.Hitbox;
import sybebex.d.path.ScalarBounds;
import sybebex.d.path.XOffset;
import sybebex.d.position.CenterLerpPosition;
import sybebex.d.position.Position;
import sybebex.d.script.Step;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.PathSprite;
import sybebex.game.GameScene;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;

public class SingleTrackPhase extends Phase {
	private final Animator drawState;
	
	private final Bounds gate;
	private final Hitbox track;

	public SingleTrackPhase(int delay, Sprite playSprite, Sprite undoSprite,
			GameScene scene, int x, int y, Context context) {
		super(delay, scene.getFirstPath(), playSprite, undoSprite, false, context);
		track = new Hitbox(scene.getFirstGoal(), 0, 0);
		actions.add(new Step(track.toPosition(), 0));
		// The draw prompt runs from the path center toward the goal hitbox, interpolated with the
		// given x and y.
		drawState = new PathSprite(R.string.draw,
				new Position[] { new CenterLerpPosition(board, x, y),
						track.interpolateTo(x, y) }, context);
		current = drawState;
		// Everything right of the first start minus 600, at any height.
		gate = new ScalarBounds(
				new XOffset(scene.getFirstStart(), -600),
				new Constant(Integer.MIN_VALUE),
				new Constant(Integer.MAX_VALUE),
				new Constant(Integer.MAX_VALUE));
	}
	
	private boolean advanceTrack(boolean onClick) {
		if (board.anyInsideRectFrom(track, 0)) {
			// A pick at index 0 does not count, so the path must have at least one point before
			// the hit.
			if (board.pickPoint(track, true, onClick) != 0) return true;
		}
		return false;
	}

	private boolean gateOpen() {
		return board.hitsRectFrom(gate, 0);
	}
	
	@Override
	public int update(float dx, boolean onClick) {
		Animator next;
		// The gate check comes first, so a path that strays past the gate shows undo even when the
		// track was also hit.
		if (gateOpen()) next = undoState;
		else if (advanceTrack(onClick)) next = playState;
		else next = drawState;

		// Keeps the running animator across frames unless the choice differs.
		if (current != next) {
			current = next;
			current.restart(dx);
		}
		return current.update(dx);
	}
}
