package sybebex.levels;

class LoadMoreScrollListener extends EndlessScrollListener{
		
	final LevelsActivity activity;
	
	LoadMoreScrollListener(LevelsActivity activity){
		this.activity = activity;
	}
	
    /**
     * Each call starts a new task that fetches from the current count of added levels.
     */
    public void onLoadMore() {
        // Do the task to load more items.
    	new LoadLevelsTask(activity).execute();
    }
}
