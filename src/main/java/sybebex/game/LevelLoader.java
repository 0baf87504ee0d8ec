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

/**
 * Turns LevelData position lists into game objects. Each getter builds fresh instances on every
 * call, so calling one twice gives two separate sets.
 */
class LevelLoader {
	private final Context context;
	private LevelData levelData;

	/**
	 * Level parsing happens here, so a malformed level fails at construction with JSONException.
	 */
	public LevelLoader(Context ctx, String name) throws JSONException {
		context = ctx;
		levelData = new LevelData(name, ctx);
	}

	public ArrayList getBlocks() {
		ArrayList positions = levelData.getStarts();
		ArrayList balls = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			balls.add(new Sprite(29, pos.getX(), pos.getY(), context));
		}
		return balls;
	}

	public ArrayList getTargets() {
		ArrayList positions = levelData.getPlatforms();
		ArrayList walls = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			walls.add(new Sprite(33, pos.getX(), pos.getY(), context));
		}
		return walls;
	}

	public ArrayList getSources() {
		ArrayList positions = levelData.getLadders();
		ArrayList bumpers = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			bumpers.add(new Sprite(30, pos.getX(), pos.getY(), context));
		}
		return bumpers;
	}

	public ArrayList getObstacles() {
		ArrayList positions = levelData.getEnemies();
		ArrayList pickups = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			pickups.add(new Target(pos.getX(), pos.getY(), context));
		}
		return pickups;
	}

	public ArrayList getTriggers() {
		ArrayList positions = levelData.getDiamonds();
		ArrayList goals = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			goals.add(new Bomber(pos.getX(), pos.getY(), context));
		}
		return goals;
	}

	public ArrayList getMovers() {
		ArrayList positions = levelData.getStars();
		ArrayList spikes = new ArrayList();
		Iterator itr = positions.iterator();
		while (itr.hasNext()) {
			Point2 pos = (Point2) itr.next();
			spikes.add(new Bonus(pos.getX(), pos.getY(), context));
		}
		return spikes;
	}

	// Each pair holds indices into the rope and block position lists.
	public ArrayList getLinks() {
		ArrayList positions = levelData.getRopes();
		ArrayList barriers = levelData.getBlocks();
		ArrayList pairs = levelData.getPairs();
		ArrayList switches = new ArrayList();
		// If the three lists differ in length, no links are built at all and the level loads
		// without them.
		if (positions.size() == pairs.size() && barriers.size() == pairs.size()) {
			Iterator itr = pairs.iterator();
			while (itr.hasNext()) {
				Point3 item = (Point3) itr.next();
				// The same Hook instance goes into both the Platform and the Link, so each switch
				// in GameScene acts on its paired link.
				Hook hook = new Hook(
						((Point2) barriers.get(item.y)).getX(),
						((Point2) barriers.get(item.y)).getY(), context);
				Platform top = new Platform(
						((Point2) positions.get(item.x)).getX(),
						((Point2) positions.get(item.x)).getY(), hook, context);
				// GameScene splits each Link into its switches and links lists at the same index,
				// which keeps the pair aligned.
				switches.add(new Link(top, hook));
			}
		}
		return switches;
	}

	public int getWidth() {
		return levelData.getWidth();
	}

	public int getHeight() {
		return levelData.getHeight();
	}

	public int getStartX() {
		return levelData.getCenterX();
	}

	public int getStartY() {
		return levelData.getCenterY();
	}
}
