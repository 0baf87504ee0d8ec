/*
 * Shows the tutorial menu and opens the game screen for the chosen tutorial level. Each button's
 * listener calls startTutorial with a fixed level number, which plays a sound and goes through
 * launchLevel. The launching flag blocks further launches until onResume clears it after the game
 * returns. Music pauses and resumes with the activity, and an analytics session spans onStart to
 * onStop.
 */
package sybebex.levels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;

import sybebex.game.GameActivity;
import sybebex.ninjatactics.R;
import sybebex.ninjatactics.SoundManager;

public class TutorialsActivity extends Activity
{
    /**
     * Set when a game launch begins and cleared in onResume, so taps that arrive before the game
     * screen appears start only one game.
     */
    private boolean launching = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorials);

        View moveTutorialButton = findViewById(R.id.moveTutorialButton);
        moveTutorialButton.setOnClickListener(new MoveTutorialClickListener(this));
        View climbTutorialButton = findViewById(R.id.climbTutorialButton);
        climbTutorialButton.setOnClickListener(new ClimbTutorialClickListener(this));
        View jumpTutorialButton = findViewById(R.id.jumpTutorialButton);
        jumpTutorialButton.setOnClickListener(new JumpTutorialClickListener(this));
        View ladderJumpTutorialButton = findViewById(R.id.ladderJumpTutorialButton);
        ladderJumpTutorialButton.setOnClickListener(new LadderJumpTutorialClickListener(this));
        View attackTutorialButton = findViewById(R.id.attackTutorialButton);
        attackTutorialButton.setOnClickListener(new AttackTutorialClickListener(this));
        View jumpAttackTutorialButton = findViewById(R.id.jumpAttackTutorialButton);
        jumpAttackTutorialButton.setOnClickListener(new TutorialsButtonListener(this));
    }

    void startTutorial(int tutorial)
    {
        SoundManager.getInstance(this).playButtonSound();
        // The button sound plays even when launchLevel ignores the request because a launch is
        // already under way.
        launchLevel(tutorial);
    }

    private void launchLevel(int level)
    {
        if (! launching)
        {
            launching = true;
            AnalyticsAgent.logEvent("setlevels: l" + level);

            Intent intent = new Intent().setClass(this, GameActivity.class);
            intent.putExtra("level_id", level);
            intent.putExtra("level_type", 1);
            // Tutorial numbers are one-based indices into the same levelDefinitions array that
            // SetLevelsActivity uses, so tutorial 8 reads element 7.
            String level_as_string = LevelDefinitions.levelDefinitions[level - 1];
            intent.putExtra("level_as_string", level_as_string);
            // Started without asking for a result, so this activity learns of the return only
            // through onResume.
            startActivity(intent);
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

        launching = false;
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
}
