/*
 * Dashed arc path: update rebuilds the vertices as a parabola from the first vertex to the dragged
 * point, and applyStep carries a walker along them. The slope and direction set by update are read
 * by applyStep, while attached and finished, cleared by reset, track whether the walker has
 * latched onto the arc and whether it has left it.
 */
package sybebex.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.List;

import sybebex.buttons.Hook;
import sybebex.buttons.Sprite;
import sybebex.buttons.Walker;

public class ParabolicPath extends Polyline{
	
	private double linearCoef;
	private boolean movingLeft;
	private final Paint paint;
	private double offsetX = 0;
	private double offsetY = 0;
	private boolean finished = false;
	private boolean attached = false;
	
	public ParabolicPath(double x, double y){
		super(x, y);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(15);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect( new DashPathEffect(new float[]{75, 50}, 0) );
	}
	
	/**
	 * Slope of y = 0.02t²+linearCoef·t at t = 6·coord, since vertices are sampled every 6 units of
	 * t.
	 */
	private double curveAt(int coord){
		return 0.24*coord+linearCoef;
	}
	
	@Override
	public void reset(){
		cursor = 0;
		finished = false;
		attached = false;
	}
	
	@Override
	public synchronized void update(int x, int y, List staticObjects, List movingObjects) {
		double firstX = ((Vertex)points.get(0)).x;
		double firstY = ((Vertex)points.get(0)).y;
		//Two probes under the dragged point; a hit lifts the target onto the obstacle's top edge
		double footY = y+144-2;
		double kneeY = y+144-100;
		for(int i = 0; i < staticObjects.size(); i++){
			if(	((Sprite)staticObjects.get(i)).containsPoint(x, footY) ||
				((Sprite)staticObjects.get(i)).containsPoint(x, kneeY) ){
				// Later obstacles override earlier hits, so the last matching obstacle decides the
				// height.
				y = ((Sprite)staticObjects.get(i)).getTopEdge()-144+2;
			}
		}
		for(int i = 0; i < movingObjects.size(); i++){
			if(	((Hook)movingObjects.get(i)).containsPoint(x, footY) ||
				((Hook)movingObjects.get(i)).containsPoint(x, kneeY) ){
				y = ((Hook)movingObjects.get(i)).getTopEdge()-144+2;
			}
		}
		double cathetusX = x-firstX;
		if(cathetusX == 0) cathetusX = 1;
		double b = (firstY-y)*0.08;
		// Worked case: cathetusX 100 at equal height gives b 0, speed 2, angle -45°, linearCoef
		// -1.414 and horizontalCoef 1.414, so the arc ends at t≈70.7, back at the start height.
		double speed = Math.sqrt( (-b-Math.sqrt(b*b+0.0064*cathetusX*cathetusX)) / -2.0 );
		if(speed > 6.3246){
			speed = 6.3246;
		}
		double angle = Math.atan(speed*speed/-(0.04*cathetusX));
		movingLeft = cathetusX < 0;
		if(movingLeft) speed = -speed;
		//Y-axis component
		linearCoef = Math.sin(angle)*speed;
		//X-axis component
		double horizontalCoef = Math.cos(angle)*speed;
		double pointsLevel = cathetusX/horizontalCoef;
		points.clear();
		points.add(new Vertex(this, firstX, firstY));
		// In that case t takes the values 0, 6, ... 66, adding twelve vertices after the start.
		for(double t = 0; t < pointsLevel; t += 6){
			int py = (int)(0.02*t*t+linearCoef*t+firstY);
			int px = (int)(horizontalCoef*t+firstX);
			addPoint(px, py);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		drawWith(canvas, paint);
	}
	
	@Override
	public boolean applyStep(Walker object, boolean shouldStop, boolean shouldFall){
		boolean hasStep = false;
		// Past the last vertex the walker keeps the arc's final slope as its fall speed, and the
		// false result hands over to the next path.
		if(cursor >= points.size()){
			object.setFallSpeed( curveAt(cursor) );
			cursor = 0;
		} else {
			// The walker latches only while not falling, within the first half of the vertices,
			// and at the start only within 11 units of the vertex's x; once attached it stays
			// attached.
			if(
					attached ||
					!shouldFall &&
					cursor < (double)( points.size()/2 ) &&
					( cursor > 0 || (
						object.getX()-11 < ((Vertex)points.get(cursor)).x &&
						object.getX()+11 > ((Vertex)points.get(cursor)).x
					) )
			){
				if(!attached){
					attached = true;
					object.setFallSpeed(0);
					//Keeps the walker's distance to the start of the arc
					offsetX =
							object.getX() -
							((Vertex)points.get(cursor)).x;
					offsetY =
							object.getY() -
							((Vertex)points.get(cursor)).y;
					hasStep = true;
				}
				else if(finished) hasStep = super.applyStep(object, shouldStop, shouldFall);
				else{
					// The ratio falls from 0.5 toward 0 while the slope is negative, then runs
					// from 0.5 up to 1 at the last vertex.
					double ratio;
					if(curveAt(cursor) < 0){
						ratio = curveAt(cursor) / linearCoef / 2;
					}else{
						ratio = 0.5 + ( curveAt(cursor) / curveAt( points.size()-1 ) ) / 2;
					}
					boolean insideArc = object.walk(
							((Vertex)points.get(cursor)).x+offsetX,
							((Vertex)points.get(cursor)).y+offsetY,
							movingLeft,
							ratio
						);
					if(insideArc){
						hasStep = true;
					}else{
						// A walk that ends the arc still counts as a step; later ticks go to the
						// base walk.
						hasStep = true;
						object.setFallSpeed(0);
						finished = true;
					}
					cursor++;
				}
			}else hasStep = super.applyStep(object, shouldStop, shouldFall);
		}
		return hasStep;
	}

}
