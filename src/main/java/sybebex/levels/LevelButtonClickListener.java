/*
 * Turns a zero-based button index into a one-based level number, so a click on button index 0
 * calls SetLevelsActivity.startLevel(1).
 */
package sybebex.levels;

import android.view.View;

class LevelButtonClickListener implements View.OnClickListener
{
    final SetLevelsActivity activity;
    final int levelIndex;

    LevelButtonClickListener(SetLevelsActivity activity, int levelIndex)
    {
        this.activity = activity;
        this.levelIndex = levelIndex;
    }

    @Override
    public void onClick(View object)
    {
        activity.startLevel(levelIndex + 1);
    }
}
