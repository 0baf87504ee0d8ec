/*
 * Robolectric tests of the level editor, reached as a player would, by clicking a LevelsActivity
 * button and building CustomActivity from the intent it started for result. The touch helpers send
 * MotionEvents straight to the editor's GameView and turn world positions into screen positions by
 * scaling about the view centre with view.zoom, read at each call. The tests place, move, trash
 * and save objects, walk through the overwrite question for a taken name, and reopen a stored
 * level to check where its objects are. setUp must run first for the context, and openEditor
 * before any touch helper, because the helpers use the view it sets.
 */
package sybebex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sybebex.buttons.Sprite;
import sybebex.levels.LevelData;
import sybebex.levels.LevelInfo;
import sybebex.levels.LevelsActivity;
import sybebex.levels.LevelsDatabase;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.TestHost;

/** The level editor, opened from the levels list as the player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class CustomActivityTest {
    private Context context;
    private LevelsActivity levels;
    private CustomActivity editor;
    private GameView view;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
    }

    /**
     * Builds a fresh LevelsActivity, clicks the given button and turns the intent it started into
     * a set-up CustomActivity. setupIfNeeded is called by hand so the view's object lists exist
     * before any touch. The started intent is returned so a test can later feed a result back to
     * the levels list.
     */
    private ShadowActivity.IntentForResult openEditor(int button) {
        levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        levels.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(levels).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        editor = Robolectric.buildActivity(CustomActivity.class, started.intent).setup().get();
        // The cast expects the GameView as the content frame's first child; anything else fails
        // the test with a ClassCastException.
        view = (GameView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        view.setupIfNeeded();
        return started;
    }

    /**
     * Single-pointer event whose down time and event time are both now. It is recycled once the
     * view has handled it, so the view must not keep the event.
     */
    private void touch(int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Scales the offset from the view centre by zoom. For example, with width 800 and zoom 0.5,
     * world x 1000 maps to 400 + 600 * 0.5 = 700.
     */
    private double screenX(double worldX) {
        return view.getWidth() / 2 + (worldX - view.getWidth() / 2) * view.zoom;
    }

    private double screenY(double worldY) {
        return view.getHeight() / 2 + (worldY - view.getHeight() / 2) * view.zoom;
    }

    /** Buttons at density 1: save 45, prev 140, place 235, next 330; the trash at the right. */
    private void tapButton(double x) {
        // A down and an up at one point with no move between, at y 50 on the top button row.
        touch(MotionEvent.ACTION_DOWN, x, 50);
        touch(MotionEvent.ACTION_UP, x, 50);
    }

    /** Touches the place button and drags the new object to a world position. */
    private void place(double worldX, double worldY) {
        // The down lands on the place button at x 235. The move and the up share one screen point,
        // so the new object is dropped at that point mapped back through zoom.
        touch(MotionEvent.ACTION_DOWN, 235, 50);
        touch(MotionEvent.ACTION_MOVE, screenX(worldX), screenY(worldY));
        touch(MotionEvent.ACTION_UP, screenX(worldX), screenY(worldY));
    }

    /**
     * Presses on the sprite's own screen position and releases on the trash, 45 px in from the
     * right edge of the top row, just as save sits 45 px in from the left.
     */
    private void dragToTrash(Sprite sprite) {
        touch(MotionEvent.ACTION_DOWN, screenX(sprite.getX()), screenY(sprite.getY()));
        touch(MotionEvent.ACTION_MOVE, view.getWidth() - 45, 50);
        touch(MotionEvent.ACTION_UP, view.getWidth() - 45, 50);
    }

    /**
     * Idling the main looper runs work the click posted, such as opening a follow-up dialog. The
     * newest dialog is returned afterwards, which can be the same dialog if none was opened.
     */
    private AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Taps save at x 45, puts the name into the naming dialog's view and confirms it. The dialog's
     * view must be an EditText. When the name is already taken, the dialog returned is the
     * overwrite question.
     */
    private AlertDialog save(String name) {
        tapButton(45);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        return click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void createPlacesCyclesToolsMovesDeletesAndSaves() throws Exception {
        ShadowActivity.IntentForResult started = openEditor(R.id.createlevel);
        // Create begins with exactly one start, and its position anchors every placement below.
        assertEquals(1, view.starts.size());
        double startX = ((Sprite) view.starts.get(0)).getX();
        double startY = ((Sprite) view.starts.get(0)).getY();

        place(startX + 400, startY + 200);
        assertEquals(1, view.platforms.size());
        Sprite platform = (Sprite) view.platforms.get(0);
        assertEquals(startX + 400, platform.getX(), 0.001);
        assertEquals(startY + 200, platform.getY(), 0.001);
        // Next at x 330 moves through the tools: one press turns platform into ladder, and two
        // more turn ladder into diamond.
        tapButton(330);
        place(startX + 800, startY);
        assertEquals(1, view.ladders.size());
        tapButton(330);
        tapButton(330);
        place(startX + 1200, startY);
        assertEquals(1, view.diamonds.size());
        // back from the first tool wraps to the last, the start
        for (int press = 0; press < 4; press++) {
            // Going back from diamond to platform takes three presses, so the fourth wraps to the
            // start tool.
            tapButton(140);
        }
        place(startX - 800, startY);
        assertEquals(2, view.starts.size());
        // One more back from start reaches the link tool. As the trash step below shows, placing
        // it also adds a block.
        tapButton(140);
        place(startX + 1600, startY);
        assertEquals(1, view.links.size());

        // a drag moves an object along the grid
        touch(MotionEvent.ACTION_DOWN, screenX(platform.getX()), screenY(platform.getY()));
        // The platform is moved from startX + 400 to startX + 500; only its x is checked.
        touch(MotionEvent.ACTION_MOVE, screenX(startX + 500), screenY(startY + 300));
        touch(MotionEvent.ACTION_UP, screenX(startX + 500), screenY(startY + 300));
        assertEquals(startX + 500, platform.getX(), 0.001);

        // the trash takes a hook pair and its link together, and never the last start
        dragToTrash((Sprite) view.blocks.get(0));
        assertEquals(0, view.ropes.size());
        assertEquals(0, view.blocks.size());
        assertEquals(0, view.links.size());
        // The second start is trashed. The first is then the last start left, so it stays when
        // trashed.
        dragToTrash((Sprite) view.starts.get(1));
        dragToTrash((Sprite) view.starts.get(0));
        assertEquals(1, view.starts.size());
        // What is left: the first start, the platform, the ladder and the diamond.
        assertEquals(4, view.allObjects.size());

        save("Tower");
        assertTrue(editor.isFinishing());
        // Result code 5 is the one passed back to LevelsActivity below, after which its list shows
        // the saved level first.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertNotEquals(-1, LevelsDatabase.getInstance(context).findLevelId("Tower"));
        shadowOf(levels).receiveResult(started.intent, 5, new Intent());
        ListView list = levels.findViewById(R.id.levels);
        assertEquals("Tower", ((LevelInfo) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aTakenNameAsksToOverwriteAndCancelKeepsEditing() throws Exception {
        openEditor(R.id.createlevel);
        save("Tower");
        LevelsDatabase database = LevelsDatabase.getInstance(context);
        // The stored id is kept to tell a declined overwrite, which keeps the same id, from an
        // accepted one, which gets a new id.
        int first = database.findLevelId("Tower");

        openEditor(R.id.createlevel);
        tapButton(45);
        AlertDialog naming = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(naming, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());

        // Tower is taken now, so save returns the overwrite question instead of finishing.
        AlertDialog overwrite = save("Tower");
        assertFalse(editor.isFinishing());
        click(overwrite, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertEquals(first, database.findLevelId("Tower"));

        overwrite = save("Tower");
        click(overwrite, AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals(5, shadowOf(editor).getResultCode());
        // An accepted overwrite gets a new id while the level count stays at one, so the old row
        // is replaced and not duplicated.
        assertNotEquals(first, database.findLevelId("Tower"));
        assertEquals(1, database.getAllLevels().size());

        // a typed name that needs cleaning overwrites the level its cleaned name names
        int second = database.findLevelId("Tower");
        openEditor(R.id.createlevel);
        // Positive is clicked on the dialog save returns for Tower', which is the overwrite
        // question for Tower.
        click(save("Tower'"), AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(second, database.findLevelId("Tower"));
        assertEquals(1, database.getAllLevels().size());
    }

    @Test
    public void editOpensTheSelectedLevelWithItsObjectsWhereTheyWere() throws Exception {
        // Stored level JSON with one start, one platform and one enemy at known coordinates, and
        // empty lists for most other kinds.
        LevelsDatabase.getInstance(context).saveLevel(new LevelData("{\"starts\": [{\"x\": 300,"
                + " \"y\": 300}], \"platforms\": [{\"x\": 300, \"y\": 500}], \"ladders\": [],"
                + " \"enemies\": [{\"x\": 500, \"y\": 300}], \"diamonds\": [], \"stars\": [],"
                + " \"ropes\": [], \"blocks\": [], \"maps\": [{\"x\": 2846, \"y\": 1599}]}",
                context), "Ledge");
        // Edit sends the level by name in the level_name extra, and the editor rebuilds that
        // level's objects at their stored coordinates.
        Intent intent = openEditor(R.id.edit).intent;
        assertEquals("Ledge", intent.getStringExtra("level_name"));
        assertEquals(300, ((Sprite) view.starts.get(0)).getX(), 0.001);
        assertEquals(500, ((Sprite) view.platforms.get(0)).getY(), 0.001);
        assertEquals(500, ((Sprite) view.enemies.get(0)).getX(), 0.001);
    }
}
