/*
 * Straight-segment path drawn as a solid black line of width 10; reset only rewinds the replay
 * cursor and keeps the vertices.
 */
package sybebex.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class LinePath extends Polyline{
	
	private final Paint paint;
	
	public LinePath(double x, double y) {
		super(x, y);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public void reset(){
		cursor = 0;
	}
	
	@Override
	public void update(int x, int y, List staticObjects, List movingObjects) {
		// Adds a vertex only past 15 units on some axis: from (100,100), the point (110,112) is
		// skipped and (116,100) is added.
		if( lastX()-x > 15 ||
			lastX()-x < -15 ||
			lastY()-y > 15 ||
			lastY()-y < -15 ){
			addPoint(x, y);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		drawWith(canvas, paint);
	}

}
