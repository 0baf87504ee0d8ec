/*
 * Shows the fixed set levels as a horizontal carousel of buttons, launches the chosen level in
 * GameActivity, and chains to the next level when a game returns that way. Buttons first sit
 * evenly along a wide RelativeLayout; once the user touches the view, scroll changes call
 * layoutCarousel, which enlarges and moves the buttons near the view's center. refreshLevelButtons
 * opens buttons up to a limit taken from the database and the unlocked_level preference, and
 * sharing through the unlock prompt raises that preference on return. The launching flag allows
 * one game launch at a time.
 */
package sybebex.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.analytics.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sybebex.game.GameActivity;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;
import sybebex.ninjatactics.UiUtils;

public class SetLevelsActivity extends Activity
{
    /**
     * There is one button per level definition: level n uses button index n - 1 and definition n -
     * 1.
     */
    public static final int LEVEL_COUNT = LevelDefinitions.levelDefinitions.length;
    private int buttonWidth, buttonHeight, buttonSize, buttonSpacing, leftPadding;
    private int screenHeight;
    private ArrayList levelButtons;
    private Button unlockButton;
    private boolean launching = false;
    /**
     * One-based number of the last level launched, or 0 before any launch. It chooses the level to
     * chain to next and the button to scroll back to.
     */
    private int pendingLevel = 0;
    Context context;
    int lastScrollX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setlevels);

        context = this;

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.levels);
        levelButtons = new ArrayList<>();
        unlockButton = (Button) findViewById(R.id.unlock);

        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 13)
        {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        else
        {
            screenHeight = display.getHeight();
        }

        // For a screen 1200 pixels high: buttonSize 100, buttonWidth 200, buttonHeight 170,
        // buttonSpacing 200, and leftPadding (200 + 200) * 3 = 1200.
        buttonSize = screenHeight /12;
        buttonWidth = buttonSize *2;
        buttonHeight = (int)(buttonSize *1.7);
        buttonSpacing = buttonSize *2;

        leftPadding = (buttonWidth + buttonSpacing) * 3;

        // build all the buttons for the full set levels
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            Button levelButton = new Button(this);
            levelButton.setEnabled(false);
            levelButton.setText("" + (i + 1));
            levelButton.setVisibility(View.INVISIBLE);
            // A view keeps only one click listener, so the loop below replaces this one with a
            // LevelButtonTapListener.
            levelButton.setOnClickListener(new LevelButtonClickListener(this, i));

            levelButtons.add(levelButton);
            layout.addView(levelButton);
        }

        // position the buttons in the opening layout
        layoutLevelButtons();

        // ensure the layout is actually wide enough to support all our buttons, side padding included
        layout.setMinimumWidth(LEVEL_COUNT * (buttonWidth + buttonSpacing) + (leftPadding * 2));

        SetLevelsScrollView levelsScrollView = (SetLevelsScrollView) findViewById(R.id.levelsScrollView);

        // when the scrollView position changes, layout the buttons in the carousel style
        ScrollPositionListener scrollListener = new ScrollPositionListener(this, levelsScrollView);

        // drive the layout detection when the user is touching the screen
        TouchScrollListener touchScrollListener = new TouchScrollListener(this, levelsScrollView, scrollListener);
        // The scroll listener is not registered here. TouchScrollListener attaches it on touch, so
        // scroll-driven carousel layout begins once the user touches the view.
        levelsScrollView.setOnTouchListener(touchScrollListener);

        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            ((Button) levelButtons.get(i)).setOnClickListener(new LevelButtonTapListener(this, i));
        }

        refreshLevelButtons();

        // if the first level hasn't been completed yet, launch it right away
        if (! LevelsDatabase.getInstance(context).isSetLevel(1))
            if(((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn())
                launchLevel(1);
    }

    /**
     * Recomputes which levels are open and updates the button states, the unlock prompt and the
     * scroll position. It runs in onCreate and after every returned activity that does not chain
     * into another level.
     */
    private void refreshLevelButtons()
    {
        LevelsDatabase levels = LevelsDatabase.getInstance(context);
        SharedPreferences prefs = getSharedPreferences("set_levels_preferences", Context.MODE_PRIVATE);
        int unlockedMax = prefs.getInt("unlocked_level", 0);
        // newestAllowed is the highest zero-based button index that may be played. For example,
        // getLastSetLevel 3 and unlocked_level 0 give 3, which opens levels 1 to 4.
        int newestAllowed = Math.max(levels.getLastSetLevel(), unlockedMax - 1);

        // enable and color buttons based upon level status
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            // Same as i <= newestAllowed. Buttons are only enabled here and are never disabled
            // again.
            if (newestAllowed > i - 1)
                ((Button) levelButtons.get(i)).setEnabled(true);

            if (levels.isSetLevel(i + 1))
                ((Button) levelButtons.get(i)).setTextColor(UiUtils.darkGreen);
        }

        // prepare and show the unlock button for the next level
        if (newestAllowed < LEVEL_COUNT -1)
        {
            // Names level newestAllowed + 2, the one-based number of the first closed button, for
            // example 5 when newestAllowed is 3. At LEVEL_COUNT - 1 or higher every button is
            // open, and the unlock button is hidden instead.
            unlockButton.setText(String.format(getString(R.string.set_levels_unlock), newestAllowed + 2));
            unlockButton.setOnClickListener(new UnlockLevelClickListener(this, newestAllowed));
        }
        else
            unlockButton.setVisibility(View.INVISIBLE);

        // get the highest level to display for the current selection
        // but don't exceed the bounds for display array
        int levelToDisplay;
        // Before any launch the view centers on the newest open button; after a launch it centers
        // on the last launched level. Both are clamped to the last button index.
        if (pendingLevel == 0)
            levelToDisplay = Math.min(newestAllowed, levelButtons.size() -1);
        else
            levelToDisplay = Math.min(pendingLevel -1, levelButtons.size() -1);

        // scroll to the suggested level now, or once the layout is done
        SetLevelsScrollView displayView = (SetLevelsScrollView) findViewById(R.id.levelsScrollView);

        // Before the first layout pass, the button and view positions are still 0, so
        // scrollToLevel returns false and the scroll is handed to a LevelScrollLayoutListener on
        // the global layout.
        if (! scrollToLevel(levelToDisplay, displayView))
        {
            ViewTreeObserver observer = displayView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new LevelScrollLayoutListener(this, levelToDisplay, displayView));
        }

        launching = false;
        showLevelButtons();
    }

    /**
     * Centers the button at index newestAllowed in displayView and redraws the carousel. For
     * example, a button spanning 1200 to 1400 in a view 800 wide gives scrollTo 1300 - 400 = 900.
     * A computed offset of exactly 0 returns false without scrolling.
     */
    final boolean scrollToLevel(int newestAllowed, SetLevelsScrollView displayView)
    {
        final int scrollTo = (((Button)levelButtons.get(newestAllowed)).getRight() + ((Button)levelButtons.get(newestAllowed)).getLeft())/2 - displayView.getWidth()/2;

        if (scrollTo != 0)
        {
            displayView.scrollTo(scrollTo, 0);
            layoutCarousel(displayView);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds a plain-text share intent whose format argument is levelToShare - 1, then lists
     * matching apps in its own dialog. ShareTargetClickListener starts the chosen one with request
     * code 100 + levelToShare.
     */
    final void shareLevel(int levelToShare)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

        if ("google".equals("amazon"))
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.set_levels_share_text) + "\n" + getString(R.string.amazon_link), levelToShare -1));
        else
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.set_levels_share_text) + "\n" + getString(R.string.google_link), levelToShare -1));

        List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(shareIntent, 0);

        final List<String> rows = new ArrayList<>();
        // Labels are added in the order of resolved, so a dialog row index is also an index into
        // resolved.
        for (ResolveInfo entry : resolved)
        {
            rows.add(entry.loadLabel(getPackageManager()).toString());
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.home_share);
        dialog.setItems(rows.toArray(new CharSequence[rows.size()]), new ShareTargetClickListener(this, shareIntent, resolved, levelToShare));

        AlertDialog shareDialog = dialog.create();
        shareDialog.show();
    }

    private void hideLevelButtons()
    {
        for (Iterator iterator = levelButtons.iterator(); iterator.hasNext();)
        {
            Button levelButton = (Button)iterator.next();
            levelButton.setVisibility(View.INVISIBLE);
        }

    }

    private void showLevelButtons()
    {
        for (Iterator iterator = levelButtons.iterator(); iterator.hasNext();)
        {
            Button levelButton = (Button)iterator.next();
            levelButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Puts every button at its resting spot, leftPadding + i * (buttonWidth + buttonSpacing), for
     * example 1200, 1600 and 2000 with the sizes above.
     */
    private void layoutLevelButtons()
    {
        // draw the buttons for the full set levels starting at zero
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            int left = leftPadding + (i * (buttonWidth + buttonSpacing));

            layoutButton((Button)levelButtons.get(i), buttonSize, buttonWidth, buttonHeight, left);
        }
    }

    /**
     * Size and position depend on each button's distance from the view's center. Buttons that are
     * at least one view width away go back to their resting layout.
     */
    void layoutCarousel(SetLevelsScrollView displayView)
    {
        int x = displayView.getScrollX();
        int width = displayView.getWidth();
        int distanceScale = width /2;

        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            double normalLeft = leftPadding + (i * (buttonWidth + buttonSpacing)) + buttonWidth / 2;

            // determine how far off center of the ScrollView this button is and the percent away vertically off the screen
            double horizontalOffset = normalLeft - x - width/2;
            // Squared offset relative to half the view width: 0 at the center and 1 at the view's
            // edge.
            double verticalOffset = Math.pow(horizontalOffset, 2) / Math.pow(distanceScale, 2);

            // if the button is on the screen, scale and place it to make it appear like a carousel
            if (Math.abs(horizontalOffset) < width)
            {
                // dropShape runs from 5 at the center to 12 at an offset of half the width. On a
                // screen 1200 high, the size falls from 240 to 100 and never goes below
                // buttonSize.
                double dropShape =  verticalOffset * 7 + 5;
                int scaledButtonSize = (int) Math.max(screenHeight / dropShape, buttonSize);
                int localButtonWidth = scaledButtonSize * 2;
                int localButtonHeight = (int) (scaledButtonSize * 1.7);

                // reposition the button a distance closer to or farther from the center of the screen
                int left = (int) (horizontalOffset > 0 ?
                        distanceScale + distanceScale * (Math.pow(Math.abs(horizontalOffset), .7) / Math.pow(distanceScale, .7)) :
                        distanceScale + distanceScale * (-Math.pow(Math.abs(horizontalOffset), .7) / Math.pow(distanceScale, .7)));

                // The offset d is first mapped to D * (1 ± (|d|/D)^0.7) with D = distanceScale.
                // Adding x gives content coordinates, and subtracting half the width centers the
                // button. For example, with width 800, x 900, d 0 and size 240: left = 400 + 900 -
                // 240 = 1060, which centers the button at 1300.
                left += x - localButtonWidth/2;

                layoutButton((Button) levelButtons.get(i), scaledButtonSize, localButtonWidth, localButtonHeight, left);
            }
            // otherwise, ensure it is in standard position, size, and margins
            else
            {
                int left = leftPadding + (i * (buttonWidth + buttonSpacing)) ;
                layoutButton((Button) levelButtons.get(i), buttonSize, buttonWidth, buttonHeight, left);
            }
        }
    }

    private void layoutButton(Button button, int buttonSize, int buttonWidth, int buttonHeight, int leftMargin)
    {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.setMargins(leftMargin, 0, 0, 0);
        // -1 is RelativeLayout.TRUE, so the button is centered vertically and only the left margin
        // moves it.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        button.setLayoutParams(params);
    }

    void startLevel(int level)
    {
        SoundManager.getInstance(this).playButtonSound();
        launchLevel(level);
    }

    /**
     * Starts the one-based level in GameActivity with request code 1 unless a launch is already
     * under way, then hides the buttons and puts them back in their resting layout.
     */
    private void launchLevel(int level)
    {
        if (! launching)
        {
            launching = true;
            pendingLevel = level;
            AnalyticsAgent.logEvent("setlevels: l" + pendingLevel);

            Intent intent = new Intent().setClass(this, GameActivity.class);
            intent.putExtra("level_id", pendingLevel);
            intent.putExtra("level_type", 0);
            // Level n reads element n - 1, so level must lie between 1 and LEVEL_COUNT.
            String level_as_string = LevelDefinitions.levelDefinitions[pendingLevel - 1];
            intent.putExtra("level_as_string", level_as_string);

            startActivityForResult(intent, 1);

            // hide the buttons and reset them to their standard layout
            hideLevelButtons();
            layoutLevelButtons();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SoundManager.getInstance(this).pauseMusic();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn())
        {
            SoundManager.getInstance(this).playHomeMusic();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cleared first so that the chained launchLevel call below is not blocked.
        launching = false;

        // if a level has been completed and the user wanted to advance, launch the next level
        if (requestCode == 1 && resultCode == 2 && pendingLevel != 0 && pendingLevel < LEVEL_COUNT)
        {
            // Chaining launches directly without refreshLevelButtons, so the buttons stay hidden.
            // At pendingLevel == LEVEL_COUNT there is no next level, and the refresh branch runs
            // instead.
            launchLevel(pendingLevel +1);
        }
        // returning from sharing unlocks the shared level; store it and refresh the UI
        else if (requestCode > 100 && requestCode <= LEVEL_COUNT + 100)
        {
            SharedPreferences prefs = getSharedPreferences("set_levels_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // requestCode - 100 is the one-based level that was shared, so 105 stores 5 and the
            // refresh then makes newestAllowed at least 4. This branch runs for any result code.
            editor.putInt("unlocked_level", (requestCode - 100));
            editor.apply();

            refreshLevelButtons();
        }
        // for all other activity results, just refresh switchable buttons' status and color
        else
            refreshLevelButtons();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AnalyticsAgent.setLogEnabled(true);
        AnalyticsAgent.setLogLevel(Log.VERBOSE);
        AnalyticsAgent.onStartSession(this, "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        AnalyticsAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
