/*
 * Calls LevelClient.rateLevel on a background thread with a level id, a key and a flag. There is
 * no onPostExecute, so callers neither wait for nor see any result.
 */
package sybebex.levels;

import android.os.AsyncTask;

/**
 * Sends a level statistic (rating or download) in the background.
 */
class RatingTask extends AsyncTask<Void, Void, Void>{
	
	final LevelsActivity activity;
	
	private final int levelId;
	private final String key;
	/**
	 * Passed straight through to rateLevel; the up-vote and play handlers send true, the down-vote
	 * handler sends false.
	 */
	private final boolean markDownloaded;
	
	RatingTask(LevelsActivity activity, int levelId, String key, boolean markDownloaded){
		this.activity = activity;
		this.levelId = levelId;
		this.key = key;
		this.markDownloaded = markDownloaded;
	}
	
    protected Void sendRequest(Void... params) {
    	
    	new LevelClient().rateLevel(levelId, key, markDownloaded);
		return null;
    }

	@Override
	protected Void doInBackground(Void... params) {
		return sendRequest(params);
	}
}
