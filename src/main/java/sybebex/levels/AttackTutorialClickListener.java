/*
 * On click, asks the owning TutorialsActivity to start tutorial 8, which reads index 7 of
 * LevelDefinitions.levelDefinitions.
 */
package sybebex.levels;

import android.view.View;

class AttackTutorialClickListener implements View.OnClickListener
{
    final TutorialsActivity activity;

    AttackTutorialClickListener(TutorialsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startTutorial(8);
    }
}
