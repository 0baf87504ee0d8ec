package sybebex.buttons;

import android.content.Context;
import android.graphics.Canvas;

import sybebex.d.path.Bounds;
import sybebex.ninjatactics.BitmapCache;

/**
 * Position is the centre. Width and height come from the bitmap of the type given at construction.
 */
public class Sprite {

    /**
     * The sprite X coordinate position.
     */
    private double x;

    /**
     * The sprite Y coordinate position.
     */
    private double y;

    /**
     * The sprite touched state.
     */
    private boolean touched;

    /**
     * Our application context.
     */
    final Context context;

    /**
     * The object type as defined by BitmapCache.
     */
    private int type;

    /**
     * Cached width/height for this type.
     */
    private final int width;
    private final int height;

    /**
     * Sprite constructor.
     *
     * @param type The sprite type.
     * @param x    The sprite X coordinate position on the screen.
     * @param y    The sprite Y coordinate position.
     */
    public Sprite(final int type, final double x, final double y, final Context context) {
        this.context = context;
        this.type = type;
        this.x = x;
        this.y = y;
        // Cached once: setType later changes the drawn bitmap but not the boxes used for hits and
        // touches.
        width = BitmapCache.getInstance(this.context).getBitmap(type).getWidth();
        height = BitmapCache.getInstance(this.context).getBitmap(type).getHeight();
    }

    public void setX(final double x) {
        this.x = x;
    }

    public void setType(final int type) {
        this.type = type;
    }

    /**
     * Move a sprite by a specified amount relative to the current position.
     *
     * @param x The x coordinate value.
     * @param y The y coordinate value.
     */
    public void moveBy(final int x, final int y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    public void draw(final Canvas canvas) {
        // Shifts from centre to top-left corner; width/2 is integer division, so width 31 shifts
        // by 15.
        canvas.drawBitmap(BitmapCache.getInstance(context).getBitmap(type), (int)(x - (width / 2)), (int)(y - (height / 2)), null);
    }

    public void setTouched(final boolean touched) {
        this.touched = touched;
    }

    /**
     * Returns true if the point hit's the sprite or false otherwise.
     *
     * @param x the x touch coordinate
     * @param y the y touch coordinate
     * @return true if the point hit's the sprite or false otherwise
     */
    public boolean containsPoint(final double x, final double y) {
        // Strict edges with integer half-sizes: width 31 accepts x within 15 of centre, exclusive.
        return this.x + width / 2 > x && this.x - width / 2 < x && this.y + height / 2 > y && this.y - height / 2 < y;
    }

    /**
     * Returns true if the sprite's centre lies inside the rectangle and false otherwise.
     *
     * @param rect the rectangle
     * @return true if the sprite's centre lies inside the rectangle or false otherwise
     */
    public boolean overlapsRect(final Bounds rect) {
        return x > rect.left() && x < rect.right() && y > rect.top() && y < rect.bottom();
    }

    public void setY(final double y) {
        this.y = y;
    }

    public void updateTouch(final int x, final int y) {
        // Touch box is 1.5 times the sprite, edges included: width 40 accepts x within 30 of
        // centre.
        if (x >= this.x - width * .75 && x <= this.x + width * .75 && y >= this.y - height * .75 && y <= this.y + height * .75) {
            setTouched(true);
        } else {
            setTouched(false);
        }
    }

    public boolean containsPointLoose(final double x, final double y) {
        // Twice the sprite size in each direction, exclusive edges.
        return this.x + width > x && this.x - width < x && this.y + height > y && this.y - height < y;
    }

    public boolean collidesWith(final Sprite e) {
        // Both boxes shrink to 80%: width 50 reaches 20 each side of centre.
        return x + width / 2.5 > e.getX() - (e.getWidth() / 2.5)
                && x - (width / 2.5) < e.getX() + (e.getWidth() / 2.5)
                && y + (height / 2.5) > e.getY() - (e.getHeight() / 2.5)
                && y - (height / 2.5) < e.getY() + (e.getHeight() / 2.5);
    }

    boolean overlapsSprite(final Sprite e) {
            // Horizontal test as in collidesWith; vertically our bottom must lie between 5 above
            // e's top and e's centre, so it means resting on e.
            return getX() + (getWidth() / 2.5) > e.getX() - (e.getWidth() / 2.5)
                && getX() - (getWidth() / 2.5) < e.getX() + (e.getWidth() / 2.5)
                && getBottomEdge() > e.getTopEdge() - 5
                && getBottomEdge() < e.getY();
    }

    int getType() {
        return type;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBottomEdge() {
        return (int)(y + height / 2);
    }

    public int getTopEdge() {
        return (int)(y - height / 2);
    }

    public boolean isTouched() {
        return touched;
    }

}
