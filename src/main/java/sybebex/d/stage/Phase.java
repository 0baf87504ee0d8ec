/*
 * Base for tutorial phases: it holds the path board, the steps a subclass registers, the play and
 * undo prompts and the animator now shown. tick times the phase from construction. Until delayMs
 * passes it only waits. After that, it calls the subclass update every tick and returns -1. Once
 * limitMs passes, it sets finished and returns update's result from then on. draw shows the
 * current animator only after the start.
 */
package sybebex.d.stage;

import android.content.Context;
import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

import sybebex.d.position.OffsetPosition;
import sybebex.d.sprite.Animator;
import sybebex.d.sprite.BobbingSprite;
import sybebex.draw.PathManager;
import sybebex.ninjatactics.R;
import sybebex.buttons.Sprite;

public abstract class Phase {
	private final long delayMs;
	private final long limitMs;
	
	private final long startTime;
	private boolean started, finished;
	
	final PathManager board;
	final List actions;
	final Animator undoState;
	final Animator playState;
	Animator current;
	
	Phase(long delay, PathManager manager, Sprite playSprite,
			Sprite undoSprite, boolean limited, Context context) {
		delayMs = delay;
		// A limited phase runs 40000 ms past its delay. An unlimited one gets limit equal to
		// delay, so it is marked finished on its first started tick and returns results from the
		// next one.
		limitMs = delay + (limited ? 1000 * 10 * 4 : 0);
		board = manager;
		actions = new LinkedList();
		playState = new BobbingSprite(R.string.play,
				new OffsetPosition(playSprite), context);
		undoState = new BobbingSprite(R.string.undo,
				new OffsetPosition(undoSprite), context);
		// Both the delay and the limit count from construction, not from the first tick.
		startTime = System.currentTimeMillis();
		started = false;
	}

	public List getActions() {
		return actions;
	}

	protected abstract int update(float dx, boolean onClick);
	
	/**
	 * Only pauses the current animator; a later update decides whether to restart it.
	 */
	public void advance(float dx) {
		current.pause(dx);
	}

	public void draw(Canvas canvas) {
		if (started)
			current.draw(canvas);
	}
	
	// Returns the current animator's result once the time limit has passed, otherwise -1.
	public int tick(float dx, boolean onClick) {
		if (started) {
			int tail = update(dx, onClick);
			// Once finished, every tick returns the subclass result, and the time is no longer
			// checked.
			if (finished) return tail;
			else {
				if (System.currentTimeMillis() > startTime + limitMs) {
					finished = true;
				}
			}
		} else if (System.currentTimeMillis() > startTime + delayMs) {
			// The tick that starts the phase does not run update yet.
			started = true;
		}
		return -1;
	}
}
