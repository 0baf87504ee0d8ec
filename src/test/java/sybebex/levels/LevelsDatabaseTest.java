/*
 * Checks how LevelData parses level JSON and how LevelsDatabase stores, reloads, names and exports
 * levels. The points and pairs helpers flatten lists into strings such as "1100,100 1300,100 ", so
 * each whole list compares in one assertion. Every test builds LevelData from ROPES_AND_BLOCKS and
 * compares what comes back through parsing, saving and loading, or buildPostParams.
 */
package sybebex.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybebex.game.Point2;
import sybebex.game.Point3;
import sybebex.ninjatactics.TestHost;

/** Storing levels and reading level JSON. */
@RunWith(RobolectricTestRunner.class)
public class LevelsDatabaseTest {
    /**
     * Has three ropes but only two blocks, so pairing stops at two. Every other kind has one item,
     * and there is no centers key.
     */
    private static final String ROPES_AND_BLOCKS = "{\"starts\": [{\"x\": 100, \"y\": 200}],"
            + " \"platforms\": [{\"x\": 100, \"y\": 400}], \"ladders\": [{\"x\": 300, \"y\": 200}],"
            + " \"enemies\": [{\"x\": 500, \"y\": 200}], \"diamonds\": [{\"x\": 700, \"y\": 200}],"
            + " \"stars\": [{\"x\": 900, \"y\": 200}],"
            + " \"ropes\": [{\"x\": 1100, \"y\": 100}, {\"x\": 1300, \"y\": 100},"
            + " {\"x\": 1500, \"y\": 100}],"
            + " \"blocks\": [{\"x\": 1100, \"y\": 300}, {\"x\": 1300, \"y\": 300}],"
            + " \"maps\": [{\"x\": 2846, \"y\": 1599}]}";
    private Context context;
    private LevelsDatabase database;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
        database = LevelsDatabase.getInstance(context);
    }

    /**
     * Takes the raw lists LevelData returns and casts every element to Point2, so any other
     * element type throws ClassCastException.
     */
    private static String points(ArrayList list) {
        StringBuilder text = new StringBuilder();
        for (Object point : list) {
            text.append(((Point2) point).getX()).append(',').append(((Point2) point).getY()).append(' ');
        }
        return text.toString();
    }

    /**
     * Writes each Point3 as x-y; a Point3 with x 1 and y 1 becomes "1-1 ".
     */
    private static String pairs(ArrayList list) {
        StringBuilder text = new StringBuilder();
        for (Object pair : list) {
            text.append(((Point3) pair).x).append('-').append(((Point3) pair).y).append(' ');
        }
        return text.toString();
    }

    @Test
    public void ropesAndBlocksAreReadInPairsUpToTheShorterListAndCentersAreOptional()
            throws Exception {
        LevelData level = new LevelData(ROPES_AND_BLOCKS, context);
        // The third rope at 1500,100 is dropped because no third block matches it, and the pairs
        // link index 0 to 0 and 1 to 1.
        assertEquals("1100,100 1300,100 ", points(level.getRopes()));
        assertEquals("1100,300 1300,300 ", points(level.getBlocks()));
        assertEquals("0-0 1-1 ", pairs(level.getPairs()));
        // without centers the first start is the centre
        assertEquals(100, level.getCenterX());
        assertEquals(200, level.getCenterY());
        // A centers list inserted before maps overrides the start-based centre, moving it from 100
        // to 1400.
        LevelData centred = new LevelData(ROPES_AND_BLOCKS.replace("\"maps\"",
                "\"centers\": [{\"x\": 1400, \"y\": 800}], \"maps\""), context);
        assertEquals(1400, centred.getCenterX());
        try {
            // Renaming the stars key to suns removes it, and a missing required key raises
            // JSONException.
            new LevelData(ROPES_AND_BLOCKS.replace("\"stars\"", "\"suns\""), context);
            fail("a level without stars is refused");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void aSavedLevelLoadsBackWithItsRopesBlocksAndLinks() throws Exception {
        LevelData saved = new LevelData(ROPES_AND_BLOCKS, context);
        assertTrue(database.saveLevel(saved, "Bridge"));
        int id = database.findLevelId("Bridge");
        LevelData loaded = database.loadLevelData(id);
        assertEquals(points(saved.getStarts()), points(loaded.getStarts()));
        assertEquals(points(saved.getRopes()), points(loaded.getRopes()));
        assertEquals(points(saved.getBlocks()), points(loaded.getBlocks()));
        assertEquals(pairs(saved.getPairs()), pairs(loaded.getPairs()));
        // The width comes from the maps entry's x value, 2846.
        assertEquals(2846, loaded.getWidth());
        assertTrue(database.hasDiamonds(id));
        assertFalse(database.isBeaten(id));

        // what is sent to the server reads back as the same level
        ArrayList params = database.buildPostParams(id);
        // Param 0 holds the name and param 1 the level JSON. Parsing that JSON again must give the
        // same platforms, ladders, enemies, stars and pairs.
        assertEquals("Bridge", ((BasicNameValuePair) params.get(0)).getValue());
        LevelData sent = new LevelData(((BasicNameValuePair) params.get(1)).getValue(), context);
        assertEquals(points(saved.getPlatforms()) + points(saved.getLadders())
                + points(saved.getEnemies()) + points(saved.getStars()),
                points(sent.getPlatforms()) + points(sent.getLadders())
                + points(sent.getEnemies()) + points(sent.getStars()));
        assertEquals(pairs(saved.getPairs()), pairs(sent.getPairs()));
    }

    @Test
    public void savedNamesLoseQuotesAndColonsAndATakenNameIsRefused() throws Exception {
        LevelData level = new LevelData(ROPES_AND_BLOCKS, context);
        // Saving drops quotes and apostrophes and turns colons into hyphens: Cave's "deep": 1 is
        // stored as Caves deep- 1.
        assertTrue(database.saveLevel(level, "Cave's \"deep\": 1"));
        assertTrue(database.findLevelId("Caves deep- 1") != -1);
        // The cleaned name is refused, and so is a raw name that cleans to it, so only one level
        // is ever stored.
        assertFalse(database.saveLevel(level, "Caves deep- 1"));
        assertFalse(database.saveLevel(level, "Caves \"deep\"- 1"));
        assertEquals(1, database.getAllLevels().size());
    }
}
