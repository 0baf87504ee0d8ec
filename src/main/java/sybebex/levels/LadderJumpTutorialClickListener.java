/*
 * On click, asks the owning TutorialsActivity to start tutorial 6, which then reads index 5 of
 * LevelDefinitions.levelDefinitions.
 */
package sybebex.levels;

import android.view.View;

class LadderJumpTutorialClickListener implements View.OnClickListener
{
    final TutorialsActivity activity;

    LadderJumpTutorialClickListener(TutorialsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startTutorial(6);
    }
}
