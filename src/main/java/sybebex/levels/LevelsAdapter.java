package sybebex.levels;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sybebex.ninjatactics.R;
import sybebex.ninjatactics.UiUtils;

/**
 * Adapter for the levels list.
 */
class LevelsAdapter extends BaseAdapter{
	
    /**
     * The inflater of this adapter's context.
     */
    private LayoutInflater inflater=null;
    private ArrayList levels;
    /**
     * Marks where later-added levels begin. getNewLevelCount subtracts it from the list size.
     */
    private int initialCount;
    private String loadingText;
    
    private int selectedPosition;
    
    /**
     * Constructor.
     */
    public LevelsAdapter(Context context, ArrayList levels, int sortOption) {
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.levels = levels;
    	this.initialCount = levels.size();
    	// Sort option 1 starts with empty text, so no loading row is shown. Every other option
    	// starts with a loading row.
    	if(sortOption == 1){
    		loadingText = "";
    	}
    	else{
    		loadingText = context.getString(R.string.loading);
    	}
    	selectedPosition = 0;
    }
    
    /**
     * Returns the number of levels added after initialization.
     */
    public int getNewLevelCount(){
    	return levels.size() - initialCount;
    }
    
    /**
     * Returns the level at the given position, or a placeholder past the end of the list.
     */
    public LevelInfo getLevel(int position){
    	if(position >= levels.size()){
    		// A position at or past the end, such as the loading row, gets a fresh placeholder
    		// with id -2 instead of throwing.
    		return new LevelInfo(-2, 0, "", "", false, 0, 0, 0);
    	}
    	else{
    		return (LevelInfo) levels.get(position);
    	}
    }
    
    /**
     * Sets the text displayed in the last row of the list.
     * 
     * @param text the text, or an empty string to hide the row
     */
    public void setLoadingText(String text){
    	loadingText = text;
    }
    
    /**
     * Adds a level to the list.
     * 
     * @param level the level to be added
     */
    public void addLevel(LevelInfo level){
    	levels.add(level);
    }
    
    /**
     * Sets the highlighted position (list coordinates).
     */
    public void setSelectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
    }
    
    /**
     * Check if the level at the given position can be edited.
     * 
     * @return false if it is an online level or the item is the loading text
     */
    public boolean isCustomAt(int index){
    	// A position past the end counts as not custom.
    	return index >= levels.size() ? false : ((LevelInfo)levels.get(index)).isCustom();
    }
    
    /**
     * Checks if the level at the given position is a placeholder.
     */
    public boolean isPlaceholderAt(int index){
    	// A position past the end counts as a placeholder.
    	return index >= levels.size() ? true : ((LevelInfo)levels.get(index)).isPlaceholder();
    }
    
    /**
     * Removes a custom level.
     */
    public void removeCustomLevelAt(int index){
    	// The index must be inside the list, or get throws. Only custom levels are removed.
    	// initialCount drops too, so getNewLevelCount stays the same.
    	if(levels.get(index) != null && ((LevelInfo)levels.get(index)).isCustom()){
    		
    		levels.remove(index);
    		initialCount--;
    	}
    }
    
	@Override
	public int getCount() {
		// Non-empty loading text adds one extra row after the levels.
		return loadingText.length() > 0 ? levels.size() + 1 : levels.size();
	}

	@Override
	public Object getItem(int position) {
		return getLevel(position);
		
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // Reuses a recycled row when one is given, and inflates a new row only otherwise.
        if(convertView==null){
            vi = inflater.inflate(R.layout.levelinfo, null);
        }
        
        if(position == selectedPosition){
        	vi.setBackgroundColor(UiUtils.orange);
        }
        else{
        	vi.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView title = (TextView)vi.findViewById(R.id.name);
        TextView rating = (TextView)vi.findViewById(R.id.rating);
        TextView difficulty = (TextView)vi.findViewById(R.id.difficulty);
        
        // The row at index size exists only when getCount added the loading row.
        if(position == levels.size()){//loading item
        	title.setText(loadingText);
            rating.setText("");
            difficulty.setText("");
            title.setTextColor(Color.BLACK);
            rating.setTextColor(Color.BLACK);
            difficulty.setTextColor(Color.BLACK);
        }
        else{	
        	//no rating and difficulty for custom levels
        	title.setText(((LevelInfo)levels.get(position)).getName());
        	if(((LevelInfo)levels.get(position)).isCustom() ){
        		rating.setText("-");
                difficulty.setText("-/-");
        	}
        	else{
        		rating.setText(((LevelInfo)levels.get(position)).getRatingText());
                difficulty.setText(((LevelInfo)levels.get(position)).getDifficultyText());
        	}
        
        	if(((LevelInfo)levels.get(position)).isCompleted()){
        		title.setTextColor(UiUtils.darkGreen);
        		rating.setTextColor(UiUtils.darkGreen);
        		difficulty.setTextColor(UiUtils.darkGreen);
        	}
        	else{
        		title.setTextColor(Color.BLACK);
        		rating.setTextColor(Color.BLACK);
        		difficulty.setTextColor(Color.BLACK);
        	}
        }
        return vi;
	}
}
