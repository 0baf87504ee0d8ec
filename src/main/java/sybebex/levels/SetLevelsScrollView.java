package sybebex.levels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SetLevelsScrollView extends HorizontalScrollView
{
    public SetLevelsScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // slow down flings to a quarter of their velocity
    @Override
    public void fling(int velocityX)
    {
        // Integer division truncates toward zero: 4003 px/s becomes 1000 and -1003 becomes -250.
        super.fling(velocityX /4);
    }
}
