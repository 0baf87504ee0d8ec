package sybebex.game;

import android.view.ScaleGestureDetector;

/**
 * This class identifies whether the current motion enacted on the screen is a scale or not. If the
 * motion is detected to be a scale, the scale will be adjusted.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final GameView view;
	
	ScaleListener(GameView v) {
		this.view = v;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Zooming is ignored in paused mode (2).
		if(view.gameScene.getMode() != 2) {
			// Multiplied, then clamped to 0.06–1.0. For example, 0.9 × 1.2 = 1.08 becomes 1.0.
			view.scale *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			view.scale = Math.max(0.06f, Math.min(view.scale, 1.0f));
			if (view.levelLogic != null) {
				view.levelLogic.advance(view.scale);
			}

			// Cancels any drag so a pinch does not also move scene objects.
			view.gameScene.cancelDrag();

			view.invalidate();
		}
		return true;
	}
}
