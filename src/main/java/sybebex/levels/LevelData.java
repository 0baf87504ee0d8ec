/*
 * Holds the object locations of one level as lists of Point2, together with the map size and an
 * optional center. One constructor parses them from a JSON level string, and the other takes lists
 * that are already built. The get*Sprites methods turn each list into new Sprite objects, using
 * the context saved by the JSON constructor and a type code fixed per getter. getCenterX and
 * getCenterY choose a view center: the stored center first, then the first start point, then the
 * middle of the map. The plain getters return the internal lists themselves.
 */
package sybebex.levels;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sybebex.buttons.Sprite;
import sybebex.game.Point2;
import sybebex.game.Point3;

/**
 * The contents of a level. Stores the object locations and the map size.
 */
public class LevelData {

	/**
	 * Only the JSON constructor sets this, so after the list constructor it is null, and every
	 * get*Sprites call then passes null to Sprite.
	 */
	private Context context;
	/**
	 * Raw lists: the JSON constructor fills them with Point2, and the getters cast their elements
	 * to Point2.
	 */
	private final ArrayList starts;
	private final ArrayList platforms;
	
	private final ArrayList ladders;
	private final ArrayList enemies;
	private final ArrayList diamonds;
	private final ArrayList stars;
	private final ArrayList ropes;
	private final ArrayList blocks;
	/**
	 * Each entry is Point3(i, i), which ties rope i to block i by their shared position in the two
	 * lists.
	 */
	private final ArrayList pairs;
	private int width;
	private int height;
	/**
	 * Zero means no center was given, so a stored center of x = 0 cannot be told apart and
	 * getCenterX falls back.
	 */
	private int centerX;
	
	private int centerY;

	/**
	 * The arrays "starts", "platforms", "ladders", "enemies", "diamonds", "stars", "ropes",
	 * "blocks" and "maps" are all required, and each element needs integer "x" and "y"; any
	 * missing key throws JSONException. An empty array just gives an empty list.
	 */
	public LevelData(String levelString, Context edContext)
			throws JSONException {
		context = edContext;
		starts = new ArrayList();
		platforms = new ArrayList();
		ladders = new ArrayList();
		enemies = new ArrayList();
		diamonds = new ArrayList();
		stars = new ArrayList();
		ropes = new ArrayList();
		blocks = new ArrayList();
		pairs = new ArrayList();
		
		JSONObject json = new JSONObject(levelString);
		JSONArray jsonArray = json.getJSONArray("starts");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			starts.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		
		jsonArray = json.getJSONArray("platforms");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			platforms.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		jsonArray = json.getJSONArray("ladders");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			ladders.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		jsonArray = json.getJSONArray("enemies");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			enemies.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		jsonArray = json.getJSONArray("diamonds");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			diamonds.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		jsonArray = json.getJSONArray("stars");
		for(int i = 0; i < jsonArray.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			stars.add(new Point2(starting.getInt("x"), starting.getInt("y")));
		}
		jsonArray = json.getJSONArray("ropes");
		JSONArray blocksJSON = json.getJSONArray("blocks");
		// Stops at the shorter of the two arrays, so the lists stay the same length: with 3 ropes
		// and 2 blocks, only 2 of each are kept.
		for(int i = 0; i < jsonArray.length() && i < blocksJSON.length(); i= i+1) {
			
			JSONObject starting = jsonArray.getJSONObject(i);
			ropes.add(new Point2(starting.getInt("x"), starting.getInt("y")));
			starting = blocksJSON.getJSONObject(i);
			blocks.add(new Point2(starting.getInt("x"), starting.getInt("y")));
			pairs.add(new Point3(i, i));
		}
		
		// Only the first entry of "maps" is read; an empty "maps" array makes getJSONObject(0)
		// throw JSONException.
		JSONObject size = json.getJSONArray("maps").getJSONObject(0);
		width = size.getInt("x");
		height = size.getInt("y");
		
		centerX = 0;
		centerY = 0;
		// "centers" is optional; when it is missing or empty, both center values stay 0.
		if(json.has("centers")){
			JSONArray centerArray = json.getJSONArray("centers");
			
			if(centerArray.length() > 0){
				JSONObject center = centerArray.getJSONObject(0);
				centerX = center.getInt("x");
				centerY = center.getInt("y");
			}
		}
		

	}

	/**
	 * Stores the given list references without copying them, leaves context null, and leaves the
	 * center at 0 so the center getters fall back.
	 */
	public LevelData(ArrayList starts, ArrayList platforms, ArrayList ladders,
			ArrayList enemies, ArrayList diamonds, ArrayList stars, ArrayList ropes, ArrayList blocks, ArrayList pairs,
			int width, int height) {
		super();
		this.starts = starts;
		this.platforms = platforms;
		this.ladders = ladders;
		this.enemies = enemies;
		this.diamonds = diamonds;
		this.stars = stars;
		this.ropes = ropes;
		this.blocks = blocks;
		this.pairs = pairs;
		this.width = width;
		this.height = height;
		
		centerX = 0;
		centerY = 0;
	}
	
	/**
	 * Each call builds new Sprite objects at the stored coordinates; the sibling getters below
	 * differ only in their list and in the type code they pass.
	 */
	public ArrayList getStartSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = starts.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(29, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	public ArrayList getPlatformSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = platforms.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(33, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getLadderSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = ladders.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(30, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getEnemySprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = enemies.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(32, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getDiamondSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = diamonds.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(28, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getStarSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = stars.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(35, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getRopeSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = ropes.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(36, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public ArrayList getBlockSprites(){
		ArrayList sprites = new ArrayList();
		Iterator<Point2> iter = blocks.iterator();
		while(iter.hasNext()){
			Point2 loc = iter.next();
			sprites.add(new Sprite(37, loc.getX(), loc.getY(), context));
		}
		return sprites;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	/**
	 * Order of choice: a nonzero stored center, then the x of the first start, then width / 2. For
	 * example, width 15 with no starts and center 0 gives 7.
	 */
	public int getCenterX(){
		if(centerX != 0){
			return centerX;
		}
		else if(!starts.isEmpty()){
			return ((Point2) starts.get(0)).getX();
		}
		else{
			return width / 2;
		}
	}
	
	/**
	 * Same order as getCenterX: height 9 with no starts and center 0 gives 4 by integer division.
	 */
	public int getCenterY(){
		if(centerY != 0){
			return centerY;
		}
		else if(!starts.isEmpty()){
			return ((Point2) starts.get(0)).getY();
		}
		else{
			return height / 2;
		}
	}

	/**
	 * Returns the live list, so any change a caller makes to it changes this level.
	 */
	public ArrayList getStarts() {
		return starts;
	}

	public ArrayList getPlatforms() {
		return platforms;
	}

	public ArrayList getLadders() {
		return ladders;
	}

	public ArrayList getEnemies() {
		return enemies;
	}

	public ArrayList getDiamonds() {
		return diamonds;
	}

	public ArrayList getStars() {
		return stars;
	}
	
	public ArrayList getRopes() {
		return ropes;
	}
	
	public ArrayList getBlocks() {
		return blocks;
	}
	
	public ArrayList getPairs() {
		return pairs;
	}

}
