/*
 * Holds one level's scene objects and drives three modes: editing paths by touch, stepping the
 * simulation, and replaying a script. loadLevel must run first, because it creates every list and
 * the board that the other methods use, and it then scrolls the start point to the view centre.
 * Touches arrive as onTouchDown, onDrag and onTouchUp, which either scroll the whole scene or edit
 * the paths and the TrailManager board, depending on the mode and on what was hit. update moves
 * walkers along their paths, then the other objects, and launches projectiles while unavailable
 * stars outnumber launches. setMode resets all objects before switching.
 */
package sybebex.game;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import sybebex.d.script.Script;
import sybebex.draw.PathManager;
import sybebex.ninjatactics.UiUtils;
import sybebex.buttons.Bomber;
import sybebex.buttons.Bonus;
import sybebex.buttons.Hook;
import sybebex.buttons.Link;
import sybebex.buttons.Platform;
import sybebex.buttons.Projectile;
import sybebex.buttons.Sprite;
import sybebex.buttons.Target;
import sybebex.buttons.Walker;
import sybebex.trail.Path2;
import sybebex.trail.TrailManager;

/**
 * Every object position is in view coordinates, so scroll() must shift every list together. The
 * lists paths, walkers and starts are index-aligned, and so are ropes and blocks; loadLevel
 * builds them that way.
 */
public class GameScene {
	private final Context context;

	// 0 = editing paths, 1 = running the simulation, 2 = replaying a script
	private int mode = 0;

	/**
	 * True while a touch is scrolling the scene rather than editing; onDrag scrolls only while it
	 * is set, and onTouchUp and cancelDrag clear it.
	 */
	private boolean dragging = false;
	/**
	 * Touch point that the next drag delta is measured from; onDrag moves it forward by each
	 * applied scroll step.
	 */
	private int dragStartX;
	private int dragStartY;
	/**
	 * Offset from the touch to halfWidth/halfHeight at beginDrag, kept so onDrag can rebuild the
	 * drag start after halfWidth moves.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private boolean needsRecenter = false;

	private ArrayList goals;
	private ArrayList walkers;
	private ArrayList platforms;
	private ArrayList ladders;
	private ArrayList paths;
	private ArrayList enemies;
	private ArrayList projectiles;
	private ArrayList stars;
	private ArrayList ropes;
	private ArrayList starts;
	private ArrayList blocks;

	private Script listener;
	private TrailManager board;

	/**
	 * Passed to every path call that grabs, inserts, deletes or refreshes markers.
	 */
	private boolean locked = false;
	/**
	 * Projectiles launched since the last reset; countRemaining subtracts it from the unavailable
	 * stars.
	 */
	private int launchedCount = 0;
	private int levelWidth;
	private int levelHeight;
	/**
	 * Level centre in view coordinates: it starts at half the level size and moves with every
	 * scroll, so it is the reference for the drag limits.
	 */
	private int halfWidth;
	private int halfHeight;
	/**
	 * Level start point in view coordinates, also moved by every scroll.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Centre of the view, fixed from the width and height given to loadLevel.
	 */
	private int centerX;
	private int centerY;

	public GameScene(Context context) {
		this.context = context;
	}

	/**
	 * Every element must be a Sprite, or the cast throws ClassCastException.
	 */
	private void shiftPositions(ArrayList list, int dx, int dy) {
		for (int i = 0; i < list.size(); i++) {
			((Sprite) list.get(i)).setX(((Sprite) list.get(i)).getX() + dx);
			((Sprite) list.get(i)).setY(((Sprite) list.get(i)).getY() + dy);
		}
	}

	/**
	 * Clears the selection on every path except index; -1 matches no path, so it clears all of
	 * them.
	 */
	private void deactivateOthers(int index) {
		for (int i = 0; i < paths.size(); i++) {
			if (i != index) {
				((PathManager) paths.get(i)).clearSelection();
			}
		}
	}

	/**
	 * Starts a scroll drag. The touch is stored relative to the level centre, so onDrag can move
	 * the start point along with the scene; for example, a touch at 300 with halfWidth 250 stores
	 * 50.
	 */
	private void beginDrag(int startX, int startY) {
		dragging = true;
		dragStartX = startX;
		dragStartY = startY;
		dragOffsetX = startX - halfWidth;
		dragOffsetY = startY - halfHeight;
	}

	// Returns 1 if a path was grabbed, 2 if one is still selected, 0 otherwise.
	private int handleTap(int x, int y) {
		int selected = -1;
		// Walks the paths from last to first, so where paths overlap, the most recently added path
		// wins the tap.
		for (int i = paths.size() - 1; i >= 0; i--) {
			// A beginDrag result of 3 means this path took the touch; the search stops and every
			// other path loses its selection.
			if (((PathManager) paths.get(i)).beginDrag(x, y, locked)
					== 3) {
				deactivateOthers(i);
				return 1;
			}
			// Remembers the highest-index path that already has a selection; when nothing is
			// grabbed, it is the only selection kept.
			if (((PathManager) paths.get(i)).hasSelection() && selected == -1) {
				selected = i;
			}
		}
		deactivateOthers(selected);
		return selected != -1 ? 2 : 0;
	}

	/**
	 * Asks the paths, from last to first, to restore a previous state; the first that does decides
	 * the result: 1 if it is on its last marker, otherwise 2. A result of 0 means no path did.
	 */
	private int getActiveState() {
		for (int i = paths.size() - 1; i >= 0; i--) {
			if (((PathManager) paths.get(i)).restorePrevious()) {
				return ((PathManager) paths.get(i)).isLastMarker() ? 1 : 2;
			}
		}
		return 0;
	}

	/**
	 * In replay mode, returns 2 when the script's advance returns true, and 0 otherwise. In run
	 * mode, returns 1 when any walker's think reported a change, and 0 otherwise. In edit mode it
	 * does nothing and returns 0.
	 */
	public int update(float passed) {
		if (mode != 0) {
			if (mode == 2) {
				if (listener != null && listener.advance(passed, context)) {
					return 2;
				}
				return 0;
			} else if (mode == 1) {
				boolean modified = false;
				for (int i = 0; i < paths.size(); i++) {
					// think is called before the ||, so every walker is stepped even after an
					// earlier one has set modified; with modified first, short-circuiting would
					// skip the rest.
					modified = ((Walker) walkers.get(i)).think(
							(PathManager) paths.get(i), platforms, blocks, ladders, enemies) || modified;
				}
				if (needsRecenter && modified) {
					// Scrolls so that walker 0 lands at the view centre. This is only active after
					// reset() with a single start, and a manual drag turns it off.
					scroll((int) (centerX - ((Walker) walkers.get(0)).getX()), (int) (centerY
							- ((Walker) walkers.get(0)).getY()));
				}

				for (int i = 0; i < projectiles.size(); i++) {
					if (!((Projectile) projectiles.get(i)).advance(platforms, blocks)) {
						// Removing shifts later items down, so i steps back to revisit this slot
						// instead of skipping an element.
						projectiles.remove(projectiles.get(i));
						i--;
					}
				}

				for (int i = 0; i < enemies.size(); i++) {
					// When collect returns nothing, remove(null) is a no-op, because projectiles
					// only ever receives new Projectile objects.
					projectiles.remove(((Target) enemies.get(i)).collect(projectiles, blocks));
				}
				for (int i = 0; i < goals.size(); i++) {
					((Bomber) goals.get(i)).update(walkers);
				}
				for (int i = 0; i < stars.size(); i++) {
					((Bonus) stars.get(i)).collectBonus(walkers);
				}
				// Any Projectile the rope returns is taken out of the list; a null return removes
				// nothing.
				for (int i = 0; i < ropes.size(); i++) {
					Projectile burst = ((Platform) ropes.get(i)).strike(walkers, projectiles);
					projectiles.remove(burst);
				}
				for (int i = 0; i < blocks.size(); i++) {
					((Hook) blocks.get(i)).swingTo(platforms, blocks);
				}
				// A launch is allowed only while the count is positive; for example, two
				// unavailable stars and one launch leave 1, so one more may fire.
				if (countRemaining() > 0) {
					Path2 path = board.findHitTarget(walkers);
					if (path != null) {
						projectiles.add(new Projectile(path, context));
						launchedCount++;
					}
				}
				if (modified) {
					return 1;
				}
			}
		}
		return 0;
	}

	public void cancelDrag() {
		dragging = false;
	}

	public void setMode(int mode) {
		// reset runs before the mode changes, so every object is back at its loaded state
		// whichever mode is entered.
		reset();
		// Recentres on the level start unless this is a run with several starts, in which case
		// the current view is kept.
		if (mode != 1 || starts.size() <= 1) {
			scroll((centerX - offsetX), (centerY - offsetY));
		}
		if (listener != null) {
			// Needs at least one start; with an empty starts list, get(0) throws.
			listener.init(getFirstPath().firstPoint(), context);
		}
		this.mode = mode;
	}

	/**
	 * In edit mode, a tap starts a new board entry at the point and clears all path selections; in
	 * the other modes taps are ignored.
	 */
	public void onTap(int x, int y) {
		if (mode == 0) {
			board.begin(x, y, context);
			deactivateOthers(-1);
		}
	}

	/**
	 * Level pieces are painted first and projectiles after them, so projectiles cover everything
	 * listed earlier. Walkers appear only in run mode, and paths only in edit mode.
	 */
	public void draw(Canvas c) {
		for (int i = 0; i < platforms.size(); i++) {
			((Sprite) platforms.get(i)).draw(c);
		}
		for (int i = 0; i < ladders.size(); i++) {
			((Sprite) ladders.get(i)).draw(c);
		}
		for (int i = 0; i < enemies.size(); i++) {
			((Target) enemies.get(i)).draw(c);
		}
		for (int i = 0; i < goals.size(); i++) {
			((Bomber) goals.get(i)).draw(c);
		}
		for (int i = 0; i < stars.size(); i++) {
			((Bonus) stars.get(i)).draw(c);
		}
		for (int i = 0; i < ropes.size(); i++) {
			((Platform) ropes.get(i)).draw(c);
		}
		for (int i = 0; i < blocks.size(); i++) {
			((Hook) blocks.get(i)).draw(c);
		}
		for (int i = 0; i < projectiles.size(); i++) {
			((Projectile) projectiles.get(i)).draw(c);
		}
		int i;
		if (mode == 1) {
			for (i = 0; i < walkers.size(); i++) {
				((Walker) walkers.get(i)).draw(c);
			}
		} else if (mode == 0) {
			for (i = 0; i < paths.size(); i++) {
				((PathManager) paths.get(i)).draw(c);
			}
			// The board is painted between the paths and their markers, so the markers stay on top
			// of it.
			board.draw(c);
			for (i = 0; i < paths.size(); i++) {
				((PathManager) paths.get(i)).drawMarkers(c);
			}
		} else if (mode == 2 && listener != null) {
			listener.render(c);
		}
	}

	/**
	 * width and height are the view size and only set the view centre; the level size comes from
	 * the loader. Each start gets one PathManager and one Walker.
	 */
	public void loadLevel(String name, int width, int height) throws JSONException {
		LevelLoader loader = new LevelLoader(context, name);
		levelWidth = loader.getWidth();
		levelHeight = loader.getHeight();
		halfWidth = levelWidth / 2;
		halfHeight = levelHeight / 2;
		offsetX = loader.getStartX();
		offsetY = loader.getStartY();
		centerX = width / 2;
		centerY = height / 2;
		board = new TrailManager();
		projectiles = new ArrayList();
		starts = loader.getStarts();
		platforms = loader.getPlatforms();
		ladders = loader.getLadders();
		goals = loader.getDiamonds();
		enemies = loader.getEnemies();
		stars = loader.getStars();
		ropes = new ArrayList();
		blocks = new ArrayList();
		Iterator itr = loader.getLinks().iterator();
		while (itr.hasNext()) {
			Link pair = (Link) itr.next();
			ropes.add(pair.getFirst());
			blocks.add(pair.getSecond());
		}
		paths = new ArrayList();
		walkers = new ArrayList();
		for (int i = 0; i < starts.size(); i++) {
			paths.add(new PathManager((Sprite) starts.get(i), context));
			walkers.add(new Walker(context));
		}
		// Runs last because scroll walks every list and the board. It moves the start to the view
		// centre; for example, a view 800 wide and a start at x 100 shift everything by 300.
		scroll((centerX - offsetX), (centerY - offsetY));
	}

	public void setListener(Script listener) {
		this.listener = listener;
	}

	/**
	 * Stores the flag and passes it at once to each path's refreshMarkers.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		for (int i = 0; i < paths.size(); i++) {
			((PathManager) paths.get(i)).refreshMarkers(locked);
		}
	}

	/**
	 * Returns whether the move was taken as a scroll. Replay mode ignores drags. Otherwise a
	 * scroll drag comes first, then dragging the current board entry, then moving selected path
	 * points; the last two happen only in edit mode.
	 */
	public boolean onDrag(int viewSize, int ppi, int x, int y) {
		if (mode == 2) {
			return false;
		}
		if (this.dragging) {
			int dx = x - dragStartX;
			int dy = y - dragStartY;
			int scaled = UiUtils.getScaledSize(context);
			// Half the level size plus one scaled unit, with integer division before widening; for
			// example, a level 1000 wide with scaled 40 gives 480 + 40 = 520, so halfWidth ± 520
			// marks the level edges with a margin.
			double minX = (levelWidth - scaled) / 2 + scaled;
			double minY = (levelHeight - scaled) / 2 + scaled;
			// Stop scrolling once the level edge would leave the view
			if (halfWidth + minX + dx < viewSize && dx < 0 || halfWidth - minX + dx > 0 && dx > 0) {
				// The whole step on that axis is dropped, not trimmed, so a fast drag near an edge
				// stops short of it.
				dx = 0;
			}
			// ppi serves as the bottom bound here, as viewSize does for the right edge.
			if (halfHeight + minY + dy < ppi && dy < 0 || halfHeight - minY + dy > 0 && dy > 0) {
				dy = 0;
			}
			// A manual scroll ends the follow-scrolling of walker 0 until the next reset.
			needsRecenter = false;
			scroll(dx, dy);
			// Rebuilt from the moved centre, so it advances by the applied step: an offset of 50
			// and a 30-pixel scroll that moves halfWidth from 250 to 280 give 330. When a step was
			// dropped, it stays where it was.
			dragStartX = halfWidth + dragOffsetX;
			dragStartY = halfHeight + dragOffsetY;
		} else if (board.hasCurrent() && mode == 0) {
			board.dragTarget(x, y);
		} else if (mode == 0) {
			for (int i = 0; i < paths.size(); i++) {
				((PathManager) paths.get(i)).moveSelected(x, y, platforms, blocks);
			}
		}
		return dragging;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * In edit mode, a press is handled in this order: grabbing a path (the board is cleared,
	 * returns 1), then aiming the board (returns 2). Only if no path stays selected does it try
	 * undoing a board move or restoring a path state, and then start a scroll drag. Run mode
	 * always starts a scroll drag, and replay returns 0.
	 */
	public int onTouchDown(int x, int y) {
		int response = 0;
		if (mode == 0) {
			response = handleTap(x, y);
			if (response == 1) {
				board.clear();
			} else if (board.updateAim(x, y)) {
				deactivateOthers(-1);
				response = 2;
			} else if (response == 0) {
				response = board.undoMove();
				if (response == 0) {
					response = getActiveState();
				}
				beginDrag(x, y);
			}
		} else if (mode == 1) {
			beginDrag(x, y);
		}
		return response;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Every path gets insertNode even after one returns 2, and the result is 2 if any did; the
	 * board release and the end of the drag happen in every mode.
	 */
	public int onTouchUp(int x, int y) {
		int response = 0;
		for (int i = 0; i < paths.size(); i++) {
			if (((PathManager) paths.get(i)).insertNode(locked) == 2) {
				response = 2;
			}
		}
		board.releaseAt(x, y);
		dragging = false;
		return response;
	}

	/**
	 * For example, three unavailable stars and two launches give 1.
	 */
	public int countRemaining() {
		int total = 0;
		Iterator itr = stars.iterator();
		while (itr.hasNext()) {
			Bonus pos = (Bonus) itr.next();
			if (!pos.isAvailable()) {
				total++;
			}
		}
		return total - launchedCount;
	}

	/**
	 * Also moves halfWidth/halfHeight and the start offset, because the onDrag limits and
	 * setMode's recentring read them. Walkers are stepped by the paths count, which relies on the
	 * lists staying aligned.
	 */
	void scroll(int dx, int dy) {
		int i;
		halfWidth += dx;
		halfHeight += dy;
		offsetX += dx;
		offsetY += dy;
		board.shiftAll(dx, dy);
		for (i = 0; i < paths.size(); i++) {
			((Walker) walkers.get(i)).moveBy(dx, dy);
			((PathManager) paths.get(i)).shift(dx, dy);
		}
		shiftPositions(platforms, dx, dy);
		shiftPositions(ladders, dx, dy);
		for (i = 0; i < enemies.size(); i++) {
			((Target) enemies.get(i)).moveBy(dx, dy);
		}
		for (i = 0; i < goals.size(); i++) {
			((Bomber) goals.get(i)).moveBy(dx, dy);
		}
		for (i = 0; i < stars.size(); i++) {
			((Bonus) stars.get(i)).moveBy(dx, dy);
		}
		for (i = 0; i < projectiles.size(); i++) {
			((Projectile) projectiles.get(i)).moveBy(dx, dy);
		}
		for (i = 0; i < ropes.size(); i++) {
			((Platform) ropes.get(i)).moveBy(dx, dy);
		}
		for (i = 0; i < blocks.size(); i++) {
			((Hook) blocks.get(i)).moveBy(dx, dy);
		}
	}

	/**
	 * Like the other getFirst methods, this throws IndexOutOfBoundsException on an empty list.
	 */
	public Sprite getFirstGoal() {
		return (Sprite) goals.get(0);
	}

	public Sprite getFirstStart() {
		return (Sprite) starts.get(0);
	}

	public Sprite getFirstStar() {
		return (Sprite) stars.get(0);
	}

	public PathManager getFirstPath() {
		return (PathManager) paths.get(0);
	}

	public TrailManager getBoard() {
		return board;
	}

	public int countGoals() {
		return goals.size();
	}

	/**
	 * A goal counts as reached once it is no longer visible; reset shows all goals again.
	 */
	public int countGoalsReached() {
		int total = 0;
		Iterator itr = goals.iterator();
		while (itr.hasNext()) {
			Bomber pos = (Bomber) itr.next();
			if (!pos.isVisible()) {
				total++;
			}
		}
		return total;
	}

	/**
	 * Restores the level objects in place instead of reloading them: walker i goes back to start i
	 * with zero fall speed, and path i is reset.
	 */
	void reset() {
		int i;
		for (i = 0; i < enemies.size(); i++) {
			((Target) enemies.get(i)).revive();
		}
		for (i = 0; i < goals.size(); i++) {
			((Bomber) goals.get(i)).show();
		}
		for (i = 0; i < stars.size(); i++) {
			((Bonus) stars.get(i)).restore();
		}
		for (i = 0; i < ropes.size(); i++) {
			((Platform) ropes.get(i)).reload();
		}
		for (i = 0; i < blocks.size(); i++) {
			((Hook) blocks.get(i)).reset();
		}
		projectiles.clear();
		for (i = 0; i < starts.size(); i++) {
			((Walker) walkers.get(i)).setX(((Sprite) starts.get(i)).getX());
			((Walker) walkers.get(i)).setY(((Sprite) starts.get(i)).getY());
			((Walker) walkers.get(i)).setFallSpeed(0.0d);
			((Walker) walkers.get(i)).revive();
			((PathManager) paths.get(i)).reset();
		}
		launchedCount = 0;
		board.resetAll();
		// needsRecenter is only ever set here and is cleared by dragging, so follow-scrolling
		// applies to single-start levels only.
		if (starts.size() == 1) {
			needsRecenter = true;
		}
	}

	/**
	 * If the board has no current entry to remove, the selected points are deleted from every path
	 * instead. The result then comes from the first selected path's last-marker check (1 or 2).
	 * Failing that, it is 1 if a path could select its last point, otherwise 2 if the board
	 * restored an entry and 1 if not. It is 2 whenever the board still has a current entry.
	 */
	public int updateState() {
		if (!board.removeCurrent()) {
			for (int i = 0; i < paths.size(); i++) {
				((PathManager) paths.get(i)).deleteSelected(locked);
			}
		}
		for (int i = 0; i < paths.size(); i++) {
			if (((PathManager) paths.get(i)).hasSelection()) {
				return ((PathManager) paths.get(i)).isLastMarker() ? 1 : 2;
			}
		}
		if (!board.hasCurrent()) {
			for (int i = paths.size() - 1; i >= 0; i--) {
				if (((PathManager) paths.get(i)).selectLast()) {
					return 1;
				}
			}
			return board.restoreLast() ? 2 : 1;
		}
		return 2;
	}
}
