/*
 * Robolectric tests of the community level list, level submission and voting, run against a
 * LevelServer started in each test and closed in tearDown. LevelClient calls go to that server
 * directly, to seed levels and to read back what the app sent. LevelsActivity runs its tasks in
 * the background, and waitFor polls, idling the main looper, until their results reach the
 * adapter. With no server, the tests expect connection errors; with a server made with 2, a
 * submission gets the must-update answer.
 */
package sybebex.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sybebex.game.GameActivity;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.TestHost;

/** The community levels, against the level server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLevelsTest {
    private Context context;
    private LevelServer server;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /**
     * Form fields for one upload: name, data and a fixed user, as BasicNameValuePairs.
     */
    private static ArrayList level(String name, String data) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("data", data));
        params.add(new BasicNameValuePair("user", "guest1"));
        return params;
    }

    /**
     * Reads the first page sorted by name straight from the server and returns the named level,
     * failing the test if that page does not have it.
     */
    private LevelInfo online(String name) {
        for (Object level : new LevelClient().loadLevels(0, "name")) {
            if (((LevelInfo) level).getName().equals(name)) {
                return (LevelInfo) level;
            }
        }
        throw new AssertionError(name + " is not on the server");
    }

    /** Lets the level tasks finish on their threads and their results reach the UI thread. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 50 ms each, about five seconds, with the main looper idled after
        // each sleep. The final check fails the test if the condition never held.
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opened on a sort option as after a rotation, so no other page is loading meanwhile. */
    private LevelsActivity openSorted(int option) {
        Bundle saved = new Bundle();
        saved.putInt("last_selected_sort", option);
        LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static LevelsAdapter adapter(LevelsActivity activity) {
        return (LevelsAdapter) ((ListView) activity.findViewById(R.id.levels)).getAdapter();
    }

    @Test
    public void sortedServerLevelsLoadPageByPageAsTheListScrolls() throws Exception {
        server = new LevelServer(1);
        for (int i = 0; i < 12; i++) {
            // Twelve names, from Level L down to Level A, are added in that order, so Level A is
            // both the last added and the first by name.
            new LevelClient().addLevel(level("Level " + (char) ('L' - i), LevelsActivityTest.SMALL_LEVEL));
        }
        LevelsActivity activity = openSorted(2);
        // The first page holds 10 of the 12 levels. Scrolling to position 10 loads the next page
        // and brings the count to 12.
        waitFor(() -> adapter(activity).getNewLevelCount() == 10);
        assertEquals("Level A", adapter(activity).getLevel(0).getName());
        assertEquals("0/0", adapter(activity).getLevel(0).getDifficultyText());

        ListView list = activity.findViewById(R.id.levels);
        list.smoothScrollToPosition(10);
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> adapter(activity).getNewLevelCount() == 12);
        assertEquals("Level L", adapter(activity).getLevel(11).getName());
    }

    @Test
    public void withoutAServerTheListShowsTheConnectionError() throws Exception {
        LevelsActivity activity = openSorted(3);
        // Option 3 with no server running: the adapter's first row becomes a placeholder instead
        // of the list staying empty.
        waitFor(() -> adapter(activity).getCount() > 0
                && adapter(activity).getLevel(0).isPlaceholder());
        assertEquals("Error connecting", adapter(activity).getLevel(0).getName());
    }

    @Test
    public void anOnlineLevelReportsItsDownloadAndItsFirstWinAsksForAVote() throws Exception {
        server = new LevelServer(1);
        new LevelClient().addLevel(level("Hill", LevelsActivityTest.SMALL_LEVEL));
        LevelsActivity activity = openSorted(4);
        waitFor(() -> adapter(activity).getNewLevelCount() == 1);
        ((ListView) activity.findViewById(R.id.levels)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.play).performClick();
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, play.requestCode);
        assertEquals(GameActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(3, play.intent.getIntExtra("level_type", -1));
        // The difficulty text is wins over plays: starting play makes it 0/1, and the win below
        // makes it 1/1.
        waitFor(() -> online("Hill").getDifficultyText().equals("0/1"));

        // Result code 4 from the game counts as a win. The row is marked completed, the server
        // count goes up, and a vote dialog opens.
        shadowOf(activity).receiveResult(play.intent, 4, new Intent());
        assertTrue(adapter(activity).getLevel(0).isCompleted());
        waitFor(() -> online("Hill").getDifficultyText().equals("1/1"));
        AlertDialog vote = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.levels_rate_title),
                shadowOf(vote).getMessage().toString());
        vote.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Voting yes sets the local rating text to 1 at once, before the server is seen to have
        // it.
        assertEquals("1", adapter(activity).getLevel(0).getRatingText());
        waitFor(() -> online("Hill").getRatingText().equals("1"));

        // a second win asks nothing more
        shadowOf(activity).receiveResult(play.intent, 4, new Intent());
        // The newest dialog is still the first vote dialog, so no new one was opened.
        assertEquals(vote, ShadowAlertDialog.getLatestDialog());
    }

    /**
     * Saves the level locally, marks it beaten if asked, opens the list on option 1 and clicks
     * submit. It returns the answer dialog's message and deletes the local level, so the next call
     * with the same name starts fresh.
     */
    private String submit(String name, String json, boolean beaten) throws Exception {
        LevelsActivityTest.save(context, json, name);
        LevelsDatabase database = LevelsDatabase.getInstance(context);
        if (beaten) {
            database.markBeaten(database.findLevelId(name));
        }
        LevelsActivity activity = openSorted(1);
        activity.findViewById(R.id.submit).performClick();
        // the sending dialog gives way to the answer
        waitFor(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        String message = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()
                .toString();
        database.deleteLevel(database.findLevelId(name));
        return message;
    }

    @Test
    public void submitChecksNameDiamondAndWinBeforeSendingAnything() throws Exception {
        server = new LevelServer(1);
        // Each of these checks fails before anything is uploaded: an empty name, JSON with the
        // diamond position removed, and a level not marked beaten. The server then still has no
        // levels.
        assertEquals(context.getString(R.string.must_have_name),
                submit("", LevelsActivityTest.SMALL_LEVEL, true));
        assertEquals(context.getString(R.string.must_have_treasure), submit("Bare",
                LevelsActivityTest.SMALL_LEVEL.replace("{\"x\": 700, \"y\": 300}", ""), true));
        assertEquals(context.getString(R.string.must_be_beatable),
                submit("Fresh", LevelsActivityTest.SMALL_LEVEL, false));
        assertEquals(0, new LevelClient().loadLevels(0, "newest").size());
    }

    @Test
    public void submitShowsTheServersAnswer() throws Exception {
        server = new LevelServer(1);
        assertEquals(context.getString(R.string.level_submitted),
                submit("Peak", LevelsActivityTest.SMALL_LEVEL, true));
        LevelInfo sent = online("Peak");
        // The level read back from the server has as many diamonds as the local copy.
        assertEquals(new LevelData(LevelsActivityTest.SMALL_LEVEL, context).getDiamonds().size(),
                new LevelData(sent.getLevelString(), context).getDiamonds().size());
        // The same name a second time gets name_already_used. After the server closes, the message
        // starts with no_connection1. A server made with 2 answers must_update.
        assertEquals(context.getString(R.string.name_already_used),
                submit("Peak", LevelsActivityTest.SMALL_LEVEL, true));
        server.close();
        assertTrue(submit("Peak", LevelsActivityTest.SMALL_LEVEL, true)
                .startsWith(context.getString(R.string.no_connection1)));
        server = new LevelServer(2);
        assertEquals(context.getString(R.string.must_update),
                submit("Peak", LevelsActivityTest.SMALL_LEVEL, true));
    }

    @Test
    public void theClientMapsTheServersAnswersAndAFailedConnection() throws Exception {
        // Without a server, addLevel returns 0 and a page load returns a single placeholder level.
        assertEquals(0, new LevelClient().addLevel(level("Gap", LevelsActivityTest.SMALL_LEVEL)));
        ArrayList failed = new LevelClient().loadLevels(0, "newest");
        assertEquals(1, failed.size());
        assertTrue(((LevelInfo) failed.get(0)).isPlaceholder());

        server = new LevelServer(1);
        for (int i = 0; i < 12; i++) {
            // Each new name returns 1, and a repeated name returns -1.
            assertEquals(1, new LevelClient().addLevel(level("Gap " + i, "{}")));
        }
        assertEquals(-1, new LevelClient().addLevel(level("Gap 0", "{}")));
        // a page counts its positions on from the index asked for; the server's id is the index
        ArrayList page = new LevelClient().loadLevels(10, "newest");
        // With twelve levels newest first, Gap 1 is at position 10, so the page from 10 holds only
        // the last two.
        assertEquals(2, page.size());
        assertEquals(11, ((LevelInfo) page.get(0)).getId());
        assertEquals("Gap 1", ((LevelInfo) page.get(0)).getName());
        assertEquals(2, ((LevelInfo) page.get(0)).getIndex());

        // rateLevel is given 2, the index Gap 1 reported, and false lowers its rating to -1.
        new LevelClient().rateLevel(2, "rating", false);
        assertEquals("-1", online("Gap 1").getRatingText());
    }
}
