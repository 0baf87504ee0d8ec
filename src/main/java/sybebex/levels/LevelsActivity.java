/*
 * Lists levels in a sortable list, routes each action button to its own listener and enables the
 * buttons according to what the checked row holds. The spinner index kept in sortOption decides
 * whether loadLevelList starts from the locally stored levels or from an empty list, and it
 * survives recreation through the saved instance state. Finished games come back through
 * onActivityResult, which marks levels completed in the database and the adapter and may send a
 * rating request and show a vote dialog. A guest id is created once and kept in shared
 * preferences.
 */
package sybebex.levels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.Random;

import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;

public class LevelsActivity extends Activity
{
    ListView levelList;
    Spinner sortSpinner;
    /**
     * Index into the levels_sort_options array; restored in onCreate, saved in onSaveInstanceState
     * and read by loadLevelList.
     */
    int sortOption = 0;
    /**
     * Level id that onActivityResult checks; while it stays -1, no completion is recorded.
     */
    int selectedLevel = -1;
    private Button playButton, editButton, deleteButton, renameButton, submitButton;
    Activity hostActivity;
    String guestId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levels);

        hostActivity = this;

        // retrieve the last selected sort, which may have been used prior to a rotation
        if (savedInstanceState != null)
            if (savedInstanceState.containsKey("last_selected_sort"))
                sortOption = savedInstanceState.getInt("last_selected_sort");

        // prepare a guest username for the user if they are completely unknown to us
        SharedPreferences prefs = getSharedPreferences("level_preferences", Context.MODE_PRIVATE);
        // The default guest comes back when nothing is stored yet, and the check below treats that
        // as having no id.
        guestId = prefs.getString("guest", "guest");
        if (guestId.equals("guest"))
        {
            // Seeded by Random itself, so users starting at the same time still get different ids.
            Random rand = new Random();
            // nextInt(999999) yields 0 to 999998, so the id becomes for example guest4821; once it
            // is saved, later launches read it back and skip this branch.
            guestId += rand.nextInt(999999);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("guest", guestId);
            editor.apply();
        }

        // retrieve references to all widgets in the UI
        Button create =     (Button)    findViewById(R.id.createlevel);
        playButton =        (Button)    findViewById(R.id.play);
        editButton =        (Button)    findViewById(R.id.edit);
        deleteButton =      (Button)    findViewById(R.id.delete);
        renameButton =      (Button)    findViewById(R.id.rename);
        submitButton =      (Button)    findViewById(R.id.submit);

        TextView columnName =       (TextView) findViewById(R.id.name);
        TextView columnRating =     (TextView) findViewById(R.id.rating);
        TextView columnDifficulty = (TextView) findViewById(R.id.difficulty);

        columnName.setText          (R.string.levels_name);
        columnRating.setText        (R.string.levels_rating);
        columnDifficulty.setText    (R.string.levels_difficulty);

        levelList = (ListView) findViewById(R.id.levels);

        sortSpinner = (Spinner) findViewById(R.id.sort);

        // assign click listeners to actions
        create.setOnClickListener(new CreateLevelListener(this));
        playButton.setOnClickListener(new PlayLevelListener(this));
        editButton.setOnClickListener(new EditLevelListener(this));
        deleteButton.setOnClickListener(new DeleteLevelListener(this));
        renameButton.setOnClickListener(new RenameLevelListener(this));
        submitButton.setOnClickListener(new SubmitLevelListener(this));

        levelList.setOnItemClickListener(new LevelItemClickListener(this));
        levelList.setCacheColorHint(Color.TRANSPARENT);

        // initialize the drop-down entries and selection
        String[] sortOptions = getResources().getStringArray(R.array.levels_sort_options);
        ArrayAdapter sortAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sortSpinner.setAdapter(sortAdapter);
        // Selects the restored sortOption so the spinner matches the list that is loaded below.
        sortSpinner.setSelection(sortOption);

        sortSpinner.setOnItemSelectedListener(new LevelItemSelectedListener(this));

        // populate the list once all widgets and listeners are set up
        loadLevelList();
    }

    /**
     * Enables actions for the row at index in two independent steps. Play and edit need a row that
     * is not a placeholder, while delete, rename and submit need a custom row, so a custom
     * placeholder would allow only the last three.
     */
    final void selectLevel(int index)
    {
        // determine whether what level was selected and enable valid actions
        if (! ((LevelsAdapter) levelList.getAdapter()).isPlaceholderAt(index))
        {
            playButton.setEnabled(true);
            editButton.setEnabled(true);
        }
        else
        {
            playButton.setEnabled(false);
            editButton.setEnabled(false);
        }

        if (((LevelsAdapter) levelList.getAdapter()).isCustomAt(index))
        {
            deleteButton.setEnabled(true);
            renameButton.setEnabled(true);
            submitButton.setEnabled(true);
        }
        else
        {
            deleteButton.setEnabled(false);
            renameButton.setEnabled(false);
            submitButton.setEnabled(false);
        }

        // confirm that the correct row got highlighted properly
        levelList.setItemChecked(index, true);

        // force the adapter to redraw (since we currently have selection outside of adapter)
        ((LevelsAdapter) levelList.getAdapter()).setSelectedPosition(index);
    }

    /**
     * Returns the adapter item at the checked position, which selectLevel and loadLevelList set
     * through setItemChecked; onActivityResult reads it before it branches.
     */
    final LevelInfo getSelectedLevel()
    {
        return (LevelInfo) levelList.getAdapter().getItem(levelList.getCheckedItemPosition());
    }

    /**
     * Rebuilds the list from scratch for the current sortOption: a new LevelsAdapter replaces the
     * old one, the first row is checked, and the action buttons depend only on whether any levels
     * were loaded.
     */
    final void loadLevelList()
    {
        LevelsDatabase levels = LevelsDatabase.getInstance(this.hostActivity);
        ArrayList<LevelInfo> playableLevels;

        // the first two sort options load the locally stored levels, the others start out empty
        if (sortOption == 0 || sortOption == 1)
        {
            playableLevels = levels.getAllLevels();
        }
        else
            playableLevels = new ArrayList<>();

        LevelsAdapter adapter = new LevelsAdapter(this.hostActivity, playableLevels, sortOption);
        levelList.setAdapter(adapter);

        // check the first entry
        levelList.setItemChecked(0, true);

        // allow loading more entries on scroll unless sort option 1 is selected
        if (! (sortOption == 1))
            levelList.setOnScrollListener(new LoadMoreScrollListener(this));

        // All five buttons depend only on whether the list is empty, and the placeholder and
        // custom checks wait until selectLevel runs for a row. For sort options other than 0 and 1
        // the list starts empty, so all buttons start disabled.
        if (! playableLevels.isEmpty())
        {
            playButton.setEnabled(true);
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
            renameButton.setEnabled(true);
            submitButton.setEnabled(true);
        }
        else
        {
            playButton.setEnabled(false);
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            renameButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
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

        // Home music restarts only when the screen is on, so a resume with the screen off leaves
        // the music paused.
        if(((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn())
        {
            SoundManager.getInstance(this).playHomeMusic();
        }
    }

    /**
     * Handles returns by request code and result code. The level is read first from the checked
     * row and may be null, so each update to the UI checks it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LevelInfo level = getSelectedLevel();

        // if a valid level has been beaten, update its status in the database and in the UI
        if (requestCode == 1 && resultCode == 4 && selectedLevel != -1)
        {
            // Only the first such result for a level writes to the database and refreshes its row;
            // later results change nothing.
            if (! LevelsDatabase.getInstance(hostActivity).isBeaten(selectedLevel))
            {
                LevelsDatabase.getInstance(hostActivity).markBeaten(selectedLevel);
                if (level != null)
                {
                    level.markCompleted();
                    ((LevelsAdapter) levelList.getAdapter()).notifyDataSetChanged();
                }
            }
        }
        // if a valid level was beaten for the first time, update its status in the database and in the UI and then prompt the user to rate it
        else if (requestCode == 2 && resultCode == 4 && selectedLevel != -1)
        {
            // A level that isOnlineLevel already reports skips everything below, including the
            // rating request and the vote dialog.
            if (! LevelsDatabase.getInstance(hostActivity).isOnlineLevel(selectedLevel))
            {
                LevelsDatabase.getInstance(hostActivity).addOnlineLevel(selectedLevel);
                if (level != null)
                {
                    level.markCompleted();
                    ((LevelsAdapter) levelList.getAdapter()).notifyDataSetChanged();
                }

                // Runs before the dialog is built, so this request is sent whichever vote button
                // the user later picks.
                new RatingTask(this, selectedLevel, "wins", true).execute();

                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage(hostActivity.getString(R.string.levels_rate_title));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, hostActivity.getString(R.string.levels_up), new UpVoteListener(this, level));
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, hostActivity.getString(R.string.levels_no_vote), new NoVoteListener(this));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, hostActivity.getString(R.string.levels_down), new DownVoteListener(this, level));

                // Avoids showing a dialog on an activity that is already being torn down.
                if (! hostActivity.isFinishing())
                    dialog.show();
            }
        }
        else if (requestCode == 3 && resultCode == 5)
        {
            // Resets the spinner to its first entry and reloads the list using whatever value
            // sortOption holds at this point.
            sortSpinner.setSelection(0);
            loadLevelList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);

        // Saved under the same key that onCreate reads, so a rotation keeps the chosen sort.
        savedState.putInt("last_selected_sort", sortOption);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Verbose analytics logging is switched on and a session begins here; onStop ends it, so
        // the two calls must stay paired.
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
}
