/*
 * Works out bitmap type numbers for an animation. Forward frames count from firstFrame and
 * backward or indexed frames from lastFrame, and both directions share one counter. The length of
 * each cycle is the frame count that BitmapCache reports for the starting type.
 */
package sybebex.buttons;

import android.content.Context;

import sybebex.ninjatactics.BitmapCache;

class FrameCycle {

    private final Context context;

    /**
     * First cycle frame.
     */
    private final int firstFrame;

    /**
     * Last cycle frame.
     */
    private final int lastFrame;

    /**
     * Cycle counter.
     */
    private int counter;

    public FrameCycle(final int firstFrame, final int lastFrame, final Context context) {
        this.context = context;
        this.firstFrame = firstFrame;
        this.lastFrame = lastFrame;
        counter = 0;
    }

    public int nextForward() {
        // The counter wraps by modulo; for example, if the cache reports 8 frames for firstFrame
        // 67, counters 0 to 7 give 67 to 74 and counter 8 gives 67 again.
        return firstFrame + (counter++) % BitmapCache.getInstance(context).getFrameCount(firstFrame);
    }

    /**
     * Returns firstFrame plus frame without wrapping, so the caller must keep frame below the
     * cycle length.
     */
    public int setCounter(final int frame) {
        counter = frame;
        return firstFrame + frame;
    }

    public int nextBackward() {
        return lastFrame + (counter++) % BitmapCache.getInstance(context).getFrameCount(lastFrame);
    }

    /**
     * Unlike setCounter, this offsets from lastFrame and leaves the counter unchanged.
     */
    public int frameAt(int frame) {
        return lastFrame + frame;
    }

    public int frameCount() {
        return BitmapCache.getInstance(context).getFrameCount(firstFrame);
    }

}
