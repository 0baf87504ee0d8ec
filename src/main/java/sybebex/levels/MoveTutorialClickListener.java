/*
 * On click, asks the owning TutorialsActivity to start tutorial 1, which reads index 0 of
 * LevelDefinitions.levelDefinitions.
 */
package sybebex.levels;

import android.view.View;

class MoveTutorialClickListener implements View.OnClickListener
{
    final TutorialsActivity activity;

    MoveTutorialClickListener(TutorialsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View object)
    {
        activity.startTutorial(1);
    }
}
