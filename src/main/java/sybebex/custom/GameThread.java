package sybebex.custom;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Thread for the game.
 *
 */
class GameThread extends Thread {
	/** handle to the surface manager object we interact with */
	private final SurfaceHolder holder;
	/** pointer to the GameView */
	private final GameView gameView;
	/** whether the loop keeps running */
	private volatile boolean running;

	public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
		holder = surfaceHolder;
		this.gameView = gameView;
		running = true;
	}

	public void stopRunning() {
		running = false;
	}

	@Override
	public void run() {
		final long mTimerGap = 10000;
		// draw every frame during the first 10 seconds
		final long end = System.currentTimeMillis() + mTimerGap;
		
		// After stopRunning the loop ends and this thread is done; GameView creates a new one to
		// resume.
		while (running) {
			final long start = System.currentTimeMillis();

			// set up and draw
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				// Setup and drawing hold the view's lock, as touch handling does, so the first frame
				// builds the level on this thread and no touch changes the lists mid-frame.
				synchronized (gameView) {
					gameView.setupIfNeeded();
					boolean visible = end > start;
					gameView.drawIfVisible(c, visible);
				}
			} finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// limit to 50 FPS
			long dif = 20 + start - System.currentTimeMillis();
			if (dif > 0) {
				try {
					sleep(dif);
				} catch (final InterruptedException ex) {
				}
			}

		}
	}
}
