/*
 * Runs on its own thread so that the first getInstance calls for BitmapCache and LevelsDatabase
 * happen off the UI thread.
 */
package sybebex.ninjatactics;

import sybebex.levels.LevelsDatabase;

class StartupRunnable implements Runnable
{
	final StartupThread thread;

	StartupRunnable(StartupThread thread)
	{
		this.thread = thread;
	}

	public void run()
	{
		BitmapCache.getInstance(thread.activity.activity);
		LevelsDatabase.getInstance(thread.activity.activity);
	}
}
