/*
 * Base of the editable paths: holds the vertex list and the replay cursor that subclasses share,
 * draws the vertices as one connected Path, and gives the default per-tick walk of a Walker toward
 * each vertex in turn. Subclasses supply reset, update and draw.
 */
package sybebex.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import sybebex.d.path.Bounds;
import sybebex.buttons.Walker;

abstract class Polyline {
	
	final ArrayList points;
	int cursor = 0;
	
	Polyline(double x, double y){
		points = new ArrayList();
		// Every path starts with one vertex, which lastX and lastY rely on.
		points.add( new Vertex(this, x, y) );
	}
	
	public abstract void reset();
	
	public void addPoint(double x, double y){
		points.add( new Vertex(this, x, y) );
	}
	
	public void translate(int offsetX, int offsetY){
		for(int i = 0; i < points.size(); i++){
			((Vertex)points.get(i)).x += offsetX;
			((Vertex)points.get(i)).y += offsetY;
		}
	}
	
	public abstract void update(int x, int y, List staticObjects, List movingObjects);
	
	public abstract void draw(Canvas canvas);
	
	synchronized void drawWith(Canvas canvas, Paint paint){
		Path path = new Path();
		// Coordinates are truncated to whole pixels before drawing.
		if( !points.isEmpty() ) path.moveTo(
				(int)((Vertex)points.get(0)).x,
				(int)((Vertex)points.get(0)).y
			);
		for(int i = 1; i < points.size(); i++){
			path.lineTo(
					(int)((Vertex)points.get(i)).x,
					(int)((Vertex)points.get(i)).y
				);
		}
		canvas.drawPath(path, paint);
	}
	
	public boolean applyStep(Walker object, boolean shouldStop, boolean shouldFall){
		boolean hasStep = false;
		// After the last vertex the cursor rewinds, and the false result tells applyAction to move
		// on to the next node.
		if( cursor >= points.size() ){
			cursor = 0;
		}else{
			//Away from the vertex the walker is measured by its bottom edge
			double objectRefPoint;
			if( Math.abs( object.getX() - ((Vertex)points.get(cursor)).x ) < object.getWidth() ){
				objectRefPoint = object.getY();
			} else {
				objectRefPoint = object.getBottomEdge();
			}
			// A vertex counts as reached within 11 units on each axis.
			boolean yStoppedAtEnd = objectRefPoint > ((Vertex)points.get(cursor)).y-11
					&& objectRefPoint < ((Vertex)points.get(cursor)).y+11;
			boolean xStoppedAtEnd = object.getX() > ((Vertex)points.get(cursor)).x-11
					&& object.getX() < ((Vertex)points.get(cursor)).x+11;
			boolean isStopped = false;
			// When told to stop, the walker is nudged 20 units vertically toward the vertex's
			// height.
			if( shouldStop && !yStoppedAtEnd ){
				if( objectRefPoint < ((Vertex)points.get(cursor)).y ){
					isStopped = object.fallBy(20);
				}else if(
						objectRefPoint > ((Vertex)points.get(cursor)).y
					){
					isStopped = object.trySupport(-20);
				}
			}
			// It also moves 20 units sideways toward the vertex; a true result from moveRight
			// counts as blocked.
			if( !xStoppedAtEnd ){
				if(
						object.getX() < ((Vertex)points.get(cursor)).x
					){
					if( object.moveRight(20) ) isStopped = true;
				}else if(
						object.getX() > ((Vertex)points.get(cursor)).x
					){
					if( object.moveRight(-20) ) isStopped = true;
				}
			}
			if(shouldStop){
				object.turnRight();				
			}else if(shouldFall){
				object.fixTarget();
			}else{
				if(isStopped){
					object.turnLeft();
				}else{
					object.countStep();
				}
			}
			// A falling walker whose y passes the vertex's y counts as level with the vertex.
			if(shouldFall && !shouldStop){
				isStopped = object.fallBy( object.getFallSpeed() ) ? true : isStopped;
				 if(
						object.getY() > ((Vertex)points.get(cursor)).y
					) yStoppedAtEnd = true;
			}
			// The cursor advances unless the walker was blocked short of the vertex; in that case
			// the same vertex is tried again next tick.
			if( !isStopped || (yStoppedAtEnd && xStoppedAtEnd) ){
				cursor++;
			}
			hasStep = true;
		}
		return hasStep;
	}
	
	public synchronized boolean hasPointOutside(Bounds rect){
		// Strict comparisons, so a vertex exactly on an edge is not outside.
		boolean isThere = false;
		for(int i = 0; i < points.size(); i++){
			if(
					((Vertex)points.get(i)).x < rect.left() ||
					((Vertex)points.get(i)).x > rect.right() ||
					((Vertex)points.get(i)).y < rect.top() ||
					((Vertex)points.get(i)).y > rect.bottom() ) { isThere = true; break; }
		}
		return isThere;
	}
	
	public synchronized int lastY(){
		return (int)((Vertex)points.get( points.size()-1 )).y;
	}
	
	public synchronized int lastX(){
		return (int)((Vertex)points.get( points.size()-1 )).x;
	}
	
}
