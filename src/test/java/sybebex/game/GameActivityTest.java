/*
 * Robolectric tests that play levels through Player, which builds GameActivity from an intent and
 * runs frames and touches by hand. The intents come from the set levels screen or the tutorials
 * screen, so the launching side is exercised as well. The tests cover winning, the end-of-level
 * buttons, planning edits, camera gestures, tutorial stages and hint timing. Native graphics mode
 * is required because Player draws each frame onto a real bitmap canvas.
 */
package sybebex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sybebex.buttons.Sprite;
import sybebex.d.stage.DoubleTrackPhase;
import sybebex.d.stage.FirstStage;
import sybebex.d.stage.Phase;
import sybebex.d.stage.SecondStage;
import sybebex.d.stage.SingleTrackPhase;
import sybebex.d.stage.ThirdStage;
import sybebex.d.stage.TripleTrackPhase;
import sybebex.levels.LevelsDatabase;
import sybebex.levels.SetLevelsActivity;
import sybebex.levels.TutorialsActivity;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.TestHost;

/** Playing a level as the host would drive it: updates, touches and drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class GameActivityTest {
    private Player player;
    private GameView view;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    /** The first visit to the set levels starts level 1 at once. */
    static Intent firstSetLevel() {
        // Returns the intent of the first activity the screen started during setup, or null if it
        // started none.
        return shadowOf(Robolectric.buildActivity(SetLevelsActivity.class).setup().get())
                .getNextStartedActivity();
    }

    /**
     * Builds a fresh tutorials activity on each call, clicks one button and returns the game
     * intent that click started.
     */
    static Intent tutorial(int buttonId) {
        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        tutorials.findViewById(buttonId).performClick();
        return shadowOf(tutorials).getNextStartedActivity();
    }

    /**
     * Replaces both player and view, so one test can launch several levels one after another.
     */
    private void launch(Intent intent) {
        player = new Player(intent);
        view = player.view;
    }

    private void tap(double x, double y) {
        player.tap(x, y);
    }

    /**
     * Wins level one on its default walk. Fast music plays during the run. The mode button then
     * returns to planning, mode 0, with planning music.
     */
    private void winLevelOne() throws Exception {
        launch(firstSetLevel());
        player.walkToTheDiamond();
        assertTrue(TestHost.player("fastMusic").isPlaying());
        player.tapModeButton();
        assertEquals(0, view.gameScene.getMode());
        assertTrue(TestHost.player("planningMusic").isPlaying());
    }

    private void tapNext() {
        // Next sits 193 / 1.5 ≈ 128.7 px right of centre, at y (height + 130) / 2. With an 800 by
        // 480 view, that is about (528.7, 305).
        tap(view.getWidth() / 2 + 193 / 1.5, (view.getHeight() + 130) / 2);
    }

    @Test
    public void levelOneIsWonStoredAndNextGoesOn() throws Exception {
        winLevelOne();
        assertTrue(LevelsDatabase.getInstance(player.controller.get()).isSetLevel(1));
        tapNext();
        assertTrue(player.controller.get().isFinishing());
        // Result code 2 is what the game hands back when next is tapped after a win.
        assertEquals(2, shadowOf(player.controller.get()).getResultCode());
    }

    @Test
    public void setLevelTwoIsWonByClimbingTheLadder() throws Exception {
        // Level 1 is stored as won first. The list's second child, level 2, is then clicked.
        LevelsDatabase.getInstance(RuntimeEnvironment.getApplication()).addSetLevel(1);
        SetLevelsActivity levels = Robolectric.buildActivity(SetLevelsActivity.class).setup().get();
        ((ViewGroup) levels.findViewById(R.id.levels)).getChildAt(1).performClick();
        launch(shadowOf(levels).getNextStartedActivity());
        Sprite start = view.gameScene.getFirstStart(), diamond = view.gameScene.getFirstGoal();
        // the climb tutorial's path: to the ladder's foot, up it, then across to the diamond
        player.walkToTheDiamond(start.getX() - 600, start.getY(), diamond.getX() - 600, diamond.getY());
        assertTrue(LevelsDatabase.getInstance(player.controller.get()).isSetLevel(2));
    }

    @Test
    public void replayHidesTheEndButtonsAndReturnsToPlanning() throws Exception {
        winLevelOne();
        // Replay is the same distance left of centre. A later tap where next was does not finish
        // the activity, so the end buttons no longer respond.
        tap(view.getWidth() / 2 - 193 / 1.5, (view.getHeight() + 130) / 2);
        tapNext();
        assertFalse(player.controller.get().isFinishing());
    }

    @Test
    public void planningDrawsJumpsPlacesShotsAndUndoesOrDeletes() throws Exception {
        launch(tutorial(R.id.jumpAttackTutorialButton));
        Sprite start = view.gameScene.getFirstStart();
        // Jump at x 235 locks the scene before the line is drawn.
        tap(235, 50);
        assertTrue(view.gameScene.isLocked());
        // A straight 600-unit drag from the start leaves more than the two end nodes, and node 0
        // reports an attachment.
        player.drawLine(start, start.getX() + 600, start.getY());
        assertTrue(view.gameScene.getFirstPath().size() > 2);
        assertTrue(view.gameScene.getFirstPath().hasAttachedFrom(0));
        // Place at x 330 gives the board a current target, and the first action press at x 140
        // removes it.
        tap(330, 50);
        assertTrue(view.gameScene.getBoard().hasCurrent());
        tap(140, 50);
        assertFalse(view.gameScene.getBoard().hasCurrent());
        // Further action presses take nodes off the path, at most five times, until only the two
        // end nodes remain.
        for (int press = 0; press < 5 && view.gameScene.getFirstPath().size() > 2; press++) {
            tap(140, 50);
        }
        assertEquals(2, view.gameScene.getFirstPath().size());
    }

    @Test
    public void aDragOnEmptyGroundPansAndAPinchZooms() throws Exception {
        launch(firstSetLevel());
        Sprite start = view.gameScene.getFirstStart();
        double before = start.getX();
        // The drag runs near the bottom edge, away from the buttons, and moves left 60 px. The
        // start's scene x falls, so panning moves the objects themselves.
        player.touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() - 10);
        player.touch(MotionEvent.ACTION_MOVE, view.getWidth() / 2 - 60, view.getHeight() - 10);
        player.touch(MotionEvent.ACTION_UP, view.getWidth() / 2 - 60, view.getHeight() - 10);
        assertTrue(start.getX() < before);

        float scale = view.scale;
        pinch(40, 120);
        assertTrue(view.scale > scale);
    }

    /**
     * The fingers start 80 px apart about the centre and spread to 240 in ten equal moves; at step
     * 5 they are 160 apart. Finger 1 then lifts. Its pointer-index bits are set on both the
     * pointer down and the pointer up.
     */
    private void pinch(float from, float to) {
        long down = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - from, cy, 0));
        view.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from));
        for (int step = 1; step <= 10; step++) {
            view.onTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy,
                    from + (to - from) * step / 10));
        }
        view.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to));
    }

    /**
     * Two pointers, with ids 0 and 1, on a horizontal line through the centre at half the spread
     * on each side. Adding half to the event time makes the times grow with the spread even if the
     * clock does not move between events.
     */
    private MotionEvent twoFingers(long down, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? cx - half : cx + half;
            at[i].y = cy;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis() + (long) half, action, 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void eachTutorialGetsItsStageAndTheMenuPlaysTheDemo() throws Exception {
        // The three arrays are read in parallel by index: the button, the level id it launches and
        // the stage class it builds. Every tutorial sends level type 1.
        int[] buttons = {R.id.moveTutorialButton, R.id.climbTutorialButton, R.id.jumpTutorialButton,
                R.id.ladderJumpTutorialButton, R.id.attackTutorialButton,
                R.id.jumpAttackTutorialButton};
        int[] levels = {1, 2, 5, 6, 8, 9};
        Class<?>[] stages = {SingleTrackPhase.class, TripleTrackPhase.class, DoubleTrackPhase.class,
                ThirdStage.class, SecondStage.class, FirstStage.class};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = tutorial(buttons[i]);
            assertEquals(1, intent.getIntExtra("level_type", -1));
            assertEquals(levels[i], intent.getIntExtra("level_id", -1));
            launch(intent);
            assertEquals(stages[i], view.levelLogic.getClass());

            // The menu at the right starts the demo, which is mode 2. Frames run until the mode
            // changes, capped at 5000 so a demo that never ends fails the assertion instead of
            // looping forever.
            tap(view.getWidth() - 45, 50);
            assertEquals(2, view.gameScene.getMode());
            int frames = 0;
            for (; frames < 5000 && view.gameScene.getMode() == 2; frames++) {
                player.frame();
            }
            assertEquals(0, view.gameScene.getMode());
        }
    }

    @Test
    public void aHintShowsOnlyAfterItsDelayAndALimitedOneAfterItsLimit() throws Exception {
        launch(tutorial(R.id.moveTutorialButton));
        Sprite play = new Sprite(1, 45, 50, player.controller.get());
        Sprite undo = new Sprite(3, 140, 50, player.controller.get());
        // The phases are built directly, with play and undo sprites at the top-row positions 45
        // and 140. The first argument, 300, is below the 400 ms the test sleeps. A tick returns -1
        // when there is no hint, or else a string resource id.
        Phase unlimited = new SingleTrackPhase(300, play, undo, view.gameScene, view.getWidth(),
                view.getHeight(), player.controller.get());
        Phase limited = new TripleTrackPhase(300, play, undo, view.gameScene, view.getWidth(),
                view.getHeight(), player.controller.get());
        assertEquals(-1, unlimited.tick(view.scale, false));
        assertEquals(-1, unlimited.tick(view.scale, false));
        Thread.sleep(400);
        // the first tick past the delay starts the phase, the next one past the limit ends it
        assertEquals(-1, unlimited.tick(view.scale, false));
        assertEquals(-1, unlimited.tick(view.scale, false));
        assertEquals(R.string.draw, unlimited.tick(view.scale, false));
        // The triple-track phase, ticked after the same sleep, gives no hint on any of five ticks.
        for (int tick = 0; tick < 5; tick++) {
            assertEquals(-1, limited.tick(view.scale, false));
        }
    }
}
