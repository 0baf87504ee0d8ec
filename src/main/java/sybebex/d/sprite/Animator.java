/*
 * Frame-stepped drawable; update returns an id, and pause and restart reset it.
 */
package sybebex.d.sprite;

import android.graphics.Canvas;

public interface Animator {
    int update(float frac);

    void draw(Canvas canvas);

    void pause(float frac);

    void restart(float frac);
}
