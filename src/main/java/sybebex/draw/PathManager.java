/*
 * Keeps the ordered node chain that the player edits by touch, and replays it on a walker. Editing
 * runs beginDrag to pick a node and, for a finished one, open a new path; then moveSelected while
 * dragging; then insertNode or pickPoint to close the path at a new finished marker.
 * restorePrevious brings back what the last beginDrag replaced. Playback calls applyAction each
 * tick, walking actionIndex through the nodes' paths and then the limiter, and reset rewinds both.
 */
package sybebex.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybebex.d.path.Bounds;
import sybebex.d.path.Hitbox;
import sybebex.buttons.Sprite;
import sybebex.buttons.Walker;

public class PathManager {

	//The line being actually drawn
	private Polyline activePath;
	//Stores last attachedLine in case of incorrect nodeMarker selection
	private Polyline previousPath;
	//The nodeMarker being actually edited
	Node selected;
	//Stores last nodeMarker selection in case of incorrect nodeMarker selection
	private Node previousSelected;
	private final Context context;
	//All painted elements
	private final ArrayList nodes;
	final Paint textPaint;
	final Paint circlePaint;
	/**
	 * Index of the node whose path applyAction is replaying.
	 */
	private int actionIndex = 0;
	private final ActionLimiter limiter;
	
	public PathManager(Sprite firstNode, Context context){
		limiter = new ActionLimiter();
		this.context = context;
		nodes = new ArrayList();
		// The chain starts as the first node plus a finished marker on top of it, so selectLast
		// treats only longer chains as holding user points.
		nodes.add( new Node(this, firstNode, 0) );
		Sprite finalStand = new Sprite(25, firstNode.getX(), firstNode.getY(), this.context);
		nodes.add( new Node(this, finalStand, 3) );
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(80);
		circlePaint = new Paint();
		circlePaint.setColor(Color.GRAY);
	}
	
	/**
	 * Finishes origin and moves its sprite onto destiny's position.
	 */
	private void transferPosition(Node origin, Node destiny, boolean parabolic){
		origin.finish(parabolic);
		origin.point.setX( destiny.point.getX() );
		origin.point.setY( destiny.point.getY() );
	}
	
	//False when the selected node lies before the next junction
	private boolean isClearAhead(int position){
		for(int i = position; i < nodes.size() && ((Node)nodes.get(i)).type != 1; i++){
			if( i == nodes.indexOf(selected) ) return false;
		}
		return true;
	}
	
	//Merges the selected node into a touched junction and moves the nodes after it behind the selection
	private boolean regroupSelected(){
		boolean regrouped = false;
		for(int i = 0; i < nodes.size(); i++){
			// Only the first junction that the selection touches, and that has no selection in the
			// run after it, is merged.
			if( ((Node)nodes.get(i)).type == 1 &&
					selected.point.collidesWith(((Node)nodes.get(i)).point) &&
					isClearAhead(nodes.indexOf(nodes.get(i))+1) ){
				activePath.addPoint(
						((Node)nodes.get(i)).point.getX(),
						((Node)nodes.get(i)).point.getY() );
				selected.point.setX( ((Node)nodes.get(i)).point.getX() );
				selected.point.setY( ((Node)nodes.get(i)).point.getY() );
				// Example: [A, J1, B, C, J2, S] with S on J1 becomes [A, J2, S, B, C], so the run
				// after the junction now follows the selection.
				nodes.remove(i);
				ArrayList tail = new ArrayList();
				while( i < nodes.size() && ((Node)nodes.get(i)).type != 1 ){
						tail.add( nodes.get(i) );
						i++;
				}
				for(int o = 0; o < tail.size(); o++){
					nodes.remove(tail.get(o));
				}
				int selectionIndex = nodes.indexOf(selected) + 1;
				for(int o = 0; o < tail.size(); o++){
					if(selectionIndex < nodes.size()) nodes.add(selectionIndex, tail.get(o));
					else nodes.add(tail.get(o));
					selectionIndex++;
				}
				regrouped = true;
				break;
			}
		}
		return regrouped;
	}
	
	public int beginDrag(int x, int y, boolean parabolic){
		previousPath = activePath;
		activePath = null;
		previousSelected = selected;
		selected = null;
		// Scans from the end down to index 1, so the first node is never picked. A touched
		// finished node wins at once and gets a new path; otherwise the highest-index touched node
		// stays selected.
		for(int i = nodes.size()-1; i > 0; i--){
			((Node)nodes.get(i)).point.updateTouch(x, y);
			if( ((Node)nodes.get(i)).point.isTouched() && ((Node)nodes.get(i)).isFinished() ){
				selected = (Node)nodes.get(i);
				if(parabolic){
					activePath = new ParabolicPath(
							selected.point.getX(),
							selected.point.getY() );
				}else activePath = new LinePath(selected.point.getX(), selected.point.getY());
				selected.attachPath(activePath);
				return 3;
			}else if( ((Node)nodes.get(i)).point.isTouched() && !hasSelection() ){
				selected = (Node)nodes.get(i);
			}
		}
		// Returns -1 without a selection, else the selected node's state code.
		return !hasSelection() ? -1 : selected.type;
	}
	
	public int pickPoint(Hitbox pressPoint, boolean snap, boolean parabolic){
		// A node already at the target returns its index and nothing changes.
		for(int i = 0; i < nodes.size(); i++){
			if(
					(int)((Node)nodes.get(i)).point.getX() == pressPoint.targetX() &&
					(int)((Node)nodes.get(i)).point.getY() == pressPoint.targetY()
				){
				return i;
			}
		}
		int selection = 0;
		// Otherwise a live drag whose node lies inside the press box is closed at the target, and
		// without snap a new drag opens from there; 0 means nothing happened.
		if(canDrag() && isInside(selected.point, pressPoint)){
			moveSelected(pressPoint.targetX(), pressPoint.targetY(), Collections.EMPTY_LIST, Collections.EMPTY_LIST);
			activePath.addPoint(pressPoint.targetX(), pressPoint.targetY());
			insertNode(parabolic);
			if(!snap) beginDrag(pressPoint.targetX(), pressPoint.targetY(), parabolic);
			selection = nodes.indexOf(selected);
		}
		return selection;
	}
	
	public Sprite lastPoint() {
		return ((Node)nodes.get(nodes.size()-1)).point;
	}
	
	/**
	 * Moves every sprite and path by the same offset.
	 */
	public void shift(int placeOffsetX, int placeOffsetY) {
		for(int i = 0; i < nodes.size(); i++){
			((Node)nodes.get(i)).point.setX( ((Node)nodes.get(i)).point.getX()+placeOffsetX );
			((Node)nodes.get(i)).point.setY( ((Node)nodes.get(i)).point.getY()+placeOffsetY );
			if( ((Node)nodes.get(i)).path != null )
				((Node)nodes.get(i)).path.translate(placeOffsetX, placeOffsetY);
		}
	}
	
	public synchronized void moveSelected(int x, int y, List staticObjects, List movingObjects){
		if( canDrag() ){
			// The path decides the endpoint, which may be lifted onto an obstacle, and the sprite
			// follows it.
			activePath.update(x, y, staticObjects, movingObjects);
			selected.point.setX( activePath.lastX() );
			selected.point.setY( activePath.lastY() );
		}
	}
		
	public synchronized void draw(Canvas canvas) {
		// Paths are painted before unfinished markers so the markers sit on top; finished markers
		// are painted by drawMarkers.
		for(int i = 0; i < nodes.size(); i++){
			((Node)nodes.get(i)).drawPath(canvas);
		}
		for(int i = 0; i < nodes.size(); i++){
			if( !((Node)nodes.get(i)).isFinished() ){
				((Node)nodes.get(i)).drawNode(canvas, i);
			}
		}
	}
	
	public synchronized void deleteSelected(boolean parabolic){
		if( hasSelection() ){			
			// A junction is not deleted itself: the selection moves to the node after it, or two
			// after when that one is finished.
			if( selected.type == 1 ){
				if( ((Node)nodes.get(nodes.indexOf(selected)+2)).isFinished() ){
					selected = (Node)nodes.get( nodes.indexOf(selected)+2 );
				}else{
					selected = (Node)nodes.get( nodes.indexOf(selected)+1 );
				}				
			}
			Node previous = (Node)nodes.get(nodes.indexOf(selected)-1);
			// At index 1, a node with a path leaves a junction where it stood, then is finished
			// and pulled back onto the first node.
			if( nodes.indexOf(selected) == 1 ){
				if( selected.path != null ){
					Sprite node = new Sprite(29, selected.point.getX(),
							selected.point.getY(), context);
					nodes.add( nodes.indexOf(selected)+1, new Node(this, node, 1) );
				}
				transferPosition(selected, previous, parabolic);
				selected = null;
			} else if( nodes.indexOf(selected) > 1 ){
				Node before = (Node)nodes.get(nodes.indexOf(selected)-2);
				// A node without a path is removed. If the node two back is a junction, it is
				// removed together with the previous node; otherwise the previous node is finished
				// onto the one before it.
				if( selected.path == null ){
					nodes.remove(selected);
					if( before.type == 1 ){
						nodes.remove(previous);
						nodes.remove(before);
						selected = null;
					} else {
						transferPosition(previous, before, parabolic);
						if( nodes.indexOf(previous) == 1 ){
							selected = null;
						}else selected = previous;
					}
				}else {
					// A node with a path leaves a junction in its place. It is then dropped along
					// with a junction just before it, or else pulled back onto the previous node.
					Sprite node = new Sprite(29, selected.point.getX(),
							selected.point.getY(), context);
					nodes.add( nodes.indexOf(selected)+1, new Node(this, node, 1) );
					if( previous.type == 1 ){
						nodes.remove(selected);
						nodes.remove(previous);
						selectLast();
					} else {
						transferPosition(selected, previous, parabolic);
					}
				}
			}
		}
	}
	
	public boolean hasAttachedFrom(int origin){
		for(int i = origin; i < nodes.size(); i++){
			// True when any node from origin on carries a ParabolicPath.
			if( ((Node)nodes.get(i)).path != null && ((Node)nodes.get(i)).hasCurvedPath() ){
				return true;
			}
		}
		return false;
	}
	
	boolean isInside(Sprite point, Bounds rect){
		return point.getX() > rect.left() && point.getX() < rect.right()
				&& point.getY() > rect.top() && point.getY() < rect.bottom();
	}

	public boolean applyAction(Walker object, boolean shouldStop, boolean shouldFall){
		boolean hasAction = false;
		if( nodes.size() > actionIndex ){
			if( ((Node)nodes.get(actionIndex)).path != null ){
				// A path that returns false, or a node without a path, advances actionIndex and
				// recurses, so one call can skip several nodes.
				hasAction = ((Node)nodes.get(actionIndex)).path.applyStep(object, shouldStop, shouldFall);
				if( !hasAction ){
					actionIndex++;
					hasAction = applyAction(object, shouldStop, shouldFall);
				}
			}else{
				actionIndex++;
				hasAction = applyAction(object, shouldStop, shouldFall);
			}
		}else hasAction = limiter.apply(object, shouldStop, shouldFall);
		return hasAction;
	}
	
	public boolean hitsRectFrom(Bounds hitbox, int origin){
		for(int i = origin; i < nodes.size(); i++){
			// True when any vertex of a path from origin on lies outside the bounds.
			if(
					((Node)nodes.get(i)).path != null &&
					( ((Node)nodes.get(i)).path.hasPointOutside(hitbox) )
				) return true;
		}
		return false;
	}
	
	public boolean anyInsideRectFrom(Bounds box, int origin){
		for(int i = origin; i < nodes.size(); i++){
			if( isInside(((Node)nodes.get(i)).point, box) ) return true;
		}
		return false;
	}
	
	/**
	 * Strict comparisons here and in isInside leave a node exactly on an edge counted as neither
	 * inside nor outside.
	 */
	public boolean anyOutsideRectFrom(Bounds hitbox, int origin){
		for(int i = origin; i < nodes.size(); i++){
			if(
					((Node)nodes.get(i)).point.getX() < hitbox.left() ||
					((Node)nodes.get(i)).point.getX() > hitbox.right() ||
					((Node)nodes.get(i)).point.getY() < hitbox.top() ||
					((Node)nodes.get(i)).point.getY() > hitbox.bottom()
			) return true;
		}
		return false;
	}
	
	public int insertNode(boolean parabolic){
		int error = 0;
		if( canDrag() ){
			int type = 25;
			if(parabolic) type = 26;
			Sprite node = new Sprite(type, activePath.lastX(), activePath.lastY(),
					context);
			// The selection snaps to the path end before trying to merge into a junction; a merge
			// adds no marker and returns 2.
			selected.point.setX( activePath.lastX() );
			selected.point.setY( activePath.lastY() );
			Node marker = new Node(this, node, 3);
			if( !regroupSelected() ){
				nodes.add( nodes.indexOf(selected)+1, marker );
				selected = marker;
			}else error = 2;
			// The path is closed either way, so further dragging needs a new beginDrag.
			activePath = null;
		}
		return error;
	}
	
	public Sprite firstPoint() {
		return ((Node)nodes.get(0)).point;
	}
	
	public synchronized void drawMarkers(Canvas canvas) {
		for(int i = 0; i < nodes.size(); i++){
			if( ((Node)nodes.get(i)).isFinished() ){
				((Node)nodes.get(i)).drawNode(canvas, i);
			}
		}
	}

	public boolean hasPendingFrom(int origin){
		for(int i = origin; i < nodes.size(); i++){
			// True when any node from origin on carries a straight-segment path.
			if(
				((Node)nodes.get(i)).path != null &&
				!((Node)nodes.get(i)).hasCurvedPath()
			) return true;
		}
		return false;
	}
	
	public void refreshMarkers(boolean parabolic) {
		for(int i = 0; i < nodes.size(); i++){
			((Node)nodes.get(i)).refreshStyle(parabolic);
		}
	}

	public boolean isLastMarker(){
		return ((Node)nodes.get(nodes.size()-1)).isFinished();
	}
	
	public boolean selectLast(){
		boolean isTherePoint = false;
		// Only chains longer than the starting two nodes have a last point to select.
		if(nodes.size() > 2){
			selected = (Node)nodes.get(nodes.size()-1);
			isTherePoint = true;
		} else selected = null;
		return isTherePoint;
	}
	
	public boolean restorePrevious(){
		boolean operationSucceded = false;
		// Works once per beginDrag, since the saved values are cleared here.
		if(previousSelected != null){
			selected = previousSelected;
			previousSelected = null;
			activePath = previousPath;
			previousPath = null;
			operationSucceded = true;
		}
		return operationSucceded;
	}
	
	/**
	 * Rewinds playback: actionIndex, each path's cursor and the limiter's counter.
	 */
	public void reset(){
		actionIndex = 0;
		for(int i = 0; i < nodes.size(); i++){
			if( ((Node)nodes.get(i)).path != null ){
				((Node)nodes.get(i)).path.reset();
			}
		}
		limiter.reset();
	}
	
	public int size(){
		return nodes.size();
	}
	
	public boolean hasSelection(){
		return selected != null;
	}
	
	boolean canDrag(){
		return activePath != null && selected != null && selected.point != null;
	}
	
	public void clearSelection(){
    	activePath = null;
    	selected = null;
	}

}
