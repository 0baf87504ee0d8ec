/*
 * A sprite that, while ready, fires on contact with ninjas or projectiles. Firing clears ready,
 * arms the linked hook and plays a sound, and reload makes it ready again. Drawing links the
 * platform to its hook with three brown lines only while ready, but always draws the two joint
 * bitmaps at the bends. The hook is shared with the caller, so arming here changes the hook's own
 * falling behaviour in Hook.swingTo.
 */
package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import sybebex.ninjatactics.BitmapCache;
import sybebex.ninjatactics.SoundManager;

public class Platform extends Sprite {

    /**
     * Platform ready state ("loaded" status).
     */
    private boolean ready = true;

    /**
     * Our hook object.
     */
    private final Hook hook;

    /**
     * Brown stroke colour for the rope lines joining platform and hook.
     */
    private final Paint paint;

    /**
     * Platform constructor.
     *
     * @param x The sprite X coordinate position.
     * @param y The sprite Y coordinate position.
     */
    public Platform(final int x, final int y, final Hook hook, final Context context) {
        super(36, x, y, context);
        this.hook = hook;
        paint = new Paint();
        paint.setColor(Color.rgb(139,69,19));
    }

    /**
     * Every colliding ninja arms the hook and plays a sound without returning; only the first
     * colliding projectile is returned.
     */
    public Projectile strike(final ArrayList ninjas, final ArrayList projectiles) {
        // Ready is only tested here, so both loops run in full in the call that fires the
        // platform.
        if (ready) {
            for (int i = 0; i < ninjas.size(); i++) {
                if (collidesWith((Sprite) ninjas.get(i))) {
                    ready = false;
                    hook.arm();
                    SoundManager.getInstance(context).playNinjaRopeSound();
                }
            }
            for (int i = 0; i < projectiles.size(); i++) {
                if (collidesWith((Sprite) projectiles.get(i))) {
                    ready = false;
                    hook.arm();
                    SoundManager.getInstance(context).playRopeStarSound();
                    return (Projectile) projectiles.get(i);
                }
            }
        }
        return null;
    }

    public void reload() {
        ready = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        final float x = (float)getX();
        // The rope starts a quarter height below the bottom edge: with height 40, integer division
        // gives 30, which is 10 below the bottom at y+20.
        final float y = (float) (getY() + ((getHeight() * 3) / 4));
        // Both bends sit 200 pixels above their own top edges, so the middle line slopes when the
        // hook and platform tops differ.
        final float y2 = (float)getTopEdge() - 200;
        final float hookX = (float)hook.getX();
        final float hookEdge = (float)hook.getTop() - 200;
        final float hookTop = (float)hook.getTop();
        if (ready) {
            super.draw(canvas);
            // The path goes up from the platform, across to the point above the hook, and then
            // down to the hook's top.
            canvas.drawLine(x, y, x, y2, paint);
            canvas.drawLine(x, y2, hookX, hookEdge, paint);
            canvas.drawLine(hookX, hookEdge, hookX, hookTop, paint);
        }
        // Bitmap 38 is centred on each bend point using its own width and height.
        canvas.drawBitmap(BitmapCache.getInstance(context).getBitmap(38), (int)(x - (BitmapCache.getInstance(context).getBitmap(38).getWidth() / 2)), (int)(y2 - (BitmapCache.getInstance(context).getBitmap(38).getHeight() / 2)), null);
        canvas.drawBitmap(BitmapCache.getInstance(context).getBitmap(38), (int)(hookX - (BitmapCache.getInstance(context).getBitmap(38).getWidth() / 2)), (int)(hookEdge - (BitmapCache.getInstance(context).getBitmap(38).getHeight() / 2)), null);
    }


}
