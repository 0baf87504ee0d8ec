/*
 * Re-runs the carousel layout whenever the scroll view's horizontal offset moves. It shares the
 * activity's lastScrollX, so callbacks that leave the X offset unchanged cause no relayout.
 */
package sybebex.levels;

import android.view.ViewTreeObserver;

class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener
{
    final SetLevelsActivity activity;
    final SetLevelsScrollView scrollView;

    ScrollPositionListener(SetLevelsActivity activity, SetLevelsScrollView scrollView)
    {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged()
    {
        if (scrollView.getScrollX() != activity.lastScrollX)
        {
            activity.layoutCarousel(scrollView);
            activity.lastScrollX = scrollView.getScrollX();
        }
    }
}
