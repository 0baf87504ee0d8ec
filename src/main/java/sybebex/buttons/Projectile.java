/*
 * Moves a sprite in a straight line along a path's direction, 43 units per tick; advance runs each
 * tick and returns false once the sprite collides or its step budget runs out.
 */
package sybebex.buttons;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import sybebex.trail.Path2;

public class Projectile extends Sprite{

	private final double stepX;
	private final double stepY;
	private int remainingSteps = 20;
	
	public Projectile(Path2 line, Context context) {
		super(34, line.startX(), line.startY(), context);
		double distanceX = line.endX() - line.startX();
		double distanceY = line.endY() - line.startY();
		double distance = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
		// A line from (0,0) to (30,40) has distance 50, giving steps of 25.8 and 34.4.
		stepX = (distanceX / distance) * 43;
		stepY = (distanceY / distance) * 43;
	}
	
	/**
	 * Touching any platform or block sprite returns false before the projectile moves.
	 */
	public boolean advance(
			ArrayList platforms,
			ArrayList blocks){
		Iterator i = platforms.iterator();
		while(i.hasNext()){
			Sprite point = (Sprite)i.next();
			if( collidesWith(point) ) return false;
		}
		
		Iterator i2 = blocks.iterator();
		while(i2.hasNext()){
			Sprite point = (Sprite)i2.next();
			if( collidesWith(point) ) return false;
		}
		
		setX( getX() + stepX );
		setY( getY() + stepY );
		
		// Post-decrement from 20 gives 21 true results; the move still happens on the false call.
		return remainingSteps-- >= 0;	
	}

}
