/*
 * On click, asks the owning TutorialsActivity to start tutorial 2, which reads index 1 of
 * LevelDefinitions.levelDefinitions.
 */
package sybebex.levels;

import android.view.View;

class ClimbTutorialClickListener implements View.OnClickListener
{
    final TutorialsActivity activity;

    ClimbTutorialClickListener(TutorialsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startTutorial(2);
    }
}
