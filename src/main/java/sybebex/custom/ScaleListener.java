/*
 * Applies pinch gestures to the editor's zoom, multiplying by each step's scale factor and
 * clamping to 0.06 to 1 before asking for a redraw.
 */
package sybebex.custom;

import android.view.ScaleGestureDetector;

class ScaleListener extends
		ScaleGestureDetector.SimpleOnScaleGestureListener {
	final GameView gameView;

	ScaleListener(GameView view) {
		gameView = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		gameView.zoom *= detector.getScaleFactor();
		gameView.zoom = Math.max(0.06f, Math
				.min(gameView.zoom, 1f));
		gameView.invalidate();
		return true;
	}
};
