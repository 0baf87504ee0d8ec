/*
 * Turns a named level's LevelData into scene objects for GameScene. Each getter maps one list of
 * Point2 positions, in order, to new objects bound to the context, and getLinks joins rope and
 * block positions into Link pairs. Every call builds fresh objects, so calling a getter twice
 * yields separate instances. A JSONException from building LevelData passes out of the
 * constructor.
 */
package sybebex.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import sybebex.levels.LevelData;
import sybebex.buttons.Bomber;
import sybebex.buttons.Bonus;
import sybebex.buttons.Hook;
import sybebex.buttons.Link;
import sybebex.buttons.Platform;
import sybebex.buttons.Sprite;
import sybebex.buttons.Target;

class LevelLoader {
	private final Context context;
	private LevelData levelData;

	public LevelLoader(Context ctx, String name) throws JSONException {
		context = ctx;
		levelData = new LevelData(name, ctx);
	}

	public ArrayList getStarts() {
		ArrayList positions = levelData.getStarts();
		ArrayList starts = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			starts.add(new Sprite(29, pos.getX(), pos.getY(), context));
		}
		return starts;
	}

	public ArrayList getPlatforms() {
		ArrayList positions = levelData.getPlatforms();
		ArrayList platforms = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			platforms.add(new Sprite(33, pos.getX(), pos.getY(), context));
		}
		return platforms;
	}

	public ArrayList getLadders() {
		ArrayList positions = levelData.getLadders();
		ArrayList ladders = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			ladders.add(new Sprite(30, pos.getX(), pos.getY(), context));
		}
		return ladders;
	}

	public ArrayList getEnemies() {
		ArrayList positions = levelData.getEnemies();
		ArrayList enemies = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			enemies.add(new Target(pos.getX(), pos.getY(), context));
		}
		return enemies;
	}

	public ArrayList getDiamonds() {
		ArrayList positions = levelData.getDiamonds();
		ArrayList diamonds = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			diamonds.add(new Bomber(pos.getX(), pos.getY(), context));
		}
		return diamonds;
	}

	public ArrayList getStars() {
		ArrayList positions = levelData.getStars();
		ArrayList stars = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			stars.add(new Bonus(pos.getX(), pos.getY(), context));
		}
		return stars;
	}

	// Each pair holds indices into the rope and block position lists.
	public ArrayList getLinks() {
		ArrayList ropes = levelData.getRopes();
		ArrayList blocks = levelData.getBlocks();
		ArrayList pairs = levelData.getPairs();
		ArrayList links = new ArrayList();
		// Links are built only when the rope, block and pair counts all match; any mismatch
		// returns an empty list, leaving the level without ropes or blocks.
		if (ropes.size() == pairs.size() && blocks.size() == pairs.size()) {
			Iterator itr = pairs.iterator();
			while (itr.hasNext()) {
				// For example, pair (2, 0) joins rope 2 with block 0. An index outside its list
				// throws IndexOutOfBoundsException, and a repeated index gives separate Hooks at
				// one position.
				Point3 item = (Point3) itr.next();
				// The same Hook instance goes into both the Platform and the Link, so each rope in
				// GameScene acts on its paired block.
				Hook hook = new Hook(
						((Point2) blocks.get(item.y)).getX(),
						((Point2) blocks.get(item.y)).getY(), context);
				Platform top = new Platform(
						((Point2) ropes.get(item.x)).getX(),
						((Point2) ropes.get(item.x)).getY(), hook, context);
				// GameScene splits each Link into its ropes and blocks lists at the same index,
				// which keeps the pair aligned.
				links.add(new Link(top, hook));
			}
		}
		return links;
	}

	public int getWidth() {
		return levelData.getWidth();
	}

	public int getHeight() {
		return levelData.getHeight();
	}

	/**
	 * GameScene uses this value as the start point it centres the view on.
	 */
	public int getStartX() {
		return levelData.getCenterX();
	}

	public int getStartY() {
		return levelData.getCenterY();
	}
}
