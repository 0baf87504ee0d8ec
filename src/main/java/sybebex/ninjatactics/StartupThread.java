/*
 * Starts StartupRunnable in parallel, loads SoundManager on this thread, then signals SyncHandler
 * without waiting for the bitmap or database work.
 */
package sybebex.ninjatactics;

class StartupThread extends Thread
{
	final HomeActivity activity;

	StartupThread(HomeActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Thread startupThread = new Thread(new StartupRunnable(this));
		startupThread.start();
		SoundManager.getInstance(activity.activity);
		activity.handler.sendEmptyMessage(0);
	}
}
