/*
 * Turns a zero-based button index into a one-based level number, so tapping button index 4 calls
 * SetLevelsActivity.startLevel(5).
 */
package sybebex.levels;

import android.view.View;

class LevelButtonTapListener implements View.OnClickListener
{
    final SetLevelsActivity activity;
    final int levelIndex;

    LevelButtonTapListener(SetLevelsActivity activity, int levelIndex)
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
