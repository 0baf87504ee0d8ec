package sybebex.levels;

import android.view.ViewTreeObserver;

/**
 * Retries scrollToLevel on each layout pass until it succeeds, then takes itself off the view tree
 * observer.
 */
class LevelScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final SetLevelsActivity activity;
    final int levelIndex;
    final SetLevelsScrollView scrollView;

    LevelScrollLayoutListener(SetLevelsActivity activity, int levelIndex, SetLevelsScrollView scrollView)
    {
        this.activity = activity;
        this.levelIndex = levelIndex;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout()
    {
        if (activity.scrollToLevel(levelIndex, scrollView))
        {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
