/*
 * Hooks the carousel scroll listener onto the scroll view's tree observer whenever the view gets a
 * touch event, so carousel relayout starts once the user touches.
 */
package sybebex.levels;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

class TouchScrollListener implements View.OnTouchListener
{
    final SetLevelsActivity activity;
    final ViewTreeObserver.OnScrollChangedListener listener;
    final SetLevelsScrollView scrollView;

    TouchScrollListener(SetLevelsActivity activity, SetLevelsScrollView scrollView, ViewTreeObserver.OnScrollChangedListener listener)
    {
        this.activity = activity;
        this.scrollView = scrollView;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View object, MotionEvent event)
    {
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnScrollChangedListener(listener);
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and flings
        // on its own.
        return false;
    }
}
