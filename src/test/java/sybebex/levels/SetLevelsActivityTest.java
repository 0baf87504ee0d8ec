/*
 * Exercises SetLevelsActivity, which shows one numbered button for each entry of LevelDefinitions
 * inside a scrolling row. Progress is seeded through LevelsDatabase.addSetLevel before the
 * activity is built. The tests check which level the activity starts on its own, which buttons are
 * enabled or coloured, and how a share result unlocks one more level through
 * set_levels_preferences. button() turns a level number into its child index, which is the level
 * minus one.
 */
package sybebex.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;
import android.widget.RelativeLayout;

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
import sybebex.ninjatactics.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class SetLevelsActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestHost.start();
    }

    private Button button(SetLevelsActivity activity, int level) {
        return (Button) ((RelativeLayout) activity.findViewById(R.id.levels)).getChildAt(level - 1);
    }

    @Test
    public void firstVisitStartsLevelOneInACenteredCarouselOfAllLevels() {
        // With nothing beaten, the activity starts the game for level 1 right away, with
        // level_type 0 and request code 1.
        SetLevelsActivity activity = Robolectric.buildActivity(SetLevelsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("level_id", 0));
        assertEquals(0, started.intent.getIntExtra("level_type", -1));

        RelativeLayout levels = activity.findViewById(R.id.levels);
        int count = LevelDefinitions.levelDefinitions.length;
        // There is one button per level definition, and each is labelled with its number, so the
        // last reads the count.
        assertEquals(count, levels.getChildCount());
        assertEquals("" + count, button(activity, count).getText().toString());
        // centred on level 1 once laid out; coming back shows the buttons
        assertTrue(activity.findViewById(R.id.levelsScrollView).getScrollX() > 0);
        // A cancelled game returns to this screen, and the first level's button must then be
        // visible.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(button(activity, 1).isShown());
    }

    @Test
    public void beatenLevelsOpenTheNextAndTurnDarkGreen() {
        // Marking level 1 beaten stops the automatic start and unlocks only the following level:
        // button 2 is enabled and button 3 stays locked.
        LevelsDatabase.getInstance(context).addSetLevel(1);
        SetLevelsActivity activity = Robolectric.buildActivity(SetLevelsActivity.class).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(button(activity, 2).isEnabled());
        assertFalse(button(activity, 3).isEnabled());
        assertEquals(UiUtils.darkGreen, button(activity, 1).getCurrentTextColor());

        button(activity, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("level_id", 0));
    }

    @Test
    public void sharingUnlocksTheNextLockedLevel() throws Exception {
        LevelsDatabase.getInstance(context).addSetLevel(1);
        // Registers one activity that accepts text/plain ACTION_SEND, so the target list has
        // exactly one entry, at index 0.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        ComponentName target = new ComponentName("org.example.chat", "org.example.chat.Send");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(target, filter);

        SetLevelsActivity activity = Robolectric.buildActivity(SetLevelsActivity.class).setup().get();
        Button unlock = activity.findViewById(R.id.unlock);
        // The unlock label and the share prompt both name level 3, the first level still locked
        // once level 1 is beaten.
        assertEquals(String.format(activity.getString(R.string.set_levels_unlock), 3),
                unlock.getText().toString());
        unlock.performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(String.format(activity.getString(R.string.set_levels_share_prompt), 3),
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that the target list dialog exists before it is read as the
        // latest alert dialog.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlertDialog targets = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        targets.clickOnItem(0);
        ShadowActivity.IntentForResult shared = shadowOf(activity).getNextStartedActivityForResult();
        // The chosen target is started for a result with request code 103 and its package set on
        // the intent.
        assertEquals(103, shared.requestCode);
        assertEquals("org.example.chat", shared.intent.getPackage());

        // An OK result stores 3 as unlocked_level and enables button 3 even though level 2 is not
        // beaten.
        shadowOf(activity).receiveResult(shared.intent, Activity.RESULT_OK, null);
        assertEquals(3, activity.getSharedPreferences("set_levels_preferences",
                Context.MODE_PRIVATE).getInt("unlocked_level", 0));
        assertTrue(button(activity, 3).isEnabled());
    }
}
