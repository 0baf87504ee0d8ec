/*
 * Fetches one page of online levels in the background and adds it to the list on the UI thread.
 * onPreExecute records how many levels were added since the adapter was created, and that count
 * becomes the fetch offset. The sort key is chosen from activity.sortOption. Fetched levels are
 * marked in LevelsDatabase before display. displayResults adds the new rows, sets the text of the
 * trailing row and selects the checked row again.
 */
package sybebex.levels;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

import sybebex.ninjatactics.R;

class LoadLevelsTask extends AsyncTask<Void, Void, Void>{
	
	final LevelsActivity activity;
	private int previousCount;
	private ArrayList fetched;
	
	LoadLevelsTask(LevelsActivity activity){
		this.activity = activity;
	}
	
    protected Void loadLevels(Void... params) {
    	
    	LevelClient manager = new LevelClient();
    	String sortString;
    	// Option 2 sorts by "name", 3 by "rating", 4 by "difficulty", and any other value, 1
    	// included, by "newest".
    	switch(activity.sortOption){
		case 2:
			sortString = "name";
			break;
		case 3:
			sortString = "rating";
			break;
		case 4:
			sortString = "difficulty";
			break;
		default: sortString = "newest";
		
		}	
    		// previousCount is the offset: the number of levels added after the adapter was
    		// created.
    		fetched = manager.loadLevels(previousCount, sortString);
    		
    		LevelsDatabase.getInstance(activity.hostActivity).markOnlineLevels(fetched);
    		
			return null;
    }
    
    /**
     * Adds the loaded levels, updates the loading text
     * and reselects the checked level.
     */
    protected void displayResults(Void result){
    	// With sort option 1 the fetched results are not shown at all; the adapter built for that
    	// option also starts with an empty loading row.
    	if (activity.sortOption != 1) {
	    	// A null result shows the connection error text in the trailing row.
	    	if(fetched == null){
	    		((LevelsAdapter)activity.levelList.getAdapter()).setLoadingText(activity.hostActivity.getString(R.string.error_connecting));	
	    	}
	    	else{
	    		// A level is added when its id is above the new-level count or is -2. With a count
	    		// of 5, id 3 is skipped, id 8 is added and a placeholder is added; id -1 is always
	    		// skipped.
	    		Iterator<LevelInfo> iter = fetched.iterator();
	    		while(iter.hasNext()){
	    			LevelInfo info = iter.next();
	    			//skip levels within the loaded range unless they are placeholders
	    			if(!((((LevelsAdapter)activity.levelList.getAdapter()).getNewLevelCount() >= info.getId())
	    					&& (info.getId() != -2))){
	    				((LevelsAdapter)activity.levelList.getAdapter()).addLevel(info);
		    			((LevelsAdapter)activity.levelList.getAdapter()).notifyDataSetChanged();
	    			}
	    		}
	    	}
	    	// If nothing was added, the empty text hides the trailing row, because getCount leaves
	    	// it out. Otherwise the loading row stays and a new scroll listener fetches the next
	    	// page.
	    	if(previousCount == ((LevelsAdapter)activity.levelList.getAdapter()).getNewLevelCount()){
	    		((LevelsAdapter)activity.levelList.getAdapter()).setLoadingText("");
	    	}
	    	else{
	    		((LevelsAdapter)activity.levelList.getAdapter()).setLoadingText(activity.hostActivity.getString(R.string.loading));
	    		activity.levelList.setOnScrollListener(new LoadMoreScrollListener(activity));
	    		
	    	}
	    	// Added rows can shift what the checked position shows, so it is selected again.
	    	activity.selectLevel(activity.levelList.getCheckedItemPosition());
	        ((LevelsAdapter)activity.levelList.getAdapter()).notifyDataSetChanged();
	    }
    }

	protected Void doInBackground(Void... params) {
		return loadLevels(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		displayResults(result);
	}
	
	@Override
	protected void onPreExecute() {
		//getCount() would also count the loading row
		previousCount = ((LevelsAdapter)activity.levelList.getAdapter()).getNewLevelCount();
	}
}
