package sybebex.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The RenderThread handles the lower level rendering of the game. Rendering itself is done through
 * the run() method, and is synchronized on the surface holder.
 */
class RenderThread extends Thread {
	
	private final SurfaceHolder holder;
	private final GameView gameView;
	private volatile boolean running;

	/**
	 * Constructs an instance of RenderThread with references to the GameView to be rendered onto and
	 * the SurfaceHolder instance containing references to the current surface.
	 * 
	 * @param holder The SurfaceHolder gained from the current context.
	 * @param gameView The GameView that will be rendered onto.
	 */
	public RenderThread(SurfaceHolder holder, GameView gameView) {
		this.holder = holder;
		this.gameView = gameView;
		// Set here rather than in run(), so a requestStop() issued before start() makes run() exit
		// at once.
		running = true;
	}

	/**
	 * Requests the thread to stop after the current frame. Rendering can be restarted through
	 * GameView's resume().
	 */
	public void requestStop() {
		running = false;
	}

	@Override
	public void run() {
		// 20 ms per frame targets about 50 frames per second.
		final long refreshTimer = 20; // target frame time
		
		/*
		 *  Forces the scene to be drawn during the first 10 seconds after starting.
		 */
		long forceUpdate = System.currentTimeMillis() + 10000;
		
		while (running) {
			long before = System.currentTimeMillis();

			Canvas canvas = null;
			try {
				// update and draw both run under the holder lock.
				synchronized (holder) {
					canvas = holder.lockCanvas();

					gameView.update();
					
					/*
					 * Rendering occurs here. Note that all updates are done outside of the
					 * drawing method.
					 */
					long beforeDrawing = System.currentTimeMillis();
					gameView.drawIfNeeded(canvas, forceUpdate > before);
					long time = (System.currentTimeMillis() - beforeDrawing);

					// play catch up if we are running late
					while (time > refreshTimer) {
						gameView.update();
						time -= refreshTimer;
					}
				}
			}
			 finally {
				// Only a canvas that was actually locked is posted.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}

			// Sleeps out the rest of the 20 ms measured from the start of the frame; if the frame
			// ran over, it sleeps not at all.
			long waitFor = (before + refreshTimer) - System.currentTimeMillis();
			if (waitFor > 0) {
				try {
					sleep(waitFor);
				} catch (InterruptedException e) {
					// No problem. we will refresh immediately
				}
			}

		}
	}
}
