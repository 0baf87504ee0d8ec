/*
 * Animates a bitmap along a polyline of Positions, advancing one state per update call. restart
 * samples each point at the given fraction and precomputes a step count and per-step delta for
 * every segment. Later motion of those points is therefore picked up only at the next restart.
 * pause restarts and then hides the sprite for 10 updates.
 */
package sybebex.d.sprite;

import android.content.Context;
import android.graphics.Canvas;

import sybebex.ninjatactics.BitmapCache;
import sybebex.ninjatactics.UiUtils;
import sybebex.d.position.Position;

public class PathSprite implements Animator {
    private final int spriteId;
    private final Position[] points;
    private final Context context;
    private final int[] segmentSteps;
    private final double[] stepX;
    private final double[] stepY;
    private final float size;
    private int pauseTicks = 0;
    private int segment;
    private int blinkTicks;
    private int waitTicks;
    private double currentX;
    private double currentY;
    private int frame = 9;

    public PathSprite(int spriteId, Position[] points, Context context) {
        this.spriteId = spriteId;
        this.points = points;
        this.context = context;
        segmentSteps = new int[points.length - 1];
        stepX = new double[points.length - 1];
        stepY = new double[points.length - 1];
        size = UiUtils.getScaleFactor(context);
        restart(size * 0.3f);
    }

    // Blinks at the start, walks each segment step by step, waits at the end, then starts over.
    @Override
    public int update(float frac) {
        if (pauseTicks > 0) {
            pauseTicks--;
        } else if (blinkTicks > 5) {
            this.frame = 9;
            blinkTicks--;
        } else if (blinkTicks > 0) {
            this.frame = 10;
            blinkTicks--;
        } else if (segment < segmentSteps.length && segmentSteps[segment] > 0) {
            currentX += this.stepX[segment];
            currentY += this.stepY[segment];
            --segmentSteps[segment];
        } else if (segment < segmentSteps.length) {
            ++segment;
        } else if (waitTicks > 15) {
            --waitTicks;
        } else if (waitTicks > 0) {
            frame = 9;
            --waitTicks;
        } else {
            restart(frac);
        }
        return spriteId;
    }

    @Override
    public void draw(Canvas canvas) {
        if (pauseTicks <= 0) {
            // The bitmap is shifted left by 40 * size, and down by blinkTicks * size, so during
            // the blink it settles from 20 scaled units to its resting position.
            canvas.drawBitmap(
                    BitmapCache.getInstance(context).getBitmap(frame),
                    (int) (currentX - size * 40.0f),
                    (int) currentY + blinkTicks * size, null
            );
        }
    }

    @Override
    public void pause(float frac) {
        restart(frac);
        pauseTicks = 10;
    }

    @Override
    public void restart(float frac) {
        segment = 0;
        currentX = points[segment].xAt(frac);
        currentY = points[segment].yAt(frac);

        for (int i = 0; i < points.length - 1; ++i) {
            Position first = points[i];
            Position second = points[i + 1];
            int distance = (int) Math.sqrt((second.xAt(frac) - first.xAt(frac)) * (second.xAt(frac) - first.xAt(frac)) + (second.yAt(frac) - first.yAt(frac)) * (second.yAt(frac) - first.yAt(frac)));
            // Example: with size 2, a 1000-unit segment gives 1000 / 8 = 125 steps of 8 units. A
            // 100-unit segment gives 12, which is raised to 50, so short segments move in smaller
            // steps. The floor also keeps the divisor non-zero for a zero-length segment.
            this.segmentSteps[i] = (int) ((float) distance / (4.0f * size));
            this.segmentSteps[i] = Math.max(50, segmentSteps[i]);
            this.blinkTicks = 20;
            this.waitTicks = 20;
            this.stepX[i] = (second.xAt(frac) - first.xAt(frac)) / (double) segmentSteps[i];
            this.stepY[i] = (second.yAt(frac) - first.yAt(frac)) / (double) segmentSteps[i];
        }
    }
}
