/*
 * Drives LevelsActivity under Robolectric against a real LevelsDatabase. Each test saves levels
 * with save(), opens the activity with a sort option through open(), and reads rows straight from
 * the list adapter before checking buttons, dialogs and the database. TestHost.start() in setUp
 * supplies the context. The helpers rely on open() having already idled the main looper, so the
 * list reflects the chosen sort. The play test goes further: it runs the started game with a
 * Player and feeds the game's result code back into the activity.
 */
package sybebex.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sybebex.game.GameActivity;
import sybebex.game.Player;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.TestHost;
import sybebex.ninjatactics.UiUtils;

/** The player's own levels: the list, rename, delete and playing one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class LevelsActivityTest {
    /**
     * A minimal level with one start, platform, diamond, rope and block. The stars key is present
     * but empty; LevelsDatabaseTest shows that a level with no stars key at all is refused. The
     * maps entry's x gives the level width.
     */
    static final String SMALL_LEVEL = "{\"starts\": [{\"x\": 300, \"y\": 300}],"
            + " \"platforms\": [{\"x\": 300, \"y\": 500}], \"ladders\": [], \"enemies\": [],"
            + " \"diamonds\": [{\"x\": 700, \"y\": 300}], \"stars\": [],"
            + " \"ropes\": [{\"x\": 900, \"y\": 300}], \"blocks\": [{\"x\": 1100, \"y\": 300}],"
            + " \"maps\": [{\"x\": 2846, \"y\": 1599}]}";
    private Context context;
    private LevelsDatabase database;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
        database = LevelsDatabase.getInstance(context);
    }

    /**
     * Package-level so other tests can reuse it. It fails the calling test at once if the database
     * refuses the name, for example because the name is already taken.
     */
    static void save(Context context, String json, String name) throws Exception {
        assertTrue(LevelsDatabase.getInstance(context).saveLevel(new LevelData(json, context), name));
    }

    /**
     * Idling the main looper runs whatever the spinner selection queued, so the list already shows
     * that order when the activity is returned.
     */
    private LevelsActivity open(int sortOption) {
        LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.sort)).setSelection(sortOption);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading on-screen children. It works for
     * any position, whether or not the list has laid that row out, and always shows the adapter's
     * current data.
     */
    private View row(LevelsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.levels);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * performItemClick goes through the list's own click handling, so the checked position and the
     * activity's item listener update as a real tap would; the row id passed equals the position.
     */
    private void tapRow(LevelsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.levels);
        list.performItemClick(row(activity, position), position, position);
    }

    private boolean enabled(LevelsActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    @Test
    public void mineListsOwnLevelsNewestFirstAndATapEnablesTheirActions() throws Exception {
        save(context, SMALL_LEVEL, "Alpha");
        save(context, SMALL_LEVEL, "Beta");
        // With sort option 1, Beta, saved after Alpha, is expected at row 0.
        LevelsActivity activity = open(1);
        ListView list = activity.findViewById(R.id.levels);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Beta", text(first, R.id.name));
        // A level with no ratings shows "-" for its rating and "-/-" for its difficulty.
        assertEquals("-", text(first, R.id.rating));
        assertEquals("-/-", text(first, R.id.difficulty));
        assertEquals("Alpha", text(row(activity, 1), R.id.name));

        tapRow(activity, 1);
        assertEquals(1, list.getCheckedItemPosition());
        // The checked row is painted with the orange highlight colour.
        assertEquals(UiUtils.orange, ((ColorDrawable) row(activity, 1).getBackground()).getColor());
        for (int id : new int[] {R.id.play, R.id.edit, R.id.delete, R.id.rename, R.id.submit}) {
            assertTrue(enabled(activity, id));
        }

        // a new player starting at the same time as another gets an id of their own
        context.getSharedPreferences("level_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // With level_preferences cleared, the second activity cannot reuse a stored id, so this
        // compares two freshly made ones.
        assertFalse(activity.guestId.equals(open(1).guestId));
    }

    @Test
    public void aTapOnTheLoadingRowDisablesEveryAction() throws Exception {
        save(context, SMALL_LEVEL, "Alpha");
        // Under sort option 0 with one saved level, position 1 is a row beyond that level. Tapping
        // it must leave all five action buttons disabled.
        LevelsActivity activity = open(0);
        tapRow(activity, 1);
        for (int id : new int[] {R.id.play, R.id.edit, R.id.delete, R.id.rename, R.id.submit}) {
            assertFalse(enabled(activity, id));
        }
    }

    /**
     * Types the new name into the rename dialog of the checked row and confirms it. It then
     * returns whichever dialog is latest, so the message of a refusal can be read from it.
     */
    private AlertDialog rename(LevelsActivity activity, String newName) {
        activity.findViewById(R.id.rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(newName);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void renameCleansTheNameAndRefusesATakenOne() throws Exception {
        save(context, SMALL_LEVEL, "Alpha");
        save(context, SMALL_LEVEL, "Beta");
        LevelsActivity activity = open(1);
        // Row 1 is Alpha under newest-first order, and the rename dialog opens filled with the
        // current name.
        tapRow(activity, 1);
        activity.findViewById(R.id.rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Alpha", ((EditText) shadowOf(dialog).getView()).getText().toString());
        dialog.dismiss();

        // Quotes are dropped and the colon becomes a hyphen: Cave's "1": deep is stored and listed
        // as Caves 1- deep, and Alpha no longer exists.
        rename(activity, "Cave's \"1\": deep");
        assertTrue(database.findLevelId("Caves 1- deep") != -1);
        assertEquals(-1, database.findLevelId("Alpha"));
        assertEquals("Caves 1- deep", text(row(activity, 1), R.id.name));

        // Beta is already taken, so the rename is refused with rename_failed and the level keeps
        // its cleaned name.
        AlertDialog failed = rename(activity, "Beta");
        assertEquals(activity.getString(R.string.rename_failed),
                shadowOf(failed).getMessage().toString());
        assertTrue(database.findLevelId("Caves 1- deep") != -1);
    }

    @Test
    public void deleteRemovesTheLevelFromTheDatabaseAndTheList() throws Exception {
        save(context, SMALL_LEVEL, "Alpha");
        save(context, SMALL_LEVEL, "Beta");
        LevelsActivity activity = open(1);
        // Row 0 is Beta. Delete acts without any confirmation dialog, so Alpha is left as the only
        // row right after the click.
        tapRow(activity, 0);
        activity.findViewById(R.id.delete).performClick();
        assertEquals(-1, database.findLevelId("Beta"));
        ListView list = activity.findViewById(R.id.levels);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Alpha", text(row(activity, 0), R.id.name));
    }

    @Test
    public void winningAnOwnLevelMarksItBeaten() throws Exception {
        // Uses the first built-in level definition, which Player can win by walking to its
        // diamond.
        save(context, LevelDefinitions.levelDefinitions[0], "First");
        LevelsActivity activity = open(1);
        tapRow(activity, 0);
        activity.findViewById(R.id.play).performClick();
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        // Own levels start the game for a result, with request code 1 and level_type 2.
        assertEquals(1, play.requestCode);
        assertEquals(GameActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(2, play.intent.getIntExtra("level_type", -1));

        Player player = new Player(play.intent);
        player.walkToTheDiamond();
        // Reaching the diamond finishes the game with result code 4. Handing that code back marks
        // the level beaten in the database and turns its name dark green.
        assertEquals(4, shadowOf(player.controller.get()).getResultCode());
        shadowOf(activity).receiveResult(play.intent, 4, new Intent());
        int id = database.findLevelId("First");
        assertTrue(database.isBeaten(id));
        assertEquals(UiUtils.darkGreen, ((TextView) row(activity, 0).findViewById(R.id.name))
                .getCurrentTextColor());
    }
}
