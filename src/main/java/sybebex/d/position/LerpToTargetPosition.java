/*
 * Interpolates from the screen centre toward the trail manager's current target while it has
 * segments. Otherwise it returns the player sprite's raw position with no interpolation. Both
 * branches are re-evaluated on every call.
 */
package sybebex.d.position;

import sybebex.buttons.Sprite;
import sybebex.trail.TrailManager;

public class LerpToTargetPosition implements Position {
    private final TrailManager game;
    private final Sprite player;
    private final int centerX;
    private final int centerY;

    public LerpToTargetPosition(TrailManager game, Sprite player, int w, int h) {
        this.game = game;
        this.player = player;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public double xAt(float frac) {
        // hasSegments is tested first, so getCurrentTarget is only called when segments exist. In
        // the fallback branch frac has no effect.
        return game.hasSegments() ? centerX + (game.getCurrentTarget().getX() - centerX) * frac : player.getX();
    }

    @Override
    public double yAt(float frac) {
        return game.hasSegments() ? centerY + (game.getCurrentTarget().getY() - centerY) * frac : player.getY();
    }
}
