/*
 * Shows a bitmap at a position captured on restart, bobbing it vertically on a 40-tick cycle and
 * alternating between bitmaps 9 and 10. update advances the tick and picks the bitmap, and draw
 * turns the tick into a vertical offset. pause re-captures the position and hides the sprite for
 * the next 10 updates.
 */
package sybebex.d.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import sybebex.ninjatactics.BitmapCache;
import sybebex.ninjatactics.UiUtils;
import sybebex.d.position.Position;

public class BobbingSprite implements Animator {
    private final int spriteId;
    private final Context context;
    private final Position position;
    private final float size;
    private double startX;
    private double startY;
    private int tick = 0;
    private int pauseTicks = 0;
    private int frame = 9;

    public BobbingSprite(int spriteId, Position position, Context context) {
        this.spriteId = spriteId;
        this.context = context;
        this.position = position;
        size = UiUtils.getScaleFactor(context);
        restart(size * 0.3f);
    }

    @Override
    public int update(float frac) {
        if (pauseTicks > 0) {
            pauseTicks--;
        } else {
            tick++;
            // Bitmap 10 shows for 11 of every 40 ticks, because (tick + 25) % 40 is 10 or less
            // only for ticks 15 to 25 of each cycle.
            if ((tick + 25) % 40 > 10) {
                frame = 9;
            } else {
                frame = 10;
            }
        }

        return spriteId;
    }

    @Override
    public void draw(Canvas canvas) {
        if (pauseTicks <= 0) {
            // The offset falls from 20 at tick 0 to 0 at tick 20, then climbs back toward 20, and
            // is scaled by size.
            int offset = Math.abs(tick % 40 - 20);
            Bitmap bmp = BitmapCache.getInstance(context).getBitmap(frame);
            float x = (int) (startX - size * 40.0f);
            float y = (int) startY;
            canvas.drawBitmap(bmp, x, offset * size + y, null);
        }
    }

    @Override
    public void pause(float frac) {
        restart(frac);
        pauseTicks = 10;
    }

    @Override
    public void restart(float frac) {
        startX = position.xAt(frac);
        startY = position.yAt(frac);
        tick = 0;
    }
}
