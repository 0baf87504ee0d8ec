/*
 * On click, asks the owning TutorialsActivity to start tutorial 5, which reads index 4 of
 * LevelDefinitions.levelDefinitions.
 */
package sybebex.levels;

import android.view.View;

class JumpTutorialClickListener implements View.OnClickListener
{
    final TutorialsActivity activity;

    JumpTutorialClickListener(TutorialsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startTutorial(5);
    }
}
