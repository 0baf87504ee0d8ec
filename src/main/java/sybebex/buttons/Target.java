package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

import sybebex.ninjatactics.SoundManager;

public class Target extends Sprite {

    /**
     * Alive flag.
     */
    private boolean alive = true;

    /**
     * Sprite constructor.
     *
     * @param x The sprite X coordinate position.
     * @param y The sprite Y coordinate position.
     */
    public Target(final int x, final int y, final Context context) {
        super(32, x, y, context);
    }

    /**
     * A projectile collision returns that projectile; a block hit ends the target but returns
     * null. Nothing is collected once not alive.
     */
    public Projectile collect(final ArrayList projectiles, final ArrayList blocks) {
        if (alive) {
            for (int i = 0; i < projectiles.size(); i++) {
                if (collidesWith((Sprite) projectiles.get(i))) {
                    SoundManager.getInstance(context).playPirateBlockSound();
                    alive = false;
                    return (Projectile) projectiles.get(i);
                }
            }
            // Every block is checked, even after alive turns false; each hitting block loses its
            // fall speed, and the sound can play per block.
            for (int i = 0; i < blocks.size(); i++) {
                if (((Hook) blocks.get(i)).hookTarget(this)) {
                    SoundManager.getInstance(context).playPirateBlockSound();
                    alive = false;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (alive) {
            super.draw(canvas);
        }
    }

    public boolean isAlive() {
        return alive;
    }

    public void revive() {
        alive = true;
    }

}
