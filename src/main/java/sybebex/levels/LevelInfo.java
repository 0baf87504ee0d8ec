package sybebex.levels;

/**
 * Information about a level that is used to display it in the level list.
 */
public class LevelInfo {
	
	private final int id;
	private final int index;
	private final String levelString;
	private String name;
	private boolean completed;
	private int rating;
	/**
	 * Solved and total counts are fixed. Only the name, rating and completed flag change after
	 * construction.
	 */
	private final int solvedCount;
	private final int totalCount;

	/**
	 * Constructor.
	 * 
	 * @param id -1 for custom levels, -2 for placeholders
	 * @param index the level index
	 * @param level the level contents stored as a string
	 * @param name the level name
	 * @param completed whether the level has been completed
	 * @param rating the number of up votes minus the number of down votes
	 * @param solved first part of the difficulty text
	 * @param total second part of the difficulty text
	 */
	public LevelInfo(int id, int index, String level, String name,
			boolean completed, int rating, int solved, int total) {
		this.id = id;
		this.index = index;
		levelString = level;
		this.name = name;
		this.completed = completed;
		this.rating = rating;
		solvedCount = solved;
		totalCount = total;
	}

	/**
	 * Returns the level's id.
	 * 
	 * @return -1 for custom levels,
	 *  -2 for placeholders,
	 *  otherwise the id of the online level.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Updates the rating.
	 * 
	 * @param change the number to add to the current rating, negative numbers are subtracted
	 */
	public void addRating(int change){
		// The rating has no bounds and can go below zero.
		this.rating += change;
	}
	
	/**
	 * Updates the level name.
	 * 
	 * @param newName the new name
	 */
	public void setName(String newName) {
		name = newName;
	}
	
	/**
	 * Returns the level index.
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the level contents. 
	 */
	public String getLevelString() {
		return levelString;
	}
	
	/**
	 * Returns the level name. 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Whether the player has completed the level. 
	 */
	public boolean isCompleted(){
		return completed;
	}
	
	/**
	 * Marks the level as completed. 
	 */
	public void markCompleted(){
		completed = true;
	}
	
	/**
	 * Returns the rating as text. 
	 */
	public String getRatingText(){
		// For example, a rating of -3 gives "-3".
		return "" + rating;
	}
	
	/**
	 * Returns the difficulty (solved / total) as text.
	 */
	public String getDifficultyText(){
		// For example, solved 4 and total 10 give "4/10". No division happens, so a total of 0 is
		// allowed.
		return "" + solvedCount + "/" + totalCount;
	}
	
	/**
	 * Returns true if the level is custom.
	 */
	public boolean isCustom(){
		// Any id other than -1 or -2 is an online level, so it is neither custom nor a
		// placeholder.
		return id == -1;
	}
	
	/**
	 * Returns true if the level is only a placeholder.
	 */
	public boolean isPlaceholder(){
		return id == -2;
	}
}
