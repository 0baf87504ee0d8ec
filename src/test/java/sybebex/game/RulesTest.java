/*
 * Robolectric tests of single game rules, built from sprites and managers with no activity: a
 * walker standing on a platform or falling, a shot fired by a hit walker and its projectile taking
 * out a target, and path nodes being inserted, deleted and undone.
 */
package sybebex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybebex.buttons.Projectile;
import sybebex.buttons.Sprite;
import sybebex.buttons.Target;
import sybebex.buttons.Walker;
import sybebex.draw.PathManager;
import sybebex.trail.Path2;
import sybebex.trail.TrailManager;
import sybebex.ninjatactics.TestHost;

/** The rules a level rests on: standing and falling, shots and their targets, path nodes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
    }

    /**
     * Puts a walker at (1000, 1000) with a path made from a sprite at the same point. It runs the
     * given number of think frames with only the platforms list filled, then returns the walker's
     * final y.
     */
    private double yAfter(ArrayList platforms, int frames) {
        Walker walker = new Walker(context);
        walker.moveBy(1000, 1000);
        PathManager path = new PathManager(new Sprite(29, 1000, 1000, context), context);
        for (int frame = 0; frame < frames; frame++) {
            walker.think(path, platforms, new ArrayList(), new ArrayList(), new ArrayList());
        }
        return walker.getY();
    }

    @Test
    public void aWalkerStandsOnAPlatformAndFallsWhereThereIsNone() {
        ArrayList platform = new ArrayList(Arrays.asList(new Sprite(33, 1000, 1200, context)));
        // With a platform at y 1200 the walker rests at 1002 after 30 frames; with no platform it
        // ends up below 1200.
        assertEquals(1002, yAfter(platform, 30), 0.001);
        assertTrue(yAfter(new ArrayList(), 30) > 1200);
    }

    @Test
    public void aShotFiresWhenAHitWalkerReachesItAndItsProjectileTakesOutTheTarget() {
        TrailManager board = new TrailManager();
        board.begin(1000, 1000, context);
        Walker walker = new Walker(context);
        walker.moveBy(1000, 1000);
        ArrayList walkers = new ArrayList(Arrays.asList(walker));
        // No shot is fired while the walker is unhit. A hit walker yields one line and has its hit
        // flag cleared, so the next search finds nothing.
        assertNull(board.findHitTarget(walkers));
        walker.hit();
        Path2 line = board.findHitTarget(walkers);
        assertFalse(walker.isHit());
        assertNull(board.findHitTarget(walkers));

        // The projectile follows the returned line. The target sits at the board's current target,
        // truncated to int. Every advance must report the projectile still flying until the target
        // is collected, within 20 frames.
        Projectile projectile = new Projectile(line, context);
        Target pirate = new Target((int) board.getCurrentTarget().getX(),
                (int) board.getCurrentTarget().getY(), context);
        ArrayList flying = new ArrayList(Arrays.asList(projectile));
        for (int frame = 0; frame < 20 && pirate.isAlive(); frame++) {
            assertTrue(projectile.advance(new ArrayList(), new ArrayList()));
            pirate.collect(flying, new ArrayList());
        }
        assertFalse(pirate.isAlive());
    }

    @Test
    public void pathNodesInsertDeleteAndUndo() {
        PathManager path = new PathManager(new Sprite(29, 1000, 1000, context), context);
        assertEquals(2, path.size());
        // beginDrag at the path's own point returns 3, while a touch on empty ground, checked
        // below, returns -1.
        assertEquals(3, path.beginDrag(1000, 1000, false));
        drag(path, 1000, 1600);
        // Inserting after the drag returns 0 and grows the path from two nodes to three.
        assertEquals(0, path.insertNode(false));
        assertEquals(3, path.size());
        assertTrue(path.isLastMarker());
        assertEquals(3, path.beginDrag(1600, 1000, false));
        drag(path, 1600, 2000);
        assertEquals(0, path.insertNode(false));
        assertEquals(2000, path.lastPoint().getX(), 0.001);

        // Deleting the selected node brings the path back to three nodes, with the last at x 1600.
        path.deleteSelected(false);
        assertEquals(3, path.size());
        assertEquals(1600, path.lastPoint().getX(), 0.001);
        // a touch on nothing drops the selection; undo brings it back for the next delete
        assertEquals(-1, path.beginDrag(0, 0, false));
        assertFalse(path.hasSelection());
        assertTrue(path.restorePrevious());
        path.deleteSelected(false);
        assertEquals(2, path.size());
        assertEquals(1000, path.lastPoint().getX(), 0.001);
    }

    /**
     * Moves the selection in 50-unit steps from fromX to toX inclusive, at y 1000; for example,
     * 1000 to 1600 is 13 moves.
     */
    private void drag(PathManager path, int fromX, int toX) {
        for (int x = fromX; x <= toX; x += 50) {
            path.moveSelected(x, 1000, new ArrayList(), new ArrayList());
        }
    }
}
